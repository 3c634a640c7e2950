/*
 * Forwards each request unchanged and passes the HTTP status code of its response to the
 * connectivity monitor's polling interval setter.
 */
package com.garmin.health

import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import okhttp3.Interceptor
import okhttp3.Response

class ServerStatusInterceptor(private val networkConnectivityMonitor: NetworkConnectivityMonitor) :
    AbstractGarminInterceptor() {
    override fun interceptGarmin(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Runs only once proceed has returned a response; if proceed throws, the monitor is not
        // updated.
        networkConnectivityMonitor.setPollingInterval(response.code)
        return response
    }
}
