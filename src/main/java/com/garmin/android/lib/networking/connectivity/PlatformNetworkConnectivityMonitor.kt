/*
 * Turns Android connectivity events into a cold flow of ConnectivityState, set up anew for each
 * collector. Collection first sends the current state, then registers a ConnectivityStateCallback
 * for network changes. If the connectivity manager is missing or any of that throws, the flow
 * instead listens for the connectivity broadcast and rereads the current state each time it
 * arrives. When collection ends, awaitClose unregisters whichever listener was set up.
 */
package com.garmin.android.lib.networking.connectivity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkRequest
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.slf4j.LoggerFactory

class PlatformNetworkConnectivityMonitor(private val context: Context) {
    private val logger = LoggerFactory.getLogger("PlatformNetworkConnectivityMonitor")

    @SuppressLint("MissingPermission")
    fun connectivityState(): Flow<ConnectivityState> = callbackFlow {
        val callback = ConnectivityStateCallback(context, this)
        // Set only after registration succeeds; it decides both whether the fallback receiver is
        // built and whether awaitClose unregisters the callback.
        var registeredForCallbackMonitoring = false

        try {
            val connectivityManager = context.connectivityManager

            if (connectivityManager != null) {
                // Sent before registering so collectors get a state even if no callback arrives.
                this@callbackFlow.trySend(connectivityManager.connectivityState(null))
                connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), callback)
                registeredForCallbackMonitoring = true
            } else {
                // With no manager, Disconnected is reported and the fallback receiver below is
                // still registered.
                this@callbackFlow.trySend(ConnectivityState.Disconnected)
            }
        } catch (e: Exception) {
            // A throw here, from the first state read or from registration, leaves the flag false,
            // so the fallback path is used.
            logger.error("Failed to register network callback", e)
        }

        // Broadcast-based fallback when the network callback could not be registered
        val fallbackReceiver =
            if (!registeredForCallbackMonitoring) {
                object : BroadcastReceiver() {
                    override fun onReceive(
                        context: Context,
                        intent: Intent,
                    ) {
                        try {
                            // Each broadcast rereads the whole current state, so the callback's
                            // per-network ranking is not used on this path.
                            context.connectivityManager?.let { connectivityManager ->
                                this@callbackFlow.trySend(connectivityManager.connectivityState(null))
                            }
                        } catch (e: Exception) {
                            logger.error("Failed to get current network connection state", e)
                        }
                    }
                }
            } else {
                null
            }

        if (fallbackReceiver != null) {
            try {
                // If this fails, the flow stays open, and after the first state it emits nothing
                // more.
                context.registerReceiver(fallbackReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            } catch (e: Exception) {
                logger.error("Failed to register connectivity receiver", e)
            }
        }

        // Each unregister has its own try, so a failure in one still lets the other run.
        awaitClose {
            try {
                if (registeredForCallbackMonitoring) {
                    context.connectivityManager?.unregisterNetworkCallback(callback)
                }
            } catch (e: Exception) {
                logger.error("Failed to unregister network callback", e)
            }

            try {
                fallbackReceiver?.let { context.unregisterReceiver(fallbackReceiver) }
            } catch (e: Exception) {
                logger.error("Failed to unregister connectivity receiver", e)
            }
        }
    }
}
