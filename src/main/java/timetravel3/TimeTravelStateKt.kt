/*
 * Writes a time-travel state update and rebuilds it, with both sides handling update, int value
 * and mode in that same order.
 */
package timetravel3

import app.timetravel.readUpdate
import app.timetravel.writeUpdate
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataReader
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataWriter
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.readInt
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeEnum
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeInt

fun DataReader.toTimeTravelStateUpdate(): TimeTravelStateUpdate =
    TimeTravelStateUpdate(
    update = readUpdate(),
    value = readInt(),
    mode = TimeTravelStateUpdate.Mode.values()[readInt()],
)

fun DataWriter.applyTimeTravelState(timeTravelStateUpdate: TimeTravelStateUpdate) {
    writeUpdate(timeTravelStateUpdate.update)
    writeInt(timeTravelStateUpdate.value)
    writeEnum(timeTravelStateUpdate.mode)
}
