/*
 * Holds paging counters from a remote listing, serialized under a fixed qualified name, with a
 * nullable next page number.
 */
package network.error

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralvilin.network.core.RemotePageInfo")
data class RemotePageInfo(
    val total: Int,
    val size: Int,
    val current: Int,
    val next: Int?,
    val last: Int
) {
    override fun toString(): String {
        return "RemotePageInfo(total=$total, size=$size, current=$current, next=$next, last=$last)"
    }
}
