/*
 * Tracks the device's default network through a ConnectivityManager callback and exposes the
 * result as a StateFlow of four states. start registers the callback, stop unregisters it, and
 * observe calls start and then returns the flow. Each callback overwrites the current value. The
 * suspend helpers wait for the first state other than Initializing and report whether it is
 * Connected.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Follows the default network: Connected once it is validated, Unstable while it is up but not
 * validated, Disconnected when it is lost; Initializing until [start] hears the first callback.
 */
class ConnectivityStatusObserver(context: Context) {
    enum class Status { Initializing, Connected, Unstable, Disconnected }

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val mutableStatus = MutableStateFlow(Status.Initializing)
    val status: StateFlow<Status> = mutableStatus
    /**
     * Makes start and stop idempotent, so the one callback object is never registered twice or
     * unregistered while not registered.
     */
    private var started = false

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            // Each capability change on the default network re-derives the state; for example, a
            // network that is up but not yet validated gives Unstable, then Connected once
            // validation is reported.
            mutableStatus.value =
                if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) Status.Connected
                else Status.Unstable
        }

        override fun onLost(network: Network) {
            mutableStatus.value = Status.Disconnected
        }

        override fun onUnavailable() {
            mutableStatus.value = Status.Disconnected
        }
    }

    fun observe(): Flow<Status> {
        start()
        return status
    }

    fun start() {
        if (started) return
        started = true
        // Set before registering so that, with no active network, the state moves off Initializing
        // and isNetworkConnected can return false.
        if (connectivityManager.activeNetwork == null) mutableStatus.value = Status.Disconnected
        connectivityManager.registerDefaultNetworkCallback(callback)
    }

    fun stop() {
        if (!started) return
        // Cleared before unregistering so that a later start registers the callback again.
        started = false
        connectivityManager.unregisterNetworkCallback(callback)
    }
}


// Waits for the first settled status, skipping the initial Initializing state.
suspend fun ConnectivityStatusObserver.isNetworkConnected(): Boolean =
    this.observe().filterNot { it == ConnectivityStatusObserver.Status.Initializing }
        .map { it == ConnectivityStatusObserver.Status.Connected }
        .first()

/**
 * The distinct JVM name keeps this function from clashing with the extension, which also compiles
 * to a static method taking the observer.
 */
@JvmName("isNetworkConnectedOf")
suspend fun isNetworkConnected(observer: ConnectivityStatusObserver): Boolean = observer.isNetworkConnected()
