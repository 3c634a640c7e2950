/*
 * Wraps the path of a moko asset resource as a Lottie asset composition spec.
 */
package app.ui

import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.AssetResource

@Composable
fun AssetResource.toLottieCompositionSpec(): com.airbnb.lottie.compose.LottieCompositionSpec {
    return com.airbnb.lottie.compose.LottieCompositionSpec.Asset(path)
}
