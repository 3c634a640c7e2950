/*
 * An OkHttp interceptor that stamps every outgoing request with the app version and the current
 * default language before passing it along the chain.
 */
package com.garmin.health

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

class AppHeadersInterceptor(
    private val appVersion: String,
) : AbstractGarminInterceptor() {

    constructor(context: Context) : this(context.getVersionCode())
    constructor(appVersion: Int) : this(appVersion.toString())

    @Throws(IOException::class)
    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        // The language is read on each request, so a locale change affects the next call, and
        // header replaces any existing X-app-ver or X-lang value.
        val language = Locale.getDefault().language
        val request = chain.request()
            .newBuilder()
            .header("X-app-ver", appVersion)
            .header("X-lang", language)
            .build()
        return chain.proceed(request)
    }
}
