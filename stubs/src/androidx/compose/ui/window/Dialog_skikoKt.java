// Stand-in for the one Compose Multiplatform (skiko) function that the Material (M2) library on
// the class path calls: the registry serves no material-android, so the build uses JetBrains'
// material-desktop jar, whose AlertDialog calls androidx.compose.ui.window.Dialog_skikoKt.Dialog.
// That class exists only in the desktop ui jar; on Android the same composable is
// AndroidDialog_androidKt.Dialog (same parameters, same compiled form), which this forwards to.
package androidx.compose.ui.window;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class Dialog_skikoKt {
    private Dialog_skikoKt() {
    }

    public static void Dialog(Function0<Unit> onDismissRequest, DialogProperties properties,
            Function2<? super Composer, ? super Integer, Unit> content, Composer composer, int changed, int defaults) {
        AndroidDialog_androidKt.Dialog(onDismissRequest, properties, content, composer, changed, defaults);
    }
}
