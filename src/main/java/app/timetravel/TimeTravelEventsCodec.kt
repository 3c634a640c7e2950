package app.timetravel

import serialization.MessageReader
import serialization.MessageWriter
import serialization.readCount
import serialization.writeCount
import serialization.writeType
import timetravel.TimeTravelEvent
import timetravel.readTimeTravelEvent
import timetravel.writeTimeTravelEvent

fun MessageReader.readUpdate(): TimeTravelEventsUpdate {
    // The leading int indexes UpdateType.values(), so a value outside its range throws.
    return when (UpdateType.values()[readInt()]) {
        UpdateType.NEW -> readNewEvents(this)
        UpdateType.ALL -> readAllEvents(this)
    }
}

private fun readAllEvents(reader: MessageReader): TimeTravelEventsUpdate.All {
    val events = readEventList(reader)
    // A negative count yields null here and the assertion throws, since an update always needs a
    // list.
    return TimeTravelEventsUpdate.All(events!!)
}

private fun readNewEvents(reader: MessageReader): TimeTravelEventsUpdate.New {
    val events = readEventList(reader)
    return TimeTravelEventsUpdate.New(events!!)
}

// A negative count stands for a missing list.
private fun readEventList(reader: MessageReader): List<TimeTravelEvent>? {
    val size = reader.readCount()
    var events: ArrayList<TimeTravelEvent>? = null
    if (size >= 0) {
        events = ArrayList(size)
        for (i in 0 until size) {
            events.add(readTimeTravelEvent(reader))
        }
    }
    return events
}

/**
 * Each update is written as a type tag, then the event list, which is the order readUpdate reads
 * back.
 */
fun MessageWriter.writeUpdate(update: TimeTravelEventsUpdate) {
    when (update) {
        is TimeTravelEventsUpdate.New -> writeNewEvents(this, update)
        is TimeTravelEventsUpdate.All -> writeAllEvents(this, update)
    }
}

private fun writeAllEvents(writer: MessageWriter, all: TimeTravelEventsUpdate.All) {
    writer.writeType(UpdateType.ALL)
    writeEventList(writer, all.events)
}

private fun writeNewEvents(writer: MessageWriter, new: TimeTravelEventsUpdate.New) {
    writer.writeType(UpdateType.NEW)
    writeEventList(writer, new.events)
}

// A missing list is written as a count of -1.
private fun writeEventList(writer: MessageWriter, events: Collection<TimeTravelEvent>?) {
    if (events == null) {
        writer.writeCount(-1)
    } else {
        // The count goes first so the reader knows how many events follow and can presize its
        // list.
        writer.writeCount(events.size)
        for (event in events) {
            writeTimeTravelEvent(writer, event)
        }
    }
}
