/*
 * Derives a ConnectivityState and a metered flag from the capabilities Android reports for a
 * network, falling back to the active network when none is named.
 */
package com.garmin.android.lib.networking.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.garmin.health.MeteredState

/**
 * Null when the system service lookup does not yield a ConnectivityManager, because the safe cast
 * gives null instead of throwing.
 */
internal val Context.connectivityManager: ConnectivityManager?
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

internal fun NetworkCapabilities.getMeteredState(): MeteredState =
    if (hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) MeteredState.NOT_METERED else MeteredState.METERED

/**
 * State of [network], or of the active network when null, by the same rules as
 * ConnectivityStateCallback: captive portal first, then internet, else disconnected.
 */
internal fun ConnectivityManager.connectivityState(network: Network?): ConnectivityState {
    // No capabilities, as for an unknown network or when no network is active, counts as
    // disconnected.
    val capabilities = getNetworkCapabilities(network ?: activeNetwork) ?: return ConnectivityState.Disconnected
    return when {
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL) -> ConnectivityState.CaptivePortal
        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ->
            ConnectivityState.Connected(capabilities.getMeteredState())
        else -> ConnectivityState.Disconnected
    }
}
