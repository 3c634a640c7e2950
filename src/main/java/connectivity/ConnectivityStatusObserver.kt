package connectivity

import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// Waits for the first settled status, skipping the initial Initializing state.
suspend fun ConnectivityStatusObserver.isNetworkConnected(): Boolean =
    this.observe().filterNot { it == ConnectivityStatusObserver.Status.Initializing }
        .map { it == ConnectivityStatusObserver.Status.Connected }
        .first()
