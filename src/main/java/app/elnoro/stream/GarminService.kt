package app.elnoro.stream

import app.device.state.DeviceState
import app.model.AccLogType
import app.model.ActigraphyLogType
import app.model.BbiLogType
import app.model.EnhancedBBILogType
import app.model.GarminLoggingStatus
import app.model.GarminTaskSpec
import app.model.HrLogType
import app.model.PulseOxLogType
import app.model.RespirationLogType
import app.model.StressLogType
import app.model.TemperatureLogType
import app.model.ZeroCrossingLogType
import app.model.StepLogType
import app.util2.AppConfig
import com.garmin.health.AbstractGarminHealth
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.map
import app.garmin.GarminManager
import app.garmin.GarminPairManager
import app.garmin.GarminSdkInitializer
import app.model.WearableConnectionState
import app.model.GarminRealTimeDataType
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
 * The app's facade over the wrist-device SDK. [db] initialises the SDK; until its licence check
 * has passed, every device request is refused with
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

    private val connectionState = MutableStateFlow(WearableConnectionState.Disconnected)

    /**
     * GarminManager holds one sync listener at a time, so the sync events are fanned out from here
     * to every listener the app registers.
     */
    private val loadListeners = CopyOnWriteArrayList<(LoadEvent) -> Unit>()
    private var loadListening = false
    private var connectionListening = false

    init {
        // Listeners asked for before the SDK came up are attached once it is ready.
        db.addConnectionListener { if (it == InitStatus.SDKReady) attachListeners() }
    }

    private fun attachListeners() {
        if (!isSdkInitialized()) return
        if (!loadListening) {
            garminDeviceController.addListener { event -> loadListeners.forEach { it(event) } }
            loadListening = true
        }
        if (!connectionListening) {
            garminDeviceController.addCallback { connectionState.value = it }
            connectionListening = true
        }
    }

    /** True once the SDK has been initialised, i.e. its licence check passed. */
    fun isSdkInitialized(): Boolean = AbstractGarminHealth.isInitialized()

    /** Whether the companion app the account link goes through is installed on the phone. */
    fun isGarminConnectInstalled(): Boolean = db.isConnected()

    /**
     * Initialises the SDK with the app's licence key and returns once it answered; a refusal ends
     * in InitStatus.InitializationFailed for the listeners and the service stays uninitialised.
     */
    suspend fun connect() {
        db.sendMessage(AppConfig.encodedData)
    }

    /**
     * Where [flag] says the app itself drives the SDK (elsewhere the background service does):
     * initialises it when needed and starts a sync, whose completion queries the logged data.
     * [force] starts it even when no device is stored in [preferences].
     */
    suspend fun query(flag: Boolean, preferences: Preferences, errorLogger: ErrorLogger, force: Boolean) {
        if (!flag) return
        try {
            if (!isSdkInitialized()) connect()
            if (force || preferences.isDevicePaired()) startSync()
        } catch (e: Exception) {
            errorLogger.logException(e)
        }
    }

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

    suspend fun getConnectionState(): WearableConnectionState {
        if (!isSdkInitialized() || !hasRegisteredDevice()) return WearableConnectionState.Disconnected
        return garminDeviceController.getSnapshot().also { connectionState.value = it }
    }

    fun observeConnectionState(): Flow<WearableConnectionState> {
        attachListeners()
        return connectionState
    }

    suspend fun connectionState(): WearableConnectionState = getConnectionState()

    /** Device events: every change of the watch's connection. */
    fun observeDeviceEvents(): Flow<WearableConnectionState> = observeConnectionState()

    /** The registered device, re-read on every connection change; null while there is none. */
    fun deviceFlow(): Flow<DeviceDisplayInfo?> = observeConnectionState().map { getConnectedDevice() }

    /** True while the watch is connected, so logging can be configured. */
    fun observeLoggingState(): Flow<Boolean> = observeConnectionState().map { it == WearableConnectionState.Connected }

    fun observeDeviceStatus(): Flow<WearableConnectionState> = observeConnectionState()

    fun isDeviceConnected(): Boolean = connectionState.value == WearableConnectionState.Connected

    fun isConnected(): Boolean = isSdkInitialized() && hasRegisteredDevice()

    fun hasRegisteredDevice(): Boolean = nativePreference.nativePreference.currentDeviceId != null

    suspend fun checkDeviceAvailable(): Boolean = isConnected() && getConnectionState() == WearableConnectionState.Connected

    fun getConnectedDevice(): DeviceDisplayInfo? {
        if (!isConnected()) return null
        return garminDeviceController.getDevice()
    }

    fun getDeviceDisplayInfo(): DeviceDisplayInfo? = getConnectedDevice()

    /** Identifier, name, model and firmware of the registered device, read from the SDK. */
    fun getDeviceInfo(): DeviceDisplayInfo {
        requireSdk()
        return garminDeviceController.getDevice()
    }

    fun readDeviceInfo(): DeviceDisplayInfo = getDeviceInfo()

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
        pairManager.close()
        connectionState.value = WearableConnectionState.Disconnected
    }

    suspend fun disconnect(force: Boolean) {
        if (isSdkInitialized() && (force || isDeviceConnected())) unpairDevice()
    }

    // Streams

    fun setSampleRate(samplingRate: SamplingRate) {
        requireSdk()
        garminDeviceController.register(samplingRate)
    }

    fun enableStreams(types: Set<GarminRealTimeDataType>) {
        requireSdk()
        garminDeviceController.setSubscriptions(types)
    }

    fun disableStreams(types: Set<GarminRealTimeDataType>) {
        if (isSdkInitialized()) garminDeviceController.removeSubscriptions(types)
    }

    fun setStreamEventListener(listener: (StreamEvent) -> Unit) {
        requireSdk()
        garminDeviceController.observeState(listener)
    }

    fun stopStreaming() {
        disableStreams(GarminRealTimeDataType.values().toSet())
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

    /**
     * Switches the device's logging to [spec]: each type it names is enabled (with its interval)
     * or disabled. Returns what was applied, or null when the SDK or the device is not there.
     */
    suspend fun applyLoggingSpec(spec: GarminTaskSpec): GarminLoggingStatus? {
        if (!isConnected()) return null
        val applied = GarminLoggingStatus()
        spec.variants.forEach { (type, variant) ->
            val logType = type.toLogType()
            if (variant.enabled) enableLogType(logType, variant.sampling) else disableLogType(logType)
            applied.withSpec(type, variant)
        }
        return applied
    }

    private fun GarminTaskSpec.Types.toLogType(): LogType<*, *> = when (this) {
        GarminTaskSpec.Types.Acc -> AccLogType.INSTANCE
        GarminTaskSpec.Types.BBI -> BbiLogType.INSTANCE
        GarminTaskSpec.Types.EnhancedBBI -> EnhancedBBILogType
        GarminTaskSpec.Types.HR -> HrLogType
        GarminTaskSpec.Types.PulseOx -> PulseOxLogType.INSTANCE
        GarminTaskSpec.Types.Respiration -> RespirationLogType.INSTANCE
        GarminTaskSpec.Types.Stress -> StressLogType.INSTANCE
        GarminTaskSpec.Types.Step -> StepLogType
        GarminTaskSpec.Types.ZeroCrossing -> ZeroCrossingLogType.INSTANCE
        GarminTaskSpec.Types.Actigraphy -> ActigraphyLogType.INSTANCE
        GarminTaskSpec.Types.Temperature -> TemperatureLogType
    }

    fun observeLoadEvents(): Flow<LoadEvent> = callbackFlow {
        val listener: (LoadEvent) -> Unit = { trySend(it) }
        observeEvents(listener)
        awaitClose { loadListeners.remove(listener) }
    }

    fun syncStatusFlow(): Flow<LoadEvent> = observeLoadEvents()

    fun observeEvents(listener: (LoadEvent) -> Unit) {
        loadListeners.add(listener)
        attachListeners()
    }

    // Sync

    /** Whether a sync can be asked for: the SDK is up and a device is registered. */
    fun isSyncSupported(): Boolean = isConnected()

    /** Syncs the device at once; unlike [startSync] a missing SDK or device is an error. */
    suspend fun warmUpString() {
        requireSdk()
        garminDeviceController.syncData()
    }

    /** Returns true when the sync was started, false when it was only marked as requested. */
    suspend fun startSync(): Boolean {
        if (!checkDeviceAvailable()) {
            syncRequested = true
            return false
        }
        garminDeviceController.syncData()
        return true
    }
}
