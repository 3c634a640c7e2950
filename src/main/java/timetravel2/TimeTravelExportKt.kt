/*
 * Reads and writes a TimeTravelExport as a single byte array through MVIKotlin's time-travel
 * DataReader and DataWriter, so these two functions must stay in step.
 */
package timetravel2

import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataReader
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.DataWriter
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.readByteArray
import com.arkivanov.mvikotlin.timetravel.proto.internal.io.writeByteArray

/**
 * The !! throws NullPointerException if readByteArray returns null.
 */
fun DataReader.readTimeTravelExport(): TimeTravelExport = readByteArray()!!.let(::TimeTravelExport)

fun DataWriter.writeTimeTravelExport(timeTravelExport: TimeTravelExport) {
    writeByteArray(timeTravelExport.data)
}
