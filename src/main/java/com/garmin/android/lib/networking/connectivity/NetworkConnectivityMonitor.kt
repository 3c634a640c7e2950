/*
 * Merges platform network state with server availability into a single stream that drops repeated
 * values. In init, the platform flow is combined with the server status flow, each pair passes
 * through applyServerStatus, and only changed results are written to a nullable MutableStateFlow.
 * All of this runs in one supervisor scope on the default dispatcher, which is also handed to the
 * server monitor. connectivityState() hides the null held before the first result and after
 * stop(), and stop() cancels that scope, ending the collection that init started.
 */
package com.garmin.android.lib.networking.connectivity

import android.content.Context
import com.garmin.health.HttpResponse
import com.garmin.health.ServerAvailabilityMonitor
import com.garmin.health.ServerStatusResponse
import com.garmin.health.get
import androidx.annotation.VisibleForTesting
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import org.slf4j.LoggerFactory

/**
 * Monitors network connectivity by combining [PlatformNetworkConnectivityMonitor] with server status checks.
 */
class NetworkConnectivityMonitor(
    context: Context,
    statusUrl: String = "",
    enableServerStatusCheck: Boolean = true,
    serverStatusFetcher: (() -> HttpResponse)? = null,
) {
    private val logger = LoggerFactory.getLogger("NetworkConnectivityMonitor")
    /**
     * Null means no combined state yet, or stopped.
     */
    private val connectivityStateFlow = MutableStateFlow<ConnectivityState?>(null)

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling its siblings in this scope.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * The application context is used for the receivers and callbacks this monitor registers.
     */
    private val networkConnectivityMonitor = PlatformNetworkConnectivityMonitor(context.applicationContext)
    /**
     * A supplied fetcher takes precedence over fetching statusUrl.
     */
    private val serverStatusMonitor =
        ServerAvailabilityMonitor(
            scope = serviceScope,
            enabled = enableServerStatusCheck,
            statusSource =
                serverStatusFetcher ?: { URL(statusUrl).get() },
        )

    init {
        networkConnectivityMonitor
            .connectivityState()
            .combine(serverStatusMonitor.status) { connectivityState, serverStatus ->
                val newConnectivityState = applyServerStatus(connectivityState, serverStatus)
                // combine emits whenever either input changes. For example, a new server status
                // that leaves Connected unchanged is skipped here and not logged.
                if (connectivityStateFlow.value != newConnectivityState) {
                    logger.info("Connection state updated: $newConnectivityState")
                    connectivityStateFlow.value = newConnectivityState
                }
            }.launchIn(serviceScope)
    }

    /**
     * Stops monitoring. Clears [connectivityState] to null.
     */
    fun stop() {
        // Cancelling ends the combine collection, which closes the platform callbackFlow and runs
        // its awaitClose cleanup.
        serviceScope.cancel()
        // With the value null, filterNotNull stops collectors from receiving anything further.
        connectivityStateFlow.value = null
    }

    /**
     * Being backed by a StateFlow, a new collector gets the latest non-null state at once.
     */
    fun connectivityState(): Flow<ConnectivityState> = connectivityStateFlow.asStateFlow().filterNotNull()

    fun setPollingInterval(pollingIntervalSeconds: Int){
        serverStatusMonitor.onRequestFailed(pollingIntervalSeconds)
    }

    companion object {
        /**
         * Turns [ConnectivityState.Connected] into [ConnectivityState.ServerNotAvailable] when the
         * server status value is not 0, 1 or 2. Other states pass through unchanged.
         */
        @VisibleForTesting
        fun applyServerStatus(
            connectivityState: ConnectivityState,
            serverStatusResponse: ServerStatusResponse,
        ): ConnectivityState =
            if (connectivityState is ConnectivityState.Connected) {
                // Example: Connected with server status 3 becomes ServerNotAvailable with the
                // server's data and the same metered state, lowering rank from rankOffset + 300 to
                // rankOffset + 200.
                when (serverStatusResponse.serverStatus) {
                    0,
                    1,
                    2,
                    -> connectivityState
                    else -> ConnectivityState.ServerNotAvailable(serverStatusResponse.serverStatusData, connectivityState.metered)
                }
            } else {
                // Unknown, Disconnected and CaptivePortal ignore the server status.
                connectivityState
            }
    }
}
