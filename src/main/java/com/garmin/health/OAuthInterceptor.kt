package com.garmin.health

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * An interceptor that signs OAuth 1.0a requests with the consumer key and secret and the
 * OAuth credentials.
 */
class OAuthInterceptor constructor(
  userToken: String,
  userSecret: String,
  consumerKey: String,
  consumerSecret: String
) : AbstractGarminInterceptor() {
  /**
   * One consumer is built per interceptor and reused to sign every request.
   */
  private val consumer =
    UserOAuthConsumer(userToken, userSecret, consumerKey, consumerSecret)

  constructor(credential: OAuth1Credential) : this(
    credential.userToken,
    credential.userSecret,
    credential.consumerKey,
    credential.consumerSecret
  )

  override fun interceptGarmin(chain: Interceptor.Chain): Response {
    // The signed result is unwrapped back to an OkHttp Request and forwarded in place of
    // chain.request(). Any other type fails here with ClassCastException.
    val request = consumer.sign(chain.request()).unwrap() as Request

    return chain.proceed(request)
  }
}
