/*
 * Supplies header values for sync uploads, derives retry delays and error text from service
 * responses, and checks the sync status endpoint. checkSyncServiceStatus makes a blocking HTTP
 * request and records in a shared AtomicBoolean whether the endpoint could be reached.
 * isServiceAvailable reads that flag, which is true before any check has run. Failure text is
 * taken from a nested JSON body by matching a message code.
 */
package com.garmin.health

import android.text.TextUtils
import androidx.annotation.VisibleForTesting
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

object GcResponseUtil {
    private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("GcResponseUtil")

    const val SYNC_TYPE_USER = "user"

    const val SYNC_TYPE_BACKGROUND = "background"

    const val SYNC_TYPE_FOREGROUND = "foreground"

    const val PARAM_LAST_FILE = "lastFile"

    const val HEADER_SYNC_TYPE = "Sync-Type"

    /**
     * Minimum retry delay in milliseconds, also used when the service gives no valid
     * "location-in-milliseconds" header.
     */
    const val MIN_DELAY_MS = 1000L

    const val HEADER_ENABLED = "enabled"

    const val HEADER_LOCATION = "Location"

    const val HEADER_LOCATION_IN_MILLIS = "location-in-milliseconds"

    /**
     * Records whether the last status check finished without an exception, not whether sync is
     * enabled.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    private var serviceAvailable = AtomicBoolean(true)

    @JvmStatic
    fun setSyncTypeHeader(httpURLConnection: HttpURLConnection, isBackground: Boolean) {
        // Foreground requests get no Sync-Type header at all.
        if (isBackground) {
            httpURLConnection.setRequestProperty(HEADER_SYNC_TYPE, SYNC_TYPE_BACKGROUND)
        }
    }

    private fun buildStatusUrl(environment: ServerEnvironment): String {
        return String.format("https://%s/status/sync", environment.hostName)
    }

    /**
     * The order is Sync-Type, then lastFile, then Accept, and Accept is always present; for
     * example (true, true) gives three pairs and (false, false) only the Accept pair.
     */
    @JvmStatic
    fun buildSyncHeaders(isBackground: Boolean, isLastFile: Boolean = false): List<Pair<String, String>> {
        val headers = mutableListOf<Pair<String, String>>()
        if (isBackground) {
            headers.add(Pair(HEADER_SYNC_TYPE, SYNC_TYPE_BACKGROUND))
        }
        if (isLastFile) {
            headers.add(Pair(PARAM_LAST_FILE, "true"))
        }
        headers.add(Pair("Accept", "application/json"))
        return headers
    }

    /**
     * Uses the header's millisecond value but never less than MIN_DELAY_MS; for example "250"
     * gives 1000, "5000" gives 5000, and a missing or non-numeric header gives 1000.
     */
    @JvmStatic
    fun getRetryDelayMillis(response: DeviceResult): Long {
        val loc = response.getHeader(HEADER_LOCATION_IN_MILLIS)
        return loc?.let {
            try {
                max(it.toLong(), MIN_DELAY_MS)
            } catch (e: NumberFormatException) {
                null
            }
        } ?: MIN_DELAY_MS
    }

    /**
     * Returns the content of the first message whose code equals code, searching the failures in
     * order; a matching message with no content gives its code as text. Empty, malformed or
     * differently shaped bodies give null, and a message without a code reads as 0, so a code of 0
     * matches it.
     */
    @JvmStatic
    fun getFailureMessage(responseBody: String, code: Int): String? {
        if (!TextUtils.isEmpty(responseBody)) {
            // Expected shape: {"detailedImportResult":{"failures":[{"messages":[{"code":...,"content":...}]}]}}
            try {
                val jsonObject = JSONObject(responseBody)
                val jsonArray = jsonObject.getJSONObject(KEY_DETAILED_IMPORT_RESULT).getJSONArray(
                    KEY_FAILURES)
                for (i in 0 until jsonArray.length()) {
                    val messages = jsonArray.getJSONObject(i).getJSONArray(KEY_MESSAGES)
                    for (j in 0 until messages.length()) {
                        val msgObject = messages.getJSONObject(j)
                        val msgCode = msgObject.optInt(KEY_CODE)
                        if (msgCode == code) {
                            return msgObject.optString(KEY_CONTENT, msgCode.toString())
                        }
                    }
                }
            } catch (e: JSONException) {
                // malformed body: no failure message
            }
        }
        return null
    }

    @JvmStatic
    fun isServiceAvailable(): Boolean {
        return serviceAvailable.get()
    }

    /**
     * Blocks on network I/O, so it must be called off the main thread. Any exception returns false
     * and marks the service unavailable; a reachable endpoint marks it available even when sync is
     * disabled.
     */
    @JvmStatic
    fun checkSyncServiceStatus(environment: ServerEnvironment): Boolean {
        LOG.info("Checking Sync service Status")
        var isEnabled: Boolean
        try {
            val url = URL(buildStatusUrl(environment))
            val urlConnection: HttpURLConnection = url.openConnection() as HttpURLConnection
            // Reading the response code performs the request. Sync counts as enabled only when the
            // value is exactly "1".
            urlConnection.responseCode
            // A missing header does not equal "1", so it gives false.
            isEnabled = urlConnection.getHeaderField(HEADER_ENABLED) == "1"
            urlConnection.disconnect()
            serviceAvailable.set(true)
        } catch (e: Exception) {
            isEnabled = false
            serviceAvailable.set(false)
            LOG.error("Exception in checking SyncServiceStatus ", e)
        }
        LOG.info("Sync service is enabled :" + isEnabled)
        return isEnabled
    }

    /**
     * Keys for the nested path that getFailureMessage walks.
     */
    private const val KEY_DETAILED_IMPORT_RESULT = "detailedImportResult"

    private const val KEY_FAILURES = "failures"

    private const val KEY_MESSAGES = "messages"

    private const val KEY_CODE = "code"

    private const val KEY_CONTENT = "content"

}
