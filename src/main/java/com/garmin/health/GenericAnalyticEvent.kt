/*
 * Turns an analytic event into the form serialized under the Gson names EventType, ZippedPayload
 * and TimeStamp. fromEvent copies the type and timestamp unchanged and replaces the payload text
 * with its gzip-compressed bytes encoded as Base64.
 */
package com.garmin.health

import android.util.Base64
import com.google.gson.annotations.SerializedName
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

data class GenericAnalyticEvent(
        @SerializedName("EventType")
        var eventType: String,
        @SerializedName("ZippedPayload")
        var payload: String,
        @SerializedName("TimeStamp")
        var timestamp: Long
){
    companion object {
        /** Builds an event whose payload is the gzipped, Base64-encoded payload of [event]. */
        fun fromEvent(event: OmtAnalyticEvent): GenericAnalyticEvent
        {
            val rawPayload = event.payload
            val outputStream = ByteArrayOutputStream()
            // use closes the gzip stream, which writes the gzip trailer; toByteArray must run only
            // after this block, or the data would be incomplete.
            GZIPOutputStream(outputStream).use {
                val inputBytes = rawPayload.toByteArray()
                it.write(inputBytes)
                it.flush()
            }
            val compressed = outputStream.toByteArray()
            // Base64.DEFAULT breaks the output into lines and ends it with a newline.
            val base64EncodedCompressedPayload = Base64.encodeToString(compressed, Base64.DEFAULT)
            return GenericAnalyticEvent(
                    event.eventType,
                    base64EncodedCompressedPayload,
                    event.timestamp
            )
        }
    }
}
