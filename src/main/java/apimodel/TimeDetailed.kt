/*
 * Immutable kotlinx-serializable value grouping two Long time fields with two Int fields.
 */
package apimodel

import kotlinx.serialization.Serializable

@Serializable
data class TimeDetailed(
	val utcTime:Long,
	val relativeTime:Long,
	val tickRate:Int,
	val accuracy:Int
)
