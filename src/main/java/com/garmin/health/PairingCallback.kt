package com.garmin.health

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.common.util.concurrent.SettableFuture
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Provides feedback to the caller on the status of a pairing attempt.
 */
@HealthApi(FlavorProfile.STREAMING)
interface PairingCallback {

    /**
     * This callback will be called when an authentication scheme is requested. The caller will have to supply the
     * key value for the authentication process.
     */
    suspend fun authRequested(): Int?

    /** Called if the device times out waiting for authentication. */
    fun authTimeout() {
    }

    companion object {
        internal val scope = CoroutineScope(Dispatchers.Default)

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun <T> authRequestedSync(mCallback: PairingCallback): Int? {
            // Lets blocking callers use the suspend callback. The calling thread waits on the
            // future until authRequested finishes on the shared Default scope.
            val result = SettableFuture.create<Int?>()
            scope.launch {
                try {
                    result.set(mCallback.authRequested())
                } catch (e: Throwable) {
                    result.setException(e)
                }
            }
            return result.get()
        }
    }
}
