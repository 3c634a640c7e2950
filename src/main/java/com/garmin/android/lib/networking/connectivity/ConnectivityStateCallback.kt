/*
 * Records a state for each network the platform reports, keyed by network handle, and after each
 * change sends the highest-ranked state to the producer. onLost marks a network Disconnected
 * instead of removing it, and onCapabilitiesChanged records CaptivePortal or Connected. A
 * capability change that matches neither case leaves both the map and the producer untouched.
 */
package com.garmin.android.lib.networking.connectivity

import android.content.Context
import android.net.Network
import android.net.NetworkCapabilities
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.channels.ProducerScope

internal class ConnectivityStateCallback(
    context: Context,
    producer: ProducerScope<ConnectivityState>,
) : ConnectivityCallbackBase(context, producer) {
    @VisibleForTesting(otherwise = 2)
    val connectionStates: MutableMap<Long, ConnectivityState> = HashMap()

    @VisibleForTesting(otherwise = 2)
    fun publishBestState() {
        // An empty map sends Unknown; trySend fails rather than suspending if the channel cannot
        // take the value.
        producer.trySend(connectionStates.values.maxByOrNull { it.rank } ?: ConnectivityState.Unknown)
    }

    override fun onLost(network: Network) {
        connectionStates[network.networkHandle] = ConnectivityState.Disconnected
        publishBestState()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        when {
            // Checked first so a network that reports both this and internet capability is stored
            // as CaptivePortal rather than the higher-ranked Connected.
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)
            -> {
                connectionStates[network.networkHandle] = ConnectivityState.CaptivePortal
                publishBestState()
            }

            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> {
                connectionStates[network.networkHandle] =
                    ConnectivityState.Connected(networkCapabilities.getMeteredState())
                publishBestState()
            }

            else -> Unit
        }
    }
}
