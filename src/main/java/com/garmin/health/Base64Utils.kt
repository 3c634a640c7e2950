package com.garmin.health

import android.text.TextUtils
import android.util.Base64

object Base64Utils {
    /**
     * Base64 decode a string; returns null if it is empty or cannot be decoded
     */
    fun decode(input: String?): ByteArray? {
        // Both null and "" give null, as does malformed input that Base64.decode rejects.
        if (TextUtils.isEmpty(input)) {
            return null
        }
        return try {
            Base64.decode(input, Base64.DEFAULT)
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Base64 encode bytes
     */
    fun encodeOrEmpty(input: ByteArray?): String {
        // Null, empty input and encoding failure all become "".
        return encode2(input) ?: ""
    }

    /**
     * Returns null if [input] is null or empty or if encoding fails.
     * Base64 encode bytes
     */
    fun encode2(input: ByteArray?): String? {
        if (input == null || input.size == 0) {
            return null
        }
        return try {
            // Base64.DEFAULT wraps output lines and ends with a newline.
            val bytes = Base64.encode(input, Base64.DEFAULT)
            bytes.toString(Charsets.UTF_8)
        } catch (ex: Exception) {
            null
        }
    }

}
