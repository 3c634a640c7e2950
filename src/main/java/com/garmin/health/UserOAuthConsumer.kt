/*
 * Signs okhttp3 requests through the Signpost OAuth consumer using one user token and secret set
 * at construction, with wrap adapting each request for signing.
 */
package com.garmin.health

import oauth.signpost.AbstractOAuthConsumer
import oauth.signpost.http.HttpRequest
import okhttp3.Request

internal class UserOAuthConsumer(
    userToken: String,
    userSecret: String,
    consumerKey: String,
    consumerSecret: String
) : AbstractOAuthConsumer(consumerKey, consumerSecret) {

    init {
        setTokenWithSecret(userToken, userSecret)
    }

    public override fun wrap(request: Any?): HttpRequest {
        // Only okhttp3.Request can be adapted here, so any other request type is rejected.
        if (request !is Request) throw IllegalArgumentException(
            "okhttp3.Request is expected."
        )
        return OkHttpRequestAdapter(request)
    }
}
