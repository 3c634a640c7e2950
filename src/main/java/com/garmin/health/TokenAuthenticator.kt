package com.garmin.health

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp authenticator that retries a request with an authorization header built from a token type and credentials.
 *
 * The request is not retried when the resulting authorization header value is the one that was already sent.
 */
internal class TokenAuthenticator(
    val maxRetries: Int = 1,
    private val tokenType: () -> String = { "Bearer" },
    private val credentials: () -> String
) : Authenticator {

    // Walks the priorResponse chain, so the first challenge counts 0 and each earlier retry adds
    // 1.
    private fun countPriorResponses(response: Response): Int {
        var current: Response? = response
        var count = 0
        while (current?.priorResponse != null) {
            current = current.priorResponse
            count++
        }
        return count
    }

    // Returning null makes OkHttp stop retrying and hand back the challenge response.
    override fun authenticate(route: Route?, response: Response): Request? {
        // prevent excessive retries
        if ((countPriorResponses(response)) >= maxRetries) {
            return null
        }

        // determine the token type to use
        val type = tokenType().takeIf { it.isNotEmpty() } ?: return null

        // if there is no authorizationToken value, then we won't attempt to proceed
        val token = credentials().takeIf { it.isNotEmpty() } ?: return null
        // do not retry with the header value that was already sent
        val header = "$type $token".takeIf { it != response.request.header("Authorization") } ?: return null

        // retry the request with our authorization token value
        return response.request.newBuilder().header("Authorization", header).build()
    }
}
