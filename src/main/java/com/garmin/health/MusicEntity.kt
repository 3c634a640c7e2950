package com.garmin.health

/**
 * One music entity update for the device (MusicEntityFilter builds it, MusicDataHandler sends
 * it): entity id, attribute id and update flags, then the attribute value.
 */
class MusicEntity(
    val entityId: Byte,
    val attributeId: Byte,
    val updateFlags: Byte,
    val value: ByteArray,
) {
    /** The three id/flag bytes followed by the value bytes. */
    fun toMessage(): ByteArray = byteArrayOf(entityId, attributeId, updateFlags) + value
}
