package network.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A class which represents the generic response that directly presents the payload
 */
@Serializable
@SerialName("com.ralvilin.network.core.PomeloNetworkResponseBody")
data class PomeloNetworkResponseBody<T>(
    val payload: T
)
