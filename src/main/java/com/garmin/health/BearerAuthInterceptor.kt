package com.garmin.health

import okhttp3.Interceptor
import okhttp3.Response

/**
 * HTTP interceptor which adds the "Authorization" header (token type and access token) to the
 * request
 */
class BearerAuthInterceptor constructor(
        private val tokenType: () -> String = { "Bearer" },
        private val accessToken: () -> String
) : AbstractGarminInterceptor() {

    // Both suppliers run on every request, so a refreshed token is used right away. The header
    // looks like "Bearer abc123".
    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        val tt = tokenType()
        val token = accessToken()
        return chain.proceed(
                requestBuilder.header(
                        "Authorization",
                        "$tt $token"
                )
                        .build()
        )
    }
}
