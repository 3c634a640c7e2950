package timetravel2

import messaging.ByteArrayReads
import messaging.ByteArrayWrites
import messaging.MessageReader
import messaging.MessageWriter

/**
 * Throws a NullPointerException if the reader returns a null byte array.
 */
fun MessageReader.readTimeTravelExport(): TimeTravelExport = ByteArrayReads.readByteArray(this)!!.let(::TimeTravelExport)

/**
 * Writes only the raw bytes, the same format the reader expects.
 */
fun MessageWriter.writeTimeTravelExport(timeTravelExport: TimeTravelExport) {
    ByteArrayWrites.writeByteArray(this, timeTravelExport.data)
}
