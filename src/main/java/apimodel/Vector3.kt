package apimodel

import kotlinx.serialization.Serializable

/** One x/y/z reading of an accelerometer, gyroscope or magnetometer stream. */
@Serializable
data class Vector3(
    val x: Double,
    val y: Double,
    val z: Double
)
