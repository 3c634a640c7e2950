/*
 * Holds one reply to a media request: the notification id and index are fixed at construction, and
 * a status, image bytes and media type are filled in later, starting as null, null and PNG.
 */
package com.garmin.health

/**
 * Only notificationId and index take part in equals, hashCode and copy, because the other
 * properties are declared in the body.
 */
data class MediaResponse(val notificationId: Int, val index: Int) {
    var status: MediaResponseStatus? = null
    var imageData: ByteArray? = null
    var mediaType: GNCSMediaRequest.MediaType = GNCSMediaRequest.MediaType.PNG

    enum class MediaResponseStatus(val code: Int) {
        UNKNOWN(0x0),
        SUCCESS(0x1),
        INVALID_UID(0x2),
        INVALID_INDEX(0x3)
    }

    override fun toString(): String {
        // Prints the byte count rather than the bytes; missing data or status shows as null.
        return "GNCSMediaResponse(notificationId=$notificationId, index=$index, status=${status?.name}, imageData=${imageData?.size} bytes, mediaType=${mediaType.name})"
    }
}
