package app.timetravel2

import serialization.MessageReader
import serialization.MessageWriter
import serialization.readTimeTravelId
import serialization.writeTimeTravelId

/**
 * Reads fields in the same order applyTimeTravelEventValue writes them.
 */
fun MessageReader.toTimeTravelEventValue() = TimeTravelEventValue(
    eventId = readTimeTravelId(),
    value = debug.DebugNodeCodec.read(this)
)

/**
 * Writes the id before the node, matching the order toTimeTravelEventValue reads them back.
 */
fun MessageWriter.applyTimeTravelEventValue(timeTravelEventValue: TimeTravelEventValue) {
    writeTimeTravelId(timeTravelEventValue.eventId)
    debug.DebugNodeCodec.write(this, timeTravelEventValue.value)
}
