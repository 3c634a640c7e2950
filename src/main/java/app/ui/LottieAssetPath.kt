package app.ui

import dev.icerock.moko.resources.AssetResource

/** The path of a Lottie asset inside the app's assets, as LottieCompositionSpec.Asset takes it. */
fun lottieAssetPath(asset: AssetResource): String = asset.path
