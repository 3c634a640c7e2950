package com.garmin.health

import androidx.annotation.DrawableRes
import com.garmin.device.realtime.AccelerometerSamplingRate
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.health.customlog.AccelerometerConfiguration
import com.garmin.health.customlog.ActigraphyConfiguration
import com.garmin.health.customlog.LoggingConfiguration
import com.garmin.health.customlog.LoggingError
import com.garmin.health.customlog.LoggingType
import com.garmin.health.customlog.ZeroCrossingConfiguration
import com.garmin.health.settings.ConnectIqItem
import com.garmin.health.settings.SupportStatus
import com.garmin.health.sync.SyncCompletion
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import com.google.common.util.concurrent.ListenableFuture

/**
 * An interface representing a specific Garmin device and providing high level interactions with
 * that device
 */
@HealthApi(FlavorProfile.CORE)
interface CoreDevice : Toggleable {

    /** Expose the ability to retrieve this device's name */
    fun friendlyName(): String

    /** bluetooth address of the device */
    fun address(): String

    /** Battery percentage of device */
    fun batteryPercentage(): ListenableFuture<Int>

    /** Checks support for battery percentage */
    fun batteryPercentageSupportStatus(): SupportStatus

    /** Checks support for notifications */
    fun notificationSupportStatus(): SupportStatus

    /** Checks support for logging configuration */
    fun loggingConfigurationSupportStatus(): SupportStatus

    /** Checks support for data logging */
    fun dataLoggingSupportStatus(): SupportStatus

    /** Checks support for connect iq launches */
    fun connectIqLaunchSupportStatus(): SupportStatus

    /** Check the firmware version of the device */
    fun firmwareVersion(): Int

    /** Check the model of the device */
    fun model(): DeviceModel

    /** Check the Unit ID of the device */
    fun unitId(): Long

    /**
     * Get the current ConnectionState.
     */
    fun connectionState(): ConnectionState

    /**
     * Get the resource ID for the image to be used by this device
     */
    @DrawableRes
    fun image(): Int

    /**
     * Initiate a sync, which requests data from the device.  Data will be available on the
     * returned SyncCompletion
     */
    fun requestSync(): SyncCompletion

    /**
     * Whether reconnection to the device on disconnect is enabled
     */
    fun reconnectionEnabled(): Boolean

    /**
     * Get the current setup state of the device.
     */
    fun setupState(): SetupState

    /**
     * This takes a nullable AccelerometerSamplingRate and reports the outcome as a Boolean. Unlike
     * the logging calls, it returns no future and takes no completion callback, so the result is
     * known when the call returns.
     */
    fun samplingFrequency(samplingFrequency: AccelerometerSamplingRate?): Boolean

    /**
     * Enables or disables logging of a specific type.
     */
    fun setLogging(
        type: LoggingType,
        enabled: Boolean,
        completion: (GarminHealthResult<LoggingConfiguration, out LoggingError>) -> Unit
    ): ListenableFuture<Void>

    /**
     * Enables or disables logging of a specific type.
     * @param logInterval interval between each log sample. Interval is used for logging types that support it e.g heart rate.
     */
    fun setLoggingWithInterval(
        type: LoggingType,
        enabled: Boolean,
        logInterval: Int,
        completion: (GarminHealthResult<LoggingConfiguration, out LoggingError>) -> Unit
    ): ListenableFuture<Void>

    /**
     * Returns the supported [LoggingType]s of the device, or null.
     */
    fun supportedLoggingTypes(): Set<LoggingType>?

    /**
     * Returns the supported real time types of a device. [RealTimeDataType] of the device.
     */
    fun supportedRealTimeTypes(): Set<RealTimeDataType>

    /**
     * Get logging status of a particular type.
     */
    fun getLoggingStatus(
        type: LoggingType,
        completion: (GarminHealthResult<LoggingConfiguration, out LoggingError>) -> Unit
    ): ListenableFuture<Void>

    /**
     * Get accelerometer configurations of device.
     */
    fun getAccelerometerConfiguration(completion: (GarminHealthResult<AccelerometerConfiguration, out LoggingError>) -> Unit): ListenableFuture<Void>

    /**
     * Enable/disable logging of Accelerometer Data.
     * @param enabled Enable/disable logging
     */
    fun setAccelerometerConfiguration(
        enabled: Boolean,
        completion: (GarminHealthResult<AccelerometerConfiguration, out LoggingError>) -> Unit
    ): ListenableFuture<Void>

    /**
     * Get actigraphy configuration of device
     */
    fun getActigraphyConfigurations(
        completion: (GarminHealthResult<List<ActigraphyConfiguration>, out LoggingError>) -> Unit
    ): ListenableFuture<Void>?

    /**
     * Set actigraphy configurations of device
     */
    fun setActigraphyConfigurations(
        configuration1: ActigraphyConfiguration?,
        configuration2: ActigraphyConfiguration?,
        configuration3: ActigraphyConfiguration?,
        completion: (GarminHealthResult<List<ActigraphyConfiguration>, out LoggingError>) -> Unit
    ): ListenableFuture<Void>?

    /**
     * Get gyro or accelerometer zero crossing configurations of device
     */
    fun getZeroCrossingConfiguration(
        completion: (GarminHealthResult<ZeroCrossingConfiguration, out LoggingError>) -> Unit
    ): ListenableFuture<Void>?

    /**
     * Set gyro or accelerometer zero crossing configuration of device
     */
    fun setZeroCrossingConfiguration(
        enabled: Boolean,
        deadband: Short?,
        completion: (GarminHealthResult<ZeroCrossingConfiguration, out LoggingError>) -> Unit
    ): ListenableFuture<Void>?

    /**
     * Gets a list of ConnectIQ apps the user can launch via the SDK from the sensor associated with this device.
     */
    fun getLaunchableConnectIqApps(): ListenableFuture<List<ConnectIqItem>>

    /**
     * Launches ConnectIQ app.
     */
    fun launchConnectIqApp(connectIqItem: ConnectIqItem?): ListenableFuture<Boolean>
}
