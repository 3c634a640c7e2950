package network.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A class which represents the response, but a bit more extensive, to contain the pagination as well.
 */
@Serializable
@SerialName("com.ralvilin.network.core.PomeloNetworkResponseBodyWithPage")
data class PomeloNetworkResponseBodyWithPage<T>(
    val payload: T,
    @SerialName("page")
    val pageInfo: RemotePageInfo
)
