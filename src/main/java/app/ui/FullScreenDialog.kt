/*
 * Shows content in a Compose Dialog that spans the full window width, wrapped in a Material
 * Scaffold with an optional background colour.
 */
package app.ui

import android.annotation.SuppressLint
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
fun FullScreenDialog(
    containerColor: Color? = null,
    content: @Composable () -> Unit
) {
    // onDismissRequest is empty, so a back press closes nothing; the dialog stays until the caller
    // stops composing it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // A null containerColor keeps the Scaffold's default background.
        if (containerColor != null) {
            Scaffold(
                backgroundColor = containerColor,
            ) {
                content()
            }
        } else {
            Scaffold{
                content()
            }
        }
    }
}
