/*
 * Serializable record pairing a device identifier with its serial.
 */
package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded under the fixed serial name below rather than this class's own name.
 */
@Serializable
@SerialName("com.ralvilin.model.ElnoroDevice")
data class PairedElnoroDevice(
    val identifier: String,
    val serial: String
)
{
    override fun toString(): String = "identifier; $identifier, serial: $serial"

    companion object
}
