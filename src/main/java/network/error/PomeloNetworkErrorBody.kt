/*
 * Error response body for kotlinx serialization; errorHint and serverError fall back to null when
 * missing from input.
 */
package network.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.network.core.PomeloNetworkErrorBody")
data class PomeloNetworkErrorBody(
    val errorType: String,
    val errorDescription: String,
    val errorHint: String? = null,
    val serverError: String? = null
)
