/*
 * Adapts the SyncTarget and SetupAppDelegate contracts onto a BleTransport. Record checks, saving,
 * bonding and block reads and writes are forwarded to it, and registration checks go to the
 * injected isInPairingFlow predicate instead. startBonding holds its caller until the transport's
 * callback settles a future. syncDevice and syncUnit do nothing.
 */
package com.garmin.health

import android.content.Context
import com.google.common.util.concurrent.SettableFuture
import java.util.UUID

/**
 * This class bridges device data between the setup flow and the device database delegate
 */
internal class DeviceDataBridge(
    private val deviceDatabaseDelegate: BleTransport,
    override val context: Context,
    private val isInPairingFlow: (String) -> Boolean
) : SyncTarget, SetupAppDelegate {
    override val deviceStore: ServerEnvironment
        get() = ServerEnvironment.TEST

    override suspend fun hasDeviceRecord(unitId: String): Boolean {
        return deviceDatabaseDelegate.isDevicePaired(unitId)
    }

    override suspend fun saveDevice(progress: DeviceInfo, deviceBlob: PairingAuth?) {
        // The payload is null when no deviceBlob is given; otherwise it is built with the device's
        // display name.
        deviceDatabaseDelegate.sendRequest(progress, deviceBlob?.toConnectionPayload(progress.displayName))
    }

    override suspend fun syncDevice(progress: DeviceInfo, rawDeviceBlob: ByteArray?) {
    }

    override suspend fun startBonding(blobId: String, androidTimeout: Long?) {
        val ftpFuture = SettableFuture.create<Any?>().apply {
            this@DeviceDataBridge.deviceDatabaseDelegate.requestFile(blobId, androidTimeout) {
                completeFuture(this, it)
            }
        }
        // Blocks the thread until the callback runs; an error passed to it is rethrown from get,
        // wrapped in an ExecutionException.
        ftpFuture.get()
    }

    private fun completeFuture(future: SettableFuture<Any?>, e: Throwable?) {
        if (e != null) future.setException(e) else future.set(null)
    }



    override suspend fun syncUnit(unitId: String, andoridTimeout: Long?) {
    }

    fun getDeviceXml(device: DeviceInfo): Pair<ByteArray?, UUID?> {
        // A missing block yields a pair of two nulls rather than null.
        return deviceDatabaseDelegate.readBlock(device.unitId) ?: Pair(null, null)
    }

    override fun isDeviceRegistered(connectionId: String) = isInPairingFlow.invoke(connectionId)

    override fun isEnabled() = SyncTarget.SyncTargetDefaults.isEnabled(this)

    override fun getTimeout() = SyncTarget.SyncTargetDefaults.getTimeout(this)

    override fun setDeviceXml(
        device: DeviceInfo,
        updatedXml: Pair<ByteArray?, UUID?>
    ) {
        deviceDatabaseDelegate.writeBlockTo(device.unitId, updatedXml.first, updatedXml.second)
    }
}
