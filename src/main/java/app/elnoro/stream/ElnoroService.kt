/*
 * Declares what the stream code needs from an Elnoro sensor. State comes out as flows, and pairing
 * and connection are suspend calls. Each sensor stream is a subscription whose outcome and samples
 * arrive through the passed lambdas rather than as return values. The log calls report a success
 * flag and, optionally, a DeviceState through their callback.
 */
package app.elnoro.stream

import apimodel.LoggingConfig
import apimodel.StreamDataType
import app.device.state.DeviceState
import app.model.WearableConnectionState
import app.model.ElnoroDownloadDataState
import app.model.SensorSample
import com.ralvilin.components.jalnedex.WearableScanResult
import com.ralvilin.components.jalnedex.SetupDevice
import kotlinx.coroutines.flow.Flow

/**
 * The Elnoro sensor as the app sees it: scanning and pairing, the connection, the data streams
 * and the on-device log. NativeElnoroService talks to the sensor; SimulatedElnoroService fakes one.
 */
interface ElnoroService {

    fun scanWearable(): Flow<WearableScanResult>

    suspend fun pairWearable(device: SetupDevice)

    suspend fun connect()

    suspend fun disconnect()

    suspend fun unpairDevice()

    fun isConnected(): Boolean

    fun observeConnectionState(): Flow<WearableConnectionState>

    fun observeDeviceStatus(): Flow<WearableConnectionState>

    /** The latest beat-to-beat interval received on the RR stream. */
    fun observeCode(): Flow<Int?>

    /**
     * sampleRate is in Hz; the Enable coroutines pass the matching rate from the task config, such
     * as config.accHz.
     */
    suspend fun subscribeAcc(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onAccData: (List<SensorSample.AccSample>) -> Unit
    )

    suspend fun subscribeGyro(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onGyroscopeData: (List<SensorSample.GyroSample>) -> Unit
    )

    suspend fun subscribeMagneto(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onMagnetometerData: (List<SensorSample.MagnetoSample>) -> Unit
    )

    suspend fun subscribeImu(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onImuData: (List<SensorSample.ImuSample>) -> Unit
    )

    /**
     * Accelerometer, gyroscope, magnetometer and IMU samples arrive in lists, while ECG, RR and HR
     * pass one sample per callback.
     */
    suspend fun subscribeEcg(
        sampleRate: Int,
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onEcgData: (SensorSample.EcgSample) -> Unit
    )

    /**
     * RR and heart rate take no sample rate.
     */
    suspend fun subscribeEcgRr(
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onRrData: (SensorSample.RriSample) -> Unit
    )

    suspend fun subscribeHr(
        onSubscribeResult: (StreamDataType, Boolean) -> Unit,
        onHeartRateData: (SensorSample.BbiSample) -> Unit
    )

    suspend fun unsubscribeAll()

    suspend fun enableLogData(config: LoggingConfig, callback: (Boolean, DeviceState?) -> Unit)

    suspend fun disableBbiLog(callback: (Boolean, DeviceState?) -> Unit)

    suspend fun deleteLogData(callback: (Boolean, DeviceState?) -> Unit)

    /**
     * The downloaded samples arrive as one list, and onFailed gets no reason.
     */
    suspend fun downloadLogData(onDownloaded: (List<SensorSample>) -> Unit, onFailed: () -> Unit)

    suspend fun discardRemoteRecording()

    suspend fun discardLocalRecording(callback: (Boolean) -> Unit)

    /**
     * A null download state is allowed. getDownloadDataState reads it once, while
     * observeDownloadDataState follows it.
     */
    fun getDownloadDataState(): ElnoroDownloadDataState?

    fun observeDownloadDataState(): Flow<ElnoroDownloadDataState?>

    fun stop()
}
