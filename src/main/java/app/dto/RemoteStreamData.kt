/*
 * Defines four timestamped sample shapes sharing unixTimestamp;
 * RemoteStreamDataPolymorphicSerializer handles the sealed type itself, while each subclass has
 * its own generated serializer.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable(with = RemoteStreamDataPolymorphicSerializer::class)
sealed class RemoteStreamData {
    abstract val unixTimestamp: Long

    @Serializable
    class SingleXyz(
        override val unixTimestamp: Long,
        val x: Double,
        val y: Double,
        val z: Double
    ) : RemoteStreamData()

    /**
     * Any of the three Xyz readings may be null independently of the others.
     */
    @Serializable
    class Imu(
        override val unixTimestamp: Long,
        val acc: Xyz?,
        val gyroscope: Xyz?,
        val magnetometer: Xyz?
    ) : RemoteStreamData()


    /**
     * A whole list of ECG values shares one timestamp.
     */
    @Serializable
    class EcgChunk(
        override val unixTimestamp: Long,
        val ecgValueList: List<Int>,
    ) : RemoteStreamData()

    @Serializable
    class BbiData(
        override val unixTimestamp: Long,
        val rrValue: Int,
    ) : RemoteStreamData()
}
