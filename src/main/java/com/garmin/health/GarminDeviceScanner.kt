package com.garmin.health

import android.util.Log
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.EnumSet
import java.util.concurrent.CopyOnWriteArraySet

/**
 * A Garmin device scanner.
 * <p>
 * Scanned devices whose model is among the scanned models are delivered to [onScannedDevice].
 */
@HealthApi(FlavorProfile.CORE)
abstract class GarminDeviceScanner {

    private val supportedModels: EnumSet<DeviceModel>

    /**
     * Whether the same devices should be delivered by subsequent calls to onScannedDevice()
     */
    open var redeliverPreviousScans: Boolean = false

    open var shouldProbeToScan: Boolean = true

    @JvmField
    protected val scannedAddresses: MutableSet<String> = CopyOnWriteArraySet<String>()

    /**
     * Synchronized so two scan results for one address cannot both pass the first-seen check.
     * Delivery is launched in scope, so it may run after this returns.
     */
    @Synchronized
    fun checkScannedDevice(device: ScannedDevice, scope: CoroutineScope) {
        // The address is recorded even when the model is unknown or unsupported, so such devices
        // are logged only once unless redelivery is on.
        if ((scannedAddresses.add(device.address)) || redeliverPreviousScans)
        {
            if(device.deviceModel == null)
            {
                Log.d("GarminDeviceScanner", String.format("DEVICE SCANNED BUT NOT SUPPORTED [productNumber=%s, reason=%s]", device.productNumber, "[Device model not recognized]"))
            }
            else if (supportedModels.contains(device.deviceModel))
            {
                scope.launch { onScannedDevice(device) }
            }
            else
            {
                Log.d("GarminDeviceScanner", String.format("DEVICE SCANNED BUT SCAN SUPPRESSED [deviceModel=%s, reason=%s]", device.deviceModel, "[Partner App Is Not Scanning For This Model]"))
            }
        }
    }

    /**
     * This method is called if the wearable scan fails for any reason.
     *
     * @param errorCode Any available error code for the specific failure.
     */
    @androidx.annotation.MainThread
    abstract fun onScanFailed(errorCode : Int?)

    /**
     * Called for each scanned device whose model is among the scanned models.
     *
     * @param device The scanned device.
     */
    @androidx.annotation.MainThread
    abstract fun onScannedDevice(device: ScannedDevice)

    /**
     * Called when the service disconnects.
     */
    @androidx.annotation.MainThread
    open fun onServiceDisconnected() { }

    /**
     * Forgets every address seen, so those devices can be delivered again.
     */
    open fun clearScannedDevices() {
        scannedAddresses.clear()
    }

    /* Called with a batch of scanned devices; does nothing by default */
    @androidx.annotation.MainThread
    open fun onBatchScannedDevices(devices: List<ScannedDevice>) { }

    /**
     * Empty input is rejected because EnumSet.copyOf cannot build a set from an empty non-EnumSet
     * collection.
     */
    constructor(models: Collection<DeviceModel?>?) {
        require(!(models == null || models.isEmpty())) { "models is null or empty" }
        supportedModels = EnumSet.copyOf(models)
    }

    constructor() {
        // Accepts every DeviceModel.
        supportedModels = EnumSet.allOf(DeviceModel::class.java)
    }
}
