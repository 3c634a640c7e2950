package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import dev.icerock.moko.resources.AssetResource

/**
 * The asset's whole text, read once per asset from the current context's assets.
 */
@Composable
fun AssetResource.readResourceText(): String {
    val context = LocalContext.current
    return remember(this) { readText(context) }
}
