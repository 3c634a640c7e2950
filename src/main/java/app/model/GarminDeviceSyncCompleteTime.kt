/*
 * Keeps an immutable list of sync-complete timestamps; addTimestamp returns a copy with one
 * appended.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class GarminDeviceSyncCompleteTime(val timeList:List<Long> = listOf()){
    fun addTimestamp(timestamp:Long) = this.copy(timeList = timeList+timestamp)
}
