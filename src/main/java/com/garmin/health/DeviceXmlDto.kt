/*
 * Room entity for the device_xml table: one row per unit id, holding the raw device XML as a BLOB
 * and an optional uuid. Equality and hashing read the byte array by content, so two rows with the
 * same bytes compare equal.
 */
package com.garmin.health

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "device_xml")
internal data class DeviceXmlDto(
    @PrimaryKey
    @ColumnInfo(name = "unit_id")
    val unitId: Long,

    @ColumnInfo(name = "xml_bytes", typeAffinity = ColumnInfo.BLOB)
    val xmlBytes: ByteArray,

    @ColumnInfo(name = "uuid")
    val uuid: String?
) {
    /**
     * A null record gives unit id 0 and an empty array, and so does a record whose fields are
     * null. The uuid is always null here.
     */
    constructor(record: DeviceRecord?) : this(
        record?.unitId ?: 0,
        record?.garminDeviceXml ?: byteArrayOf(),
        null
    )

    fun unitId(): Long = unitId

    fun uuid(): String? = uuid

    fun xmlBytes(): ByteArray = xmlBytes

    override fun equals(o: Any?): Boolean {
        if (this === o) return true

        if (o == null || DeviceXmlDto::class.java != o.javaClass) {
            return false
        }

        val dto = o as DeviceXmlDto

        // contentEquals is needed because == on ByteArray compares references, not bytes.
        return unitId == dto.unitId && uuid == dto.uuid && xmlBytes.contentEquals(dto.xmlBytes)
    }

    override fun hashCode(): Int {
        var result = unitId.hashCode()
        result = 31 * result + (uuid?.hashCode() ?: 0)
        // contentHashCode keeps the hash consistent with the content-based equals above.
        result = 31 * result + xmlBytes.contentHashCode()

        return result
    }

    /**
     * Prints every byte, so the output grows with the size of the XML.
     */
    override fun toString(): String =
        "DeviceXmlDto{" +
            "mUnitId=" + unitId +
            ", mXmlBytes=" + xmlBytes.contentToString() +
            ", mUuid=" + uuid +
            '}'
}
