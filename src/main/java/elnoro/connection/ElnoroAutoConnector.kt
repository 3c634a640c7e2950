/*
 * Connects to and disconnects from Elnoro wearables through Mds, and reports connection state to
 * registered listeners. It is a process-wide singleton: initialize must run before getInstance,
 * and it also initializes RealTimeRespirationMarker. The constructor subscribes to that marker's
 * connected-device stream, which records devices in ElnoroConnectedDevices. connectDevice hands
 * connectionListener to Mds. Its callbacks update currentSerial, the device registry, the
 * per-address subscriptions and connectRequested, then push a WearableConnectionState to every
 * listener. disconnectDevice, getDeviceConnectionState and isDeviceConnected read the same
 * registry.
 */
package elnoro.connection

import android.content.Context
import elnoro.rx.RealTimeRespirationMarker
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.model.WearableConnectionState
import elnoro.mdsmodel.MdsDeviceInfoNewSw
import elnoro.mdsmodel.MdsDeviceInfoOldSw
import com.elnoro.mds.Mds
import com.elnoro.mds.MdsConnectionListener
import com.elnoro.mds.MdsException
import com.elnoro.mds.internal.connectivity.BleManager
import com.elnoro.mds.internal.connectivity.ElnoroConnectedDevices
import com.elnoro.mds.internal.connectivity.ElnoroDevice
import logging.AppLogger
import com.polidea.rxandroidble2.RxBleConnection

class ElnoroAutoConnector private constructor() {

    companion object {
        /**
         * This is null until initialize runs, and getInstance throws until then.
         */
        private var pInstance: ElnoroAutoConnector? = null
        fun getInstance(): ElnoroAutoConnector {
            if (pInstance == null)
                throw Exception("ElnoroDeviceAutoConnectSingleton not initialized")
            return pInstance!!
        }

        /**
         * Later calls do nothing, so the marker keeps the context from the first call.
         */
        fun initialize(context: Context) {
            if (pInstance == null) {
                RealTimeRespirationMarker.Instance.initialize(context)
                pInstance = ElnoroAutoConnector()
            }
        }
    }

    /**
     * Set in onConnectionComplete; onDisconnect leaves it unchanged, so it holds the last reported
     * serial.
     */
    var currentSerial: String? = null
        private set

    /**
     * Gates connectDevice, and is reset by disconnectDevice, a connect error or a disconnect.
     */
    private var connectRequested = false

    private val disposables = CompositeDisposable()
    /**
     * Keyed by the MAC address given to onConnectionComplete; onDisconnect disposes the entry for
     * the address it receives.
     */
    private val connectionSubscriptions: MutableMap<String, Disposable> = hashMapOf()

    init {
        BleManager.INSTANCE.isReconnectToLastConnectedDeviceEnable = true
        subscribeConnectedDeviceObservable()
    }

    fun disconnectDevice(context: Context, identifier: String) {
        for (device in ElnoroConnectedDevices.getConnectedDevices()) {
            // Registry addresses may use dashes, so "00-11-22-33-44-55" becomes
            // "00:11:22:33:44:55" to match an identifier written with colons.
            val address = device.macAddress.replace("-", ":")
            if (identifier == address) {
                AppLogger.debug("disconnect($identifier)")
                // Only the first match is disconnected; with no match nothing is called and
                // connectRequested keeps its value.
                Mds.builder().build(context).disconnect(identifier)
                connectRequested = false
                break
            }
        }
    }

    fun connectDevice(context: Context, identifier: String) {
        // While a request is pending or connected, further calls are ignored, even for another
        // identifier, until onError, onDisconnect or disconnectDevice clears the flag.
        if (connectRequested) return
        Mds.builder().build(context).connect(identifier, connectionListener)
        connectRequested = true
    }

    // Maps the RxBle connection state of a connected device to a WearableConnectionState
    fun getDeviceConnectionState(identifier: String): WearableConnectionState {
        // A device missing from the RxBle registry counts as Disconnected.
        val connectedRxDevice = ElnoroConnectedDevices.getConnectedRxDevice(identifier)
        if (connectedRxDevice != null) {
            AppLogger.debug("rxBleDevice: $connectedRxDevice ${connectedRxDevice.connectionState}")
            return when (connectedRxDevice.connectionState) {
                RxBleConnection.RxBleConnectionState.CONNECTING -> WearableConnectionState.Connecting
                RxBleConnection.RxBleConnectionState.CONNECTED -> WearableConnectionState.Connected
                // DISCONNECTING is folded into Disconnected, so listeners see only three states.
                RxBleConnection.RxBleConnectionState.DISCONNECTING, RxBleConnection.RxBleConnectionState.DISCONNECTED -> WearableConnectionState.Disconnected
            }
        }
        AppLogger.debug("rxDevice: null")
        return WearableConnectionState.Disconnected
    }

    /**
     * Keyed by the lambda's hashCode, so registering the same instance twice stores it once. A
     * callback with an equal hash replaces the existing entry, and removal needs a callback with
     * the same hash.
     */
    private val deviceStatusCallbackMap: MutableMap<Int, (WearableConnectionState) -> Unit> = hashMapOf()

    fun addStatusListener(callback: (WearableConnectionState) -> Unit) {
        AppLogger.debug("callback hash = ${callback.hashCode()}")
        deviceStatusCallbackMap[callback.hashCode()] = callback
    }

    fun removeElnoroDeviceStatusListener(callback: (WearableConnectionState) -> Unit) {
        AppLogger.debug("removeElnoroDeviceStatusListener")
        AppLogger.debug("callback hash = ${callback.hashCode()}")
        deviceStatusCallbackMap.remove(callback.hashCode())
        AppLogger.debug("deviceStatusCallbackMap.size ${deviceStatusCallbackMap.size}")
    }

    private fun notifyStatusListeners(connectionStatus: WearableConnectionState) {
        for (callback in deviceStatusCallbackMap.values) {
            callback(connectionStatus)
        }
    }

    private val connectionListener = object : MdsConnectionListener {
        override fun onConnect(address: String?) {
            AppLogger.debug("onConnect: $address")
            // Only Connecting is reported here; Connected waits for onConnectionComplete, which
            // carries the serial.
            notifyStatusListeners(WearableConnectionState.Connecting)
        }

        override fun onConnectionComplete(macAddress: String?, serial: String?) {
            AppLogger.debug("onConnectionComplete $macAddress, $serial")
            currentSerial = serial
            // The state-change subscription only logs. It is stored so onDisconnect can end it.
            // Without an rx device, listeners still receive Connected.
            ElnoroConnectedDevices.getConnectedRxDevice(macAddress)?.let {
                ElnoroConnectedDevices.addRxConnectedDevice(it)
                // The non-null assertion throws if Mds reports a null address while an rx device
                // was found for it.
                connectionSubscriptions[macAddress!!] =
                    it.observeConnectionStateChanges().subscribe { rxBleConnectionState ->
                        AppLogger.debug("observeConnectionStateChanges: ${rxBleConnectionState.name}")
                    }
            }
            notifyStatusListeners(WearableConnectionState.Connected)
            AppLogger.debug("ElnoroConnectedDevices size(): ${ElnoroConnectedDevices.getConnectedDevices().size}")
        }

        override fun onError(e: MdsException?) {
            AppLogger.debug("MDS connect onError")
            // Clearing the flag lets a later connectDevice call try again.
            connectRequested = false
            notifyStatusListeners(WearableConnectionState.Disconnected)
        }

        override fun onDisconnect(bleAddress: String?) {
            AppLogger.debug("onDisconnect: $bleAddress")
            connectRequested = false
            // Listeners are notified once per registry entry whose normalized address matches, and
            // not at all if none match, though connectRequested is cleared either way.
            ElnoroConnectedDevices.getConnectedDevices().forEachIndexed { index, device ->
                AppLogger.debug("$index: ${device.macAddress}")
                val address = device.macAddress.replace("-", ":")
                if (address == bleAddress) {
                    AppLogger.debug("remove $device")
                    ElnoroConnectedDevices.removeConnectedDevice(device)
                    ElnoroConnectedDevices.getConnectedRxDevice(address)?.let {
                        ElnoroConnectedDevices.removeRxConnectedDevice(it)
                    }
                    connectionSubscriptions[bleAddress]?.dispose()
                    notifyStatusListeners(WearableConnectionState.Disconnected)
                }
            }
        }
    }

    /**
     * This matches by serial rather than address, scanning the registry linearly.
     */
    fun isDeviceConnected(deviceSerial: String): Boolean {
        for (device in ElnoroConnectedDevices.getConnectedDevices()) {
            if (deviceSerial == device.serial) return true
        }
        return false
    }

    private fun subscribeConnectedDeviceObservable() {
        AppLogger.debug("subscribeConnectedDeviceObservable")
        val connectedDevicesObservable = RealTimeRespirationMarker.Instance.connectedDeviceObservable()
        disposables.add(
            connectedDevicesObservable.subscribe(
                { mdsConnectedDevices ->
                    AppLogger.debug("Connected $mdsConnectedDevices")
                    if (mdsConnectedDevices != null) {
                        // A null connection is only logged; registry removal happens in
                        // onDisconnect instead.
                        if (mdsConnectedDevices.connection != null) {

                            // Two device-info formats are handled. The new one takes its address
                            // from the first addressInfo entry, giving null when the list is null.
                            // Other deviceInfo types are ignored.
                            if (mdsConnectedDevices.deviceInfo is MdsDeviceInfoNewSw) {
                                val deviceObj = mdsConnectedDevices.deviceInfo as MdsDeviceInfoNewSw
                                AppLogger.debug(
                                    "instanceof MdsDeviceInfoNewSw: ${deviceObj.addressInfo?.get(0)?.address} : ${deviceObj.serial} : ${deviceObj.productName} : ${deviceObj.swVersion}"
                                )
                                ElnoroConnectedDevices.addConnectedDevice(
                                    ElnoroDevice(deviceObj.addressInfo?.get(0)?.address, deviceObj.serial, deviceObj.productName, deviceObj.swVersion)
                                )
                            } else if (mdsConnectedDevices.deviceInfo is MdsDeviceInfoOldSw) {
                                val deviceObj = mdsConnectedDevices.deviceInfo as MdsDeviceInfoOldSw
                                AppLogger.debug("instanceof MdsDeviceInfoOldSw: ${deviceObj.address} : ${deviceObj.serial} : ${deviceObj.productName} : ${deviceObj.swVersion}")
                                ElnoroConnectedDevices.addConnectedDevice(
                                    ElnoroDevice(deviceObj.address, deviceObj.serial, deviceObj.productName, deviceObj.swVersion)
                                )
                            }

                        } else AppLogger.warn("DISCONNECT")
                    }
                },
                { throwable: Throwable ->
                    throwable.localizedMessage?.let { AppLogger.debug(it) }
                }))
    }
}
