/*
 * Serializable query record holding start and end Unix timestamps as Longs, a type label, and its
 * data as a string.
 */
package app.dto

import kotlinx.serialization.Serializable

@Serializable
data class RemoteGarminQueryEventData(
    val unixTimestampQueryStart: Long,
    val unixTimestampQueryEnd: Long,
    val queryType: String,
    val data: String,
)
