package timetravel3

import app.timetravel.readUpdate
import app.timetravel.writeUpdate
import protocol.MessageReader
import protocol.MessageWriter
import protocol.readValue
import protocol.writeStateBody
import protocol.writeStateHeader

/**
 * Reads update, value, then mode as an ordinal; reordering Mode constants changes decoding, and
 * out-of-range ints throw.
 */
fun MessageReader.toTimeTravelStateUpdate(): TimeTravelStateUpdate =
    TimeTravelStateUpdate(
    update = readUpdate(),
    value = readValue(),
    mode = TimeTravelStateUpdate.Mode.values()[readInt()],
)

fun MessageWriter.applyTimeTravelState(timeTravelStateUpdate: TimeTravelStateUpdate) {
    writeUpdate(timeTravelStateUpdate.update)
    writeStateHeader(timeTravelStateUpdate.value)
    writeStateBody(timeTravelStateUpdate.mode)
}
