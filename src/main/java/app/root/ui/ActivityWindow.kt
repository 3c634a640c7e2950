/*
 * Lets an Activity lay out its content edge to edge beneath a status bar whose colour it sets.
 */
package app.root.ui

import android.app.Activity
import android.view.View
import android.view.Window
import android.view.WindowManager

fun Activity.setFullscreenImmersive() {
    val window: Window = this.window
    // Without this flag the window ignores the statusBarColor assigned next.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = 0x00000000
    // The light-status-bar flag asks for dark status bar icons over the content.
    @Suppress("DEPRECATION")
    window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            )
}
