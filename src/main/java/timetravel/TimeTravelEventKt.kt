package timetravel

import events.EventType
import serialization.MessageReader
import serialization.MessageWriter
import serialization.readLong
import serialization.readString
import serialization.writeLong
import serialization.writeString
import serialization.writeType

/**
 * Fields are read in the order writeTimeTravelEvent writes them: id, store name, type, value type.
 * Changing either side alone breaks decoding.
 */
fun MessageReader.readTimeTravelEvent(): TimeTravelEvent {
  val eventId = readLong()
  // A null store name fails here with NullPointerException instead of producing an event.
  val storeName = readString()!!
  // The event type is stored as its ordinal
  val type = EventType.entries[readInt()]
  val valueType = readString()!!
  return TimeTravelEvent(eventId, storeName, type, valueType)
}

fun MessageWriter.writeTimeTravelEvent(timeTravelEvent: TimeTravelEvent) {
  writeLong(timeTravelEvent.id)
  writeString(timeTravelEvent.storeName)
  writeType(timeTravelEvent.type)
  writeString(timeTravelEvent.valueType)
}
