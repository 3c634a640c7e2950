/*
 * Decodes drawable resources for Compose and can trim fully transparent edges. loadDeviceImage
 * decodes in a produceState coroutine and crops when cropBorders is true. It then publishes an
 * ImageBitmap. The state stays null while loading, when the id is null, or when decoding fails.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.produceState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.launch

/**
 * Loads a resource bitmap by resource [id].
 */
fun loadResourceBitmap(@DrawableRes id: Int, context: Context): Bitmap? {
    return BitmapFactory.decodeResource(context.resources, id)
}

@Composable
fun loadDeviceImage(
    @DrawableRes remoteId: Int?,
    context: Context = LocalContext.current,
    cropBorders: Boolean = true
) = produceState<ImageBitmap?>(initialValue = null, remoteId, cropBorders) {
    // Clearing first stops a previous image from showing while a new id or crop setting loads.
    // Context is not a key, so a context change alone does not reload.
    value = null
    launch {
        if (remoteId != null) {
            value = if (cropBorders) {
                loadResourceBitmap(remoteId, context)?.let { cropUniformBorders(it) }?.asImageBitmap()
            } else {
                loadResourceBitmap(remoteId, context)?.asImageBitmap()
            }
        }
    }
}

/**
 * Trims edge rows and columns whose pixels all equal Color.TRANSPARENT. Example: in a 10×10 bitmap
 * with visible pixels only in rows 2–5 and columns 3–7, the bounds become top=2, bottom=6, left=3,
 * right=8, giving a 5×4 bitmap at (3,2). A fully transparent bitmap keeps its full bounds.
 */
fun cropUniformBorders(source: Bitmap): Bitmap {
    var top = 0
    var left = 0
    var bottom = source.height
    var right = source.width

    // Find top border
    val blankRow = IntArray(source.width) { Color.TRANSPARENT }
    val pixels = IntArray(source.width)
    find@ for (y in top until source.height) {
        source.getPixels(pixels, 0, source.width, 0, y, source.width, 1)
        if (!pixels.contentEquals(blankRow)) {
            top = y
            break@find
        }
    }

    // Find bottom border
    find@ for (y in source.height - 1 downTo top) {
        source.getPixels(pixels, 0, source.width, 0, y, source.width, 1)
        if (!pixels.contentEquals(blankRow)) {
            bottom = y + 1
            break@find
        }
    }

    // Find left border
    val blankCol = IntArray(bottom - top) { Color.TRANSPARENT }
    val pixelsCol = IntArray(bottom - top)
    find@ for (x in left until source.width) {
        source.getPixels(pixelsCol, 0, 1, x, top, 1, bottom - top)
        if (!pixelsCol.contentEquals(blankCol)) {
            left = x
            break@find
        }
    }

    // Find right border
    find@ for (x in source.width - 1 downTo left) {
        source.getPixels(pixelsCol, 0, 1, x, top, 1, bottom - top)
        if (!pixelsCol.contentEquals(blankCol)) {
            right = x + 1
            break@find
        }
    }

    // Create cropped bitmap
    return Bitmap.createBitmap(source, left, top, right - left, bottom - top)
}
