/*
 * Translates between the app's own sensor model and the Garmin realtime SDK in both directions.
 * Requested data types go from SensorDataType to RealTimeDataType, either one at a time or as a
 * set. Incoming SDK types come back through toSensorDataType. Each realtime reading object from
 * the SDK becomes the matching app sample through its own extension function, and most of these
 * share the receive-time stamp from currentEpochSeconds. Kotlin requires each when expression over
 * an enum here to cover every constant, so a new constant in either enum needs a branch before the
 * file compiles again.
 */
package app.device.mapping

import app.model.ElevationType
import app.model.FloorsClimbedLogType
import app.model.HeartRateFields
import app.model.HeartRateSource
import app.model.HeartRateSummary
import app.model.IntensityMinutesType
import app.model.RealtimeBbiType
import app.model.RealtimeBodyBatteryType
import app.model.RealtimeBreaths
import app.model.RealtimeCaloriesType
import app.model.RealtimePulseOxLogType
import app.model.RealtimeStressType
import app.model.RealtimeSteps
import app.model.SamplingRate
import app.model.SensorData
import app.model.GarminRealTimeDataType as SensorDataType

import com.garmin.device.realtime.RealTimeAccelerometer
import com.garmin.device.realtime.RealTimeAscent
import com.garmin.device.realtime.RealTimeBodyBattery
import com.garmin.device.realtime.RealTimeCalories
import com.garmin.device.realtime.RealTimeDataType
import com.garmin.device.realtime.RealTimeHeartRate
import com.garmin.device.realtime.RealTimeHeartRateSource
import com.garmin.device.realtime.RealTimeHeartRateVariability
import com.garmin.device.realtime.RealTimeIntensityMinutes
import com.garmin.device.realtime.RealTimeRespiration
import com.garmin.device.realtime.RealTimeSpo2
import com.garmin.device.realtime.RealTimeSteps
import com.garmin.device.realtime.RealTimeStress
import com.garmin.device.realtime.AccelerometerSamplingRate

/**
 * Integer division truncates, so 12_999 ms gives 12 s. Every realtime sample below but the
 * accelerometer batch is stamped with this receive time in seconds, not with a device time.
 */
fun currentEpochSeconds(): Long = System.currentTimeMillis() / 1_000L

/**
 * The three app sampling rates map one-to-one onto SDK accelerometer rates of the same frequency,
 * with no fallback branch.
 */
fun SamplingRate.toAccelerometerSamplingRate(): AccelerometerSamplingRate {
    return when (this) {
        SamplingRate._25Hz -> AccelerometerSamplingRate.TWENTY_FIVE_HERTZ
        SamplingRate._50Hz -> AccelerometerSamplingRate.FIFTY_HERTZ
        SamplingRate._100Hz -> AccelerometerSamplingRate.ONE_HUNDRED_HERTZ
    }
}

/**
 * Maps each of the eleven app data types to a distinct SDK type. toSensorDataType at the end of
 * the file is the inverse table, so the two must be changed together or a round trip will no
 * longer return the starting constant.
 */
fun SensorDataType.toRealTimeDataType(): RealTimeDataType {
    return when (this) {
        SensorDataType.Acc -> RealTimeDataType.ACCELEROMETER
        SensorDataType.Ascent -> RealTimeDataType.ASCENT
        SensorDataType.BodyBattery -> RealTimeDataType.BODY_BATTERY
        SensorDataType.Calories -> RealTimeDataType.CALORIES
        SensorDataType.HR -> RealTimeDataType.HEART_RATE
        // BBI pairs with HEART_RATE_VARIABILITY, whose reading toHeartRateVariabilityData stores
        // as a BBI sample.
        SensorDataType.BBI -> RealTimeDataType.HEART_RATE_VARIABILITY
        SensorDataType.Intensity -> RealTimeDataType.INTENSITY_MINUTES
        SensorDataType.Respiration -> RealTimeDataType.RESPIRATION
        SensorDataType.PulseOx -> RealTimeDataType.SPO2
        SensorDataType.Step -> RealTimeDataType.STEPS
        SensorDataType.Stress -> RealTimeDataType.STRESS
    }
}

/**
 * Because toRealTimeDataType never maps two app types to the same SDK type, the result has as many
 * entries as the input, and an empty set gives an empty set.
 */
fun Set<SensorDataType>.toRealTimeDataTypes(): Set<RealTimeDataType> {
    return map { it.toRealTimeDataType() }.toSet()
}

/**
 * The four SDK heart rate sources map one-to-one. OHR_NO_LOCK and OHR_LOCKED stay distinct as
 * NoLock and Locked. toHeartRateData uses this to fill its source field.
 */
fun RealTimeHeartRateSource.toHeartRateSource(): HeartRateSource {
    return when (this) {
        RealTimeHeartRateSource.NO_SOURCE -> HeartRateSource.None
        RealTimeHeartRateSource.HR_STRAP -> HeartRateSource.Strap
        RealTimeHeartRateSource.OHR_NO_LOCK -> HeartRateSource.NoLock
        RealTimeHeartRateSource.OHR_LOCKED -> HeartRateSource.Locked
    }
}

/**
 * The batch timestamp is epoch milliseconds at conversion time. Each sample keeps its own device
 * timestamp, also in epoch milliseconds.
 */
fun RealTimeAccelerometer.toAccelerometerData(): SensorData.SensorBatch {
    // samplingRate comes from the reading's actualSamplingRate, not from the SamplingRate the app
    // asked for.
    return SensorData.SensorBatch(
        timestampMs = System.currentTimeMillis(),
        samplingRate = actualSamplingRate,
        dataSamples = accelerometerSamples.map {
            // Samples keep the order of accelerometerSamples, and an empty list gives a batch with
            // no samples.
            SensorData.SensorSample(
                timestampMs = it.timestamp.toInstant().toEpochMilli(),
                x = it.x,
                y = it.y,
                z = it.z,
            )
        },
        extra = null,
    )
}

/**
 * Uses the metre fields of RealTimeAscent. toFloorsData reads the floor fields of the same object,
 * so one ascent update can feed both. endTimestamp keeps the device's value beside the receive time.
 */
fun RealTimeAscent.toAscentData(): ElevationType.ElevationData {
    // Arguments are positional, so their order must follow the ElevationData constructor: receive
    // time, device update time, metres climbed, metres descended, then goal.
    return ElevationType.ElevationData(
        currentEpochSeconds(),
        lastUpdated,
        currentMetersClimbed,
        currentMetersDescended,
        metersClimbedGoal,
    )
}

fun RealTimeHeartRateVariability.toHeartRateVariabilityData(): RealtimeBbiType.RealtimeBbiSample {
    // The variability value is passed through with no unit conversion, next to the receive time.
    return RealtimeBbiType.RealtimeBbiSample(
        currentEpochSeconds(),
        heartRateVariability,
    )
}

fun RealTimeBodyBattery.toBodyBatteryData(): RealtimeBodyBatteryType.RealtimeBodyBatterySample {
    return RealtimeBodyBatteryType.RealtimeBodyBatterySample(
        currentEpochSeconds(),
        bodyBatteryLevel,
    )
}

fun RealTimeCalories.toCaloriesData(): RealtimeCaloriesType.RealtimeCaloriesSample {
    // Active calories come before total calories, and both are positional, so this order must
    // match the constructor's parameters.
    return RealtimeCaloriesType.RealtimeCaloriesSample(
        currentEpochSeconds(),
        currentActiveCalories,
        currentTotalCalories,
    )
}

/**
 * Floor counts go into floorsClimbed and floorsDescended here, while toAscentData fills its fields with
 * metres.
 */
fun RealTimeAscent.toFloorsData(): FloorsClimbedLogType.FloorsClimbedData {
    // Positional like toAscentData: receive time, floors climbed, floors descended, then the floor
    // goal.
    return FloorsClimbedLogType.FloorsClimbedData(
        currentEpochSeconds(),
        currentFloorsClimbed,
        currentFloorsDescended,
        floorsClimbedGoal,
    )
}

/**
 * thirdReading and fourthReading are the daily low and high, not values for this sample.
 */
fun RealTimeHeartRate.toHeartRateData(): HeartRateSummary.HeartRateSummaryData {
    return HeartRateSummary.HeartRateSummaryData(
        timestamp = currentEpochSeconds(),
        realtimeHr = currentHeartRate,
        restingHr = currentRestingHeartRate,
        thirdReading = dailyLowHeartRate,
        fourthReading = dailyHighHeartRate,
        source = heartRateSource.toHeartRateSource(),
    )
}

fun RealTimeIntensityMinutes.toIntensityMinutesData(): IntensityMinutesType.IntensityMinutesData {
    // Order is daily total, daily moderate, daily vigorous, weekly total, then weekly goal.
    // Reordering the constructor would silently shift these values.
    return IntensityMinutesType.IntensityMinutesData(
        currentEpochSeconds(),
        totalDailyMinutes,
        dailyModerateMinutes,
        dailyVigorousMinutes,
        totalWeeklyMinutes,
        weeklyGoal,
    )
}

fun RealTimeSpo2.toSpo2Data(): RealtimePulseOxLogType.RealtimePulseOxData {
    // spo2Reading is stored unchanged with the receive time.
    return RealtimePulseOxLogType.RealtimePulseOxData(
        currentEpochSeconds(),
        spo2Reading,
    )
}

fun RealTimeRespiration.toRespirationData(): RealtimeBreaths.RealtimeBreathsSample {
    // respirationRate is converted to Float even when the reading is invalid. In that case only
    // invalidReason changes to HeartRateFields.Unknown, with None for a valid reading, so the rate
    // itself is never cleared.
    return RealtimeBreaths.RealtimeBreathsSample(
        timestamp = currentEpochSeconds(),
        breathsPerMinute = respirationRate.toFloat(),
        invalidReason = if (isValid) HeartRateFields.None else HeartRateFields.Unknown,
    )
}

fun RealTimeSteps.toStepsData(): RealtimeSteps.RealtimeStepsSample {
    return RealtimeSteps.RealtimeStepsSample(
        timestamp = currentEpochSeconds(),
        steps = currentStepCount,
        goal = currentStepGoal,
    )
}

/**
 * stressIndex is always -1 here. Only the stress score comes from the device.
 */
fun RealTimeStress.toStressData(): RealtimeStressType.RealtimeStressSample {
    return RealtimeStressType.RealtimeStressSample(
        currentEpochSeconds(),
        stressScore,
        -1,
    )
}

/**
 * Inverse of toRealTimeDataType, so a round trip returns the same constant. For example,
 * HEART_RATE_VARIABILITY gives BBI, which maps back to HEART_RATE_VARIABILITY.
 */
fun RealTimeDataType.toSensorDataType(): SensorDataType {
    return when (this) {
        RealTimeDataType.ACCELEROMETER -> SensorDataType.Acc
        RealTimeDataType.ASCENT -> SensorDataType.Ascent
        RealTimeDataType.BODY_BATTERY -> SensorDataType.BodyBattery
        RealTimeDataType.CALORIES -> SensorDataType.Calories
        RealTimeDataType.HEART_RATE -> SensorDataType.HR
        RealTimeDataType.HEART_RATE_VARIABILITY -> SensorDataType.BBI
        RealTimeDataType.INTENSITY_MINUTES -> SensorDataType.Intensity
        RealTimeDataType.RESPIRATION -> SensorDataType.Respiration
        RealTimeDataType.SPO2 -> SensorDataType.PulseOx
        RealTimeDataType.STEPS -> SensorDataType.Step
        RealTimeDataType.STRESS -> SensorDataType.Stress
    }
}
