/*
 * Defines the states a network can be in, each with a rank used to choose the best of several
 * networks. The fixed states rank Unknown at -100, Disconnected at 0 and CaptivePortal at 100. The
 * two connected variants add the metered state's rankOffset to 300 or 200, so the metered state
 * shifts their rank.
 */
package com.garmin.android.lib.networking.connectivity

import com.garmin.health.MeteredState
import com.garmin.health.ServerStatusData

sealed class ConnectivityState(val rank: Double) {
    object Unknown : ConnectivityState(-100.0) {
        override fun toString(): String = "Unknown"
    }

    object Disconnected : ConnectivityState(0.0) {
        override fun toString(): String = "Disconnected"
    }

    object CaptivePortal : ConnectivityState(100.0) {
        override fun toString(): String = "CaptivePortal"
    }

    /**
     * Data-class equality means a repeated Connected with the same metered state equals the
     * earlier one, which NetworkConnectivityMonitor treats as no change.
     */
    data class Connected(val metered: MeteredState) : ConnectivityState(metered.rankOffset + 300.0) {
        override fun toString(): String = "Connected: metered - $metered"
    }

    /**
     * Connected to the network but the server is not available
     */
    data class ServerNotAvailable(val serverStatusData: ServerStatusData?, val metered: MeteredState) :
        ConnectivityState(metered.rankOffset + 200.0) {
        override fun toString(): String =
            "ServerNotAvailable: server status data - $serverStatusData, metered - $metered"
    }
}
