package apimodel

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The sensor's answer to a GET: the value sits under the capitalised key "Content".
 */
@Serializable
data class ApiResponse<T>(
    @SerialName("Content")
    val body: T
)
