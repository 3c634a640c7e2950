/*
 * Turns raw values read from a device log into LoggedXxx data objects, one object per sample,
 * tagged with the device's MAC address. The fill* methods write into an object the caller supplies
 * by passing it as `existing` to the matching build* method. Each build* method reuses `existing`
 * or creates a new instance, then converts the timestamp to a UTC date-time and decodes value or
 * status codes. The two stream* methods expand three-axis sample arrays into one object per index,
 * taking an object from `retrieveObject` and handing it to `processData`. Two extension functions
 * turn RawEventData lists into logging events and a minute-sampled wrist-status timeline.
 */
package com.garmin.health

import android.database.Cursor
import com.garmin.health.customlog.ActigraphyInstance
import com.garmin.health.customlog.EnhancedBBIStatus
import com.garmin.health.customlog.LoggedAccelerometerData
import com.garmin.health.customlog.LoggedActigraphyData
import com.garmin.health.customlog.LoggedBBIData
import com.garmin.health.customlog.LoggedDataStreams
import com.garmin.health.customlog.LoggedEnhancedBBIData
import com.garmin.health.customlog.LoggedGyroscopeData
import com.garmin.health.customlog.LoggedHeartRateData
import com.garmin.health.customlog.LoggedRespirationData
import com.garmin.health.customlog.LoggedSkinTemperatureData
import com.garmin.health.customlog.LoggedSpo2Data
import com.garmin.health.customlog.LoggedStepData
import com.garmin.health.customlog.LoggedStressData
import com.garmin.health.customlog.LoggedWristStatusData
import com.garmin.health.customlog.LoggedZeroCrossingData
import com.garmin.health.customlog.LoggingEventData
import com.garmin.health.customlog.LoggingEventType
import com.garmin.health.customlog.Validity
import com.garmin.health.customlog.WristStatus
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Collections
import java.util.HashMap
import kotlin.math.max

/**
 * All behaviour lives in the companion object, so callers use StepDataStore.fillStepLog(...) and
 * the like without an instance, and no mutable state is shared between calls.
 */
class StepDataStore {

    companion object {
        /**
         * String keys for the logged values; STATUS_VALUE and BBI_STATUS_VALUE hold the same text,
         * so both constants name one key.
         */
        const val MICRO_FRACTIONAL = "micro_fractional"
        const val INTERVAL_VALUE = "interval_value"
        const val ACCEL_ARRAY_JSON = "accel_array_json"
        const val GYRO_ARRAY_JSON = "gyro_array_json"
        const val EVENT = "event"
        const val MAC_ADDRESS = "mac_address"
        const val UNIX_TIMESTAMP = "unix_timestamp"
        const val UNIX_TIMESTAMP_MS = "unix_timestamp_ms"
        const val UNIX_START_TIMESTAMP = "unix_start_timestamp"
        const val UNIX_END_TIMESTAMP = "unix_end_timestamp"
        const val STRESS_SCORE = "stress_score"
        const val RESPIRATION_VALUE = "respiration_value"
        const val STEP_COUNT = "step_count"
        const val TOTAL_STEPS = "total_steps"
        const val DURATION_SEC = "duration_sec"
        const val HEART_RATE = "heart_rate"
        const val STATUS_VALUE = "status_value"
        const val INSTANCE_VALUE = "instance_value"
        const val TOTAL_ENERGY = "total_energy"
        const val ZERO_CROSSING_COUNT = "zero_crossing_count"
        const val TIME_ABOVE_THRESHOLD = "time_above_threshold"
        const val TIME_ELAPSED = "time_elapsed"
        const val ENERGY_TOTAL = "energy_total"
        const val DEADBAND = "deadband"
        const val BBI = "bbi"
        const val PULSE_OX = "pulse_ox"
        const val TEMPERATURE = "temperature"
        const val STATUS = "status"
        const val TIME = "time"
        const val BBI_STATUS_VALUE = "status_value"

        /**
         * Writes into the given log instead of returning one. The status passed on is 1 only when
         * statusValue is exactly 1; null or any other value becomes 0, which buildHeartRateData
         * turns into SEARCHING.
         */
        fun fillHeartRateLog(
                log: LoggedHeartRateData,
                macAddress: String,
                timestamp: Long,
                heartRate: Short?,
                statusValue: Short?
        ) {
            var heartRateValue = heartRate

            // A reading equal to Constants.INVALID_HEART_RATE is stored as -1 beats per minute.
            // Any other reading passes through unchanged and must be non-null, because of the !!
            // below.
            if (heartRate == Constants.INVALID_HEART_RATE) {
                heartRateValue = -1
            }

            val statusValueBool = statusValue == 1.toShort()
            buildHeartRateData(
                    macAddress,
                    timestamp,
                    heartRateValue!!.toInt(),
                    (if (statusValueBool) 1 else 0).toShort(),
                    log,
            )
        }

        /**
         * Stress codes are not decoded here; buildStressData turns negative values into statuses.
         */
        fun fillStressLog(
                log: LoggedStressData,
                macAddress: String,
                timestamp: Long,
                stressValue: Int,
        ) {

            buildStressData(
                    macAddress,
                    timestamp,
                    stressValue,
                    log,
            )
        }

        /**
         * The end time is derived inside buildZeroCrossingData as startTimestamp plus durationSec
         * seconds.
         */
        fun fillZeroCrossingLog(
                log: LoggedZeroCrossingData,
                macAddress: String,
                timestamp: Long,
                durationSec: Int,
                totalEnergy: Long,
                zeroCrossingCount: Int,
                deadband: Int,
        ) {

            buildZeroCrossingData(
                    macAddress,
                    timestamp,
                    durationSec,
                    totalEnergy,
                    zeroCrossingCount,
                    deadband,
                    log,
            )
        }

        /**
         * `retrieveObject` is called once per sample index, so it decides whether each object is
         * new or recycled. `processData` runs before the next sample is built. `readings` must
         * hold at least three rows, taken as x, y and z, or the indexing below throws.
         */
        fun streamAccelerometerLog(
                retrieveObject: () -> LoggedAccelerometerData,
                processData: (LoggedAccelerometerData) -> Unit,
                macAddress: String,
                timestamp: Long,
                offsetMs: Double,
                intervalValue: Int,
                readings: Array<Array<Float?>>
        ) {

            val xSize = readings[0].size
            val ySize = readings[1].size
            val zSize = readings[2].size
            // loopSize is the length of the longest axis. Indexes past the end of a shorter axis
            // pass null, and the builder stores null as -1.0f.
            val loopSize = max(xSize, max(ySize, zSize))
            // intervalValue is divided by 32768.0 and then spread evenly across the samples. For
            // example, intervalValue 32768 with 4 samples gives rate 0.25, so sample i=1 lands 250
            // ms after timestamp + offsetMs. With all axes empty, loopSize is 0 and the loop body
            // never runs.
            val rate = ((intervalValue / 32768.0) / loopSize)

            for (i in 0 until loopSize) {
                // timestamp and offsetMs are milliseconds. The sum is a Double, so offsets below
                // one millisecond are not lost.
                val calculatedTs = timestamp + offsetMs + (i * rate * 1000)
                val adjustedTimestamp = calculatedTs.toLong()
                // toLong truncates, so fractional holds the sub-millisecond remainder, which lies
                // in [0, 1) for non-negative sums. buildAccelerometerData adds it back into the
                // nanosecond field.
                val fractional = calculatedTs - adjustedTimestamp
                buildAccelerometerData(
                        macAddress,
                        xAxisValue = if (xSize - 1 >= i) {
                            readings[0][i]
                        } else null,
                        yAxisValue = if (ySize - 1 >= i) {
                            readings[1][i]
                        } else null,
                        zAxisValue = if (zSize - 1 >= i) {
                            readings[2][i]
                        } else null,
                        adjustedTimestamp,
                        fractional,
                        retrieveObject(),
                ).run {
                    // Samples reach processData in index order.
                    processData(this)
                }
            }
        }

        /**
         * Timestamps here are epoch milliseconds, unlike the second-based step and zero-crossing
         * logs. The arguments follow the builder's parameter order, which differs from this
         * method's own.
         */
        fun fillActigraphyLog(
                log: LoggedActigraphyData,
                macAddress: String,
                startTimestamp: Long,
                endTimestamp: Long,
                instanceValue: Int,
                totalEnergy: Long,
                zeroCrossingCount: Int,
                timeAboveThreshold: Float,
        ) {

            buildActigraphyData(
                    macAddress,
                    startTimestamp,
                    endTimestamp,
                    totalEnergy,
                    timeAboveThreshold,
                    instanceValue,
                    zeroCrossingCount,
                    log,
            )
        }

        /**
         * timestamp is in epoch milliseconds; `time` is routed to gapDuration or bbi by
         * buildEnhancedBbiData according to its status.
         */
        fun fillEnhancedBbiLog(
                log: LoggedEnhancedBBIData,
                macAddress: String,
                timestamp: Long,
                time: Int,
                statusValue: Int,
        ) {

            buildEnhancedBbiData(
                    macAddress,
                    timestamp,
                    time,
                    statusValue,
                    log,
            )
        }

        /**
         * Expands samples the same way as streamAccelerometerLog but with no offset. The spacing
         * depends only on the sample count, which spreads the samples evenly across 1000 ms from
         * timestamp.
         */
        fun streamGyroscopeLog(
                retrieveObject: () -> LoggedGyroscopeData,
                processData: (LoggedGyroscopeData) -> Unit,
                macAddress: String,
                timestamp: Long,
                intervalValue: Int,
                readings: Array<Array<Float?>>,
        ) {

            val xSize = readings[0].size
            val ySize = readings[1].size
            val zSize = readings[2].size
            val loopSize = max(xSize, max(ySize, zSize))
            // For example, 25 samples give 40 ms spacing, so i=3 falls at timestamp + 120. Three
            // samples give about 333.33 ms, and fractional carries the .33 part.
            val rate = (1000.0 / loopSize)

            for (i in 0 until loopSize) {
                val calculatedTs = timestamp + (i * rate)
                val adjustedTimestamp = calculatedTs.toLong()
                val fractional = calculatedTs - adjustedTimestamp
                buildGyroscopeData(
                        macAddress,
                        xAxisValue = if (xSize - 1 >= i) {
                            readings[0][i]
                        } else null,
                        yAxisValue = if (ySize - 1 >= i) {
                            readings[1][i]
                        } else null,
                        zAxisValue = if (zSize - 1 >= i) {
                            readings[2][i]
                        } else null,
                        timestamp = adjustedTimestamp,
                        microFractional = fractional,
                        existing = retrieveObject()
                ).run {
                    processData(this)
                }
            }
        }

        /**
         * timestamp is read as epoch milliseconds by buildBbiData.
         */
        fun fillBbiLog(
                log: LoggedBBIData,
                macAddress: String,
                timestamp: Long,
                bbi: Int,
        ) {

            buildBbiData(
                    macAddress,
                    timestamp,
                    bbi,
                    log,
            )
        }

        /**
         * The range check on the reading happens in buildSpo2Data; a null reading stays null.
         */
        fun fillSpo2Log(
                log: LoggedSpo2Data,
                macAddress: String,
                timestamp: Long,
                spO2Reading: Int?,
        ) {

            buildSpo2Data(
                    macAddress,
                    timestamp,
                    spO2Reading,
                    log,
            )
        }

        /**
         * startTimestamp is in epoch seconds and the end is start plus durationSec. For example,
         * 1000 and 60 give an end of 1060.
         */
        fun fillStepLog(
                log: LoggedStepData,
                macAddress: String,
                startTimestamp: Long,
                stepCount: Long,
                totalSteps: Long,
                durationSec: Int,
        ) {

            buildStepData(
                    macAddress,
                    startTimestamp,
                    startTimestamp + durationSec,
                    stepCount,
                    totalSteps,
                    log,
            )
        }

        /**
         * Special respiration codes are decoded in buildRespirationData.
         */
        fun fillRespirationLog(
                log: LoggedRespirationData,
                macAddress: String,
                timestamp: Long,
                respirationValue: Float,
        ) {

            buildRespirationData(
                    macAddress,
                    timestamp,
                    respirationValue,
                    log,
            )
        }

        /**
         * Status decoding is left to Validity.fromValue inside the builder.
         */
        fun fillSkinTemperatureLog(
                log: LoggedSkinTemperatureData,
                macAddress: String,
                timestamp: Long,
                temperature: Float,
                statusValue: Int,
        ) {

            buildSkinTemperatureData(
                    macAddress,
                    timestamp,
                    temperature,
                    statusValue,
                    log,
            )
        }

        fun buildZeroCrossingData(
                macAddress: String,
                startUnixTimestamp: Long,
                durationSec: Int,
                totalEnergy: Long,
                zeroCrossingCount: Int,
                deadband: Int?,
                existing: LoggedZeroCrossingData? = null,
        ): LoggedZeroCrossingData {
            // Every build* method follows this pattern: it mutates and returns `existing` when
            // given, and creates a fresh object otherwise.
            val item = existing ?: LoggedZeroCrossingData()

            item.macAddress = macAddress
            // Start and end are epoch seconds interpreted as UTC wall time.
            item.startTimestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(startUnixTimestamp),
                    ZoneOffset.UTC,
            )
            item.endTimestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(startUnixTimestamp + durationSec),
                    ZoneOffset.UTC,
            )
            // Long.toInt keeps only the low 32 bits, so energy values outside the Int range wrap.
            item.totalEnergy = totalEnergy.toInt()
            item.zeroCrossingCount = zeroCrossingCount
            item.deadband = deadband
            return item
        }

        fun buildBbiData(
                macAddress: String,
                timestamp: Long,
                bbi: Int,
                existing: LoggedBBIData? = null,
        ): LoggedBBIData {
            val item = existing ?: LoggedBBIData()

            item.macAddress = macAddress
            // The epoch-millisecond value is first read as UTC wall time.
            // atZone(systemDefault()).toLocalDateTime() then returns that same wall time, except
            // inside a local daylight-saving gap, where ZonedDateTime shifts it forward by the gap
            // length.
            item.timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(timestamp),
                    ZoneOffset.UTC,
            ).atZone(ZoneId.systemDefault()).toLocalDateTime()
            item.bbi = bbi
            return item
        }

        fun buildHeartRateData(
                macAddress: String,
                timestamp: Long,
                beatsPerMinute: Int,
                status: Short,
                existing: LoggedHeartRateData? = null,
        ): LoggedHeartRateData {

            val item = existing ?: LoggedHeartRateData()

            item.macAddress = macAddress
            // Same conversion as buildBbiData, but the input is epoch seconds.
            item.timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(timestamp),
                    ZoneOffset.UTC,
            ).atZone(ZoneId.systemDefault()).toLocalDateTime()
            item.beatsPerMinute = beatsPerMinute
            // Only 0 means SEARCHING; every other value, not just 1, gives LOCKED.
            item.status = if (status.toInt() == 0) {
                LoggedHeartRateData.HeartRateStatus.SEARCHING
            } else {
                LoggedHeartRateData.HeartRateStatus.LOCKED
            }

            return item
        }

        fun buildStressData(
                macAddress: String,
                timestamp: Long,
                stressValue: Int,
                existing: LoggedStressData? = null,
        ): LoggedStressData {
            val item = existing ?: LoggedStressData()

            item.macAddress = macAddress
            item.timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(timestamp),
                    ZoneOffset.UTC,
            )
            // Negative values are status codes, not scores, so the score is null for all of them.
            item.stressScore = if (stressValue < 0) null else stressValue
            // For example, -2 gives LARGE_MOTION with a null score, and 35 gives VALID with score
            // 35. A negative value outside -1..-5 also maps to VALID while its score stays null.
            item.stressStatus = when (stressValue) {
                -1 -> LoggedStressData.StressStatus.OFF_WRIST
                -2 -> LoggedStressData.StressStatus.LARGE_MOTION
                -3 -> LoggedStressData.StressStatus.NOT_ENOUGH_DATA
                -4 -> LoggedStressData.StressStatus.RECOVERING_FROM_EXERCISE
                -5 -> LoggedStressData.StressStatus.UNIDENTIFIED
                else -> LoggedStressData.StressStatus.VALID
            }
            return item
        }

        fun buildStepData(
                macAddress: String,
                startUnixTimestamp: Long,
                endUnixTimestamp: Long,
                stepCount: Long,
                totalSteps: Long,
                existing: LoggedStepData? = null,
        ): LoggedStepData {
            val item = existing ?: LoggedStepData()

            item.macAddress = macAddress
            item.startTimestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(startUnixTimestamp),
                    ZoneOffset.UTC,
            )
            item.endTimestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(endUnixTimestamp),
                    ZoneOffset.UTC,
            )
            // Both counts are narrowed with toInt, which keeps the low 32 bits.
            item.stepCount = stepCount.toInt()
            item.totalSteps = totalSteps.toInt()

            return item
        }

        fun buildSpo2Data(
                macAddress: String,
                timestamp: Long,
                spO2Reading: Int?,
                existing: LoggedSpo2Data? = null,
        ): LoggedSpo2Data {
            val item = existing ?: LoggedSpo2Data()

            item.macAddress = macAddress
            item.timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(timestamp),
                    ZoneOffset.UTC,
            )
            // Readings outside 0..100 inclusive become null, so 101 and -1 are dropped while 0 and
            // 100 are kept.
            item.spO2Reading = when {
                spO2Reading == null -> null
                spO2Reading > 100 || spO2Reading < 0 -> null
                else -> spO2Reading
            }
            return item
        }

        fun buildRespirationData(
                macAddress: String,
                timestamp: Long,
                respirationValue: Float,
                existing: LoggedRespirationData? = null,
        ): LoggedRespirationData {
            val item = existing ?: LoggedRespirationData()

            item.macAddress = macAddress
            item.timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(timestamp),
                    ZoneOffset.UTC,
            )
            // Values of 253 and above, and negative values, are codes rather than rates: 14.5 is
            // stored, while 253.0 and -1.0 become null.
            item.breathsPerMinute =
                    if (respirationValue >= 253 || respirationValue < 0) {
                        null
                    } else {
                        respirationValue
                    }

            // Only the exact values 253, 254 and 255 get a special status. A value such as 256 or
            // -1 yields VALID while breathsPerMinute is null.
            item.respirationStatus = when (respirationValue) {
                254f -> LoggedRespirationData.RespirationStatus.LARGE_MOTION
                255f -> LoggedRespirationData.RespirationStatus.INVALID
                253f -> LoggedRespirationData.RespirationStatus.OFF_WRIST
                else -> LoggedRespirationData.RespirationStatus.VALID
            }

            return item
        }

        fun buildSkinTemperatureData(
                macAddress: String,
                timestamp: Long,
                temperature: Float,
                statusValue: Int,
                existing: LoggedSkinTemperatureData? = null,
        ): LoggedSkinTemperatureData {
            val item = existing ?: LoggedSkinTemperatureData()

            item.macAddress = macAddress
            item.timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochSecond(timestamp),
                    ZoneOffset.UTC,
            )
            item.temperature = temperature
            item.status = Validity.fromValue(statusValue)

            return item
        }

        fun buildLoggingEventData(
                macAddress: String,
                timestamp: Long,
                eventId: Int,
                existing: LoggingEventData? = null,
        ): LoggingEventData? {
            // eventId is used as an index into LoggingEventType.entries, so it matches by
            // declaration order. An id that is negative, or not below the entry count, returns
            // null and leaves `existing` untouched.
            val event = LoggingEventType.entries.getOrNull(eventId)

            return if (event != null) {
                val item = existing ?: LoggingEventData()

                item.macAddress = macAddress
                // Stored as an OffsetDateTime at UTC, unlike the LocalDateTime fields of the other
                // builders.
                item.dateTime = OffsetDateTime.ofInstant(
                        Instant.ofEpochSecond(timestamp),
                        ZoneOffset.UTC,
                )
                item.eventType = event
                item
            } else {
                null
            }
        }

        fun buildActigraphyData(
                macAddress: String,
                startUnixTimestamp: Long,
                endUnixTimestamp: Long,
                totalEnergy: Long,
                timeAboveThreshold: Float,
                instanceValue: Int,
                zeroCrossingCount: Int,
                existing: LoggedActigraphyData? = null,
        ): LoggedActigraphyData {
            val item = existing ?: LoggedActigraphyData()

            item.macAddress = macAddress
            // Actigraphy start and end are epoch milliseconds.
            item.startTimestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(startUnixTimestamp),
                    ZoneOffset.UTC,
            )
            item.endTimestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(endUnixTimestamp),
                    ZoneOffset.UTC,
            )
            // The raw instance number is decoded by ActigraphyInstance.getInstanceFromInt.
            item.instance = ActigraphyInstance.getInstanceFromInt(instanceValue)
            item.totalEnergy = totalEnergy
            item.zeroCrossingCount = zeroCrossingCount
            item.timeAboveThreshold = timeAboveThreshold

            return item
        }

        fun buildEnhancedBbiData(
                macAddress: String,
                timestamp: Long,
                time: Int,
                statusValue: Int,
                existing: LoggedEnhancedBBIData? = null,
        ): LoggedEnhancedBBIData {
            val item = existing ?: LoggedEnhancedBBIData()

            item.macAddress = macAddress
            // timestamp is epoch milliseconds here.
            item.timestamp = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(timestamp),
                    ZoneOffset.UTC,
            )
            item.time = time
            item.status = EnhancedBBIStatus.intTOBBIQuality(statusValue)
            // `time` goes to gapDuration for GAP and to bbi for either confidence status. Any
            // other status assigns neither field, so a reused object keeps the values it already
            // had there.
            when {
                item.status == EnhancedBBIStatus.GAP -> {
                    item.gapDuration = time
                }
                item.status == EnhancedBBIStatus.HIGH_CONFIDENCE ||
                        item.status == EnhancedBBIStatus.LOW_CONFIDENCE -> {
                    item.bbi = time
                }
            }

            return item
        }

        fun buildWristStatusData(
                macAddress: String,
                timestamp: Long,
                eventNumber: Int,
                existing: LoggedWristStatusData? = null,
        ): LoggedWristStatusData? {
            // An event number that WristStatus.fromEventNumber cannot map yields null, and
            // `existing` is not modified.
            val status = WristStatus.fromEventNumber(eventNumber)
            return if (status != null) {
                val item = existing ?: LoggedWristStatusData()

                item.macAddress = macAddress
                item.timestamp = LocalDateTime.ofInstant(
                        Instant.ofEpochSecond(timestamp),
                        ZoneOffset.UTC,
                )
                item.status = status
                item
            } else {
                null
            }
        }

        fun buildAccelerometerData(
                macAddress: String,
                xAxisValue: Float?,
                yAxisValue: Float?,
                zAxisValue: Float?,
                timestamp: Long,
                microFractional: Double,
                existing: LoggedAccelerometerData? = null,
        ): LoggedAccelerometerData {
            val item = existing ?: LoggedAccelerometerData()

            item.macAddress = macAddress
            // Splits the milliseconds into seconds and nanoseconds. For example, 1500 with
            // fraction 0.25 gives second 1 and nano (500 + 0.25) × 1,000,000 = 500,250,000. With a
            // fraction below 1, nano stays under 1e9 as ofEpochSecond requires; a negative
            // timestamp gives a negative remainder, which ofEpochSecond rejects with
            // DateTimeException.
            item.timestamp = LocalDateTime.ofEpochSecond(
                    timestamp / 1000,
                    (((timestamp % 1000) + microFractional) * 1000000).toInt(),
                    ZoneOffset.UTC,
            )
            // A missing axis is stored as -1.0f, so a stored -1.0f can mean either a real reading
            // or no reading.
            item.xValue = xAxisValue ?: -1.0f
            item.yValue = yAxisValue ?: -1.0f
            item.zValue = zAxisValue ?: -1.0f

            return item
        }

        fun buildGyroscopeData(
                macAddress: String,
                xAxisValue: Float?,
                yAxisValue: Float?,
                zAxisValue: Float?,
                timestamp: Long,
                microFractional: Double,
                existing: LoggedGyroscopeData? = null,
        ): LoggedGyroscopeData {
            val item = existing ?: LoggedGyroscopeData()

            item.macAddress = macAddress
            // Same millisecond-plus-fraction split as buildAccelerometerData, e.g. 2040 with 0.5
            // gives second 2 and nano 40,500,000.
            item.timestamp = LocalDateTime.ofEpochSecond(
                    timestamp / 1000,
                    (((timestamp % 1000) + microFractional) * 1000000).toInt(),
                    ZoneOffset.UTC,
            )
            item.xValue = xAxisValue ?: -1.0f
            item.yValue = yAxisValue ?: -1.0f
            item.zValue = zAxisValue ?: -1.0f
            return item
        }

        fun createDataStreams(results: HashMap<String, Cursor>): LoggedDataStreams {
            // The cursor map is handed to LoggedDataStreams as is.
            return LoggedDataStreams(results)
        }

        internal fun List<RawEventData>.toLoggingEventDataList(): List<LoggingEventData> {
            val listToReturn = mutableListOf<LoggingEventData>()
            // Events whose eventId has no LoggingEventType entry are dropped; the rest keep their
            // input order.
            this.forEach { event ->
                val loggingEvent = LoggingEventType.entries.getOrNull(event.eventId)
                val loggingEventData = if (loggingEvent != null) {
                    LoggingEventData(
                            event.address,
                            OffsetDateTime.ofInstant(
                                    Instant.ofEpochSecond(event.timestamp),
                                    ZoneOffset.UTC,
                            ),
                            loggingEvent
                    )
                } else {
                    null
                }
                loggingEventData?.let { listToReturn.add(it) }
            }

            return listToReturn
        }

        internal fun List<RawEventData>.toWristStatusList(): List<LoggedWristStatusData> {
            // An empty input returns an empty list before any min or max is taken.
            if (this.isEmpty()) {
                return Collections.emptyList()
            }

            // maxTimestamp is the largest timestamp anywhere in the list, in epoch seconds.
            val maxTimestamp = this.maxOf { it.timestamp }
            // This is the first whole-minute boundary strictly after the first element's time,
            // e.g. 100 → 60 → 120, and 120 → 120 → 180.
            val sampledTimeStamp =
                    LocalDateTime.ofEpochSecond(this[0].timestamp, 0, ZoneOffset.UTC)
                            .truncatedTo(ChronoUnit.MINUTES)
                            .plusMinutes(1L)
                            .toEpochSecond(ZoneOffset.UTC)

            // Converting whole seconds to LocalDateTime and back at UTC returns the same number,
            // so this equals maxTimestamp.
            val maxTimestampInSec =
                    LocalDateTime.ofEpochSecond(maxTimestamp, 0, ZoneOffset.UTC)
                            .toEpochSecond(ZoneOffset.UTC)

            val wristStatusDataList = mutableListOf<LoggedWristStatusData>()
            // Every raw event is kept, converted to LoggedWristStatusData with its own time and
            // event id.
            this.map {
                LoggedWristStatusData(
                        it.address,
                        LocalDateTime.ofInstant(
                                Instant.ofEpochSecond(it.timestamp),
                                ZoneOffset.UTC,
                        ),
                        it.eventId
                )
            }.let {
                wristStatusDataList.addAll(it)
            }
            // Visits each minute boundary from sampledTimeStamp up to maxTimestampInSec inclusive.
            // The range is empty when the first boundary is past the latest event.
            for (lastEventTs in sampledTimeStamp..maxTimestampInSec step 60L) {

                // To avoid sampling multiple wrist status events together,
                // iterate over the list from end to start and check if any event's timestamp
                // is before or at the lastEventTs.
                val lastStatus = this
                        .asReversed()
                        .firstOrNull {
                            // The search goes by list position from the end, so it picks the last
                            // element in list order whose time is at or before the boundary.
                            it.timestamp <= lastEventTs
                        } ?: break

                // The found status is carried forward to the boundary time, giving one sample per
                // minute.
                val wristStatusData =
                        LoggedWristStatusData(
                                lastStatus.address,
                                LocalDateTime.ofInstant(
                                        Instant.ofEpochSecond(lastEventTs),
                                        ZoneOffset.UTC
                                ),
                                lastStatus.eventId
                        )
                // A boundary entry is skipped when an entry with the same time and status already
                // exists.
                val existingWristStatus = wristStatusDataList.firstOrNull {
                    it.timestamp == wristStatusData.timestamp &&
                            it.status == wristStatusData.status
                }
                if (existingWristStatus == null) {
                    wristStatusDataList.add(wristStatusData)
                }
            }

            // Order by timestamp if needed so the wrist status events appear sampled.
            if (wristStatusDataList.count() > 1) {
                // sortBy is stable, so entries at the same second keep insertion order. For
                // example, A@100 and B@250 give boundaries 120, 180 and 240, each carrying A
                // because 250 > 240, and the sorted result is A@100, A@120, A@180, A@240, B@250.
                wristStatusDataList.sortBy { it.timestamp }
            }

            val existingWristStatus =
                    wristStatusDataList.firstOrNull {
                        // Looks for an entry at exactly the latest raw event time.
                        it.timestamp.toEpochSecond(ZoneOffset.UTC) == maxTimestampInSec
                    }

            if (wristStatusDataList.isEmpty()) {
                return wristStatusDataList
            }

            // If none exists, a copy of the last sorted entry's status is appended at
            // maxTimestampInSec. status.eventNumber converts it back to the event-number form the
            // constructor takes.
            if (existingWristStatus == null) {
                val lastStatus = wristStatusDataList[wristStatusDataList.count() - 1]
                wristStatusDataList.add(
                        LoggedWristStatusData(
                                lastStatus.macAddress,
                                LocalDateTime.ofInstant(
                                        Instant.ofEpochSecond(maxTimestampInSec),
                                        ZoneOffset.UTC
                                ),
                                lastStatus.status.eventNumber
                        )
                )
            }

            return wristStatusDataList
        }
    }
}
