/*
 * Serializable log book entry whose fields map to the capitalized keys Id, ModificationTimestamp
 * and Size.
 */
package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Size may be null, while Id and ModificationTimestamp must both hold integers.
 */
@Serializable
@SerialName("com.ralvilin.movesenseinterface.apimodel.LogBookEntry")
class LogBookEntry(
  @SerialName("Id") val id: Int,
  @SerialName("ModificationTimestamp") val modificationTimestamp: Int,
  @SerialName("Size") val size: Int?
)
