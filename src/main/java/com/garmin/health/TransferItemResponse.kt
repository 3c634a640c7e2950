/*
 * Holds the transfer handle and transport of an item transfer, with an optional offset and window
 * bits.
 */
package com.garmin.health

data class TransferItemResponse(
    val transferHandle: Int,
    val transport: Int,
    val offset: Long?,
    val windowBits: Int?
) {
    override fun toString(): String {
        // Null optional values are printed as "null".
        return "TransferItemResponse(transferHandle=$transferHandle, transport=$transport, offset=$offset, windowBits=$windowBits)"
    }
}
