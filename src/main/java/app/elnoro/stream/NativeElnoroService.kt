/*
 * Adapts the sensor library to the app's ElnoroService contract. Scanning runs through BleScanner
 * as a callback flow, and every other request goes to ElnoroDeviceOperation with the stored
 * device's serial or identifier read from Preferences. One connectionState flow is fed by the
 * operation's state listener; it backs isConnected and both observe methods, and pairWearable
 * suspends on it until Connected before saving the device. Every stream subscription except heart
 * rate first reads and caches the sensor's UTC time base, so that stream timestamps can be turned
 * into UTC milliseconds; disconnect and resetPairing clear that cache. Callback-style logging
 * steps continue their work as coroutines in this instance's own MainScope.
 */
package app.elnoro.stream

import apimodel.AccResponse
import apimodel.DeviceFeature
import apimodel.DeviceInfo
import apimodel.HeartRate
import apimodel.LoggingConfig
import apimodel.StreamDataType
import apimodel.TimeDetailed
import app.device.state.DeviceState
import app.model.WearableConnectionState
import app.model.PairedElnoroDevice
import app.model.ElnoroDownloadDataState
import app.model.SensorSample
import app.util2.Preferences
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.ralvilin.components.jalnedex.WearableScanResult
import com.ralvilin.components.jalnedex.SetupDevice
import connection.device.SubscriptionRequest
import elnoro.connection.BleScanner
import elnoro.connection.ElnoroAutoConnector
import elnoro.connection.ElnoroDeviceOperation
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import kotlin.math.roundToLong

/**
 * The ElnoroService that talks to a real sensor: scanning through [scanner], everything else
 * through [deviceOperation] (the sensor library's requests on the stored device).
 */
class NativeElnoroService(
    private val preference: Preferences,
    private val scanner: BleScanner,
    val deviceOperation: ElnoroDeviceOperation
) : ElnoroService {

    /**
     * Coroutines launched here run on the main dispatcher and do not belong to the caller's
     * coroutine, so they keep running after the method that launched them has returned.
     */
    val scope = MainScope()

    /**
     * With ignoreUnknownKeys, a notification body can carry fields the response models don't
     * declare without failing the decode.
     */
    val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    /** UTC milliseconds at sensor time 0; stream timestamps are added to it. Null until read. */
    var streamDataUtcTimeBase: Long? = null

    /** The latest beat-to-beat interval received on the RR stream. */
    val sampleRateFlow = MutableStateFlow<Int?>(null)

    /**
     * Starts as Disconnected. It is written by the library's state listener, by init and by
     * pairWearable, and read by isConnected and both observe methods. As a StateFlow it gives each
     * new collector the latest value and skips equal values that follow each other.
     */
    private val connectionState = MutableStateFlow(WearableConnectionState.Disconnected)

    init {
        // Each state the library reports replaces the flow's value, so an observer sees only the
        // newest state, not every transition.
        deviceOperation.setStateListener { connectionState.value = it }
        // Listeners only hear changes: a sensor connected before this instance counts as connected.
        if (preference.elnoroDevice?.let { ElnoroAutoConnector.getInstance().isDeviceConnected(it.serial) } == true) {
            connectionState.value = WearableConnectionState.Connected
        }
    }

    /**
     * Every call that needs the stored sensor goes through here. When no sensor is stored it
     * throws the shared DeviceDisconnected instance, so the caller fails before any request is
     * sent.
     */
    private fun requireDevice(): PairedElnoroDevice =
        preference.elnoroDevice ?: throw DeviceState.DeviceDisconnected.instance

    /**
     * Reads the time base once and caches it until disconnect or resetPairing; once cached, it is
     * returned whatever serial is passed. Example: utcTime 1_700_000_000_000_000 µs and
     * relativeTime 5_000 ms give 1_700_000_000_000 − 5_000 = 1_699_999_995_000, so a stream
     * timestamp of 6_000 maps to 1_700_000_001_000.
     */
    private suspend fun readUtcTimeBase(serial: String): Long {
        // The sensor gives its UTC time in microseconds and its own clock in milliseconds.
        streamDataUtcTimeBase?.let { return it }
        val time = deviceOperation.getRecordingInfo(serial)
        return (time.utcTime / 1000 - time.relativeTime).also { streamDataUtcTimeBase = it }
    }

    fun getCurrentDevice(): PairedElnoroDevice? = preference.elnoroDevice

    /** A sensor notification: the stream it came on and its body. */
    class ElnoroDataEvent(val type: StreamDataType, val evt: JsonElement)

    /** [listener] gets every notification of the sensor's subscribed streams. */
    fun addDataListener(listener: (ElnoroDataEvent) -> Unit) {
        /**
         * Each raw notification string is parsed into a JsonElement before the listener sees it.
         * Gson's parseString throws on malformed text, and that happens inside the library's
         * callback.
         */
        deviceOperation.addDataListener { type, data -> listener(ElnoroDataEvent(type, JsonParser.parseString(data))) }
    }

    /** Forgets the stored sensor without talking to it. */
    fun resetPairing() {
        preference.setDevice(null)
        preference.setLastConnectedTime(null)
        // Clearing the time base means the next subscription reads the clock again, from whichever
        // sensor is paired next.
        streamDataUtcTimeBase = null
    }

    /**
     * Scanning is tied to collection. The handler is installed when a collector starts, each
     * result is offered with trySend, and awaitClose clears the handler when collection ends or is
     * cancelled.
     */
    override fun scanWearable(): Flow<WearableScanResult> = callbackFlow {
        scanner.setHandler { device ->
            trySend(WearableScanResult.Scanned(SetupDevice.Elnoro(device.serial, device.identifier)))
        }
        awaitClose { scanner.clearHandler() }
    }

    /**
     * Suspends until connectionState reports Connected, with no timeout of its own. The device and
     * the connection time are saved only after that, so if the link never comes up nothing is
     * stored.
     */
    override suspend fun pairWearable(device: SetupDevice) {
        // Any other kind of SetupDevice throws IllegalArgumentException before any state is
        // changed.
        require(device is SetupDevice.Elnoro)
        // Another sensor's Connected state must not end the wait below; a sensor already linked
        // needs no wait.
        if (!ElnoroAutoConnector.getInstance().isDeviceConnected(device.serial)) {
            connectionState.value = WearableConnectionState.Disconnected
        }
        // ElnoroDeviceOperation.disconnect asks the auto connector to connect the address.
        deviceOperation.disconnect(device.identifier)
        connectionState.first { it == WearableConnectionState.Connected }
        preference.setDevice(PairedElnoroDevice(device.identifier, device.serial))
        preference.setLastConnectedTime(Clock.System.now().toEpochMilliseconds())
    }

    override suspend fun connect() {
        // Does nothing when no sensor is stored. Otherwise it makes the same operation call that
        // pairWearable uses, with the stored identifier.
        preference.elnoroDevice?.let { deviceOperation.disconnect(it.identifier) }
    }

    override suspend fun disconnect() {
        // ElnoroDeviceOperation.stopRecording drops the link to the address.
        preference.elnoroDevice?.let { deviceOperation.stopRecording(it.identifier) }
        // The cached time base is dropped so that the next subscription reads the sensor's clock
        // again after a reconnect.
        streamDataUtcTimeBase = null
    }

    /**
     * Order matters here: the delete call and disconnect both read the stored device, so the
     * preferences are cleared only after them. disconnect also resets the time base.
     */
    override suspend fun unpairDevice() {
        preference.elnoroDevice?.let { deviceOperation.deleteRecording(it.serial) }
        disconnect()
        preference.setDevice(null)
        preference.setLastConnectedTime(null)
    }

    /**
     * Reads the flow's current value; it does not ask the sensor.
     */
    override fun isConnected(): Boolean = connectionState.value == WearableConnectionState.Connected

    override fun observeConnectionState(): Flow<WearableConnectionState> = connectionState

    /**
     * Returns the same flow as observeConnectionState.
     */
    override fun observeDeviceStatus(): Flow<WearableConnectionState> = connectionState

    override fun observeCode(): Flow<Int?> = sampleRateFlow

    /**
     * Gives the milliseconds between samples: 52 Hz gives 1000/52 ≈ 19.23 ms. With float division,
     * a rate of 0 yields Infinity rather than an exception.
     */
    private fun period(sampleRate: Int): Float = 1000f / sampleRate

    suspend fun getSensorRawData(type: StreamDataType): String =
        deviceOperation.exportData(requireDevice().serial, type)

    override suspend fun subscribeAcc(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onAccData: (List<SensorSample.AccSample>) -> Unit
    ) {
        val serial = requireDevice().serial
        // The base is read before subscribing, so the data callback captures it as a plain value
        // and needs no suspension per notification.
        val base = readUtcTimeBase(serial)
        val period = period(sampleRate)
        deviceOperation.subscribeStreamData(serial, StreamDataType.Acc, sampleRate, onSubscribeResult) { data ->
            val msg = json.decodeFromString(AccResponse.serializer(), data)
            // Each sample's time is base + notification timestamp + index × period, rounded.
            // Example: base 1_000_000, timestamp 500 and period 19.23 give sample 0 → 1_000_500,
            // and sample 3 → 57.69 rounded to 58 → 1_000_558.
            onAccData(msg.body.samples.mapIndexed { index, v ->
                SensorSample.AccSample(base + msg.body.timestamp + (index * period).roundToLong(), v.x, v.y, v.z)
            })
        }
    }

    suspend fun unsubscribeAcc() {
        // Asks the operation's updateConfiguration to handle the Acc stream of the stored sensor;
        // throws when no sensor is stored.
        deviceOperation.updateConfiguration(requireDevice().serial, StreamDataType.Acc)
    }

    override suspend fun subscribeGyro(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onGyroscopeData: (List<SensorSample.GyroSample>) -> Unit
    ) {
        val serial = requireDevice().serial
        // The returned base is discarded here. The call only fills streamDataUtcTimeBase on this
        // instance, which is then handed to the subscriber.
        readUtcTimeBase(serial)
        deviceOperation.subscribeStreamData(
            serial, StreamDataType.Gyroscope, sampleRate, onSubscribeResult,
            GyroSubscriber(this, period(sampleRate), onGyroscopeData)
        )
    }

    override suspend fun subscribeMagneto(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onMagnetometerData: (List<SensorSample.MagnetoSample>) -> Unit
    ) {
        val serial = requireDevice().serial
        readUtcTimeBase(serial)
        deviceOperation.subscribeStreamData(
            serial, StreamDataType.Magnetometer, sampleRate, onSubscribeResult,
            MagnetoSubscriber(this, period(sampleRate), onMagnetometerData)
        )
    }

    override suspend fun subscribeImu(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onImuData: (List<SensorSample.ImuSample>) -> Unit
    ) {
        val serial = requireDevice().serial
        readUtcTimeBase(serial)
        deviceOperation.subscribeStreamData(
            serial, StreamDataType.IMU, sampleRate, onSubscribeResult,
            ImuSubscriber(this, period(sampleRate), onImuData)
        )
    }

    override suspend fun subscribeEcg(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onEcgData: (SensorSample.EcgSample) -> Unit
    ) {
        val serial = requireDevice().serial
        readUtcTimeBase(serial)
        // Unlike the motion streams, the ECG subscriber receives the sample rate itself, not the
        // period derived from it.
        deviceOperation.subscribeStreamData(
            serial, StreamDataType.ECG, sampleRate, onSubscribeResult,
            EcgSubscriber(this, onEcgData, sampleRate)
        )
    }

    override suspend fun subscribeEcgRr(
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onRrData: (SensorSample.RriSample) -> Unit
    ) {
        val serial = requireDevice().serial
        readUtcTimeBase(serial)
        // The RR stream is subscribed with a null rate, but the time base is still read first.
        deviceOperation.subscribeStreamData(
            serial, StreamDataType.ECGRR, null, onSubscribeResult, RriSubscriber(this, onRrData)
        )
    }

    override suspend fun subscribeHr(
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onHeartRateData: (SensorSample.BbiSample) -> Unit
    ) {
        val serial = requireDevice().serial
        deviceOperation.subscribeStreamData(serial, StreamDataType.HR, null, onSubscribeResult) { data ->
            // Heart-rate notifications carry no time stamp; each interval is stamped on arrival.
            val hr = json.decodeFromString(HeartRate.serializer(), data)
            val now = Clock.System.now().toEpochMilliseconds()
            // Every interval in one notification gets the same arrival time and the notification's
            // average. An empty rrData list produces no callback at all.
            hr.body.rrData.forEach { onHeartRateData(SensorSample.BbiSample(now, it, hr.body.average)) }
        }
    }

    suspend fun unsubscribeHeartRate() {
        deviceOperation.updateConfiguration(requireDevice().serial, StreamDataType.HR)
    }

    override suspend fun unsubscribeAll() {
        deviceOperation.deleteRecording(requireDevice().serial)
    }

    /** Reports to [handler] whether the sensor is logging now (DataLogger state 3). */
    private suspend fun checkLogging(device: PairedElnoroDevice, handler: (Boolean, DeviceState?) -> Unit) {
        // Calls the handler synchronously with the status flag and a null DeviceState. If the
        // status read fails, the exception leaves this method and never reaches the handler.
        handler(deviceOperation.getDeviceStatus(device.serial).isFinalState(), null)
    }

    override suspend fun enableLogData(config: LoggingConfig, callback: (Boolean, DeviceState?) -> Unit) {
        val device = requireDevice()
        // Needs a stored sensor. The logging status is always checked first, and EnableLogHandler
        // receives the result together with this service, the device, the config and the caller's
        // callback.
        checkLogging(device, EnableLogHandler(this, device, config, callback))
    }

    override suspend fun disableBbiLog(callback: (Boolean, DeviceState?) -> Unit) {
        val device = requireDevice()
        checkLogging(device) { logging, _ ->
            scope.launch { disableLogCoroutine(this@NativeElnoroService, logging, device, callback) }
        }
    }

    override suspend fun deleteLogData(callback: (Boolean, DeviceState?) -> Unit) {
        // ElnoroDeviceOperation.startRecording deletes the logbook entries.
        deviceOperation.startRecording(requireDevice().serial, callback)
    }

    override suspend fun downloadLogData(onDownloaded: (List<SensorSample>) -> Unit, onFailed: () -> Unit) {
        // ElnoroDeviceOperation.subscribeStatus reads the first logbook entry's data; its logged
        // R-R intervals (UTC milliseconds, bbi, snr) are handed on.
        deviceOperation.subscribeStatus(requireDevice().serial, { data ->
            onDownloaded(JsonParser.parseString(data).asJsonObject["Data"].asJsonArray.map { it.asJsonObject }
                .filter { it["Body"].asJsonObject.has("bbi") }
                .map { SensorSample.RriSample(it["Timestamp"].asLong, it["Body"].asJsonObject["bbi"].asInt, it["Body"].asJsonObject["snr"].asInt) })
        }, { onFailed() })
    }

    override suspend fun discardRemoteRecording() {
        // Two steps are chained through callbacks: the delete runs only if disabling reports
        // success, and its own result is ignored. This method returns before either step finishes.
        disableBbiLog { success, _ ->
            if (success) scope.launch { deleteLogData { _, _ -> } }
        }
    }

    override suspend fun discardLocalRecording(callback: (Boolean) -> Unit) {
        // Clears only the saved download state; the callback always receives true, synchronously.
        preference.setElnoroDownloadDataState(null)
        callback(true)
    }

    override fun getDownloadDataState(): ElnoroDownloadDataState? = preference.getElnoroDownloadDataState()

    override fun observeDownloadDataState(): Flow<ElnoroDownloadDataState?> = preference.observeElnoroDownloadDataState()

    /** The sensor's clock (UTC in microseconds); null when no sensor is stored. */
    suspend fun getDeviceClock(): TimeDetailed? =
        preference.elnoroDevice?.let { deviceOperation.getRecordingInfo(it.serial) }

    /** Writes the phone's current time to the sensor's clock. */
    suspend fun syncLogDataTime() {
        // Sends the phone's time in epoch milliseconds, whereas getDeviceClock reports UTC in
        // microseconds. Needs a stored sensor.
        deviceOperation.setLastSyncTime(requireDevice().serial, Clock.System.now().toEpochMilliseconds())
    }

    suspend fun getDeviceDiagnostics(): DeviceInfo = deviceOperation.getDeviceInfo(requireDevice().serial)

    /** Ends the subscription to the sensor's [feature] system state. */
    fun setDeviceFeature(feature: DeviceFeature) {
        // The request path is the system-states path followed by the feature's id. requireDevice
        // throws before the request is built when no sensor is stored.
        deviceOperation.setEventListener(
            SubscriptionRequest(requireDevice().serial, "${ElnoroDeviceOperation.SYSTEM_STATES_PATH}/${feature.id}")
        )
    }

    override fun stop() {
        // Returns at once. unsubscribeAll runs later in scope, so neither its result nor its
        // exceptions reach the caller.
        scope.launch { unsubscribeAll() }
    }
}
