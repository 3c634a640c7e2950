/*
 * Base OkHttp interceptor that hands requests for Garmin-looking hosts to the subclass's
 * interceptGarmin and passes all others through unchanged.
 */
package com.garmin.health

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

abstract class AbstractGarminInterceptor : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    val host = chain.request().url.host
    // Plain substring match, so a host with either text anywhere in its name qualifies.
    return if (host.contains("garmin") || host.contains(
        "gar.mn",
      )
    ) {
      interceptGarmin(chain)
    } else {
      chain.proceed(chain.request())
    }
  }

  @Throws(IOException::class)
  abstract fun interceptGarmin(chain: Interceptor.Chain): Response
}
