package app.util2

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * A URL to open; extras become its query (e.g. subject and body of a mailto link).
 */
data class UrlInfo(val url: String, val extras: Map<String, String> = emptyMap())

class UrlOpener(private val activity: Activity) {
    fun open(urlInfo: UrlInfo) = openUrl(urlInfo)

    fun openUrl(urlInfo: UrlInfo) {
        val query = urlInfo.extras.entries.joinToString("&") { (key, value) -> "${Uri.encode(key)}=${Uri.encode(value)}" }
        val url = if (query.isEmpty()) urlInfo.url else "${urlInfo.url}?$query"
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
