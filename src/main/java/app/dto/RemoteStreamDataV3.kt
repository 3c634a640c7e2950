/*
 * Models sealed stream samples that share a timestamp t, each encoded to JSON through
 * RemoteStreamDataSerializer.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable(with = RemoteStreamDataSerializer::class)
sealed class RemoteStreamDataV3 {
    abstract val t: Long

    @Serializable
    class SingleXyz(
        override val t: Long,
        val x: Double,
        val y: Double,
        val z: Double) : RemoteStreamDataV3()

    /**
     * snr defaults to null, so default Json settings leave it out of the encoded output when
     * unset.
     */
    @Serializable
    class BBI(
        override val t: Long,
        val bbi: Int,
        val snr: Int? = null
        ) : RemoteStreamDataV3()

    @Serializable
    class EcgChunk(
        override val t: Long,
        val ecg: List<Int>) : RemoteStreamDataV3()

    @Serializable
    class Imu(
        override val t: Long,
        val acc: Xyz?,
        val gyro: Xyz?,
        val mag: Xyz?
    ) : RemoteStreamDataV3()

}
