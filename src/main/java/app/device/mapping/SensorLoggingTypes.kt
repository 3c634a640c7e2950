/*
 * Maps the app's log type objects to the SDK LoggingType values for custom logging. Each log type
 * is a single shared object, and the lookup is done by equality. Any log type without a branch
 * ends in IllegalArgumentException rather than a default value.
 */
package app.device.mapping

import app.model.AccLogType
import app.model.ActigraphyLogType
import app.model.Actigraphy2LogType
import app.model.Actigraphy3LogType
import app.model.BbiLogType
import app.model.EnhancedBBILogType
import app.model.GyroscopeLogType
import app.model.HrLogType
import app.model.LogType
import app.model.PulseOxLogType
import app.model.RespirationLogType
import app.model.StepLogType
import app.model.StressLogType
import app.model.TemperatureLogType
import app.model.ZeroCrossingLogType

import com.garmin.health.customlog.LoggingType

/**
 * Each branch matches one LogType object by equality. LogType is an open Java interface, so a
 * type with no LoggingType here fails at run time.
 */
fun LogType<*, *>.toLoggingType(): LoggingType {
    // Each branch names a distinct object, so branch order does not change the result. For
    // example, AccLogType.INSTANCE yields ACCELEROMETER.
    return when (this) {
        BbiLogType.INSTANCE -> LoggingType.BBI
        // EnhancedBBILogType, HrLogType, StepLogType and TemperatureLogType are compared as
        // objects themselves, while the other log types are compared through their INSTANCE field.
        EnhancedBBILogType -> LoggingType.ENHANCED_BBI
        HrLogType -> LoggingType.HEART_RATE
        StressLogType.INSTANCE -> LoggingType.STRESS
        StepLogType -> LoggingType.STEPS
        RespirationLogType.INSTANCE -> LoggingType.RESPIRATION
        ZeroCrossingLogType.INSTANCE -> LoggingType.ZERO_CROSSING
        PulseOxLogType.INSTANCE -> LoggingType.SPO2
        AccLogType.INSTANCE -> LoggingType.ACCELEROMETER
        GyroscopeLogType.INSTANCE -> LoggingType.GYROSCOPE
        ActigraphyLogType.INSTANCE -> LoggingType.ACTIGRAPHY_1
        Actigraphy2LogType.INSTANCE -> LoggingType.ACTIGRAPHY_2
        Actigraphy3LogType.INSTANCE -> LoggingType.ACTIGRAPHY_3
        TemperatureLogType -> LoggingType.SKIN_TEMPERATURE
        else -> throw IllegalArgumentException("No LoggingType for $this")
    }
}
