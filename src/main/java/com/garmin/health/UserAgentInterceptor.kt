/*
 * Sets two identifying headers on each request passed to interceptGarmin; both values are computed
 * from the context once, on first use, then reused.
 */
package com.garmin.health

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

internal class UserAgentInterceptor(
        context: Context,
        appName: String? = null,
        appVersion: String? = null): AbstractGarminInterceptor() {

    /**
     * PUBLICATION allows concurrent first calls to compute the value more than once, but only one
     * result is stored.
     */
    private val garminUserAgent: String by lazy(LazyThreadSafetyMode.PUBLICATION) { buildUserAgent(context, appName, appVersion) }
    private val userAgent: String by lazy(LazyThreadSafetyMode.PUBLICATION) { getAppIdentifier(context) }

    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        // header() replaces any existing value of that name rather than adding a second one.
        return chain.request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .header("X-Garmin-User-Agent", garminUserAgent)
                .build()
                .let(chain::proceed)
    }
}
