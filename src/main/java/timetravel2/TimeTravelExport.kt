/*
 * Wraps raw bytes as a ProtoObject so MVIKotlin time-travel data can carry them.
 */
package timetravel2

import com.arkivanov.mvikotlin.timetravel.proto.internal.data.ProtoObject

class TimeTravelExport(val data: ByteArray) : ProtoObject
