/*
 * Adds client identification headers to every outgoing OkHttp request, using the client name, the
 * version with any suffix after the first dash dropped, the platform details from
 * PlatformDetector, and the client GUID.
 */
package com.garmin.health

import okhttp3.Interceptor
import okhttp3.Response

internal class GarminHeadersInterceptor(
    private val clientName: String,
    clientVersion: String,
    private val clientGuid: String
) : Interceptor {

    private val clientVersion: String

    /**
     * For example, "4.2.1-beta" becomes "4.2.1"; a dash at index 0 or no dash leaves the version
     * unchanged.
     */
    init {
        var finalClientVersion = clientVersion
        val indexOfDash = clientVersion.indexOf("-")
        if (indexOfDash > 0) {
            finalClientVersion = clientVersion.substring(0, indexOfDash)
        }
        this.clientVersion = finalClientVersion
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // header() replaces any existing value of the same name instead of adding a second one.
        return chain.proceed(
            request.newBuilder()
                .header("Garmin-Client-Name", clientName)
                .header("Garmin-Client-Version", clientVersion)
                .header("Garmin-Client-Platform", PlatformDetector.platformName)
                .header("Garmin-Client-Platform-Version", PlatformDetector.osVersion)
                .header("Garmin-Client-Guid", clientGuid)
                .build()
        )
    }
}
