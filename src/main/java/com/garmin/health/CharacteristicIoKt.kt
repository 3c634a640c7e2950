/*
 * Suspending extensions on BleConnection that call the connection's future-returning member of the
 * same name and await it with kotlinx-coroutines-guava. The caller suspends instead of blocking,
 * and a failed future is rethrown from await. A member function always wins over an extension with
 * the same signature, so each inner call reaches the member, not the extension itself.
 */
package com.garmin.health

import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.guava.await

/**
 * Convenience wrappers that suspend until the future is completed.
 */

@Throws(IOException::class, BleException::class)
internal suspend fun BleConnection.setCharacteristicNotification(serviceUuid: UUID, characteristicUuid: UUID, enabled: Boolean) {
    setCharacteristicNotification(serviceUuid, characteristicUuid, enabled).await()
}

@Throws(IOException::class, BleException::class)
internal suspend fun BleConnection.readCharacteristic(serviceUuid: UUID, characteristicUuid: UUID): ByteArray? {
    return readCharacteristic(serviceUuid, characteristicUuid).await()
}

@Throws(IOException::class, BleException::class)
internal suspend fun BleConnection.writeCharacteristic(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray) {
    writeCharacteristic(serviceUuid, characteristicUuid, data).await()
}

/**
 * Delegates to the same writeCharacteristic as the wrapper above, so here the two act the same
 * way.
 */
@Throws(IOException::class, BleException::class)
internal suspend fun BleConnection.writeWithResponse(serviceUuid: UUID, characteristicUuid: UUID, data: ByteArray) {
    writeCharacteristic(serviceUuid, characteristicUuid, data).await()
}
