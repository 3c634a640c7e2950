/*
 * Holds one time-travel store event's id, store name, event type and value type.
 */
package timetravel

import com.arkivanov.mvikotlin.timetravel.proto.internal.data.storeeventtype.StoreEventType

data class TimeTravelEvent(
    val id: Long,
    val storeName: String,
    val type: StoreEventType,
    val valueType: String,
)
