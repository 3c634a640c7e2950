/*
 * Simulates a wearable without any hardware, so scanning, pairing, connecting and status
 * observation are fixed delays followed by fixed results. The persisted state is the paired device
 * and last connection time in Preferences. pairWearable writes them, disconnect and unpairDevice
 * (through reset) clear them, and isConnected and getConnectedDevice read them back, so connection
 * status follows the stored pairing rather than a live link. Every subscribe method taking
 * onSubscribeResult reports success for its own stream type at once and never invokes its data
 * callback. Logging commands answer success with a null DeviceState, and downloadLogData delivers
 * one empty list.
 */
package app.elnoro.stream

import apimodel.LoggingConfig
import apimodel.StreamDataType
import app.device.state.DeviceState
import app.model.WearableConnectionState
import app.model.PairedElnoroDevice
import app.model.ElnoroDownloadDataState
import app.model.SensorSample
import app.util2.Preferences
import com.ralvilin.components.jalnedex.WearableScanResult
import com.ralvilin.components.jalnedex.SetupDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock

class SimulatedElnoroService(private val preference: Preferences) : ElnoroService {

    private var deviceIdentifier: String? = null

    /**
     * Cold flow: each collection waits two seconds, emits one Scanned result with a fixed serial
     * and identifier, and then completes.
     */
    override fun scanWearable(): Flow<WearableScanResult> = flow {
        delay(2000)  // Simulate scanning delay
        emit(WearableScanResult.Scanned(SetupDevice.Elnoro("Simulated Serial", "Simulated Identifier")))
    }

    override suspend fun pairWearable(device: SetupDevice) {
        // Any other SetupDevice subtype throws IllegalArgumentException here, before the wait and
        // before any preference is written.
        require(device is SetupDevice.Elnoro)
        val devId = device.identifier
        waitForPairing(devId)  // Wait for pairing
        // Stored only after the wait, so a cancellation during the delay leaves no device saved;
        // once set, isConnected returns true.
        preference.setDevice(PairedElnoroDevice(device.identifier, device.serial))
        preference.setLastConnectedTime(Clock.System.now().toEpochMilliseconds())
    }

    suspend fun subscribeMeasurements(
        onData: (List<SensorSample>) -> Unit,
        onDeviceState: (DeviceState) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    suspend fun setSensorConfig(
        config: LoggingConfig,
        onError: (Boolean, DeviceState) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    suspend fun stopRecording() {

    }

    override suspend fun subscribeImu(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onImuData: (List<SensorSample.ImuSample>) -> Unit
    ) {
        // Reported synchronously before this call returns; the other subscribe methods below do
        // the same with their own StreamDataType.
        onSubscribeResult.invoke(StreamDataType.IMU, true)
    }

    override suspend fun subscribeEcg(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onEcgData: (SensorSample.EcgSample) -> Unit
    ) {
        onSubscribeResult.invoke(StreamDataType.ECG, true)
    }

    override suspend fun subscribeEcgRr(
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onRrData: (SensorSample.RriSample) -> Unit
    ) {
        onSubscribeResult.invoke(StreamDataType.ECGRR, true)
    }

    override suspend fun subscribeAcc(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onAccData: (List<SensorSample.AccSample>) -> Unit
    ) {
        onSubscribeResult.invoke(StreamDataType.Acc, true)
    }

    override suspend fun subscribeGyro(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onGyroscopeData: (List<SensorSample.GyroSample>) -> Unit
    ) {
        onSubscribeResult.invoke(StreamDataType.Gyroscope, true)
    }

    override suspend fun subscribeMagneto(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onMagnetometerData: (List<SensorSample.MagnetoSample>) -> Unit
    ) {
        onSubscribeResult.invoke(StreamDataType.Magnetometer, true)
    }

    override suspend fun subscribeHr(
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onHeartRateData: (SensorSample.BbiSample) -> Unit
    ) {
        onSubscribeResult.invoke(StreamDataType.HR, true)
    }

    override suspend fun disconnect() {
        // Clears the device first and then the timestamp, so isConnected is false afterwards;
        // reset performs the same two writes.
        preference.setDevice(null)
        preference.setLastConnectedTime(null)
    }

    suspend fun reset() {
        preference.setDevice(null)
        preference.setLastConnectedTime(null)
    }

    override fun isConnected(): Boolean {
        // Answers from the stored pairing only: true between pairWearable and disconnect or reset,
        // whatever observeConnectionState emits.
        return preference.getDevice() != null
    }

    fun getSensorInfo(): ElnoroDownloadDataState? {
        TODO("Not yet implemented")
    }

    suspend fun awaitReady() {
        // Simulate wait for device to be ready
        delay(1000)
    }

    fun getDeviceIdentifier(): String? {
        return deviceIdentifier
    }

    suspend fun observeEvents(observation: (Boolean, DeviceState) -> Unit) {
        TODO("Not yet implemented")
    }

    suspend fun flush() {

    }

    override fun observeDeviceStatus(): Flow<WearableConnectionState> = flow {
        // Each collection waits one second, emits Connected even when no device is stored, then
        // completes; observeConnectionState returns this same flow.
        delay(1000)  // Simulate delay
        emit(WearableConnectionState.Connected)
    }

    suspend fun refresh() {

    }

    suspend fun readStatus(observation: (Boolean, DeviceState) -> Unit) {
        TODO("Not yet implemented")
    }

    suspend fun readEvents(
        result: (Boolean, DeviceState) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    suspend fun pause() {

    }

    suspend fun resume() {

    }

    override fun stop() {

    }

    suspend fun start() {

    }

    fun close() {
        TODO("Not yet implemented")
    }

    fun observeSensorStates(): Flow<ElnoroDownloadDataState> {
        TODO("Not yet implemented")
    }

    suspend fun waitForPairing(deviceId: String) {
        // Simulate waiting for device pairing
        delay(1000)
    }

    fun release() {
        TODO("Not yet implemented")
    }

    fun getConnectedDevice(): PairedElnoroDevice? {
        // Returns what pairWearable saved, or null when nothing was paired or after disconnect,
        // reset or unpairDevice.
        return preference.getDevice()
    }

    fun observeBatteryLevel(): Flow<Int> {
        TODO("Not yet implemented")
    }

    // The rest of ElnoroService: there is no sensor, so nothing is logged on it, every device
    // request reports success and no download state is kept.

    override suspend fun connect() {
        // Only the one-second readiness delay; the stored pairing is untouched, so isConnected is
        // the same before and after.
        awaitReady()
    }

    override suspend fun unpairDevice() {
        reset()
    }

    override fun observeConnectionState(): Flow<WearableConnectionState> = observeDeviceStatus()

    override fun observeCode(): Flow<Int?> = flow { emit(null) }

    override suspend fun unsubscribeAll() {

    }

    override suspend fun enableLogData(config: LoggingConfig, callback: (Boolean, DeviceState?) -> Unit) {
        // The config has no effect here; the callback runs immediately with success and a null
        // DeviceState, as in disableBbiLog and deleteLogData.
        callback.invoke(true, null)
    }

    override suspend fun disableBbiLog(callback: (Boolean, DeviceState?) -> Unit) {
        callback.invoke(true, null)
    }

    override suspend fun deleteLogData(callback: (Boolean, DeviceState?) -> Unit) {
        callback.invoke(true, null)
    }

    override suspend fun downloadLogData(onDownloaded: (List<SensorSample>) -> Unit, onFailed: () -> Unit) {
        // Calls onDownloaded once with an empty list; onFailed is never invoked, so callers always
        // take the success path.
        onDownloaded.invoke(emptyList())
    }

    override suspend fun discardRemoteRecording() {

    }

    override suspend fun discardLocalRecording(callback: (Boolean) -> Unit) {
        callback.invoke(true)
    }

    /**
     * No download state is kept, so this and observeDownloadDataState (one null, then completion)
     * always give null.
     */
    override fun getDownloadDataState(): ElnoroDownloadDataState? = null

    override fun observeDownloadDataState(): Flow<ElnoroDownloadDataState?> = flow { emit(null) }
}
