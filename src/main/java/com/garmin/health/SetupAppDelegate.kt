package com.garmin.health

import android.content.Context
import androidx.annotation.CallSuper
import androidx.annotation.WorkerThread
import java.util.UUID
import java.util.concurrent.ExecutionException

/**
 * Delegate to be implemented by the application which runs the device setup.
 */
interface SetupAppDelegate {

    /**
     * Default answer: bond unless either SetupBondUtil check matches. forMac defaults to null, and
     * the checks run in order, so a match on the first skips the second.
     */
    @CallSuper
    suspend fun shouldAppInitiateBond(forMac: String? = null): Boolean = when {
        // The only check that receives the address; it is passed through as given, including null.
        SetupBondUtil.isBlacklistedModel(forMac) -> false
        SetupBondUtil.isBlacklistedDeviceModel() -> false
        else -> true
    }

    /**
     * Application context.
     */
    val context: Context

    /**
     * Indicator that device is known / previously registered, for example, in case of re-pairing.
     * @param mac the Bluetooth address of the device in question
     * @return `true` if it's a known device
     */
    fun isDeviceRegistered(mac: String): Boolean

    /**
     * Registration delegate method.
     *
     * @param deviceInfo the basic device information, used for initial registration of device in
     *                   the app's data store.
     * @param auth optional authorization info for the device.
     * @see DeviceInfo
     */
    @WorkerThread
    suspend fun saveDevice(deviceInfo: DeviceInfo, auth: PairingAuth? = null)

    /**
     * Stores the device XML and its id for the device.
     */
    fun setDeviceXml(device: DeviceInfo, updatedXml: Pair<ByteArray?, UUID?>)

    /**
     * Tells whether a record exists for the device with the given address.
     */
    @WorkerThread
    suspend fun hasDeviceRecord(mac: String): Boolean

    /**
     * Additional configuration method which ideally would be called off main thread and block to
     * wait on device bonding completion.
     */
    @WorkerThread
    @Throws(InterruptedException::class, ExecutionException::class)
    suspend fun startBonding(mac: String, timeoutMs: Long?)

    /**
     * Device data provider used to access device data.
     */
    val deviceStore: ServerEnvironment
}
