/*
 * Rebuilds each request passed to interceptGarmin with two extra headers and forwards it down the
 * chain. A Context or an integer version code is first turned into the single version string kept
 * for the interceptor's lifetime.
 */
package com.garmin.health

import android.content.Context
import okhttp3.Response
import okhttp3.Interceptor

/**
 * Interceptor adding the paired app version and client platform headers to each request.
 */
class AppVersionInterceptor(appVersion: String) : AbstractGarminInterceptor() {

    constructor(context: Context) : this(context.getVersionCode())
    constructor(versionCode: Int) : this(Integer.toString(versionCode))

    private val appVersion: String

    init {
        this.appVersion = appVersion
    }

    /**
     * header() replaces an existing header of the same name rather than adding a second one.
     */
    override fun interceptGarmin(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain
                .request()
                .newBuilder()
                .header(
                    "X-Garmin-Paired-App-Version",
                    appVersion
                )
                .header(
                    "X-Garmin-Client-Platform",
                    "Android"
                )
                .build()
        )
}
