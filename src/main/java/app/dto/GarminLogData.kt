/*
 * Defines a closed set of timestamped sensor-log records, one subclass per reading type, all
 * encoded with kotlinx.serialization. Each subclass overrides the abstract timestamp and writes it
 * under the key "t", while its other fields keep their property names. The explicit serial name on
 * each subclass is the type identifier stored in encoded data, so renaming a Kotlin class leaves
 * the format alone, but editing a serial name stops older data from decoding.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding of the parent type go through the serializer named here; the subclass
 * annotations only define each concrete shape.
 */
@Serializable(with = RemoteMetadataPolymorphicSerializer::class)
sealed class GarminLogData {
    /**
     * These are plain classes rather than data classes, so two records with equal fields are still
     * unequal and have no generated toString or copy.
     */
    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.Stress")
    class Stress(
        @SerialName("t")
        override val timestamp: Long,
        val stress: Int,
        val average: Int
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.HeartRate")
    class HeartRate(
        @SerialName("t")
        override val timestamp: Long,
        val bpm: Int,
        val status: String
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.Acc")
    class Acc(
        @SerialName("t")
        override val timestamp: Long,
        val x: Int,
        val y: Int,
        val z: Int
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.Step")
    class Step(
        @SerialName("t")
        override val timestamp: Long,
        val steps: Int,
        val totalSteps: Int,
        val duration: Int
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.ZeroCrossing")
    class ZeroCrossing(
        @SerialName("t")
        override val timestamp: Long,
        val duration: Int,
        val count: Int,
        val energy: Long
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.BBI")
    class Bbi(
        @SerialName("t")
        override val timestamp: Long,
        val bbi: Int
    ) : GarminLogData()

    /**
     * A missing bbi or gap decodes as null through its default, but status has no default, so
     * input without it fails to decode.
     */
    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.EnhancedBBI")
    class EnhancedBbi(
        @SerialName("t")
        override val timestamp: Long,
        val bbi: Int? = null,
        val status: Int,
        val gap: Int? = null,
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.PulseOx")
    class PulseOx(
        @SerialName("t")
        override val timestamp: Long,
        val pulseOx: Int,
        val confidence: Int
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.Temperature")
    class Temperature(
        @SerialName("t")
        override val timestamp: Long,
        val temp: Float,
        val status: Int
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.Actigraphy")
    class Actigraphy(
        @SerialName("t")
        override val timestamp: Long,
        val zcCount: Int,
        val tatTime: Float,
        val energy: Long
    ) : GarminLogData()

    @Serializable
    @SerialName("com.ralvilin.dto.RemoteGarminLogDataV3.Respiration")
    class Respiration(
        @SerialName("t")
        override val timestamp: Long,
        val bpm: Float
    ) : GarminLogData()

    /**
     * Each subclass repeats the "t" serial name on its own override.
     */
    abstract val timestamp: Long
}
