/*
 * Serializes TimeTravelEventValue as a long event id followed by its value node; reading and
 * writing must use this same field order.
 */
package app.timetravel2

import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.readValueNode
import com.arkivanov.mvikotlin.timetravel.proto.internal.data.value.writeValueNode
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataReader
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataWriter
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.readLong
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeLong

/**
 * Reads the id before the value node, matching the write order below, so the stream stays aligned.
 */
fun DataReader.toTimeTravelEventValue() = TimeTravelEventValue(
    eventId = readLong(),
    value = readValueNode()
)

fun DataWriter.applyTimeTravelEventValue(timeTravelEventValue: TimeTravelEventValue) {
    writeLong(timeTravelEventValue.eventId)
    writeValueNode(timeTravelEventValue.value)
}
