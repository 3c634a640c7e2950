package com.garmin.health

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor which sets the Accept header to the given media type, JSON by default.
 */
internal class AcceptHeaderInterceptor(private val mediaType: String = JSON_MEDIA_TYPE) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any Accept value already on the request, so this media type is the one
        // sent.
        builder.header("Accept", mediaType)
        return chain.proceed(builder.build())
    }

    companion object {
        const val JSON_MEDIA_TYPE = "application/json"
    }
}
