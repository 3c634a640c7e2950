/*
 * Models timestamped sensor samples as one sealed hierarchy: heart rate, steps, respiration,
 * actigraphy, acceleration, beat-to-beat intervals, stress, temperature, zero crossings and pulse
 * oximetry. Each variant has a primary constructor over plain values, used by serialization, and a
 * secondary constructor that copies fields from a matching parsed log record. Records go in
 * through those secondary constructors and come out as kotlinx.serialization objects. Being
 * sealed, the hierarchy lets a `when` over GarminData cover every variant without an else branch.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = GarminDataUnsupportedSerializer::class)
sealed class GarminData {
    /**
     * This is the only field every variant shares, so code that handles GarminData generically can
     * order or bucket samples by it alone.
     */
    abstract val unixTimestamp: Long

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.HR")
    class HR(
        override val unixTimestamp: Long,
        val beatsPerMinute: Int,
        val status: HeartRateLockStatus
    ) : GarminData() {
        /**
         * The secondary constructor maps a log record one field to one field, with no conversion
         * or validation; the lock status is passed through as the HeartRateLockStatus value it
         * already is.
         */
        constructor(hrLogData: HrLogType.Data) : this(
            unixTimestamp = hrLogData.timestamp,
            beatsPerMinute = hrLogData.beatsPerMinute,
            status = hrLogData.status
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.Step")
    class Step(
        override val unixTimestamp: Long,
        val steps: Int,
        val duration: Int,
        val totalSteps: Int
    ) : GarminData() {
        constructor(stepData: StepLogType.StepData) : this(
            unixTimestamp = stepData.timestamp,
            steps = stepData.steps,
            duration = stepData.duration,
            totalSteps = stepData.totalSteps
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.Respiration")
    class Respiration(
        override val unixTimestamp: Long,
        val breathsPerMinute: Float
    ) : GarminData() {
        constructor(respLogData: RespirationLogType.RespirationData) : this(
            unixTimestamp = respLogData.timestamp,
            breathsPerMinute = respLogData.breathsPerMinute
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.Actigraphy")
    class Actigraphy(
        override val unixTimestamp: Long,
        val zcCount: Int,
        val tatTime: Float,
        val energy: Long
    ) : GarminData() {
        constructor(actigraphyData: LogData) : this(
            unixTimestamp = actigraphyData.timestamp,
            zcCount = actigraphyData.pulseOxReading,
            tatTime = actigraphyData.confidence,
            energy = actigraphyData.energy
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.Acc")
    class Acc(
        override val unixTimestamp: Long,
        val x: Int,
        val y: Int,
        val z: Int
    ) : GarminData() {
        constructor(accLogData: AccLogType.AccLogData) : this(
            unixTimestamp = accLogData.timestamp,
            x = accLogData.xValue,
            y = accLogData.yValue,
            z = accLogData.zValue
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.BBI")
    class BBI(
        override val unixTimestamp: Long,
        val bbiValue: Int
    ) : GarminData() {
        /**
         * Unlike most variants, which read a field named timestamp, unixTimestamp here is filled
         * from timestampMs, so check the unit of the source field before comparing times across
         * variants.
         */
        constructor(bbiLogData: BbiLogType.BbiData) : this(
            unixTimestamp = bbiLogData.timestampMs,
            bbiValue = bbiLogData.bbi
        )
    }

    /**
     * bbiValue and gapDuration are nullable and copied as-is, so a sample may carry a confidence
     * status with no interval, and consumers must handle null for both.
     */
    @Serializable
    @SerialName("com.ralvilin.model.GarminData.EnhancedBBI")
    class EnhancedBBI(
        override val unixTimestamp: Long,
        val bbiValue: Int?,
        val status: BbiConfidence,
        val gapDuration: Int?
    ) : GarminData() {
        constructor(bbiLogData: EnhancedBBILogType.Data) : this(
            unixTimestamp = bbiLogData.timestampMs,
            bbiValue = bbiLogData.bbi,
            status = bbiLogData.status,
            gapDuration = bbiLogData.gapDuration
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.Stress")
    class Stress(
        override val unixTimestamp: Long,
        val stressLevel: Int,
        val averageIntensity: Int
    ) : GarminData() {
        constructor(stressData: StressLogType.StressData) : this(
            unixTimestamp = stressData.timestamp,
            stressLevel = stressData.stressLevel,
            averageIntensity = stressData.averageIntensity
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.Temperature")
    class Temperature(
        override val unixTimestamp: Long,
        val temp: Float,
        val status: TemperatureStatus
    ) : GarminData() {
        constructor(temperatureData: TemperatureLogType.Data) : this(
            unixTimestamp = temperatureData.timestamp,
            temp = temperatureData.temperature,
            status = temperatureData.status
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.ZeroCrossing")
    class ZeroCrossing(
        override val unixTimestamp: Long,
        val duration: Int,
        val count: Int,
        val energy: Long
    ) : GarminData() {
        constructor(zeroCrossingData: ZeroCrossingLogType.ZeroCrossingLogData) : this(
            unixTimestamp = zeroCrossingData.timestamp,
            duration = zeroCrossingData.duration,
            count = zeroCrossingData.count,
            energy = zeroCrossingData.energy
        )
    }

    @Serializable
    @SerialName("com.ralvilin.model.GarminData.PulseOx")
    class PulseOx(
        override val unixTimestamp: Long,
        val pulseOxReading: Int,
        val confidence: Int
    ) : GarminData() {
        constructor(pulseOxData: PulseOxLogType.PulseOxLogData) : this(
            unixTimestamp = pulseOxData.timestamp,
            pulseOxReading = pulseOxData.pulseOxReading,
            confidence = pulseOxData.confidence
        )
    }

    /**
     * The empty companion gives GarminData.Companion as a receiver, so extension functions can be
     * declared on it and called as GarminData.someFunction().
     */
    companion object
}
