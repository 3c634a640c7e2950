/*
 * Resolves, for each remote device unit ID, the upload URL for each data type, and keeps the last
 * failure per device so callers can see why a lookup came back empty. fetchFromServer builds a
 * request URL from the callback's environment and client ID, makes up to three attempts, and
 * records an UploadException in cachedErrors when an attempt fails. parseDataTypes and
 * parseErrorResponse turn a response body into a data-type-to-URL map or a classified error.
 * Cached endpoints are read from a private SharedPreferences file under keys of the form
 * id_dataType; cachedDataTypes mirrors those keys in memory, and clearCache or clearPreferences
 * removes them. The public getUploadEndpoint and getUploadDataTypes answer from the fixed map in
 * getDefaultUploadEndpoints.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.VisibleForTesting
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.LoggerFactory

/**
 * Fetches upload endpoints for remote devices.
 */
class UploadConfigurationLoader(
    loggingPrefix: String,
    private val callback: UploadConfigCallback,
    private val appContext: Context,
) {
    /**
     * Supplies the per-request settings. environment picks the base URL in getBaseUrl and the host
     * rewrite in parseDataTypes. isBackground adds a Sync-Type header to each fetch, and clientId
     * is appended as the clientId query parameter.
     */
    interface UploadConfigCallback {
        val environment: ServerEnvironment
        val authToken: String? get() = null
        val isBackground: Boolean
        val clientId: String
    }

    /**
     * Exception for classifying the reason the endpoint server didn't return a valid response.
     */
    class UploadException(
        val type: ErrorType,
        message: String? = null,
        private val statusCode: Int? = null,
        private val url: String? = null
    ) : Exception(message ?: type.name), HttpStatusException {
        /**
         * Each failure point sets its own type: fetchFromServer sets the HTTP and connection
         * types, parseDataTypes sets JSON_EXCEPTION, parseErrorResponse sets the OMT,
         * remote-device and JSON types, and getUploadDataTypes sets INVALID_UNIT_ID. When no
         * message is given, the exception message falls back to the type name.
         */
        enum class ErrorType {
            EMPTY_SERVER_RESPONSE,
            INVALID_SERVER_ENDPOINT,
            UNEXPECTED_SERVER_RESPONSE,
            NO_RESPONSE_ON_UPLOAD_CONFIG,
            OMT_EXCEPTION_MESSAGE,
            REMOTE_DEVICE_EXCEPTION,
            JSON_EXCEPTION,
            INVALID_UNIT_ID
        }

        override fun getPriority(): Int? = statusCode
        override fun getUrl(): String? = url
    }

    /**
     * The device-specific prefix is kept in the logger name, so log lines from several loaders can
     * be told apart.
     */
    private val logPrefix = "${loggingPrefix}UploadEndpointConfig"
    private val logger = LoggerFactory.getLogger(logPrefix)

    // Keys are stored as "unitId_dataTypeName" instead of directly as dataTypeName.
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val cachedDataTypes = ConcurrentHashMap<Long, Set<String>>()
    /**
     * Holds the most recent failure per unit ID. A later failure overwrites it, and only a
     * successful, non-empty 200 response in fetchFromServer removes it.
     */
    private val cachedErrors = ConcurrentHashMap<Long, UploadException>()

    /**
     * Returns null when the device has no recorded failure, including after a successful fetch.
     */
    fun getCachedError(remoteDeviceId: Long): UploadException? = cachedErrors[remoteDeviceId]

    @SuppressLint("ApplySharedPref")
    fun clearCache(remoteDeviceId: Long? = null) {
        // With no ID, the in-memory key sets, all cached errors and the whole preferences file are
        // wiped together.
        if (remoteDeviceId == null) {
            cachedDataTypes.clear()
            cachedErrors.clear()
            clearPreferences(appContext)
        } else {
            // Only keys already loaded into cachedDataTypes for this ID are deleted from disk.
            // commit writes synchronously, so the entries are gone when this returns.
            cachedDataTypes.remove(remoteDeviceId)?.takeIf { it.isNotEmpty() }?.let { dataTypes ->
                getPreferences(appContext).edit().apply {
                    dataTypes.forEach { key ->
                        remove(key)
                    }
                }.commit()
            }
        }
    }

    /**
     * Returns the data-type-to-URL map for one device, with the ID prefix stripped from each key,
     * or null when nothing is cached.
     */
    private fun loadCachedDataTypes(remoteDeviceId: Long): Map<String, String>? {
        // On a memory miss, the key set is rebuilt from the preference keys and memoised, even
        // when it is empty. The trailing underscore in the prefix keeps ID 4 from matching key
        // "42_FIT_TYPE_4".
        val dataTypes = cachedDataTypes[remoteDeviceId]
            ?: getPreferences(appContext).all.keys // load caches from disk if any
                .filter { str -> str.startsWith("${remoteDeviceId}_") }
                .toSet()
                .also { cachedDataTypes[remoteDeviceId] = it }
        if (dataTypes.isEmpty()) {
            return null
        }
        val response = HashMap<String, String>()
        getPreferences(appContext).run {
            dataTypes.forEach { dataType ->
                getString(dataType, null)?.let { endpoint ->
                    val strippedType = dataType.removePrefix("${remoteDeviceId}_")
                    // For example, key "42_FIT_TYPE_4" becomes "FIT_TYPE_4" in the returned map.
                    response[strippedType] = endpoint
                }
            }
        }
        // Keys were listed but none returned a string value. The memo entry is dropped so the next
        // call rebuilds it from disk instead of trusting a stale set.
        if (dataTypes.isNotEmpty() && response.isEmpty()) {
            logger.warn("cached data expected for $remoteDeviceId but not found")
            cachedDataTypes.remove(remoteDeviceId)
            return null
        }
        return response
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseDataTypes(remoteDeviceId: Long, responseText: String): Map<String, String>? {
        try {
            val root = JSONObject(responseText)
            val dataTypes = root.getJSONArray(KEY_DATA_TYPES)
            val response = HashMap<String, String>()
            for (i in 0 until dataTypes.length()) {
                val dataType = dataTypes.getJSONObject(i)
                var url = dataType.getJSONArray(KEY_UPLOAD_LOCATIONS)
                    ?.optJSONObject(0)
                    ?.getString(KEY_URL)
                // Environments other than PROD, CHINA, CHINA_TEST and TEST are redirected
                // to the TEST host.
                if (url != null) {
                    // The replace swaps the current environment's host name for the TEST host name
                    // inside the URL. It changes nothing if the URL does not contain that host.
                    when (callback.environment) {
                        ServerEnvironment.PROD,
                        ServerEnvironment.CHINA,
                        ServerEnvironment.CHINA_TEST,
                        ServerEnvironment.TEST -> {
                        }
                        else -> url = url.replace(
                            callback.environment.hostName,
                            ServerEnvironment.TEST.hostName
                        )
                    }
                    // Names and URLs are trimmed. If two entries share a name, the later one wins.
                    // An empty DataTypes array yields an empty map, not null.
                    val dataTypeName = dataType.getString(KEY_DATA_TYPE_NAME).trim()
                    response[dataTypeName] = url.trim()
                }
            }
            return response
        } catch (ex: JSONException) {
            logger.info("Invalid JSON")
            cachedErrors[remoteDeviceId] = UploadException(
                UploadException.ErrorType.JSON_EXCEPTION,
                "Encountered JSONException (${ex.message})"
            )
        }
        return null
    }

    /**
     * Returns a Pair of the stored URL for key id_dataType, or null, and the device's cached
     * error, or null, so callers get both in one call.
     */
    fun getCachedEndpoint(remoteDeviceId: Long, dataType: String) =
        with(appContext) {
            getPreferences(this)
                .getString(buildCacheKey(remoteDeviceId, dataType), null)
                .to(getCachedError(remoteDeviceId))
        }

    /**
     * The match ignores case, so "errorshutdownreports" also counts.
     */
    fun isErrorShutdownReport(dataType: String) =
        dataType.equals(DATA_TYPE_ERROR_SHUTDOWN_REPORTS, true)

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun parseErrorResponse(remoteDeviceId: Long, responseText: String): UploadException {
        val error = try {
            JSONObject(responseText).optString(KEY_EXCEPTION_MESSAGE).let {
                if (!it.isNullOrEmpty()) {
                    logger.info("OMT exception: $it")
                    UploadException(UploadException.ErrorType.OMT_EXCEPTION_MESSAGE, it)
                } else {
                    logger.info("Remote device exception")
                    UploadException(
                        UploadException.ErrorType.REMOTE_DEVICE_EXCEPTION,
                        "Invalid unit ID ($remoteDeviceId)"
                    )
                }
            }
        } catch (ex: JSONException) {
            logger.info("Invalid JSON")
            UploadException(
                UploadException.ErrorType.JSON_EXCEPTION,
                "Encountered JSONException (${ex.message})"
            )
        }
        cachedErrors[remoteDeviceId] = error
        return error
    }

    /**
     * Fetches the upload configuration from the server.
     *
     * @param remoteDeviceId Remote device unit ID
     * @return UnitUploadSettings JSON which includes endpoints for upload
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    suspend fun fetchFromServer(remoteDeviceId: Long): String? = withContext(Dispatchers.IO) {
        // An invalid unit ID returns null at once, without any request and without recording an
        // error.
        val url = buildEndpointUrl(remoteDeviceId) ?: return@withContext null
        var retry = 0
        while (retry < MAX_ATTEMPTS) {
            try {
                logger.info("Attempt#$retry: $url")
                // The header is rebuilt on each attempt, so a change in isBackground between
                // retries is picked up.
                val extraHeaders =
                    if (callback.isBackground) mapOf("Sync-Type" to listOf("background"))
                    else mapOf()
                URL(url).get(
                    extraHeaders,
                    CONNECT_TIMEOUT_MS,
                    READ_TIMEOUT_MS
                )
                    .run {
                        // Only a 200 with a non-empty body returns text, decoded as UTF-8, and
                        // clears the device's cached error. A 200 with an empty or null body
                        // records EMPTY_SERVER_RESPONSE and retries.
                        if (responseCode == 200) {
                            body?.let {
                                if (it.isNotEmpty()) {
                                    cachedErrors.remove(remoteDeviceId)
                                    return@withContext String(body!!, Charsets.UTF_8)
                                }
                            }
                            cachedErrors[remoteDeviceId] =
                                UploadException(
                                    UploadException.ErrorType.EMPTY_SERVER_RESPONSE,
                                    statusCode = responseCode
                                )
                        } else if (responseCode in 201..299) {
                            // Other 2xx codes record nothing and leave any earlier error in place
                            // before the next attempt.
                            logger.info("Status code: $responseCode")
                        } else if (responseCode in 400..499) {
                            logger.error("Status code: $responseCode")
                            cachedErrors[remoteDeviceId] =
                                UploadException(
                                    UploadException.ErrorType.INVALID_SERVER_ENDPOINT,
                                    statusCode = responseCode
                                )
                        } else if (responseCode == 500) {
                            // A 500 ends the loop at once with null. Every other failing status
                            // records an error and falls through to the delay and another attempt.
                            logger.error("Status code: $responseCode")
                            cachedErrors[remoteDeviceId] =
                                UploadException(
                                    UploadException.ErrorType.UNEXPECTED_SERVER_RESPONSE,
                                    "Unexpected server response ($responseCode)",
                                    responseCode
                                )
                            return@withContext null
                        } else if (responseCode in 501..599) {
                            logger.error("Status code: $responseCode")
                            cachedErrors[remoteDeviceId] =
                                UploadException(
                                    UploadException.ErrorType.UNEXPECTED_SERVER_RESPONSE,
                                    "Unexpected server response ($responseCode)",
                                    responseCode
                                )
                        } else {
                            logger.error("Status code: $responseCode")
                            cachedErrors[remoteDeviceId] =
                                UploadException(
                                    UploadException.ErrorType.UNEXPECTED_SERVER_RESPONSE,
                                    "Unexpected server response ($responseCode)",
                                    responseCode
                                )
                        }
                    }
            } catch (ex: Exception) {
                // Any exception from building the URL or making the request is recorded as
                // NO_RESPONSE_ON_UPLOAD_CONFIG, replacing the status-based error from an earlier
                // attempt.
                logger.error(
                    "Exception from server in getting Upload config from server!",
                    ex
                )
                cachedErrors[remoteDeviceId] =
                    UploadException(UploadException.ErrorType.NO_RESPONSE_ON_UPLOAD_CONFIG)
            }

            // Other exceptions from delay are swallowed, but cancellation is rethrown so a
            // cancelled caller stops retrying.
            try {
                delay(RETRY_DELAY_MS)
            } catch (ex: Exception) {
                if (ex is CancellationException) throw ex
            }
            retry++
        }
        // Reached after MAX_ATTEMPTS (3) failed attempts, with about one second of delay after
        // each. cachedErrors then holds the error from the last attempt that recorded one.
        return@withContext null
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun buildEndpointUrl(remoteDeviceId: Long) =
        if (remoteDeviceId > NO_UNIT_ID) {
            // The environment's base URL is the prefix. For example, base
            // ".../UnitUploadSettings/", id 42 and clientId "abc" give
            // ".../UnitUploadSettings/42?clientId=abc".
            val builder = StringBuilder(getBaseUrl(callback.environment))
            // Adds exactly one separator between the base URL and the unit ID, even for a base URL
            // without a trailing slash.
            if (!builder.endsWith('/')) {
                builder.append('/')
            }
            builder.append(remoteDeviceId).append("?clientId=").append(callback.clientId)
            builder.toString()
        } else null

    /**
     * PROD maps to its own service host, CHINA and CHINA_TEST share a second host, and every other
     * environment uses the staging host.
     */
    private fun getBaseUrl(serverEnvironment: ServerEnvironment): String {
        return when (serverEnvironment) {
            ServerEnvironment.PROD -> {
                "https://omt.vendor.example/UploadConfigurationService/UnitUploadSettings/"
            }
            ServerEnvironment.CHINA,
            ServerEnvironment.CHINA_TEST -> {
                "https://omt.vendor-cn.example/UploadConfigurationService/UnitUploadSettings/"
            }
            else -> {
                "https://omtstg.vendor.example/UploadConfigurationService/UnitUploadSettings/"
            }
        }
    }

    /**
     * Builds the same seven-entry map on every call, with every data type mapped to one wellness
     * upload URL. Neither argument is read, and the result is never null.
     */
    @SuppressLint("ApplySharedPref")
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun getDefaultUploadEndpoints(
        remoteDeviceId: Long,
        useDefaults: Boolean
    ): Map<String, String>? = listOf(
        "FIT_TYPE_4",
        "FIT_TYPE_9",
        "FIT_TYPE_32",
        "FIT_TYPE_44",
        "FIT_TYPE_49",
        "FIT_TYPE_73",
        "HSAInfo"
    ).associateWith { "https://connectapitest.vendor.example/upload-service/upload/wellness" }

    /**
     * Returns the upload endpoint for the given data type from the default set of upload endpoints
     *
     * @param remoteDeviceId Remote device unit ID.
     * @param dataType the data type to get upload endpoint for
     *
     * @return the upload endpoint, or null if there is none
     */
    @Throws(UploadException::class)
    suspend fun getUploadEndpoint(
        remoteDeviceId: Long,
        dataType: String,
        useDefaults: Boolean
    ): String? {
        // For example, unit 42 with "FIT_TYPE_4" returns the wellness URL, while a type not in the
        // default map, or unit -1, returns null.
        if (remoteDeviceId <= NO_UNIT_ID || dataType.isEmpty()) {
            return null
        }
        return getDefaultUploadEndpoints(remoteDeviceId, useDefaults)?.get(dataType)
    }

    /**
     * Returns the default set of upload data types
     *
     * @param remoteDeviceId Remote device unit ID.
     *
     * @return the set of upload data types
     */
    @Throws(UploadException::class)
    suspend fun getUploadDataTypes(
        remoteDeviceId: Long,
        useDefaults: Boolean,
    ): Set<String>? {
        // Unit IDs of -1 and below are rejected with an exception here, whereas getUploadEndpoint
        // returns null for them.
        if (remoteDeviceId <= NO_UNIT_ID) {
            throw UploadException(UploadException.ErrorType.INVALID_UNIT_ID)
        }
        val dataTypes = getDefaultUploadEndpoints(remoteDeviceId, useDefaults)?.keys
        // A cached error is thrown only when there are no data types to return. Otherwise the
        // types are returned and the error stays cached.
        getCachedError(remoteDeviceId)?.let {
            if (dataTypes.isNullOrEmpty()) {
                throw it
            }
        }
        return dataTypes
    }

    companion object {
        /**
         * Valid unit IDs are strictly greater than this value, so 0 is accepted.
         */
        private const val NO_UNIT_ID = -1L
        /**
         * Counts every request, including the first, so at most three requests are made per fetch.
         */
        private const val MAX_ATTEMPTS = 3
        private const val RETRY_DELAY_MS = 1000L
        private const val CONNECT_TIMEOUT_MS = 10_000
        private const val READ_TIMEOUT_MS = 15_000

        private const val KEY_DATA_TYPES = "DataTypes"
        private const val KEY_DATA_TYPE_NAME = "DataTypeName"
        private const val KEY_UPLOAD_LOCATIONS = "UploadLocations"
        private const val KEY_URL = "Url"
        private const val KEY_EXCEPTION_MESSAGE = "ExceptionMessage"

        const val DATA_TYPE_ERROR_SHUTDOWN_REPORTS = "ErrorShutdownReports"

        private const val PREFS_NAME = "upload_config_cache_prefs"

        /**
         * For example, unit 42 and "FIT_TYPE_4" give "42_FIT_TYPE_4", which is the form the prefix
         * filters above match.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun buildCacheKey(remoteDeviceId: Long, dataType: String) =
            "${remoteDeviceId}_${dataType}"

        /**
         * All loader instances share this one file, so clearing it affects every device.
         */
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun getPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /**
         * Changes only the disk. Any loader's in-memory cachedDataTypes may still list removed
         * keys until it hits the empty-lookup check in loadCachedDataTypes.
         */
        @SuppressLint("ApplySharedPref")
        fun clearPreferences(context: Context, remoteDeviceId: Long? = null) {
            if (remoteDeviceId == null) {
                getPreferences(context).edit()?.clear()?.commit()
            } else {
                // The keys are snapshotted into a set before editing, so removal does not change
                // the collection being iterated.
                getPreferences(context)
                    .all.keys
                    .filter { str -> str.startsWith("${remoteDeviceId}_") }
                    .toSet()
                    .let { keys ->
                        val prefs = getPreferences(context).edit()
                        keys.forEach { key ->
                            prefs.remove(key)
                        }
                        prefs.commit()
                    }
            }
        }
    }
}
