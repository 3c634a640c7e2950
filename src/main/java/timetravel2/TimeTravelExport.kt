package timetravel2

import model.Payload

/**
 * Keeps the array passed in, so later changes to it show through.
 */
class TimeTravelExport(val data: ByteArray) : Payload
