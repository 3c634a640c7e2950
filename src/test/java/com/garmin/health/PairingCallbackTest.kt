package com.garmin.health

import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** A blocking caller waits on authRequestedSync for the app's passkey answer; a watch's out-of-band passkey reaches the pairing's store. */
class PairingCallbackTest {
    @Test(timeout = 10_000)
    fun aFailingAuthRequestReachesTheWaitingCaller() {
        val failing = object : PairingCallback {
            override suspend fun authRequested(): Int? = throw IllegalStateException("no passkey")
        }
        val error = assertThrows(ExecutionException::class.java) { PairingCallback.authRequestedSync<Unit>(failing) }
        assertEquals("no passkey", error.cause?.message)
    }

    /** The watch sends its out-of-band passkey (message 5112) during authentication: it is acknowledged and stored for the pairing. */
    @Test(timeout = 10_000)
    fun aWatchsOutOfBandPasskeyIsAcknowledgedAndStored() {
        val stored = CompletableFuture<ByteArray>()
        val store = object : KeyValueStore {
            override fun getBytes(pKey: String): ByteArray? = null
            override fun getPrimaryBytes(pKey: String): ByteArray? = null
            override fun getSecondaryBytes(pKey: String): ByteArray? = null
            override fun putBytes(pKey: String, pData: ByteArray) { stored.complete(pData) }
            override fun putThreeParts(pKey: String, pFirst: ByteArray, pSecond: ByteArray, pThird: ByteArray) {}
            override fun putTyped(pKey: String, pType: Int, pMessage: PasskeyKeyed) {}
            override fun putObject(pKey: String, pMessage: PasskeyKeyed) {}
            override fun hasKey(pKey: String) = true
        }
        val channel = object : ChannelTransport {
            override suspend fun send(id: Int, dataToSend: ByteArray): ByteArray = ByteArray(0)
            override fun setCallback(id: Int, callback: ChannelCallback) {}
            override fun getChannelId() = 0
        }
        val reply = CompletableFuture<Pair<ResponseStatus, List<Byte>>>()
        val passkey = ByteArray(16) { (it + 1).toByte() }
        AuthManager("F0:00:00:00:00:20", channel, store).onMessage(5112, passkey, object : Responder {
            override suspend fun send(status: ResponseStatus, payload: ByteArray) { reply.complete(status to payload.toList()) }
        })
        assertArrayEquals(passkey, stored.get())
        assertEquals(ResponseStatus.ACK to listOf<Byte>(0), reply.get())
    }
}
