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
import model.StepsLogType
import app.model.StressLogType
import app.model.TemperatureLogType
import app.model.ZeroCrossingLogType

import com.garmin.health.customlog.LoggingType

/**
 * Each branch matches one LogType object by equality. With no else branch, a new LogType subtype
 * stops compiling until it is given a LoggingType here.
 */
fun LogType<*, *>.toLoggingType(): LoggingType {
    return when (this) {
        BbiLogType -> LoggingType.BBI
        EnhancedBBILogType -> LoggingType.ENHANCED_BBI
        HrLogType -> LoggingType.HEART_RATE
        StressLogType -> LoggingType.STRESS
        StepsLogType -> LoggingType.STEPS
        RespirationLogType -> LoggingType.RESPIRATION
        ZeroCrossingLogType -> LoggingType.ZERO_CROSSING
        PulseOxLogType -> LoggingType.SPO2
        AccLogType -> LoggingType.ACCELEROMETER
        GyroscopeLogType -> LoggingType.GYROSCOPE
        ActigraphyLogType -> LoggingType.ACTIGRAPHY_1
        Actigraphy2LogType -> LoggingType.ACTIGRAPHY_2
        Actigraphy3LogType -> LoggingType.ACTIGRAPHY_3
        TemperatureLogType -> LoggingType.SKIN_TEMPERATURE
    }
}
