package app.elnoro.stream

import app.device.state.DeviceState
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.model.ConnectionState2
import app.model.DataType2
import app.model.DeviceDisplayInfo
import app.model.DeviceType
import app.model.InitStatus
import app.model.LoadEvent
import app.model.LogState
import app.model.LogType
import app.model.SamplingRate
import app.model.ScanEvent
import app.model.ScannedDeviceInfo
import app.model.StreamEvent
import app.util2.AppStateHolder
import app.util2.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

/**
 * The app's facade over the wrist-device SDK. [db] tells whether the SDK is initialised (its
 * licence check passed); while it is not, every device request is refused with
 * DeviceState.SDKServiceDisconnected and the state queries answer "no device", so the app goes on
 * without the watch.
 */
class GarminService(
    private val db: GarminSdkInitializer,
    private val callback: GarminPairManager,
    private val pairManager: GarminPairManager,
    private val garminDeviceController: GarminManager,
    private val garminOtaManager: GarminManager,
    private val nativePreference: GarminManager,
    private val appConfig: AppStateHolder,
    private val preferences: Preferences
) {
    /** Set when a sync was asked for while one could not start; the sync service clears it. */
    var syncRequested: Boolean? = null

    private val connectionState = MutableStateFlow(ConnectionState2.Disconnected)

    fun isSdkInitialized(): Boolean = db.isConnected()

    private fun requireSdk() {
        if (!isSdkInitialized()) throw DeviceState.SDKServiceDisconnected
    }

    fun initialize(listener: (InitStatus) -> Unit) {
        db.addConnectionListener(listener)
    }

    fun observeReady(): Flow<Boolean> = callbackFlow {
        trySend(isSdkInitialized())
        db.startListening { trySend(it) }
        awaitClose { db.stopListening() }
    }

    // Connection

    suspend fun getConnectionState(): ConnectionState2 {
        if (!isSdkInitialized() || !hasRegisteredDevice()) return ConnectionState2.Disconnected
        return garminDeviceController.getSnapshot().also { connectionState.value = it }
    }

    fun observeConnectionState(): Flow<ConnectionState2> {
        if (isSdkInitialized()) {
            garminDeviceController.addCallback { connectionState.value = it }
        }
        return connectionState
    }

    fun observeDeviceStatus(): Flow<ConnectionState2> = observeConnectionState()

    fun isDeviceConnected(): Boolean = connectionState.value == ConnectionState2.Connected

    fun isConnected(): Boolean = isSdkInitialized() && hasRegisteredDevice()

    fun hasRegisteredDevice(): Boolean = nativePreference.nativePreference.currentDeviceId != null

    suspend fun checkDeviceAvailable(): Boolean = isConnected() && getConnectionState() == ConnectionState2.Connected

    fun getConnectedDevice(): DeviceDisplayInfo? {
        if (!isConnected()) return null
        return garminDeviceController.device
    }

    fun getDeviceDisplayInfo(): DeviceDisplayInfo? = getConnectedDevice()

    suspend fun getBatteryLevel(): Int {
        requireSdk()
        return garminDeviceController.getBatteryPercent()
    }

    // Pairing

    fun scan(types: Set<DeviceType>, onEvent: (ScanEvent) -> Unit) {
        requireSdk()
        pairManager.subscribe(types, onEvent)
    }

    suspend fun stopScan() {
        if (isSdkInitialized()) pairManager.unsubscribe()
    }

    suspend fun pair(device: ScannedDeviceInfo) {
        requireSdk()
        callback.write(device)
    }

    suspend fun unpairDevice() {
        requireSdk()
        garminDeviceController.clearCache()
        connectionState.value = ConnectionState2.Disconnected
    }

    suspend fun disconnect(force: Boolean) {
        if (isSdkInitialized() && (force || isDeviceConnected())) unpairDevice()
    }

    // Streams

    fun setSampleRate(samplingRate: SamplingRate) {
        requireSdk()
        garminDeviceController.register(samplingRate)
    }

    fun enableStreams(types: Set<DataType2>) {
        requireSdk()
        garminDeviceController.setSubscriptions(types)
    }

    fun disableStreams(types: Set<DataType2>) {
        if (isSdkInitialized()) garminDeviceController.removeSubscriptions(types)
    }

    fun setStreamEventListener(listener: (StreamEvent) -> Unit) {
        requireSdk()
        garminDeviceController.observeState(listener)
    }

    fun stopStreaming() {
        disableStreams(DataType2.values().toSet())
    }

    // Logging

    suspend fun getLogState(type: LogType<*, *>): LogState {
        requireSdk()
        return garminDeviceController.getLogState(type)
    }

    suspend fun enableLogType(type: LogType<*, *>, totalEpoch: Int?) {
        requireSdk()
        garminDeviceController.enableLogType(type, totalEpoch)
    }

    suspend fun disableLogType(type: LogType<*, *>) {
        requireSdk()
        garminDeviceController.disableLogType(type)
    }

    fun observeLoadEvents(): Flow<LoadEvent> = callbackFlow {
        if (isSdkInitialized()) garminDeviceController.addListener { trySend(it) }
        awaitClose { }
    }

    fun observeEvents(listener: (LoadEvent) -> Unit) {
        if (isSdkInitialized()) garminDeviceController.addListener(listener)
    }

    // Sync

    suspend fun startSync() {
        if (!checkDeviceAvailable()) {
            syncRequested = true
            return
        }
        garminDeviceController.syncData()
    }
}
