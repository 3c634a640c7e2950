/*
 * Relays each pairing callback to the wrapped user PairingCallback on an IO-dispatched coroutine
 * scope, so user code runs off the caller's thread.
 */
package com.garmin.health

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ForwardingPairingCallback(private val mUserCallback: PairingCallback) : PairingCallback {

    private val scope = CoroutineScope(CoroutineName("InternalPairingCallback") + kotlinx.coroutines.Dispatchers.IO)

    override suspend fun authRequested(): Int? =
        scope.async { mUserCallback.authRequested() }.await()

    override fun authTimeout() {
        // Fire-and-forget: this returns before the user callback has run or finished.
        scope.launch { mUserCallback.authTimeout() }
    }

}
