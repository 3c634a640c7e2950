// Stand-in for a Compose Multiplatform (skiko) function that the Material (M2) library on the
// class path calls: the registry serves no material-android, so the build uses JetBrains'
// material-desktop jar, whose Checkbox draws its check mark with
// androidx.compose.ui.graphics.SkiaBackedPath_skikoKt.Path(). That class exists only in the desktop
// graphics jar; on Android the same factory is AndroidPath_androidKt.Path(), which this forwards to.
package androidx.compose.ui.graphics;

public final class SkiaBackedPath_skikoKt {
    private SkiaBackedPath_skikoKt() {
    }

    public static Path Path() {
        return AndroidPath_androidKt.Path();
    }
}
