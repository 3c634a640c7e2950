/*
 * Holds recorded sensor samples for one stopwatch task as a sealed hierarchy, with one variant per
 * device and sensor stream. Each variant pairs the shared identifiers with a mutable list of one
 * sample type from RemoteStreamData. Callers can read the common fields without knowing the
 * subtype, but must match on the subtype to reach the samples.
 */
package app.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The whole hierarchy is serialized through NonDecodableSerializer instead of the serializer
 * generated for sealed classes, while each subclass still has its own generated serializer.
 */
@Serializable(with = NonDecodableSerializer::class)
sealed class StopWatchTaskData {
    /**
     * Both abstract properties are overridden by every variant, so they can be read on any
     * StopWatchTaskData value without a cast.
     */
    abstract val completionId: String
    abstract val unixTimestampStart: Long

    /**
     * The SerialName fixes the type tag as this literal, independent of the Kotlin package
     * app.dto. Moving or renaming the class leaves the tag unchanged, and changing the string
     * changes it.
     */
    @Serializable
    @SerialName("com.example.dto.StopWatchTaskData.GarminAcc")
    data class GarminAcc(
        override val completionId: String,
        override val unixTimestampStart: Long,
        val accSampleList: MutableList<RemoteStreamData.SingleXyz>
    ) : StopWatchTaskData()

    @Serializable
    @SerialName("com.example.dto.StopWatchTaskData.ElnoroImu")
    data class ElnoroImu(
        override val completionId: String,
        override val unixTimestampStart: Long,
        val imuSampleList: MutableList<RemoteStreamData.Imu>
    ) : StopWatchTaskData()

    @Serializable
    @SerialName("com.example.dto.StopWatchTaskData.ElnoroAcc")
    data class ElnoroAcc(
        override val completionId: String,
        override val unixTimestampStart: Long,
        val accSampleList: MutableList<RemoteStreamData.SingleXyz>
    ) : StopWatchTaskData()

    @Serializable
    @SerialName("com.example.dto.StopWatchTaskData.ElnoroGyroscope")
    data class ElnoroGyroscope(
        override val completionId: String,
        override val unixTimestampStart: Long,
        val gyroscopeSampleList: MutableList<RemoteStreamData.SingleXyz>
    ) : StopWatchTaskData()

    @Serializable
    @SerialName("com.example.dto.StopWatchTaskData.ElnoroMagneto")
    data class ElnoroMagneto(
        override val completionId: String,
        override val unixTimestampStart: Long,
        val magnetometerSampleList: MutableList<RemoteStreamData.SingleXyz>
    ) : StopWatchTaskData()


    /**
     * Samples sit in a field named data rather than a *SampleList name, so code that reads samples
     * needs a branch for this variant.
     */
    @Serializable
    @SerialName("com.example.dto.StopWatchTaskData.ElnoroRr")
    data class ElnoroRr(
        override val completionId: String,
        override val unixTimestampStart: Long,
        val data: MutableList<RemoteStreamData.BbiData>
    ) : StopWatchTaskData()


    /**
     * This is the only variant with a rate field, ecgHz, stored beside the chunk list.
     */
    @Serializable
    @SerialName("com.example.dto.StopWatchTaskData.ElnoroEcg")
    data class ElnoroEcg(
        override val completionId: String,
        override val unixTimestampStart: Long,
        val ecgHz: Int,
        val ecgSampleList: MutableList<RemoteStreamData.EcgChunk>
    ) : StopWatchTaskData()
}
