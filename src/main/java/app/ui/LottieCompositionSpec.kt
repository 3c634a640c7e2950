package app.ui

import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.AssetResource

/**
 * Marked composable, so callable only from other composable functions.
 */
@Composable
fun AssetResource.toLottieCompositionSpec(): String {
    return lb.m_2.a_2.b(i())
}
