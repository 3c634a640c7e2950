package com.garmin.health

import java.util.concurrent.ExecutionException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** A blocking caller waits on authRequestedSync for the app's passkey answer. */
class PairingCallbackTest {
    @Test(timeout = 10_000)
    fun aFailingAuthRequestReachesTheWaitingCaller() {
        val failing = object : PairingCallback {
            override suspend fun authRequested(): Int? = throw IllegalStateException("no passkey")
        }
        val error = assertThrows(ExecutionException::class.java) { PairingCallback.authRequestedSync<Unit>(failing) }
        assertEquals("no passkey", error.cause?.message)
    }
}
