/*
 * Builds a log label from PREFIX, the tag, '@' and the object's hash in hex, followed by an
 * optional bracketed suffix.
 */
package com.garmin.health

import android.text.TextUtils

object GfdiLogger {
    const val PREFIX = "GFDI#"
    var isEnabled = true

    @JvmOverloads
    fun describe(tag: String?, obj: Any, extra: String?, id: Long = -1): String? {
        val builder = StringBuilder()
        builder.append(PREFIX)
        builder.append(tag)
        builder.append("@")
        builder.append(java.lang.Long.toHexString(obj.hashCode().toLong()))
        // The bracket is added when extra is non-empty or id is at least 0; when both are present
        // they are joined by '/', so extra "rx" with id 7 gives " [rx/7]".
        if (!TextUtils.isEmpty(extra) || id > -1) {
            var separator = ""
            if (!TextUtils.isEmpty(extra) && id > -1) {
                separator = "/"
            }
            builder.append(" [")
            if (!TextUtils.isEmpty(extra)) {
                builder.append(extra)
            }
            builder.append(separator)
            if (id > -1) {
                builder.append(id)
            }
            builder.append("]")
        }
        return builder.toString()
    }
}
