package com.garmin.android.lib.garminmobileanalytics

import android.content.Context
import android.content.pm.PackageManager
import com.garmin.android.lib.garminmobileanalytics.dto.ClientInfo
import com.garmin.android.lib.garminmobileanalytics.dto.LogsInfo
import com.garmin.health.OmtAnalytics2
import com.garmin.health.PlatformDetector
import com.garmin.health.Tls12Helper
import iv.b0_2
import iv.f0_2
import iv.g0_2
import iv.w_2
import java.io.IOException
import kotlin.jvm.JvmStatic
import xx.o_2
import xx.s_2

class AnalyticsUploader {
    interface LogsApi {
        /**
         * {referenceCode} in the path is filled from the referenceCode parameter of postLogs.
         */
        @o_2("Rce/ProtobufApi/analytics/logs/{referenceCode}")
        fun postLogs(
            @s_2("referenceCode") referenceCode: String,
            @xx.a_2 logsInfo: LogsInfo,
        ): ux.b_2<g0_2>
    }

    class HeadersInterceptor(
        val context: Context,
        val clientName: String,
        val clientInfo: ClientInfo? = null,
    ) :
        w_2 {
        @Throws(IOException::class)
        override fun intercept(chain: w_2.a_2): f0_2 {
            val requestBuilder = chain.f6().n()
            requestBuilder.n("Garmin-Client-Name", clientName)

            // Get consumer app version
            var consumerAppVersion: String? = "UNKNOWN"
            // Stays UNKNOWN when the package cannot be found. A null versionName falls back to
            // com.gh.sdk below.
            try {
                consumerAppVersion = context.packageManager
                    .getPackageInfo(context.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                // ignored
            }

            consumerAppVersion = consumerAppVersion ?: "com.gh.sdk"
            // Only the part before the first dash is sent, e.g. 4.2.1-beta becomes 4.2.1. With no
            // dash, or a dash at index 0, the whole string is sent.
            val dashIdx = consumerAppVersion.indexOf("-")
            if (dashIdx > 0) {
                requestBuilder.n(
                    "Garmin-Client-Version",
                    consumerAppVersion.substring(0, dashIdx)
                )
            } else {
                requestBuilder.n("Garmin-Client-Version", consumerAppVersion)
            }

            // Get OS related info
            if (clientInfo != null) {
                // Platform, platform version and device guid all come from clientInfo here.
                requestBuilder.n("Garmin-Client-Platform", clientInfo.n().f())
                requestBuilder.n(
                    "Garmin-Client-Platform-Version",
                    clientInfo.n().h()
                )
                // Set the device guid
                requestBuilder.n("Garmin-Client-Guid", clientInfo.i())
            } else {
                // Without clientInfo the platform is detected locally and no Garmin-Client-Guid
                // header is added.
                requestBuilder.n("Garmin-Client-Platform", PlatformDetector.getPlatformName())
                requestBuilder.n(
                    "Garmin-Client-Platform-Version",
                    PlatformDetector.getOsVersion()
                )
            }

            return chain.c(requestBuilder.b())
        }
    }

    companion object {
        private val httpClient = b0_2()

        @JvmStatic
        fun uploadLogs(
            baseUrl: String,
            referenceCode: String,
            logsInfo: LogsInfo,
            clientName: String,
            clientInfo: ClientInfo,
            context: Context,
        ): ux.b_2<g0_2> {
            // A client is built for every upload, so its headers match this call's client name and
            // info.
            val client =
                configureTls(httpClient.b0())
                    .c(HeadersInterceptor(context, clientName, clientInfo)).f()

            return ux.n_2.b_2()
                .d(baseUrl).i(client).b(vx.a_2.f()).e()
                .g(LogsApi::class.java).postLogs(referenceCode, logsInfo)
        }

        private fun configureTls(builder: b0_2.a_2): b0_2.a_2 {
            OmtAnalytics2.LOGGER.c("Checking if TLS configuration is necessary...")

            // TLS is set up only when needsTlsConfig() reports it. A failure is only logged and
            // the builder is still returned, so the upload goes ahead.
            if (Tls12Helper.needsTlsConfig()) {
                try {
                    OmtAnalytics2.LOGGER.c("Configuring TLS for builder $builder")
                    builder.Q0(
                        Tls12Helper.createSocketFactory(),
                        Tls12Helper.getTrustManager()
                    )
                } catch (e: Exception) {
                    OmtAnalytics2.LOGGER.c("Error configuring TLS for builder: $builder")
                }
            } else {
                OmtAnalytics2.LOGGER.c("TLS configuration is unnecessary for builder: $builder")
            }
            return builder
        }
    }
}
