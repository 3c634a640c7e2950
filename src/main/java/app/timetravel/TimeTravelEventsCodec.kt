/*
 * Converts TimeTravelEventsUpdate values to and from DataWriter and DataReader streams. Each
 * update is written as an enum tag for NEW or ALL, then an event count, then that many events. The
 * reader reads the tag as an int and uses it as an index into UpdateType.values(), so the writer's
 * enum encoding must match that ordering. Both update kinds share the same list encoding, in which
 * a negative count stands for a missing list.
 */
package app.timetravel

import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataReader
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataWriter
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.readInt
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeEnum
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeInt
import timetravel.TimeTravelEvent
import timetravel.readTimeTravelEvent
import timetravel.writeTimeTravelEvent

fun DataReader.readUpdate(): TimeTravelEventsUpdate {
    // An int outside the enum's index range throws an exception here.
    return when (UpdateType.values()[readInt()]) {
        UpdateType.NEW -> readNewEvents(this)
        UpdateType.ALL -> readAllEvents(this)
    }
}

private fun readAllEvents(reader: DataReader): TimeTravelEventsUpdate.All {
    val events = readEventList(reader)
    // A negative count leaves events null, and this assertion then throws instead of building an
    // update.
    return TimeTravelEventsUpdate.All(events!!)
}

private fun readNewEvents(reader: DataReader): TimeTravelEventsUpdate.New {
    val events = readEventList(reader)
    return TimeTravelEventsUpdate.New(events!!)
}

// A negative count stands for a missing list.
private fun readEventList(reader: DataReader): List<TimeTravelEvent>? {
    val size = reader.readInt()
    var events: ArrayList<TimeTravelEvent>? = null
    if (size >= 0) {
        // The list is pre-sized to the count; a count of 0 gives an empty list, not null.
        events = ArrayList(size)
        for (i in 0 until size) {
            events.add(reader.readTimeTravelEvent())
        }
    }
    return events
}

fun DataWriter.writeUpdate(update: TimeTravelEventsUpdate) {
    when (update) {
        is TimeTravelEventsUpdate.New -> writeNewEvents(this, update)
        is TimeTravelEventsUpdate.All -> writeAllEvents(this, update)
    }
}

private fun writeAllEvents(writer: DataWriter, all: TimeTravelEventsUpdate.All) {
    writer.writeEnum(UpdateType.ALL)
    writeEventList(writer, all.events)
}

private fun writeNewEvents(writer: DataWriter, new: TimeTravelEventsUpdate.New) {
    writer.writeEnum(UpdateType.NEW)
    writeEventList(writer, new.events)
}

// A missing list is written as a count of -1.
private fun writeEventList(writer: DataWriter, events: Collection<TimeTravelEvent>?) {
    if (events == null) {
        writer.writeInt(-1)
    } else {
        writer.writeInt(events.size)
        // Events are written in the collection's iteration order, which the reader keeps as list
        // order.
        for (event in events) {
            writer.writeTimeTravelEvent(event)
        }
    }
}
