package apimodel

import kotlinx.serialization.Serializable

/** One resource path the DataLogger records, such as "/Meas/Hr". */
@Serializable
data class DataPath(
    val path: String
)
