/*
 * Holds a device connection identifier, serialized under the key UUID.
 */
package connection.device

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.movesenseinterface.model.Connection")
data class Connection(@SerialName("UUID") val uuid: String)
