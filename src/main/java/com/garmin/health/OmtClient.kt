package com.garmin.health

import android.os.Build
import androidx.annotation.VisibleForTesting
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import com.garmin.sync.omt.FirmwareUpdate
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.xml.sax.SAXException
import retrofit2.HttpException
import retrofit2.Retrofit
import com.garmin.health.SyncRetrofitDelegate.IServiceContext
import java.io.IOException
import javax.xml.parsers.ParserConfigurationException

/**
 * Client for the OMT firmware update API.
 *
 * Handles HTTP communication with the OMT server to check for firmware updates
 * and parses the response into [FirmwareUpdate] objects.
 *
 * @property serviceFactory Provides the context, the server environment and OkHttp clients
 * @property omtClientName The client name sent with each update request
 * @property appVersion The app version sent with each update request; the package version is used when null
 * @property verbose If true, log responses and parse failures via the OmtFirmwareRequest logger
 */
open class OmtClient(
    val serviceFactory: IServiceContext,
    val omtClientName: String,
    val appVersion: String? = null,
    val verbose: Boolean = false
) {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope or its siblings.
     */
    val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("OmtFirmwareRequest")
    )

    /**
     * Fetches the firmware updates JSON from the OMT server.
     *
     * The fetched updates are not parsed; an empty list is returned.
     *
     * @param updateRequest The firmware update request containing device info
     * @return An empty list
     */
    open suspend fun checkUpdates(updateRequest: FirmwareUpdateRequest): List<FirmwareUpdate> {
        getUpdatesJson(updateRequest)
        return listOf()
    }

    /**
     * Gets the firmware updates JSON response from the OMT server.
     *
     * @param updateRequest The firmware update request containing device info
     * @return The "updates" array from the JSON response, or an empty array if it is missing
     */
    suspend fun getUpdatesJson(
        updateRequest: FirmwareUpdateRequest
    ): JSONArray {
        val json = fetchUpdateResponse(updateRequest)
        if (verbose) {
            LOG.debug(json.toString())
        }
        // A missing key yields an empty array, but a key holding a non-array value makes
        // getJSONArray throw.
        return if (json.has(UPDATES_KEY)) {
            json.getJSONArray(UPDATES_KEY)
        } else {
            JSONArray()
        }
    }

    /**
     * Parses the "updates" JSON array into [FirmwareUpdate] objects.
     *
     * @param responseJson The "updates" array from the OMT response
     * @param garminXml Optional device XML from which each part's definition is parsed
     * @param strict If true, XML parsing errors are thrown instead of silently ignored.
     * @return List of [FirmwareUpdate] objects
     */
    @JvmOverloads
    @Throws(ParserConfigurationException::class, IOException::class, SAXException::class)
    fun parseUpdates(
        responseJson: JSONArray,
        garminXml: ByteArray?,
        strict: Boolean = false
    ): List<FirmwareUpdate> {
        val updates = mutableListOf<FirmwareUpdate>()
        for (i in 0 until responseJson.length()) {
            val updateJson = responseJson.getJSONObject(i)
            val partNumber = updateJson.optString("partNumber", "")

            // Try to parse XML definition from fetched bytes for this part
            val xmlDefinition = if (garminXml != null) {
                try {
                    UpdateFileParser.parseFirst(garminXml, partNumber)
                } catch (e: Exception) {
                    if (verbose) {
                        LOG.warn("Failed to parse definition from XML for $partNumber: ${e.message}")
                    }
                    // In non-strict mode the update is still parsed, with a null definition.
                    if (strict) {
                        throw e
                    }
                    null
                }
            } else {
                null
            }

            // Entries that fail to parse are dropped, so the result can be shorter than the input
            // while keeping its order.
            val update = parseUpdate(updateJson, xmlDefinition)
            if (update != null) {
                updates.add(update)
            }
        }
        return updates
    }

    /**
     * Parses a single [FirmwareUpdate] from JSON.
     *
     * @param json The JSON object for the update
     * @param xmlDefinition Optional firmware definition parsed from the device XML
     * @return The [FirmwareUpdate], or null if parsing fails
     */
    open fun parseUpdate(
        json: JSONObject,
        xmlDefinition: FirmwareVersionInfo?
    ): FirmwareUpdate? {
        return try {
            // Any exception from the constructor becomes null, so the caller skips the entry
            // instead of failing.
            FirmwareUpdate(json, xmlDefinition)
        } catch (e: Exception) {
            if (verbose) {
                LOG.error("Failed to parse FirmwareUpdate", e)
            }
            null
        }
    }

    /**
     * Posts the device XML to the OMT server and returns the response JSON.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    suspend fun fetchUpdateResponse(
        updateRequest: FirmwareUpdateRequest
    ): JSONObject {
        // Falls back to the package versionName, or to an empty string when there is no context,
        // no versionName, or the lookup throws.
        val appVersionLocal = appVersion ?: run {
            try {
                val context = serviceFactory.getContext()
                if (context != null) {
                    val pInfo = context.packageManager.getPackageInfo(
                        context.packageName,
                        0
                    )
                    pInfo.versionName ?: ""
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            }
        }

        // Build JSON body: { "garminDeviceXml": "...", "enableDeltas": bool }
        val requestJson = JSONObject().apply {
            // The XML goes as a string field inside the JSON body, not as raw bytes.
            put("garminDeviceXml", updateRequest.garminDeviceXml.toString(kotlin.text.Charsets.UTF_8))
            put("enableDeltas", updateRequest.enableDeltas)
        }
        val requestBody = requestJson.toString().toRequestBody("application/json-patch+json".toMediaTypeOrNull())
        val completable = CompletableDeferred<JSONObject>()
        val call = createRequest("${getBaseUrl()}$DEVICE_SOFTWARE_PATH")
            .create(OmtUpdateService::class.java).fetchUpdates(
                "application/json",
                omtClientName,
                appVersionLocal,
                "Android",
                Build.VERSION.SDK_INT.toString(),
                Build.VERSION.INCREMENTAL,
                requestBody
            ).execute()
        try {

            // Only failures after a response has arrived are logged here; exceptions raised while
            // building or executing the call propagate directly.
            if (!call.isSuccessful) {
                val httpException = HttpException(call)
                LOG.error("Failed fetchUpdates", httpException)
                // A non-2xx status never reaches JSON parsing; the HttpException keeps the
                // response, including its status code.
                completable.completeExceptionally(httpException)
            } else {
                val responseBody = call.body()
                // An octet-stream body is decoded from its raw bytes
                val jsonText = if (responseBody?.contentType()?.subtype == "octet-stream") {
                    (responseBody?.bytes() ?: byteArrayOf()).toString(kotlin.text.Charsets.UTF_8)
                } else responseBody?.string()
                // A null body fails the `!!` check and malformed text makes JSONObject throw; the
                // catch below turns both into an exceptional completion.
                completable.complete(JSONObject(jsonText!!))
            }
        } catch (e: Throwable) {
            LOG.error("Failed fetchUpdates", e)
            completable.completeExceptionally(e)
        }
        // await() rethrows whatever the deferred was completed with, so every failure recorded
        // above reaches the caller as a thrown exception rather than a null or empty result.
        return completable.await()
    }

    private fun createRequest(url: String): Retrofit {
        var okHttpClient: OkHttpClient = serviceFactory.getOkHttpClient(null) ?: run {
            val okHttpClientBuilder = OkHttpClient.Builder()
            serviceFactory.getContext()?.let { context ->
                okHttpClientBuilder.addInterceptor(
                    NoNetworkInterceptor(
                        NetworkConnectivityMonitor(context)
                    )
                ).build()
            }
            okHttpClientBuilder.build()
        }
        // Ensure our NoNetworkInterceptor is present
        val hasCustomInterceptor = okHttpClient.interceptors.any {
            it is NoNetworkInterceptor
        }
        if (!hasCustomInterceptor) {
            // Without a context, the client is used without NoNetworkInterceptor.
            serviceFactory.getContext()?.let { context ->
                val customOkHttpClientBuilder = okHttpClient.newBuilder()
                okHttpClient = customOkHttpClientBuilder.addInterceptor(
                    NoNetworkInterceptor(
                        NetworkConnectivityMonitor(context)
                    )
                ).build()
            }
        }
        // Retrofit rejects a base URL that does not end in "/"; DEVICE_SOFTWARE_PATH supplies the
        // trailing slash.
        return Retrofit.Builder()
            .baseUrl(url)
            .client(okHttpClient)
            .build()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun getBaseUrl(): String {
        val baseUrl = when (serviceFactory.getSession()) {
            ServerEnvironment.PROD -> "firmware.example"
            ServerEnvironment.CHINA,
            ServerEnvironment.CHINA_TEST -> "firmware-cn.example"

            else -> "firmware-test.example"
        }
        return "https://$baseUrl"
    }

    companion object {
        val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("OmtFirmwareRequest")
        const val UPDATES_KEY = "updates"
        const val DEVICE_SOFTWARE_PATH = "/api/device-software/"
    }
}
