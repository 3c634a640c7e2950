/*
 * Adapts the Garmin Health SDK's DeviceManager and Device objects to the app's DeviceStatus,
 * DeviceRepository and Exporter interfaces. Device-level calls resolve the device afresh through
 * findDevice, using the id stored in nativePreference. Three lateinit listener fields each hold
 * the one listener this object has registered for real-time data, sync progress or connection
 * changes. Before replacing one, observeState, addListener and addCallback detach the previous
 * listener through clearCache, hasPendingWork and isActive. SDK callbacks are turned into
 * suspending calls with suspendCoroutine, and SDK-side GarminException values are translated into
 * DeviceState, LoggingException or UnexpectedException by handleException. Logged data is fetched
 * for an epoch-second range, filtered again by timestamp and converted into a LogDataList.
 */
package app.garmin

import app.device.mapping.checkLoggingState
import app.device.mapping.requirePairedDevice
import app.device.mapping.switchLogging
import app.device.mapping.toAccelerometerData
import app.device.mapping.toAccelerometerSamples
import app.device.mapping.toAccelerometerSamplingRate
import app.device.mapping.toActigraphyEpochs
import app.device.mapping.toActigraphyRecords
import app.device.mapping.toActigraphySummaries
import app.device.mapping.toAppDevice
import app.device.mapping.toBbiSamples
import app.device.mapping.toBodyBatteryData
import app.device.mapping.toCaloriesData
import app.device.mapping.toEnhancedBbiSamples
import app.device.mapping.toFloorsData
import app.device.mapping.toHeartRateData
import app.device.mapping.toHeartRateSamples
import app.device.mapping.toHeartRateVariabilityData
import app.device.mapping.toIntensityMinutesData
import app.device.mapping.toLoggingType
import app.device.mapping.toRealTimeDataTypes
import app.device.mapping.toRespirationData
import app.device.mapping.toRespirationSamples
import app.device.mapping.toSensorDataType
import app.device.mapping.toSkinTemperatureSamples
import app.device.mapping.toSpo2Data
import app.device.mapping.toSpo2Samples
import app.device.mapping.toStepSamples
import app.device.mapping.toStepsData
import app.device.mapping.toStressData
import app.device.mapping.toStressSamples
import app.device.mapping.toZeroCrossingSamples
import app.garmin.exception.GarminException
import app.garmin.exception.GarminException.LoggingFailure.FailureReason
import app.garmin2.DeviceRepository
import app.garmin2.DeviceStatus
import app.garmin2.Exporter
import app.device.state.DeviceState
import app.device.state.LoggingException
import app.device.state.UnexpectedException
import logging.AppLogger
import app.logdata.LogDataList
import app.model.WearableConnectionState
import app.model.GarminRealTimeDataType
import app.model.DeviceDisplayInfo
import app.model.LoadEvent
import app.model.LogState
import app.model.LogType
import app.model.SamplingRate
import app.model.SensorLogData
import app.model.StreamEvent
import app.model.ActigraphyThresholds
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.RealTimeResult
import com.garmin.device.realtime.listeners.RealTimeDataListener
import com.garmin.health.ConnectionState
import com.garmin.health.Device
import com.garmin.health.DeviceConnectionStateListener
import com.garmin.health.DeviceManager
import com.garmin.health.DeviceModel
import com.garmin.health.Failure
import com.garmin.health.Success
import com.garmin.health.bluetooth.FailureCode
import com.garmin.health.customlog.ActigraphyConfiguration
import com.garmin.health.customlog.ActigraphyInstance
import com.garmin.health.customlog.IIRFilterSpecification
import com.garmin.health.customlog.LoggingResult
import com.garmin.health.customlog.LoggingType
import com.garmin.health.settings.SupportStatus
import com.garmin.health.sync.SyncException
import com.garmin.health.sync.SyncListener
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.EnumSet
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.withContext

/**
 * nativePreference supplies currentDeviceId, which decides which device the findDevice-based calls
 * act on. The class keeps no device reference between calls, so a changed id takes effect on the
 * next call.
 */
class GarminManager(val nativePreference: NativePreference) : DeviceStatus, DeviceRepository, Exporter {

    /**
     * Set by addListener and removed by hasPendingWork. Because it is lateinit, every read is
     * guarded by isInitialized so that nothing throws before the first addListener call.
     */
    private lateinit var syncStatusListener: SyncListener

    /**
     * Set by addCallback and removed by isActive, guarded by isInitialized in the same way as the
     * sync listener.
     */
    private lateinit var deviceStatusListener: DeviceConnectionStateListener

    /**
     * Set by observeState and removed by clearCache. It is always registered and removed for the
     * full set of RealTimeDataType values.
     */
    private lateinit var realtimeDataListener: RealTimeDataListener

    /**
     * Re-read from DeviceManager.deviceManager on each access; no field keeps it.
     */
    private val deviceManager: DeviceManager
        get() = DeviceManager.deviceManager

    /**
     * Throws DeviceState.NoPairedDevice both when no id is stored and when the manager finds
     * nothing for the stored id, so callers never receive a null device.
     */
    fun findDevice(): Device {
        return nativePreference.currentDeviceId?.let { deviceManager.getDevice(it) }
            ?: throw DeviceState.NoPairedDevice
    }

    /**
     * The field is not reset after removal, so a later clearCache tries to remove the same
     * listener again. Any exception from that removal is discarded.
     */
    override fun clearCache() {
        if (::realtimeDataListener.isInitialized) {
            AppLogger.log("removeStreamEventListener")
            try {
                deviceManager.removeRealTimeDataListener(
                    realtimeDataListener,
                    EnumSet.allOf(RealTimeDataType::class.java)
                )
            } catch (e: Exception) {
                // failures while detaching the listener are ignored
            }
        }
    }

    override fun observeState(callback: (StreamEvent) -> Unit) {
        // The previous listener is detached before the new one is built, so the old callback stops
        // receiving stream events once the new one is attached.
        clearCache()
        realtimeDataListener = createRealTimeListener(callback)

        deviceManager.addRealTimeDataListener(
            realtimeDataListener,
            EnumSet.allOf(RealTimeDataType::class.java)
        )
    }

    /**
     * worker.first and worker.last are epoch seconds. They are read as UTC and re-offset to
     * UTC, so the instant is unchanged; for example 0 becomes 1970-01-01T00:00Z. Any failure,
     * including a missing paired device, is reported as DeleteDeviceDataFailed.
     */
    override suspend fun canExport(worker: LongRange): Boolean = withContext(Dispatchers.IO) {
        try {
            val start = LocalDateTime.ofInstant(Instant.ofEpochSecond(worker.first), ZoneOffset.UTC)
            val end = LocalDateTime.ofInstant(Instant.ofEpochSecond(worker.last), ZoneOffset.UTC)
            val deviceId = findDevice().address()
            // The value of deleteData becomes the value of the try expression, and so the Boolean
            // that canExport returns.
            deviceManager.deleteData(deviceId, start.atOffset(ZoneOffset.UTC), end.atOffset(ZoneOffset.UTC))
        } catch (e: Exception) {
            throw DeviceState.DeleteDeviceDataFailed
        }
    }

    /**
     * Uses the requirePairedDevice mapping extension instead of findDevice, so the no-device
     * behaviour here comes from that extension. device.model() is read twice: once for the image
     * and once for the app's device value.
     */
    override fun getDevice(): DeviceDisplayInfo {
        val device = deviceManager.requirePairedDevice
        return DeviceDisplayInfo(
            device.address(),
            device.friendlyName(),
            DeviceModel.getDeviceImage(device.model()),
            device.firmwareVersion(),
            device.model().toAppDevice()
        )
    }

    /**
     * Removes the sync listener set by addListener and returns whatever removeSyncListener
     * reports. Returns false if addListener has never run. addListener calls it first so that only
     * its newest listener stays registered.
     */
    override fun hasPendingWork(): Boolean {
        if (::syncStatusListener.isInitialized) {
            return deviceManager.removeSyncListener(syncStatusListener)
        }
        return false
    }

    override fun addListener(callback: (LoadEvent) -> Unit) {
        hasPendingWork()
        syncStatusListener = object : SyncListener {
            override fun onServiceDisconnected() {}

            // Each SDK sync callback maps to one LoadEvent as written here: start to Completed,
            // progress to DidReceiveProgress, completion to Pending and failure to DidFail. A
            // service disconnection emits nothing.
            override fun onSyncStarted(device: Device) {
                callback.invoke(LoadEvent.Completed)
            }

            override fun onSyncProgress(device: Device, percent: Int) {
                // The percent is passed on unscaled as a Double, so 42 arrives as 42.0.
                callback.invoke(LoadEvent.DidReceiveProgress(percent.toDouble()))
            }

            override fun onSyncComplete(device: Device) {
                callback.invoke(LoadEvent.Pending)
            }

            override fun onSyncFailed(device: Device, e: SyncException) {
                // Only the exception's message, which may be null, is carried into
                // UnexpectedException.
                callback.invoke(LoadEvent.DidFail(UnexpectedException(e.message)))
            }
        }

        deviceManager.addSyncListener(syncStatusListener)
    }

    /**
     * Returns -1 whenever the battery percentage status is anything but ENABLED, so a negative
     * result means no reading was taken rather than a charge level.
     */
    override suspend fun getBatteryPercent(): Int {
        val findDevice = findDevice()
        return when (findDevice.batteryPercentageSupportStatus()) {
            SupportStatus.ENABLED -> {
                withContext(Dispatchers.IO) {
                    // batteryPercentage() is awaited through the kotlinx-coroutines guava bridge,
                    // with the wait running on the IO dispatcher.
                    findDevice.batteryPercentage().await()
                }
            }

            else -> {
                -1
            }
        }
    }

    /**
     * When the device is not CONNECTED this throws the untranslated GarminException.Disconnected.
     * Otherwise it returns true only if ENHANCED_BBI is among the device's logging types, and a
     * null list counts as false.
     */
    override suspend fun isSending(): Boolean {
        val device = findDevice()
        return if (device.connectionState() != ConnectionState.CONNECTED) {
            throw GarminException.Disconnected
        } else {
            val supportTypes = device.supportedLoggingTypes()
            supportTypes != null && supportTypes.contains(LoggingType.ENHANCED_BBI)
        }
    }

    /**
     * Any exception, including NoPairedDevice from findDevice, is rethrown as UnexpectedException
     * that carries only the localized message.
     */
    override suspend fun isConnecting(): Boolean {
        return try {
            findDevice().isDownloadingLoggedData()
        } catch (e: Exception) {
            throw UnexpectedException(e.localizedMessage)
        }
    }

    /**
     * Uses the same connection rule as isSending, but tests for ACTIGRAPHY_1 support.
     */
    override suspend fun isPaired(): Boolean {
        val device = findDevice()
        return if (device.connectionState() != ConnectionState.CONNECTED) {
            throw GarminException.Disconnected
        } else {
            val supportTypes = device.supportedLoggingTypes()
            supportTypes != null && supportTypes.contains(LoggingType.ACTIGRAPHY_1)
        }
    }

    /**
     * Every branch throws. Known GarminException cases become DeviceState singletons,
     * LoggingFailure is resolved by its reason, and anything else becomes UnexpectedException with
     * the original message. Because the declared return is Unit, callers follow it with a fallback
     * value only to satisfy the compiler.
     */
    private fun handleException(e: Exception) {
        when (e) {
            is GarminException.ServiceDisconnected -> throw DeviceState.SDKServiceDisconnected
            is GarminException.NoPairedDevice -> throw DeviceState.NoPairedDevice
            is GarminException.Disconnected -> throw DeviceState.DeviceDisconnected
            is GarminException.NotReady -> throw DeviceState.DeviceNotReady
            is GarminException.Syncing -> throw DeviceState.DeviceSyncing
            is GarminException.LoggingFailure -> throwLoggingError(e.reason, e.message)
            else -> throw UnexpectedException(e.message)
        }
    }


    /**
     * An unsupported type and still-processing both become LoggingException singletons. An
     * unexpected failure keeps its message inside UnexpectedException.
     */
    private fun throwLoggingError(reason: FailureReason, message: String?) {
        when (reason) {
            FailureReason.NotSupportType -> throw LoggingException.UnsupportedType
            FailureReason.UnexpectedFailed -> throw UnexpectedException(message)
            FailureReason.StillProcessing -> throw LoggingException.StillProcessing
        }
    }

    /**
     * The connection is checked before the accelerometer sampling frequency is written. Unlike the
     * suspend checks above, this one throws the already-translated DeviceState.DeviceDisconnected.
     */
    override fun register(samplingRate: SamplingRate) {
        val device = findDevice()
        if (device.connectionState() != ConnectionState.CONNECTED) {
            throw DeviceState.DeviceDisconnected
        }
        device.samplingFrequency(samplingRate.toAccelerometerSamplingRate())
    }

    /**
     * Only GarminException is caught, printed to standard output and translated. Any other
     * exception from findDevice or requestSync reaches the caller unchanged.
     */
    override suspend fun syncData() {
        try {
            findDevice().requestSync()
        } catch (e: GarminException) {
            println(e)
            handleException(e)
        }
    }

    /**
     * A non-negative result means logging is on, and that value becomes the interval. For example 3
     * gives LogState(true, 3), while -1 gives LogState(false, -1).
     */
    override suspend fun getLogState(type: LogType<*, *>): LogState {
        return try {
            val result: Int = deviceManager.checkLoggingState(
                findDevice(), type.toLoggingType()
            )
            LogState(
                result >= 0,
                result
            )
        } catch (e: GarminException) {
            // handleException throws, so this LogState is never actually returned.
            handleException(e)
            LogState(false, 0)
        }
    }

    /**
     * actigraphy1 is required, while actigraphy2 and actigraphy3 may be null and are passed on as
     * null. The connection and ACTIGRAPHY_1 support are checked before anything is sent. Suspends
     * until the device reports the outcome through the callback: successful entries are logged, and
     * a failure is thrown to the caller as ConfigurationFailed.
     */
    override suspend fun setActigraphyConfiguration(
        actigraphy1: ActigraphyThresholds,
        actigraphy2: ActigraphyThresholds?,
        actigraphy3: ActigraphyThresholds?
    ) {
        val findDevice = findDevice()
        if (findDevice.connectionState() != ConnectionState.CONNECTED) {
            // This throws the untranslated GarminException, not a DeviceState value, so callers
            // see the SDK-side type here.
            throw GarminException.Disconnected
        }
        val state = findDevice.supportedLoggingTypes()
        if (state == null || !state.contains(LoggingType.ACTIGRAPHY_1)) {
            throw LoggingException.UnsupportedType
        }
        // The coroutine resumes once, when the SDK invokes the callback. No timeout is set, so it
        // stays suspended until that happens.
        suspendCoroutine { continuation ->
            findDevice.setActigraphyConfigurations(
                actigraphy1.toActigraphyConfiguration(),
                if (actigraphy2 != null) actigraphy2.toActigraphyConfiguration() else null,
                if (actigraphy3 != null) actigraphy3.toActigraphyConfiguration() else null,
            ) { result ->
                AppLogger.log("setActigraphyConfigurations: $result")
                when (result) {
                    is Failure -> {
                        // The Failure's contents are not inspected; they appear only in the log
                        // line above.
                        continuation.resumeWithException(LoggingException.ConfigurationFailed)
                    }

                    is Success -> {
                        val value = result.value
                        value.forEach {
                                AppLogger
                                    .log("actigraphy config zcThreshold: ${it.zeroCrossingThreshold}, tatThreshold: ${it.timeAboveThreshold_threshold}, energyThreshold: ${it.energyThreshold}")
                            }
                        continuation.resume(Unit)
                    }
                }
            }
        }
    }

    override suspend fun isEnabled(): Boolean {
        val device = findDevice()
        if (device.connectionState() != ConnectionState.CONNECTED) {
            throw GarminException.Disconnected
        }
        val state = device.supportedLoggingTypes()
        // A null list of logging types gives false through the == true comparison, so the result
        // is true only for an explicit SKIN_TEMPERATURE entry.
        return state?.contains(LoggingType.SKIN_TEMPERATURE) == true
    }

    /**
     * Sends switchLogging a one-entry map from the log type to its epoch count, with true to
     * switch logging on. A null totalEpoch is replaced by -1; what -1 means is left to
     * switchLogging.
     */
    override suspend fun enableLogType(type: LogType<*, *>, totalEpoch: Int?) {
        try {
            AppLogger.log("enableLogType: ${type}")
            deviceManager.switchLogging(
                findDevice(),
                mapOf(type.toLoggingType() to (totalEpoch ?: -1)),
                true
            )
        } catch (e: GarminException) {
            // Records which log type failed before handleException rethrows the translated error.
            AppLogger.log("${type::class.simpleName}")
            handleException(e)
        }
    }

    /**
     * Always sends -1 as the map value, together with false, so no epoch count is passed when
     * switching off.
     */
    override suspend fun disableLogType(type: LogType<*, *>) {
        try {
            AppLogger.log("disableLogType: ${type}")
            deviceManager.switchLogging(
                findDevice(),
                mapOf(type.toLoggingType() to -1),
                false
            )
        } catch (e: GarminException) {
            AppLogger.log("${type::class.simpleName}")
            handleException(e)
        }
    }

    /**
     * The connection check sits outside the try, so a disconnected device raises
     * DeviceDisconnected directly. Any Exception from enableRealTimeData goes through
     * handleException, where anything that is not a GarminException becomes UnexpectedException.
     */
    override fun setSubscriptions(types: Set<GarminRealTimeDataType>) {
        val device = findDevice()
        if (device.connectionState() != ConnectionState.CONNECTED) {
            throw DeviceState.DeviceDisconnected
        }
        try {
            deviceManager.enableRealTimeData(device.address(), types.toRealTimeDataTypes())
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override fun removeSubscriptions(types: Set<GarminRealTimeDataType>) {
        val device = findDevice()
        if (device.connectionState() != ConnectionState.CONNECTED) {
            throw DeviceState.DeviceDisconnected
        }
        try {
            deviceManager.disableRealTimeData(device.address(), types.toRealTimeDataTypes())
            // After the given types are disabled, the real-time listener is detached for every
            // type, even when only some types were removed. observeState must run again before
            // stream events resume.
            clearCache()
        } catch (e: Exception) {
            handleException(e)
        }
    }

    override suspend fun getSnapshot(): WearableConnectionState {
        val state: ConnectionState
        try {
            // Any failure reading the state, including NoPairedDevice from findDevice, is logged
            // and rethrown as UnexpectedException.
            state = findDevice().connectionState()
        } catch (e: Exception) {
            AppLogger.logError("${e}")
            throw UnexpectedException(e.localizedMessage)
        }
        try {
            when (state) {
                ConnectionState.CONNECTED -> {
                    return WearableConnectionState.Connected
                }

                ConnectionState.DISCONNECTED -> {
                    return WearableConnectionState.Disconnected
                }

                else -> {
                    // Every ConnectionState other than CONNECTED and DISCONNECTED, whatever it is,
                    // is reported as Connecting.
                    return WearableConnectionState.Connecting
                }
            }
        } catch (e: GarminException) {
            handleException(e)
        }
        return WearableConnectionState.Connecting
    }

    override fun addCallback(callback: (WearableConnectionState) -> Unit) {
        // Detaches the previous connection listener so that only the newest callback hears
        // changes. The Boolean this returns is ignored.
        isActive()
        deviceStatusListener = object : DeviceConnectionStateListener {
            override fun onDeviceConnected(device: Device) {
                callback.invoke(WearableConnectionState.Connected)
            }

            // Connection failures are not forwarded, so the callback only ever receives Connected
            // or Disconnected.
            override fun onDeviceConnectionFailed(device: Device, failure: FailureCode) {}

            override fun onDeviceDisconnected(device: Device) {
                callback.invoke(WearableConnectionState.Disconnected)
            }
        }

        deviceManager.addConnectionStateListener(deviceStatusListener)
    }

    /**
     * Removes the listener set by addCallback and returns the result of
     * removeConnectionStateListener. Returns false before addCallback has ever run.
     */
    override fun isActive(): Boolean {
        if (::deviceStatusListener.isInitialized) {
            return deviceManager.removeConnectionStateListener(deviceStatusListener)
        }
        return false
    }

    /**
     * Runs on the IO dispatcher. The device is first asked whether the range holds any data, so a
     * full fetch is skipped when it holds none. Both that case and a null LoggingResult give an
     * empty LogDataList. Fetched results go through filterLogs over the same inclusive range.
     */
    @Throws(DeviceState::class)
    suspend fun queryData(startTime: Long, endTime: Long) =
        withContext(Dispatchers.IO) {
            if (!hasLoggingData(startTime, endTime)) {
                return@withContext LogDataList()
            }
            val result = getLoggingData(startTime, endTime)
            if (result != null) {
                return@withContext filterLogs(result, startTime to endTime)
            } else {
                return@withContext LogDataList()
            }
        }

    /**
     * worker.first and worker.last are the inclusive bounds, so 0..59 asks for samples up to and
     * including second 59. A GarminException is translated by handleException, which throws, so
     * the empty list after it is never returned.
     */
    override suspend fun export(worker: LongRange): LogDataList {
        return try {
            queryData(worker.first, worker.last)
        } catch (e: GarminException) {
            handleException(e)
            LogDataList()
        }
    }

    /**
     * Turns the SDK callback into a suspending call. The callback's LoggingResult, which may be
     * null, becomes the return value without any check.
     */
    private suspend fun getLoggingData(start: Long, end: Long): LoggingResult? =
        suspendCoroutine { continuation ->
            val startTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(start), ZoneOffset.UTC)
            val endTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(end), ZoneOffset.UTC)
            deviceManager.getLoggingData(
                findDevice().address(),
                startTime.atOffset(ZoneOffset.UTC),
                endTime.atOffset(ZoneOffset.UTC),
            ) { result ->
                continuation.resume(result)
            }
        }

    /**
     * Converts the bounds to UTC offsets exactly as getLoggingData does, so the existence check
     * and the fetch cover the same instants.
     */
    private suspend fun hasLoggingData(start: Long, end: Long): Boolean =
        suspendCoroutine { continuation ->
            deviceManager.hasLoggingData(
                findDevice().address(),
                LocalDateTime.ofInstant(Instant.ofEpochSecond(start), ZoneOffset.UTC).atOffset(ZoneOffset.UTC),
                LocalDateTime.ofInstant(Instant.ofEpochSecond(end), ZoneOffset.UTC).atOffset(ZoneOffset.UTC),
            ) { hasDataOrNot ->
                continuation.resume(hasDataOrNot)
            }
        }


    /**
     * Only the three thresholds come from the ActigraphyThresholds. The two IIRFilterSpecification
     * entries and the trailing false are the same for every configuration built here.
     */
    fun ActigraphyThresholds.toActigraphyConfiguration(): ActigraphyConfiguration {
        return ActigraphyConfiguration(
            zeroCrossingThreshold,
            timeAboveThreshold,
            energyThreshold,
            listOf(
                IIRFilterSpecification(
                    -0.95176286f,
                    0.3677735f,
                    0.43473935f,
                    -0.8694787f,
                    0.43473935f
                ),
                IIRFilterSpecification(-1.8934156f, 0.90846443f, 1.0f, -2.0f, 1.0f)
            ),
            false
        )
    }

    /**
     * A failed read returns three ActigraphyThresholds(0, 0, 0) entries instead of throwing. In a
     * successful read, any null threshold becomes -1.
     */
    override suspend fun getActigraphyConfiguration(): List<ActigraphyThresholds> {
        val findDevice = findDevice()
        if (findDevice.connectionState() != ConnectionState.CONNECTED) {
            throw GarminException.Disconnected
        }
        val state = findDevice.supportedLoggingTypes()
        if (state == null || !state.contains(LoggingType.ACTIGRAPHY_1)) {
            throw LoggingException.UnsupportedType
        }
        return suspendCoroutine { continuation ->
            findDevice.getActigraphyConfigurations { result ->
                AppLogger.log("getActigraphyConfigurations: $result")
                when (result) {
                    is Failure -> {
                        val config = ActigraphyThresholds(0, 0, 0)
                        continuation.resume(listOf(config, config, config))
                    }

                    is Success -> {
                        val value = result.value
                        // The list has one entry per configuration the SDK returns, in the SDK's
                        // order, so unlike the Failure branch its length is not fixed at three.
                        continuation.resume(value.map {
                            ActigraphyThresholds(
                                it.zeroCrossingThreshold ?: -1,
                                it.timeAboveThreshold_threshold ?: -1,
                                it.energyThreshold ?: -1,
                            )
                        })
                    }
                }
            }
        }
    }

    /**
     * Requires a connected device and an ENABLED logging-configuration status, then sends
     * setZeroCrossingConfiguration with true and the index. A Failure result is thrown as
     * ConfigurationFailed; any other result resumes normally.
     */
    override suspend fun deleteItem(itemIndex: Int) {
        val findDevice = findDevice()
        if (findDevice.connectionState() != ConnectionState.CONNECTED) {
            throw GarminException.Disconnected
        }
        val state = findDevice.loggingConfigurationSupportStatus()
        AppLogger.log("setZeroCrossingConfiguration supportState: $state")
        if (state != SupportStatus.ENABLED) {
            throw LoggingException.UnsupportedType
        }
        suspendCoroutine { continuation ->
            findDevice.setZeroCrossingConfiguration(true, itemIndex.toShort()) { result ->
                AppLogger.log("setZeroCrossingConfiguration: $result")
                when (result) {
                    is Failure -> {
                        continuation.resumeWithException(LoggingException.ConfigurationFailed)
                    }

                    else -> continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Converts each present list without any time filter, adding the types in the order shown.
     * Actigraphy entries are grouped by instance: ACTIGRAPHY_1 becomes summaries, ACTIGRAPHY_2
     * epochs and ACTIGRAPHY_3 records. Only those three instance groups are added.
     */
    private fun LoggingResult.convertLoggingResult(): LogDataList {
        val result = LogDataList()
        loggedBBIList?.let { result.addEvents(it.toBbiSamples()) }
        loggedEnhancedBBIList?.let { result.addEvents(it.toEnhancedBbiSamples()) }
        loggedHeartRateList?.let { result.addEvents(it.toHeartRateSamples()) }
        loggedStepList?.let { result.addEvents(it.toStepSamples()) }
        loggedSpo2List?.let { result.addEvents(it.toSpo2Samples()) }
        loggedStressList?.let { result.addEvents(it.toStressSamples()) }
        loggedRespirationList?.let { result.addEvents(it.toRespirationSamples()) }
        loggedZeroCrossingList?.let { result.addEvents(it.toZeroCrossingSamples()) }
        loggedActigraphyList?.let { list ->
            val groupList = list.groupBy { it.instance }
            groupList[ActigraphyInstance.ACTIGRAPHY_1]?.let {
                result.addEvents(it.toActigraphySummaries())
            }
            groupList[ActigraphyInstance.ACTIGRAPHY_2]?.let {
                result.addEvents(it.toActigraphyEpochs())
            }
            groupList[ActigraphyInstance.ACTIGRAPHY_3]?.let {
                result.addEvents(it.toActigraphyRecords())
            }
        }
        loggedAccelerometerList?.let { result.addEvents(it.toAccelerometerSamples()) }
        return result
    }

    // Keeps only the samples whose timestamp (epoch seconds, UTC) lies within the given range.
    private fun filterLogs(loggingResult: LoggingResult, range: Pair<Long, Long>): LogDataList {
        val result = LogDataList()
        loggingResult.loggedBBIList?.let { list ->
            val filtered = list.filter {
                // Both ends of the range are included: with a range of 100 to 200, a sample
                // stamped 200 is kept and one stamped 201 is dropped. The LocalDateTime timestamp
                // is read as UTC.
                it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toBbiSamples())
            // The size comparison only logs that samples were dropped; it does not change what is
            // added to the result.
            if (filtered.size != list.size) {
                AppLogger.log("BBI filtered")
            }
        }
        loggingResult.loggedEnhancedBBIList?.let { list ->
            val filtered = list.filter {
                it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toEnhancedBbiSamples())
            if (filtered.size != list.size) {
                AppLogger.log("EnhancedBBI filtered")
            }
        }
        loggingResult.loggedHeartRateList?.let { list ->
            val filtered = list.filter {
                it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toHeartRateSamples())
            if (filtered.size != list.size) {
                AppLogger.log("HR filtered")
            }
        }
        loggingResult.loggedStepList?.let { list ->
            val filtered = list.filter {
                // Step samples are tested against their startTimestamp, as are the zero-crossing
                // and actigraphy entries below, rather than against a single timestamp.
                it.startTimestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toStepSamples())
            if (filtered.size != list.size) {
                AppLogger.log("step data filtered")
            }
        }
        // SpO2 samples are filtered the same way, but no log line is written when some are
        // dropped; the accelerometer list below is handled the same way.
        loggingResult.loggedSpo2List?.let { list ->
            result.addEvents(list.filter { it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second }.toSpo2Samples())
        }
        loggingResult.loggedStressList?.let { list ->
            val filtered = list.filter {
                it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toStressSamples())
            if (filtered.size != list.size) {
                AppLogger.log("stress data filtered")
            }
        }
        loggingResult.loggedRespirationList?.let { list ->
            val filtered = list.filter {
                it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toRespirationSamples())
            if (filtered.size != list.size) {
                AppLogger.log("respiration data filtered")
            }
        }
        loggingResult.loggedZeroCrossingList?.let { list ->
            val filtered = list.filter {
                it.startTimestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toZeroCrossingSamples())
            if (filtered.size != list.size) {
                AppLogger.log("zeroCrossing data filtered")
            }
        }
        loggingResult.loggedSkinTemperatureList?.let { list ->
            val filtered = list.filter {
                it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            result.addEvents(filtered.toSkinTemperatureSamples())
            if (filtered.size != list.size) {
                AppLogger.log("temperature data filtered")
            }
        }
        loggingResult.loggedActigraphyList?.let { list ->
            AppLogger.log("original loggedActigraphyList size: ${list.size}")
            // Filtering happens before grouping, so the per-instance sizes logged below count only
            // the entries inside the range.
            val filteredActigraphyList = list.filter {
                it.startTimestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second
            }
            val groupList = filteredActigraphyList.groupBy { it.instance }
            groupList[ActigraphyInstance.ACTIGRAPHY_1]?.let {
                AppLogger.log("ACTIGRAPHY_1 size: ${it.size}")
                result.addEvents(it.toActigraphySummaries())
            }
            groupList[ActigraphyInstance.ACTIGRAPHY_2]?.let {
                AppLogger.log("ACTIGRAPHY_2 size: ${it.size}")
                result.addEvents(it.toActigraphyEpochs())
            }
            groupList[ActigraphyInstance.ACTIGRAPHY_3]?.let {
                AppLogger.log("ACTIGRAPHY_3 size: ${it.size}")
                result.addEvents(it.toActigraphyRecords())
            }
        }
        loggingResult.loggedAccelerometerList?.let { list ->
            result.addEvents(list.filter { it.timestamp.toEpochSecond(ZoneOffset.UTC) in range.first..range.second }.toAccelerometerSamples())
        }
        return result
    }

    /**
     * Each update is converted according to its data type and delivered as
     * StreamEvent.DataReceived. The sending macAddress is not passed on, and a service
     * disconnection emits nothing.
     */
    private fun createRealTimeListener(callback: (StreamEvent) -> Unit): RealTimeDataListener {
        return object : RealTimeDataListener {
            override fun onDataUpdate(
                macAddress: String,
                dataType: RealTimeDataType,
                result: RealTimeResult
            ) {
                callback.invoke(
                    StreamEvent.DataReceived(
                        dataType.toSensorDataType(),
                        result.convertRealTimeResult(dataType)
                    )
                )
            }

            override fun onServiceDisconnected() {}
        }
    }

    /**
     * Reads only the RealTimeResult field that matches the type, for example ASCENT through
     * toFloorsData. The when expression has no else branch, so it must name every RealTimeDataType
     * constant to compile.
     */
    private fun RealTimeResult.convertRealTimeResult(type: RealTimeDataType): SensorLogData<*, *> {
        return when (type) {
            RealTimeDataType.ACCELEROMETER -> accelerometer.toAccelerometerData()
            RealTimeDataType.ASCENT -> ascent.toFloorsData()
            RealTimeDataType.BODY_BATTERY -> bodyBattery.toBodyBatteryData()
            RealTimeDataType.CALORIES -> calories.toCaloriesData()
            RealTimeDataType.HEART_RATE -> heartRate.toHeartRateData()
            RealTimeDataType.HEART_RATE_VARIABILITY -> heartRateVariability.toHeartRateVariabilityData()
            RealTimeDataType.INTENSITY_MINUTES -> intensityMinutes.toIntensityMinutesData()
            RealTimeDataType.RESPIRATION -> respiration.toRespirationData()
            RealTimeDataType.SPO2 -> spo2.toSpo2Data()
            RealTimeDataType.STEPS -> steps.toStepsData()
            RealTimeDataType.STRESS -> stress.toStressData()
        }
    }


}
