/*
 * An OkHttp interceptor that fails requests immediately when the last known connectivity state is
 * Disconnected or CaptivePortal. A coroutine started at construction collects the monitor's flow
 * into a volatile field. intercept reads that field without blocking or waiting for network
 * checks.
 */
package com.garmin.health

import com.garmin.android.lib.networking.connectivity.ConnectivityState
import com.garmin.android.lib.networking.connectivity.NetworkConnectivityMonitor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import okhttp3.Interceptor
import okhttp3.Response

class NoNetworkInterceptor(
    networkConnectivityMonitor: NetworkConnectivityMonitor,
    dispatcher: CoroutineDispatcher = Dispatchers.Default,
) : Interceptor {
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)

    /**
     * Volatile so that OkHttp threads see the latest state written by the collecting coroutine.
     */
    @Volatile
    private var networkState: ConnectivityState = ConnectivityState.Unknown

    init {
        networkConnectivityMonitor.connectivityState().onEach {
            networkState = it
        }.launchIn(scope)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Unknown lets requests through, so calls made before the first emission are not blocked;
        // ServerNotAvailable also proceeds.
        return when (networkState) {
            is ConnectivityState.Unknown,
            is ConnectivityState.ServerNotAvailable,
            is ConnectivityState.Connected,
            -> chain.proceed(chain.request())

            is ConnectivityState.Disconnected,
            is ConnectivityState.CaptivePortal,
            -> throw NoNetworkException()
        }
    }
}
