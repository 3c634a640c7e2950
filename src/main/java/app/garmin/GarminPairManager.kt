/*
 * Connects the device SDK's DeviceManager to the app's scan and pair interfaces. subscribe stores
 * the device models to report and the event callback, then registers the scanner; each scanned
 * device of a wanted model becomes a ScannedDeviceInfo sent as DidScan, and scan errors are sent
 * as DidFail, until unsubscribe resets all three. write pairs a scanned device, routing the SDK's
 * passkey request through PairingCallbackImpl and an AuthRequestListener to PairAuthCallback, and
 * feeding the typed number back. The paired address is kept in NativePreference, which isOpen and
 * selectDefaultDevice read and close clears.
 */
package app.garmin

import android.bluetooth.BluetoothDevice
import android.util.Log
import com.garmin.health.AuthCompletion
import com.garmin.health.DeviceManager
import com.garmin.health.DeviceModel
import com.garmin.health.GarminDeviceScanner
import com.garmin.health.IAuthCompletion
import com.garmin.health.PairingCallback
import com.garmin.health.ScannedDevice
import com.garmin.health.service.AbstractServiceDeviceManager.IAuthCompletionImpl
import app.device.mapping.toAppDevice
import app.device.mapping.toDeviceModel
import app.device.state.PairingException
import app.device.state.ScanException
import app.garmin2.Subscriber
import app.garmin2.Transport
import app.model.DeviceType
import app.model.ScanEvent
import app.model.ScannedDeviceInfo
import auth.AuthRequestListener
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.AppLogger

class GarminPairManager(
    private val nativePreference: NativePreference,
    private val requestPairAuthKeyCallback: PairAuthCallback
) : Subscriber, Transport {
    /**
     * The getter reads DeviceManager.deviceManager on every access, so no instance is held by this
     * class.
     */
    val deviceManager: DeviceManager
        get() = DeviceManager.deviceManager

    /**
     * The host implements this interface: requestPasskey is called when pairing needs a passkey,
     * and write calls onTimeout when the entered text is not a number.
     */
    interface PairAuthCallback {
        fun requestPasskey(callback: PasskeyCallback)
        fun onTimeout()

        interface PasskeyCallback {
            fun onPasskeyEntered(key: String)
        }
    }

    /**
     * Starts as a no-op and is reset to one on unsubscribe, so scanner events outside a
     * subscription go nowhere.
     */
    private var callback: (ScanEvent) -> Unit = {}
    private val scannerCallback = object : GarminDeviceScanner() {
        // Each device in a batch goes through the same model filter as a single result.
        override fun onBatchScannedDevices(devices: List<ScannedDevice>) {
            Log.v("GARMIN_SCANNER", "batch scanned")
            devices.forEach {
                onScannedDevice(it)
            }
        }

        // The code can be null, in which case the message reads "null".
        override fun onScanFailed(integer: Int?) {
            Log.v("GARMIN_SCANNER", "scan failed code :" + integer);
            callback.invoke(
                ScanEvent.DidFail(ScanException("Scan Garmin device failed with error code: $integer"))
            )
        }

        override fun onScannedDevice(device: ScannedDevice) {
            Log.v("GARMIN_SCANNER", "device scanned : " + describeScannedDevice(device));
            val model = device.deviceModel
            // supportedModels is built with mapNotNull, so it holds no null; the null check that
            // follows lets model be used as non-null in the mapping below.
            if (!supportedModels.contains(model)) {
                return
            }
            if (model == null) {
                return
            }

            // A missing friendlyName becomes "", bonded is true only for BOND_BONDED, and
            // nativeReference keeps the SDK object so write can cast it back for pairing.
            val dev = ScannedDeviceInfo(
                type = model.toAppDevice(),
                identifier = device.address,
                displayName = device.friendlyName ?: "",
                rssi = device.rssi,
                bonded = device.bondState == BluetoothDevice.BOND_BONDED,
                nativeReference = device,
                iconResourceId = DeviceModel.getDeviceImage(model),
            )
            callback.invoke(
                ScanEvent.DidScan(dev)
            )
        }

        override fun onServiceDisconnected() {
            super.onServiceDisconnected()
            AppLogger.log("onServiceDisconnected when scanning")
        }

    }

    /**
     * A present pin is printed as "***" and an absent one as null, so the log never carries the
     * pin itself; trimIndent strips the shared leading spaces.
     */
    fun describeScannedDevice(device: ScannedDevice): String {
        return  """
         address: ${device.address}
         friendlyName: ${device.friendlyName}
         deviceModel: ${device.deviceModel}
         pin: ${if (device.pin == null) null else "***"}
         rssi: ${device.rssi}
         isInPairMode: ${device.isInPairMode}
         bondState: ${device.bondState}
         productNumber: ${device.productNumber}
         serviceData:  ${device.serviceData}
         deviceId: ${device.deviceId}
        """.trimIndent()
    }

    /**
     * Empty until subscribe, so no scanned device passes the filter before then.
     */
    private var supportedModels: Set<DeviceModel> = setOf()

    // Clears the stored device and forgets every paired device.
    override fun close() {
        // The stored id is cleared first; a failing forget only prints its stack trace and the
        // loop goes on with the next device, and a null list forgets nothing.
        nativePreference.setCurrentDeviceId(null)
        this.deviceManager.getPairedDevices()?.forEach { device ->
            try {
                this.deviceManager.forget(device.address())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Suspends in deviceManager.pair until pairing ends, then stores the paired address as the
     * current device; any exception is rethrown as PairingException, with "" when it has no
     * message.
     */
    suspend fun pairDevice(device: ScannedDevice, authCompletion: AuthRequestListener) {
        try {
            AppLogger.log("pair device")
            val pairedDevice = deviceManager.pair(device, PairingCallbackImpl(authCompletion))
            nativePreference.setCurrentDeviceId(pairedDevice.address())
        } catch (e: Exception) {
            throw PairingException(e.message ?: "")
        }
    }

    // True when the stored device is still known to the device manager.
    override fun isOpen(): Boolean {
        // This check can write the preference: with no stored id, the first paired device becomes
        // current before the lookup.
        selectDefaultDevice()
        val deviceId = nativePreference.currentDeviceId
        return deviceId != null && deviceManager.getDevice(deviceId) != null
    }

    /**
     * Acts only when no id is stored; for paired devices [A, B] it stores A's address, while a
     * null or empty list leaves the id null.
     */
    fun selectDefaultDevice() {
        if (nativePreference.currentDeviceId == null) {
            deviceManager.getPairedDevices()?.let {
                if (!it.isNullOrEmpty()) {
                    nativePreference.setCurrentDeviceId(it.first().address())
                }
            }
        }
    }

    override suspend fun write(device: ScannedDeviceInfo) {
        // nativeReference must hold a ScannedDevice, or the cast throws ClassCastException.
        pairDevice((device.nativeReference as ScannedDevice), object : AuthRequestListener {
            // Called when PairingCallbackImpl receives the SDK's passkey request; the host then
            // collects the passkey.
            override fun onAuthRequested(authCompletion: AuthCompletion) {
                requestPairAuthKeyCallback.requestPasskey(object : PairAuthCallback.PasskeyCallback {
                    override fun onPasskeyEntered(key: String) {
                        try {
                            completionPasskey(authCompletion, key)
                        } catch (e: NumberFormatException) {
                            // A non-numeric passkey is reported through onTimeout.
                            requestPairAuthKeyCallback.onTimeout()
                        }
                    }
                })
            }
        })
    }

    // The passkey the user typed goes to the SDK as a number; toInt throws NumberFormatException.
    private fun completionPasskey(authCompletion: AuthCompletion, key: String) {
        authCompletion.setPasskey(key.toInt())
    }

    /**
     * Replaces any earlier filter and callback; types whose toDeviceModel is null are dropped, so
     * a set where none map leaves an empty filter and no device is reported.
     */
    override fun subscribe(
        types: Set<DeviceType>,
        callback: (ScanEvent) -> Unit
    ) {
        supportedModels = types.mapNotNull { it.toDeviceModel() }.toSet()
        this.callback = callback
        deviceManager.registerGarminDeviceScanner(scannerCallback)
    }

    /**
     * The scanner is unregistered before the callback and filter are reset, so later scanner
     * events find the no-op callback.
     */
    override suspend fun unsubscribe() {
        deviceManager.unregisterGarminDeviceScanner(scannerCallback)
        callback = {}
        supportedModels = setOf()
    }

    /**
     * A new instance is created for each pairDevice call, bound to that call's listener.
     */
    private class PairingCallbackImpl(private val authRequestListener: AuthRequestListener) : PairingCallback {
        // The device's passkey request goes to the listener (it asks the user, on the main
        // thread); the passkey it sets on the completion is the answer.
        override suspend fun authRequested(): Int? = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { answer ->
                authRequestListener.onAuthRequested(IAuthCompletionImpl(object : IAuthCompletion.Stub() {
                    // setPasskey resumes authRequested with the passkey; complete resumes it with
                    // null.
                    override fun setPasskey(passkey: Int) = answer.resume(passkey)
                    override fun complete() = answer.resume(null)
                }))
            }
        }

        /**
         * Logs, then throws PairingException out of the SDK's timeout callback.
         */
        override fun authTimeout() {
            AppLogger.log("authTimeout")
            throw PairingException("authTimeout")
        }
    }

}
