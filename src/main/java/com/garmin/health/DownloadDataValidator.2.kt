package com.garmin.health

import java.nio.charset.Charset
import java.util.Locale

@h.l1_2
internal fun ByteArray.isValidDownloadData(): Boolean {
    // Data containing an HTML doctype or html tag, in any letter case, is rejected.
    String(this, Charset.defaultCharset()).uppercase(Locale.getDefault()).apply {
        return !contains("<!DOCTYPE HTML") && !contains("<HTML")
    }
}
