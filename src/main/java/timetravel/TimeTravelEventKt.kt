/*
 * Converts TimeTravelEvent to and from MVIKotlin's time-travel DataReader and DataWriter streams.
 * Both functions use the same field order: id, store name, event type, value type. Reordering
 * either side breaks decoding of existing data.
 */
package timetravel

import com.arkivanov.mvikotlin.timetravel.proto.internal.data.storeeventtype.StoreEventType
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataReader
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataWriter
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.readInt
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.readLong
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.readString
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeEnum
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeLong
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeString

fun DataReader.readTimeTravelEvent(): TimeTravelEvent {
  // Each readString result is forced non-null with !!, so a null string throws
  // NullPointerException; an ordinal outside StoreEventType.entries throws
  // IndexOutOfBoundsException.
  val eventId = readLong()
  val storeName = readString()!!
  // The event type is stored as its ordinal
  val type = StoreEventType.entries[readInt()]
  val valueType = readString()!!
  return TimeTravelEvent(eventId, storeName, type, valueType)
}

fun DataWriter.writeTimeTravelEvent(timeTravelEvent: TimeTravelEvent) {
  writeLong(timeTravelEvent.id)
  writeString(timeTravelEvent.storeName)
  // Must stay in step with the entries lookup in readTimeTravelEvent.
  writeEnum(timeTravelEvent.type)
  writeString(timeTravelEvent.valueType)
}
