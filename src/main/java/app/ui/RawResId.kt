package app.ui

import androidx.annotation.RawRes
import com.ralvilin.production.R
import dev.icerock.moko.resources.AssetResource

/**
 * The res/raw copy of an asset: the raw resource named like the asset's file, for example
 * R.raw.button_loading for "lottie/button_loading.json". Throws if res/raw has no such file.
 */
@RawRes
fun AssetResource.rawResId(): Int {
    val name = path.substringAfterLast('/').substringBeforeLast('.')
    return R.raw::class.java.getField(name).getInt(null)
}
