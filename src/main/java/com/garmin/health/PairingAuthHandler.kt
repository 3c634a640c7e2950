/*
 * Forwards pairing auth requests and timeouts to a DeviceCallback. When a remote call fails, it
 * cancels the pending future. The cancelled flag is never cleared, so a future set after a failure
 * is cancelled as soon as it is set.
 */
package com.garmin.health

import android.os.RemoteException
import java.util.concurrent.Future

class PairingAuthHandler(private val mCallback: DeviceCallback) :
    PairingCallback {
    @Volatile
    private var pendingFuture: Future<*>? = null
    @Volatile
    private var cancelled = false

    private fun cancelPending() {
        cancelled = true
        pendingFuture?.cancel(true)
    }

    /**
     * Covers a future that arrives after a remote failure: it is cancelled at once.
     */
    fun setPendingFuture(future: Future<*>?) {
        pendingFuture = future
        if (cancelled) {
            cancelPending()
        }
    }

    override suspend fun authRequested(): Int? {
        return try {
            val result = mCallback.authRequested()
            // Int.MIN_VALUE from the callback becomes null, the same result as a remote failure.
            if (result == Int.MIN_VALUE) null else result
        } catch (e: RemoteException) {
            AbstractGarminHealthService.logRemoteException(e)
            cancelPending()
            null
        }
    }

    override fun authTimeout() {
        try {
            mCallback.authTimeout()
        } catch (e: RemoteException) {
            AbstractGarminHealthService.logRemoteException(e)
            cancelPending()
        }
    }
}
