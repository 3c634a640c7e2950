package com.garmin.health

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

class AppHeadersInterceptor(
    private val appVersion: String,
) : AbstractGarminInterceptor() {

    /**
     * The version code is sent as its decimal string.
     */
    constructor(context: Context) : this(getVersionCode(context))
    constructor(appVersion: Int) : this(appVersion.toString())

    @Throws(IOException::class)
    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        // The language is read on every request, so locale changes apply without rebuilding the
        // interceptor.
        val language = Locale.getDefault().language
        val request = chain.request()
            .newBuilder()
            .n("X-app-ver", appVersion)
            .n("X-lang", language)
            .build()
        return chain.proceed(request)
    }
}
