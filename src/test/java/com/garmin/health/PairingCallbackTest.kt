package com.garmin.health

import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A blocking caller waits on authRequestedSync for the app's passkey answer; a watch's out-of-band passkey reaches the pairing's store; a watch's multi-link replies reach the query and command manager that pair with it, and a service is registered with it in the mode the phone supports. */
@RunWith(RobolectricTestRunner::class)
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

    /**
     * A watch that answers each multi-link write on the read characteristic, to whoever listens there.
     * Its listener calls act as the SDK's connections (BleCommunication, MultiLinkLegacyShim) do:
     * unregisterListener adds a listener, registerListener and registerCallback remove it.
     */
    private class AnsweringGatt(val readChar: UUID, val answer: (ByteArray) -> ByteArray) : BleConnection {
        val listeners = CopyOnWriteArrayList<DeviceInfoCallback>()
        override fun isConnected() = true
        override fun getMtu() = 23
        override fun getServiceUuids() = listOf(MlLogTags.SERVICE_UUID)
        override fun getMacAddress() = "F0:00:00:00:00:21"
        override fun getName() = "watch"
        override fun getCharacteristics(serviceUuid: UUID) = listOf(readChar)
        override fun registerCallback(callback: DeviceInfoCallback) { listeners.remove(callback) }
        override fun registerListener(callback: DeviceInfoCallback, serviceUuid: UUID, characteristicUuid: UUID) { listeners.remove(callback) }
        override fun unregisterListener(serviceUuid: UUID, characteristicUuid: UUID, callback: DeviceInfoCallback) { listeners.add(callback) }
        override fun writeCharacteristicNoResponse(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray) = writeCharacteristic(serviceUuid, characteristicUuid, data)
        override fun writeCharacteristic(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray): ListenableFuture<Void> {
            Thread { listeners.forEach { it.onDataReceived(this, MlLogTags.SERVICE_UUID, readChar, answer(data)) } }.start()
            return Futures.immediateFuture(null)
        }
        override fun readCharacteristic(serviceUuid: UUID, characteristicUuid: UUID): ListenableFuture<ByteArray> = Futures.immediateFuture(ByteArray(0))
        override fun setCharacteristicNotification(serviceUuid: UUID, characteristicUuid: UUID, enabled: Boolean): ListenableFuture<Void> = Futures.immediateFuture(null)
        override fun openInputStream(serviceUuid: UUID, characteristicUuid: UUID) = throw UnsupportedOperationException()
        override fun openOutputStream(serviceUuid: UUID, characteristicUuid: UUID) = throw UnsupportedOperationException()
    }

    /** Reading a watch's multi-link info: each page request is answered on the read characteristic, and the query ends with the pages parsed and stops listening. */
    @Test(timeout = 20_000)
    fun aWatchsMultiLinkInfoPagesAreRead() {
        val handle: Byte = 7
        val gatt = AnsweringGatt(UUID.randomUUID()) { request -> byteArrayOf(handle, request[1], 1, 2, 3) }
        val query = BleMultiLinkInfoQuery(gatt, gatt.readChar, UUID.randomUUID(), handle,
            listOf(ExtendedInfoType.MULTI_LINK_VERSION, ExtendedInfoType.IDENTITY_ADDRESS))
        val info = query.fetch()!!.get(10, TimeUnit.SECONDS)
        assertEquals(MultiLinkVersion(3, 2, 1), info.multiLinkVersion)
        assertArrayEquals(byteArrayOf(1, 2, 3), info.identityAddress)
        assertTrue(gatt.listeners.isEmpty())
    }

    /** Multi-link registration first closes all of the app's handles: the watch's status reply reaches closeAll, and closing the manager stops its listening. */
    @Test(timeout = 20_000)
    fun aWatchsCloseAllReplyReachesTheCommandManager() {
        val appUuid = 0x0102030405060708L
        val gatt = AnsweringGatt(UUID.randomUUID()) { request -> byteArrayOf(0, 6) + request.copyOfRange(2, 12) + byteArrayOf(0) }
        val manager = MultiLinkCommandManager(gatt, gatt.readChar, UUID.randomUUID(), appUuid)
        assertEquals(AppStatus.STATUS_OK, manager.closeAll().get(10, TimeUnit.SECONDS).status)
        manager.close()
        assertTrue(gatt.listeners.isEmpty())
    }

    /** With no reliable multi-link on this phone, a service is registered with the watch in legacy mode. */
    @Test(timeout = 20_000)
    fun aServiceWithoutReliableModeIsRegisteredInLegacyMode() {
        val handle: Byte = 7
        val registers = CopyOnWriteArrayList<ByteArray>()
        val gatt = AnsweringGatt(UUID.fromString("6A4E2810-667B-11E3-949A-0800200C9A66")) { request ->
            when {
                request.size == 2 -> byteArrayOf(handle, request[1], 1, 2, 3)
                request[1] == 5.toByte() -> byteArrayOf(0, 6) + request.copyOfRange(2, 12) + byteArrayOf(0)
                else -> { registers += request; byteArrayOf(0, 1) + request.copyOfRange(2, 12) + byteArrayOf(handle, 0, 0, 1) }
            }
        }
        val communicator = MultiLinkCommunicator(gatt, 0x0102030405060708L)
        val service = Futures.transformAsync(
            communicator.discoverInfo(arrayOf(gatt.readChar), listOf(ExtendedInfoType.MULTI_LINK_VERSION, ExtendedInfoType.IDENTITY_ADDRESS)),
            { communicator.registerService(MessageChannel.REAL_TIME_HR.id, false) }, MoreExecutors.directExecutor())
        assertEquals(MessageChannel.REAL_TIME_HR.id, service.get(10, TimeUnit.SECONDS).info.serviceId())
        assertEquals(MultiLinkCommunicator.MODE_LEGACY, registers.last()[12].toInt())
        communicator.close()
    }
}
