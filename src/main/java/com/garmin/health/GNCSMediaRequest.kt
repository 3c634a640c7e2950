package com.garmin.health

import android.graphics.Bitmap

/**
 * Represents a request for media attached to a GNCS notification.
 * @param notificationId The unique identifier of the notification to retrieve media for.
 * @param index The index with the notification to retrieve the media for.
 * @param height The height of the image
 * @param width The width of the image
 * @param maxSize The maximum size of the retrieved image
 * @param mediaType The image format to retrieve the image as.
 * @param quality The compression level, defaults to 100.
 */
public data class GNCSMediaRequest(
    public val notificationId: Int,
    public val index: Int,
    public val height: Int,
    public val width: Int,
    public val maxSize: Int,
    public val mediaType: MediaType,
    public val quality: Int = 100,
) {

    /**
     * Used to specify which Android compatible type the GNCS notification image should transfer as.
     * @see [MediaType.PNG]
     * @see [MediaType.JPEG]
     */
    public enum class MediaType(public val format: Bitmap.CompressFormat) {
        /**
         * PNG image
         */
        PNG(format = Bitmap.CompressFormat.PNG),

        /**
         * JPEG image
         */
        JPEG(format = Bitmap.CompressFormat.JPEG),
    }
}
