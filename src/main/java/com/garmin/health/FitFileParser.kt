package com.garmin.health

import com.garmin.health.database.dtos.FitFile
import com.garmin.health.sync.Timestamp
import java.io.ByteArrayInputStream
import java.util.zip.DataFormatException

/**
 * Turns a FIT file downloaded from a device into a [FitFile] row: decodes it with [FitValidator]
 * and keys it by the earliest and latest message timestamps it holds.
 */
object FitFileParser {
    private const val TIMESTAMP_FIELD = 253
    private const val INVALID_TIMESTAMP = 0xFFFFFFFFL

    /**
     * Returns null when the content does not decode or holds no timestamp. Compressed content is
     * inflated for decoding only; the row keeps [content] as given.
     */
    @JvmStatic
    fun parseFitFile(deviceId: Long, content: ByteArray, compressed: Boolean): FitFile? {
        var start: Long? = null
        var end: Long? = null
        val parser = FitMessageParser()
        parser.addListener(MessageListener { message ->
            val seconds = message.getFieldLongValue(TIMESTAMP_FIELD, 0, FitMessage.SUBFIELD_INDEX_MAIN_FIELD)
            if (seconds != null && seconds != INVALID_TIMESTAMP) {
                start = minOf(start ?: seconds, seconds)
                end = maxOf(end ?: seconds, seconds)
            }
        })
        try {
            parser.parse(ByteArrayInputStream(if (compressed) content.decompress() else content))
        } catch (e: HealthRuntimeException) {
            return null
        } catch (e: DataFormatException) {
            return null
        }
        val first = start ?: return null
        return FitFile(content, deviceId, Timestamp.getTimestampForGarmin(first, end ?: first))
    }
}
