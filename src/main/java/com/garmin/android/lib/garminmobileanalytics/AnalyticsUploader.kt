/*
 * Builds, without running it, a Retrofit call that POSTs a LogsInfo body as Gson-made JSON to an
 * analytics endpoint whose path ends in the reference code. uploadLogs derives a client from one
 * shared OkHttpClient and passes it to configureTls, which swaps in the Tls12Helper socket factory
 * when that helper says it is needed. It then adds HeadersInterceptor, so every request carries
 * headers for client name, app version and platform, plus device guid when client info is given.
 * The caller then executes or enqueues the returned call.
 */
package com.garmin.android.lib.garminmobileanalytics

import android.content.Context
import android.content.pm.PackageManager
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.LogsInfo
import com.garmin.health.OmtAnalyticsUtils
import com.garmin.health.PlatformDetector
import com.garmin.health.Tls12Helper
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.Interceptor
import java.io.IOException
import kotlin.jvm.JvmStatic
import retrofit2.http.POST
import retrofit2.http.Path

class AnalyticsUploader {
    interface LogsApi {
        @POST("Rce/ProtobufApi/analytics/logs/{referenceCode}")
        fun postLogs(
            @Path("referenceCode") referenceCode: String,
            @retrofit2.http.Body logsInfo: LogsInfo,
        ): retrofit2.Call<ResponseBody>
    }

    /**
     * When clientInfo is null the platform headers come from PlatformDetector and no guid header
     * is sent.
     */
    class HeadersInterceptor(
        val context: Context,
        val clientName: String,
        val clientInfo: ClientInfo? = null,
    ) :
        Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestBuilder = chain.request().newBuilder()
            requestBuilder.header("Garmin-Client-Name", clientName)

            // Get consumer app version
            var consumerAppVersion: String? = "UNKNOWN"
            // If the package lookup fails the version stays UNKNOWN; versionName itself may be
            // null.
            try {
                consumerAppVersion = context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // ignored
            }

            consumerAppVersion = consumerAppVersion ?: "com.gh.sdk"
            // Only the part before the first dash is sent, so 4.5.2-beta becomes 4.5.2; with no
            // dash (-1) or a dash at index 0 the whole string is sent.
            val dashIdx = consumerAppVersion.indexOf("-")
            if (dashIdx > 0) {
                requestBuilder.header(
                    "Garmin-Client-Version",
                    consumerAppVersion.substring(0, dashIdx)
                )
            } else {
                requestBuilder.header("Garmin-Client-Version", consumerAppVersion)
            }

            // Get OS related info
            if (clientInfo != null) {
                requestBuilder.header("Garmin-Client-Platform", clientInfo.operatingSystemInfo.name)
                requestBuilder.header(
                    "Garmin-Client-Platform-Version",
                    clientInfo.operatingSystemInfo.version
                )
                // Set the device guid
                requestBuilder.header("Garmin-Client-Guid", clientInfo.androidDeviceGuid)
            } else {
                requestBuilder.header("Garmin-Client-Platform", PlatformDetector.platformName)
                requestBuilder.header(
                    "Garmin-Client-Platform-Version",
                    PlatformDetector.osVersion
                )
            }

            return chain.proceed(requestBuilder.build())
        }
    }

    companion object {
        /**
         * newBuilder copies this client's settings and shares its connection pool, so the per-call
         * clients below reuse connections.
         */
        private val httpClient = OkHttpClient()

        @JvmStatic
        fun uploadLogs(
            baseUrl: String,
            referenceCode: String,
            logsInfo: LogsInfo,
            clientName: String,
            clientInfo: ClientInfo,
            context: Context,
        ): retrofit2.Call<ResponseBody> {
            // Each upload builds a fresh client and Retrofit instance, and the interceptor keeps
            // the given context.
            val client =
                configureTls(httpClient.newBuilder())
                    .addInterceptor(HeadersInterceptor(context, clientName, clientInfo)).build()

            // Retrofit rejects a baseUrl whose path does not end in a slash.
            return retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl).client(client).addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build()
                .create(LogsApi::class.java).postLogs(referenceCode, logsInfo)
        }

        /**
         * Changes and returns the same builder; if the socket factory cannot be made, the error is
         * only logged and the builder keeps its default TLS setup.
         */
        private fun configureTls(builder: OkHttpClient.Builder): OkHttpClient.Builder {
            OmtAnalyticsUtils.LOGGER.debug("Checking if TLS configuration is necessary...")

            if (Tls12Helper.needsTlsConfig()) {
                try {
                    OmtAnalyticsUtils.LOGGER.debug("Configuring TLS for builder $builder")
                    builder.sslSocketFactory(
                        Tls12Helper.createSocketFactory(),
                        Tls12Helper.getTrustManager()
                    )
                } catch (e: Exception) {
                    OmtAnalyticsUtils.LOGGER.debug("Error configuring TLS for builder: $builder")
                }
            } else {
                OmtAnalyticsUtils.LOGGER.debug("TLS configuration is unnecessary for builder: $builder")
            }
            return builder
        }
    }
}
