/*
 * Describes a device file by a numeric data type, a numeric subtype and an XML type string, with
 * value semantics written out by hand: positional components, copy, field-by-field equality, a
 * matching hash and a readable string. The getters return the same three fields as the component
 * functions.
 */
package com.garmin.health

public class DeviceFileType(private val dataType: Int, private val subType: Int, private val garminDeviceXmlType: String) {

    public fun component1(): Int {
        return this.dataType
    }

    public fun component2(): Int {
        return this.subType
    }

    public fun component3(): String {
        return this.garminDeviceXmlType
    }

    public fun copy(dataType: Int = this.dataType, subType: Int = this.subType, garminDeviceXmlType: String = this.garminDeviceXmlType): DeviceFileType {
        return DeviceFileType(dataType, subType, garminDeviceXmlType)
    }

    /**
     * Two instances are equal only when all three fields match, and the string is compared by
     * content rather than by identity.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DeviceFileType) {
            return false
        }
        val otherDataType = other.dataType
        val dataType = this.dataType
        if (dataType != otherDataType) {
            return false
        }
        val subType = this.subType
        val otherSubType = other.subType
        if (subType != otherSubType) {
            return false
        }
        val garminDeviceXmlType = this.garminDeviceXmlType
        val otherGarminDeviceXmlType = other.garminDeviceXmlType
        if (garminDeviceXmlType != otherGarminDeviceXmlType) {
            return false
        }
        return true
    }

    public fun getDataTypeCode(): Int {
        return this.dataType
    }

    public fun getSubTypeCode(): Int {
        return this.subType
    }

    public fun getXmlType(): String {
        return this.garminDeviceXmlType
    }

    /**
     * Combines the fields as (dataType*31 + subType)*31 + the string's hash, so equal objects hash
     * alike; for example, dataType 1 and subType 2 give 1023 plus the string's hash.
     */
    public override fun hashCode(): Int {
        val i = this.dataType
        val result = (i.hashCode() * 31 + this.subType.hashCode()) * 31
        return result + this.garminDeviceXmlType.hashCode()
    }

    public override fun toString(): String {
        val dataType = this.dataType
        val subType = this.subType
        val xmlType = this.garminDeviceXmlType
        return "DeviceFileType(dataType=" + dataType + ", subType=" + subType + ", garminDeviceXmlType=" + xmlType + ")"
    }
}
