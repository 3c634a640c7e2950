/*
 * Wraps an image URL string as a parcelable ImageDesc value.
 */
package dev.icerock.moko.resources.desc.image

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ImageDescUrl(val url: String) : ImageDesc, Parcelable
