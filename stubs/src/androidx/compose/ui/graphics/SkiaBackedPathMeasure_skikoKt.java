// Stand-in for a Compose Multiplatform (skiko) function that material-desktop's Checkbox calls
// (see SkiaBackedPath_skikoKt): on Android the same factory is AndroidPathMeasure_androidKt.PathMeasure().
package androidx.compose.ui.graphics;

public final class SkiaBackedPathMeasure_skikoKt {
    private SkiaBackedPathMeasure_skikoKt() {
    }

    public static PathMeasure PathMeasure() {
        return AndroidPathMeasure_androidKt.PathMeasure();
    }
}
