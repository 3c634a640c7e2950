/*
 * Defines the outgoing form of sensor log samples as a sealed set of serializable subclasses, each
 * with a timestamp plus its own readings. Every subclass except Acc and Bbi has a secondary
 * constructor that copies the matching GarminData sample field by field, changing only the
 * timestamp, which it multiplies by 1000. Acc and Bbi must be built from raw values. HR is the
 * only class that turns its status into a string; Temperature keeps its status enum as it is.
 */
package app.dto

import app.model.GarminData
import app.model.HeartRateLockStatus
import app.model.TemperatureStatus
import kotlinx.serialization.Serializable

/**
 * The whole sealed hierarchy is encoded and decoded through RemoteTaskPolymorphicSerializer
 * instead of the plugin's default polymorphic serializer.
 */
@Serializable(with = RemoteTaskPolymorphicSerializer::class)
sealed class RemoteGarminLogData {
    /**
     * Values built from GarminData hold the source timestamp times 1000, so 1700000000 becomes
     * 1700000000000; values passed to the primary constructors are stored unscaled.
     */
    abstract val unixTimestamp: Long

    @Serializable
    class Acc(
        override val unixTimestamp: Long,
        val x: Int,
        val y: Int,
        val z: Int,
    ): RemoteGarminLogData(){
        companion object
    }

    @Serializable
    class Actigraphy(
        override val unixTimestamp: Long,
        val zcCount: Int,
        val tatTime: Float,
        val energy: Long,
    ): RemoteGarminLogData(){
        companion object {}

        /**
         * Copies zcCount, tatTime and energy unchanged; only the timestamp is scaled.
         */
        constructor(actigraphyData: GarminData.Actigraphy): this(
            unixTimestamp = actigraphyData.unixTimestamp * 1000,
            zcCount = actigraphyData.zcCount,
            tatTime = actigraphyData.tatTime,
            energy = actigraphyData.energy,
        )
    }

    @Serializable
    class Bbi(
        override val unixTimestamp: Long,
        val value: Int,
    ): RemoteGarminLogData(){
        companion object
    }

    @Serializable
    class HR(
        override val unixTimestamp: Long,
        val beatsPerMinute: Int,
        val status: String,
    ): RemoteGarminLogData(){
        companion object {
            /**
             * The when has no else branch, so it must cover every HeartRateLockStatus value;
             * adding a status makes this fail to compile until a branch is added.
             */
            fun toStatusString(status: HeartRateLockStatus): String{
                return when(status){
                    HeartRateLockStatus.Locked -> "locked"
                    HeartRateLockStatus.Searching -> "searching"
                    HeartRateLockStatus.OffWrist -> "off_wrist"
                }
            }
        }

        /**
         * Status is stored in its string form, so an OffWrist sample is sent with status
         * "off_wrist".
         */
        constructor(hrLogData: GarminData.HR): this(
            unixTimestamp = hrLogData.unixTimestamp * 1000,
            beatsPerMinute = hrLogData.beatsPerMinute,
            status = toStatusString(hrLogData.status),
        )
    }

    @Serializable
    class PulseOx(
        override val unixTimestamp: Long,
        val pulseOxReading: Int,
        val confidence: Int,
    ): RemoteGarminLogData(){
        companion object {}

        /**
         * Reading and confidence are copied as given, with no range checks.
         */
        constructor(pulseOxData: GarminData.PulseOx): this(
            unixTimestamp = pulseOxData.unixTimestamp * 1000,
            pulseOxReading = pulseOxData.pulseOxReading,
            confidence = pulseOxData.confidence,
        )
    }

    @Serializable
    class Respiration(
        override val unixTimestamp: Long,
        val breathsPerMinute: Float,
    ): RemoteGarminLogData(){
        companion object {}

        constructor(respLogData: GarminData.Respiration): this(
            unixTimestamp = respLogData.unixTimestamp * 1000,
            breathsPerMinute = respLogData.breathsPerMinute,
        )
    }

    @Serializable
    class Step(
        override val unixTimestamp: Long,
        val steps: Int,
        val duration: Int,
        val totalSteps: Int,
    ): RemoteGarminLogData(){
        companion object {}

        /**
         * Copies steps, duration and totalSteps unchanged; only the timestamp is scaled.
         */
        constructor(stepData: GarminData.Step): this(
            unixTimestamp = stepData.unixTimestamp * 1000,
            steps = stepData.steps,
            duration = stepData.duration,
            totalSteps = stepData.totalSteps
        )
    }

    @Serializable
    class Stress(
        override val unixTimestamp: Long,
        val stressLevel: Int,
        val averageIntensity: Int,
    ): RemoteGarminLogData(){
        companion object {}

        constructor(stressData: GarminData.Stress): this(
            unixTimestamp = stressData.unixTimestamp * 1000,
            stressLevel = stressData.stressLevel,
            averageIntensity = stressData.averageIntensity,
        )
    }

    /**
     * Unlike HR, status keeps the TemperatureStatus type, so its encoded form depends on how
     * TemperatureStatus itself is serialized.
     */
    @Serializable
    class Temperature(
        override val unixTimestamp: Long,
        val temp: Float,
        val status: TemperatureStatus
    ): RemoteGarminLogData(){
        companion object {}

        constructor(temperatureData: GarminData.Temperature): this(
            unixTimestamp = temperatureData.unixTimestamp * 1000,
            temp = temperatureData.temp,
            status = temperatureData.status
        )
    }

    @Serializable
    class ZeroCrossing(
        override val unixTimestamp: Long,
        val duration: Int,
        val count: Int,
        val energy: Long
    ): RemoteGarminLogData(){
        companion object {}

        /**
         * Copies duration, count and energy unchanged; only the timestamp is scaled, as in the
         * other converting constructors.
         */
        constructor(zeroCrossingData: GarminData.ZeroCrossing): this(
            unixTimestamp = zeroCrossingData.unixTimestamp * 1000,
            duration = zeroCrossingData.duration,
            count = zeroCrossingData.count,
            energy = zeroCrossingData.energy,
        )
    }
}
