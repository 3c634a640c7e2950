/*
 * Converts lists of Garmin custom-log records into the app's own log model types, one extension
 * function per sensor, each mapping records one to one in input order. Every record date-time is
 * read as UTC and turned into epoch milliseconds (accelerometer and both BBI kinds) or epoch
 * seconds (all others). Missing readings become zero, and SDK status enums are mapped to app
 * status types by small helpers that the list mappers call per record. The functions keep no state
 * and can be called in any order.
 */
package app.device.mapping

import app.model.AccLogType
import app.model.Actigraphy2LogType
import app.model.Actigraphy3LogType
import app.model.ActigraphyLogType
import app.model.BbiConfidence
import app.model.BbiLogType
import app.model.EnhancedBBILogType
import app.model.HeartRateLockStatus
import app.model.HrLogType
import app.model.PulseOxLogType
import app.model.RespirationLogType
import app.model.StepLogType
import app.model.StressLogType
import app.model.TemperatureLogType
import app.model.TemperatureStatus
import app.model.ZeroCrossingLogType
import com.garmin.health.customlog.EnhancedBBIStatus
import com.garmin.health.customlog.LoggedAccelerometerData
import com.garmin.health.customlog.LoggedActigraphyData
import com.garmin.health.customlog.LoggedBBIData
import com.garmin.health.customlog.LoggedEnhancedBBIData
import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggedRespirationData
import com.garmin.health.customlog.LoggedSkinTemperatureData
import com.garmin.health.customlog.LoggedSpo2Data
import com.garmin.health.customlog.LoggedStepData
import com.garmin.health.customlog.LoggedStressData
import com.garmin.health.customlog.LoggedZeroCrossingData
import java.time.ZoneOffset

/**
 * Keeps millisecond timestamps, unlike most mappers here, and narrows each axis value to Int with
 * toInt.
 */
internal fun List<LoggedAccelerometerData>.toAccelerometerSamples(): List<AccLogType.AccLogData> {
    return map {
        AccLogType.AccLogData(
            it.timestamp.toInstant(ZoneOffset.UTC).toEpochMilli(),
            it.xValue.toInt(),
            it.yValue.toInt(),
            it.zValue.toInt(),
        )
    }
}

/**
 * Copies the same four fields in the same order as toActigraphyEpochs and toActigraphyRecords;
 * only the target model type differs, with the start time in epoch seconds.
 */
internal fun List<LoggedActigraphyData>.toActigraphySummaries(): List<ActigraphyLogType.ActigraphyData> {
    return map {
        ActigraphyLogType.ActigraphyData(
            it.startTimestamp.toEpochSecond(ZoneOffset.UTC),
            it.zeroCrossingCount,
            it.timeAboveThreshold,
            it.totalEnergy,
        )
    }
}

internal fun List<LoggedActigraphyData>.toActigraphyEpochs(): List<Actigraphy2LogType.Actigraphy2LogData> {
    return map {
        Actigraphy2LogType.Actigraphy2LogData(
            it.startTimestamp.toEpochSecond(ZoneOffset.UTC),
            it.zeroCrossingCount,
            it.timeAboveThreshold,
            it.totalEnergy,
        )
    }
}

internal fun List<LoggedActigraphyData>.toActigraphyRecords(): List<Actigraphy3LogType.Actigraphy3LogData> {
    return map {
        Actigraphy3LogType.Actigraphy3LogData(
            it.startTimestamp.toEpochSecond(ZoneOffset.UTC),
            it.zeroCrossingCount,
            it.timeAboveThreshold,
            it.totalEnergy,
        )
    }
}

/**
 * Passes the interval through unchanged, with a millisecond timestamp so closely spaced beats keep
 * distinct times.
 */
internal fun List<LoggedBBIData>.toBbiSamples(): List<BbiLogType.BbiData> {
    return map {
        BbiLogType.BbiData(
            it.timestamp.toInstant(ZoneOffset.UTC).toEpochMilli(),
            it.bbi,
        )
    }
}

/**
 * Named arguments fix each field's target; the confidence comes from toBbiConfidence, which maps
 * every status other than the two confidence levels to a gap.
 */
internal fun List<LoggedEnhancedBBIData>.toEnhancedBbiSamples(): List<EnhancedBBILogType.Data> {
    return map {
        EnhancedBBILogType.Data(
            timestampMs = it.timestamp.toInstant(ZoneOffset.UTC).toEpochMilli(),
            bbi = it.bbi,
            gapDuration = it.gapDuration,
            status = it.toBbiConfidence(),
        )
    }
}

/**
 * Has no else branch, so it depends on these two constants covering the SDK status enum, unlike
 * toBbiConfidence, which has a fallback.
 */
internal fun LoggedHeartRateData.toHeartRateLockStatus(): HeartRateLockStatus {
    return when (status) {
        LoggedHeartRateData.HeartRateStatus.SEARCHING -> HeartRateLockStatus.Searching
        LoggedHeartRateData.HeartRateStatus.LOCKED -> HeartRateLockStatus.Locked
    }
}

/**
 * A null beatsPerMinute becomes 0, so a stored 0 can stand for a missing reading as well as a real
 * one.
 */
internal fun List<LoggedHeartRateData>.toHeartRateSamples(): List<HrLogType.Data> {
    return map {
        HrLogType.Data(
            timestamp = it.timestamp.toEpochSecond(ZoneOffset.UTC),
            beatsPerMinute = it.beatsPerMinute ?: 0,
            status = it.toHeartRateLockStatus(),
        )
    }
}

/**
 * A null reading becomes 0, and confidence is always -1 here.
 */
internal fun List<LoggedSpo2Data>.toSpo2Samples(): List<PulseOxLogType.PulseOxLogData> {
    return map {
        PulseOxLogType.PulseOxLogData(
            it.timestamp.toEpochSecond(ZoneOffset.UTC),
            it.spO2Reading ?: 0,
            -1,
        )
    }
}

/**
 * A null breathing rate becomes 0f, matching the zero defaults used for heart rate, SpO2 and
 * stress.
 */
internal fun List<LoggedRespirationData>.toRespirationSamples(): List<RespirationLogType.RespirationData> {
    return map {
        RespirationLogType.RespirationData(
            it.timestamp.toEpochSecond(ZoneOffset.UTC),
            it.breathsPerMinute ?: 0f,
        )
    }
}

/**
 * Duration is the span between end and start in whole seconds, narrowed to Int; for example a
 * start at 10:00:00 and an end at 10:01:30 give 90.
 */
internal fun List<LoggedStepData>.toStepSamples(): List<StepLogType.StepData> {
    return map {
        StepLogType.StepData(
            timestamp = it.startTimestamp.toEpochSecond(ZoneOffset.UTC),
            duration = (it.endTimestamp.toEpochSecond(ZoneOffset.UTC) -
                it.startTimestamp.toEpochSecond(ZoneOffset.UTC)).toInt(),
            steps = it.stepCount,
            totalSteps = it.totalSteps,
        )
    }
}

/**
 * A null score becomes 0, and averageIntensity is always 0 here.
 */
internal fun List<LoggedStressData>.toStressSamples(): List<StressLogType.StressData> {
    return map {
        StressLogType.StressData(
            it.timestamp.toEpochSecond(ZoneOffset.UTC),
            it.stressScore ?: 0,
            0,
        )
    }
}

/**
 * Compares the enum by its name rather than by constant, so every status whose name is not exactly
 * VALID maps to Invalid.
 */
internal fun LoggedSkinTemperatureData.toTemperatureStatus(): TemperatureStatus {
    return if (status.name == "VALID") TemperatureStatus.Valid else TemperatureStatus.Invalid
}

/**
 * The temperature value is passed through unchanged; only the timestamp and status are converted.
 */
internal fun List<LoggedSkinTemperatureData>.toSkinTemperatureSamples(): List<TemperatureLogType.Data> {
    return map {
        TemperatureLogType.Data(
            timestamp = it.timestamp.toEpochSecond(ZoneOffset.UTC),
            temperature = it.temperature,
            status = it.toTemperatureStatus(),
        )
    }
}

// A missing or unrecognized status is treated as a gap.
internal fun LoggedEnhancedBBIData.toBbiConfidence(): BbiConfidence {
    return when (status) {
        EnhancedBBIStatus.HIGH_CONFIDENCE -> BbiConfidence.HighConfidence
        EnhancedBBIStatus.LOW_CONFIDENCE -> BbiConfidence.LowConfidence
        else -> BbiConfidence.Gap
    }
}

/**
 * Duration is computed like the step mapper's, e.g. 12:00:00 to 12:02:00 gives 120; the argument
 * order differs from the actigraphy mappers, with duration second, total energy widened to Long
 * third and the count last.
 */
internal fun List<LoggedZeroCrossingData>.toZeroCrossingSamples(): List<ZeroCrossingLogType.ZeroCrossingLogData> {
    return map {
        ZeroCrossingLogType.ZeroCrossingLogData(
            it.startTimestamp.toEpochSecond(ZoneOffset.UTC),
            (it.endTimestamp.toEpochSecond(ZoneOffset.UTC) -
                it.startTimestamp.toEpochSecond(ZoneOffset.UTC)).toInt(),
            it.totalEnergy.toLong(),
            it.zeroCrossingCount,
        )
    }
}
