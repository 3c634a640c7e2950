/*
 * Carries a write address, a control byte and the data, and the data is returned as the payload.
 */
package com.garmin.health

data class Write10CommandParameters(
    val logicalBlockAddress: Int,
    val control: Byte = 0,
    val data: ByteArray
) : RawPayload() {

    override fun getPayload() = data
}
