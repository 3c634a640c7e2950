/*
 * Pairs a time-travel event id with a ValueNode so both can travel together as one ProtoObject.
 */
package app.timetravel2

import timetravel.TimeTravelEvent
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.ProtoObject
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.ValueNode

data class TimeTravelEventValue(val eventId: Long, val value: ValueNode): ProtoObject
