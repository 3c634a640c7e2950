/*
 * Holds the identity, connection details and bonding keys of one shared device, and passes them
 * across Android process boundaries as a Parcelable. Instances are usually put together through
 * the nested Builder. It fills identity fields from a registered-device DTO or an existing
 * instance, fills connection fields from a ConnectionInfoDto, and decodes Base64 capability and
 * key strings along the way. The matching helpers check a device against bonded MAC addresses and
 * connection types, while equals and hashCode compare byte arrays by content. writeToParcel and
 * SharedDeviceInfoCreator must write and read the same fields in the same order, with an int
 * presence flag before each nullable Int or Boolean.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64

/**
 * Generated data-class equality would compare the ByteArray properties by reference; the overrides
 * below compare them by content instead.
 */
data class SharedDeviceInfo(
    val unitID: Long,
    val displayName: String,
    val partNumber: String,
    val productDisplayName: String,
    val productNumber: String,
    val softwareVersion: String?,
    val imageURL: String,
    val applicationKey: String,
    val macAddress: String?,
    val connectionType: Int?,
    val gbleEdiv: ByteArray?,
    val gbleRand: ByteArray?,
    val gbleLongTermKey: ByteArray?,
    val capabilities: ByteArray?,
    val deviceDto: IRegisteredDeviceDto? = null,
    val wasSavedLocally: Boolean? = null
) : Parcelable {

    // Compares only the identifying device fields, ignoring software version and connection data.
    fun isSameDevice(other: SharedDeviceInfo?): Boolean {
        if (other == null) {
            return false
        }
        if (this === other) {
            return true
        }
        // deviceDto is compared through its own equals, so the result depends on how that type
        // defines equality.
        return unitID == other.unitID &&
            displayName == other.displayName &&
            partNumber == other.partNumber &&
            productDisplayName == other.productDisplayName &&
            productNumber == other.productNumber &&
            imageURL == other.imageURL &&
            applicationKey == other.applicationKey &&
            deviceDto == other.deviceDto
    }

    /**
     * All three keys must be present; if any one is missing the result is false, even when the
     * others are set.
     */
    fun hasGbleCredentials(): Boolean = gbleEdiv != null && gbleRand != null && gbleLongTermKey != null

    /**
     * A non-null but empty string counts as no MAC address.
     */
    fun hasMacAddress(): Boolean = macAddress != null && macAddress.length > 0

    fun matchesBondedDevices(bondedDevices: Collection<String>): Boolean {
        // A MAC address is required, and then either stored bonding keys or a MAC found in
        // bondedDevices is enough. A device with a MAC and all three keys passes even against an
        // empty collection, while one without keys needs its exact MAC string in the collection,
        // with matching letter case.
        return hasMacAddress() && (hasGbleCredentials() || bondedDevices.contains(macAddress))
    }

    // An unknown (null or 0) connection type on either side matches anything.
    fun matchesConnectionType(otherConnectionType: Int?): Boolean {
        // For example, 1 against 2 is false, while 1 against 1, 0 or null is true.
        return connectionType == null || connectionType == 0 || otherConnectionType == null || otherConnectionType == 0 || connectionType == otherConnectionType
    }

    fun supportsConnectionType(supportedConnectionTypes: Collection<Int>): Boolean {
        // A null or 0 connection type is accepted even when the collection is empty.
        return connectionType == null || connectionType == 0 || supportedConnectionTypes.contains(connectionType)
    }

    /**
     * The field order here is the wire format that SharedDeviceInfoCreator.createFromParcel reads
     * back. Adding, removing or reordering a write without changing the reader in step shifts
     * every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(unitID)
        parcel.writeString(displayName)
        parcel.writeString(partNumber)
        parcel.writeString(productDisplayName)
        parcel.writeString(productNumber)
        parcel.writeString(softwareVersion)
        parcel.writeString(imageURL)
        parcel.writeString(applicationKey)
        parcel.writeString(macAddress)
        // Parcel has no nullable int, so a 0/1 flag goes first and the value follows only when
        // present; the reader checks the flag before it reads the value.
        if (connectionType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(connectionType)
        }
        // Null arrays are written with a negative length marker and come back as null from
        // createByteArray.
        parcel.writeByteArray(gbleEdiv)
        parcel.writeByteArray(gbleRand)
        parcel.writeByteArray(gbleLongTermKey)
        parcel.writeByteArray(capabilities)
        // deviceDto must be Parcelable for writeParcelable; a null value is written as a null
        // marker.
        parcel.writeParcelable(deviceDto, flags)
        // Same flag scheme as connectionType: 0 means null, otherwise 1 followed by 1 for true or
        // 0 for false.
        if (wasSavedLocally == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (wasSavedLocally) 1 else 0)
        }
    }

    /**
     * Zero signals that the parcel contents hold no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Key arrays appear only as empty or "not null", never as their bytes; applicationKey,
     * capabilities, deviceDto and wasSavedLocally are not included.
     */
    override fun toString(): String {
        return "SharedDeviceInfo{connectionType='" + connectionType.toString() + "'" + ", unitID=" + unitID +
            ", displayName='" + displayName + "'" + ", partNumber='" + partNumber + "'" +
            ", productDisplayName='" + productDisplayName + "'" + ", productNumber='" + productNumber + "'" +
            ", softwareVersion='" + softwareVersion + "'" + ", imageURL='" + imageURL + "'" +
            ", macAddress='" + macAddress + "'" + ", gbleEdiv=[" + (if (gbleEdiv == null) "" else "not null") + "], " +
            "gbleRand=[" + (if (gbleRand == null) "" else "not null") + "], " +
            "gbleLongTermKey=[" + (if (gbleLongTermKey == null) "" else "not null") + "]}"
    }

    // wasSavedLocally is deliberately left out of equals and hashCode.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val sharedDeviceInfo = other as SharedDeviceInfo
        if (unitID != sharedDeviceInfo.unitID) {
            return false
        }
        // softwareVersion, macAddress and connectionType count toward equality here, unlike in
        // isSameDevice.
        if ((displayName != sharedDeviceInfo.displayName) ||
            (partNumber != sharedDeviceInfo.partNumber) ||
            (productDisplayName != sharedDeviceInfo.productDisplayName) ||
            (productNumber != sharedDeviceInfo.productNumber) || (softwareVersion != sharedDeviceInfo.softwareVersion) ||
            (imageURL != sharedDeviceInfo.imageURL) || (applicationKey != sharedDeviceInfo.applicationKey) ||
            (macAddress != sharedDeviceInfo.macAddress) || (connectionType != sharedDeviceInfo.connectionType)
        ) {
            return false
        }
        // Each array pair is equal when both are null or both hold the same bytes; one null and
        // one non-null makes them unequal.
        if (gbleEdiv != null) {
            if (sharedDeviceInfo.gbleEdiv == null || !gbleEdiv.contentEquals(sharedDeviceInfo.gbleEdiv)) {
                return false
            }
        } else if (sharedDeviceInfo.gbleEdiv != null) {
            return false
        }
        if (gbleRand != null) {
            if (sharedDeviceInfo.gbleRand == null || !gbleRand.contentEquals(sharedDeviceInfo.gbleRand)) {
                return false
            }
        } else if (sharedDeviceInfo.gbleRand != null) {
            return false
        }
        if (gbleLongTermKey != null) {
            if (sharedDeviceInfo.gbleLongTermKey == null ||
                !gbleLongTermKey.contentEquals(sharedDeviceInfo.gbleLongTermKey)
            ) {
                return false
            }
        } else if (sharedDeviceInfo.gbleLongTermKey != null) {
            return false
        }
        if (capabilities != null) {
            if (sharedDeviceInfo.capabilities == null || !capabilities.contentEquals(sharedDeviceInfo.capabilities)) {
                return false
            }
        } else if (sharedDeviceInfo.capabilities != null) {
            return false
        }
        return deviceDto == sharedDeviceInfo.deviceDto
    }

    /**
     * Mixes each field in with the usual 31 multiplier. Arrays use contentHashCode so that
     * content-equal arrays hash alike, in line with equals. Null fields contribute 0, and Int
     * overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = ((((unitID.hashCode() * 31 + displayName.hashCode()) * 31 + partNumber.hashCode()) *
            31 + productDisplayName.hashCode()) * 31 + productNumber.hashCode()) * 31
        result = (((result + (softwareVersion?.hashCode() ?: 0)) * 31 + imageURL.hashCode()) * 31 +
            applicationKey.hashCode()) * 31
        result = (result + (macAddress?.hashCode() ?: 0)) * 31
        // connectionType adds its raw value, so null and 0 contribute the same; equals still tells
        // them apart.
        result = (result + (connectionType ?: 0)) * 31
        result = (result + (gbleEdiv?.contentHashCode() ?: 0)) * 31
        result = (result + (gbleRand?.contentHashCode() ?: 0)) * 31
        result = (result + (gbleLongTermKey?.contentHashCode() ?: 0)) * 31
        result = (result + (capabilities?.contentHashCode() ?: 0)) * 31
        return result + (deviceDto?.hashCode() ?: 0)
    }

    /**
     * Mutable, chainable assembler for SharedDeviceInfo. Non-null String fields default to empty
     * strings and unitId to 0, so build() succeeds even when nothing was set.
     */
    class Builder {
        @JvmField
        var unitId: Long = 0L
        @JvmField
        var partNumber: String = ""
        @JvmField
        var productNumber: String = ""
        @JvmField
        var softwareVersion: String? = null
        @JvmField
        var imageUrl: String = ""
        @JvmField
        var displayName: String = ""
        @JvmField
        var productDisplayName: String = ""
        @JvmField
        var applicationKey: String = ""
        @JvmField
        var macAddress: String? = null
        @JvmField
        var connectionType: Int? = null
        @JvmField
        var gbleEdiv: ByteArray? = null
        @JvmField
        var gbleRand: ByteArray? = null
        @JvmField
        var gbleLongTermKey: ByteArray? = null
        @JvmField
        var capabilities: ByteArray? = null
        @JvmField
        var deviceDto: IRegisteredDeviceDto? = null
        @JvmField
        var wasSavedLocally: Boolean? = null

        constructor()

        /**
         * Takes identity fields from the registered device and replaces null strings with empty
         * ones. softwareVersion starts as null, and connection fields stay null unless
         * connectionInfoDto is given.
         */
        constructor(deviceDto: IRegisteredDeviceDto, connectionInfoDto: ConnectionInfoDto?) : this() {
            unitId = deviceDto.deviceId
            productNumber = deviceDto.productNumber ?: ""
            partNumber = deviceDto.partNumber ?: ""
            softwareVersion = null
            imageUrl = deviceDto.imageUrl ?: ""
            displayName = deviceDto.displayName ?: ""
            productDisplayName = deviceDto.productDisplayName ?: ""
            applicationKey = deviceDto.applicationKey ?: ""
            if (connectionInfoDto != null) {
                applyConnectionInfo(connectionInfoDto)
            }
            this.deviceDto = deviceDto
        }

        /**
         * Delegates for the identity fields and deviceDto, then copyFrom adds software version,
         * connection data and keys. The result matches the source except for wasSavedLocally,
         * which stays null.
         */
        constructor(sharedDeviceInfo: SharedDeviceInfo) : this(sharedDeviceInfo, null) {
            copyFrom(sharedDeviceInfo)
        }

        /**
         * Unlike the single-argument form, MAC address, keys and capabilities come only from
         * connectionInfoDto; when it is null they stay unset.
         */
        constructor(sharedDeviceInfo: SharedDeviceInfo, connectionInfoDto: ConnectionInfoDto?) : this() {
            unitId = sharedDeviceInfo.unitID
            partNumber = sharedDeviceInfo.partNumber
            productNumber = sharedDeviceInfo.productNumber
            softwareVersion = sharedDeviceInfo.softwareVersion
            imageUrl = sharedDeviceInfo.imageURL
            displayName = sharedDeviceInfo.displayName
            productDisplayName = sharedDeviceInfo.productDisplayName
            applicationKey = sharedDeviceInfo.applicationKey
            if (connectionInfoDto != null) {
                applyConnectionInfo(connectionInfoDto)
            }
            deviceDto = sharedDeviceInfo.deviceDto
        }

        /**
         * Array fields are assigned by reference, so the builder and the source share the same
         * byte arrays.
         */
        fun copyFrom(sharedDeviceInfo: SharedDeviceInfo): Builder {
            softwareVersion = sharedDeviceInfo.softwareVersion
            macAddress = sharedDeviceInfo.macAddress
            connectionType = sharedDeviceInfo.connectionType
            capabilities = sharedDeviceInfo.capabilities
            gbleEdiv = sharedDeviceInfo.gbleEdiv
            gbleRand = sharedDeviceInfo.gbleRand
            gbleLongTermKey = sharedDeviceInfo.gbleLongTermKey
            return this
        }

        fun applyConnectionInfo(connectionInfoDto: ConnectionInfoDto): Builder {
            macAddress = connectionInfoDto.macAddress
            // Connection type defaults to 2 when the connection info carries none.
            connectionType = if (connectionInfoDto.connectionType != null) connectionInfoDto.connectionType!!.code else 2
            // Without bonding info, the existing keys are left as they were rather than cleared.
            if (connectionInfoDto.bondingInfo != null) {
                setGbleKeys(
                    connectionInfoDto.bondingInfo!!.encryptionDiversifierBytes,
                    connectionInfoDto.bondingInfo!!.randBytes,
                    connectionInfoDto.bondingInfo!!.longTermKeyBytes
                )
            }
            // Capabilities are always replaced; a null or empty capabilitiesBase64 sets them to
            // null.
            return setCapabilitiesBase64(connectionInfoDto.capabilitiesBase64)
        }

        // When both versions are numeric the higher one wins; otherwise the first non-null one is used.
        fun setSoftwareVersion(str: String?, str2: String? = null): Builder {
            // toIntOrNull does not trim, so values such as " 12" or "1.2" count as non-numeric.
            val trimmedVersion: Int? = str?.toIntOrNull()
            val trimmedVersion2: Int? = str2?.toIntOrNull()
            // Examples: ("9", "12") gives "12"; ("beta", "12") gives "beta"; (null, "12") gives
            // "12"; (null, null) gives null.
            if (trimmedVersion == null || trimmedVersion2 == null) {
                softwareVersion = str ?: str2
            } else {
                softwareVersion = Math.max(trimmedVersion, trimmedVersion2).toString()
            }
            return this
        }

        fun setCapabilitiesBase64(capabilitiesBase64: String?): Builder {
            capabilities = decodeBase64(capabilitiesBase64)
            return this
        }

        fun setCapabilities(capabilities: ByteArray?): Builder {
            this.capabilities = capabilities
            return this
        }

        /**
         * Nulls all three keys together, which makes hasGbleCredentials false.
         */
        fun clearGbleKeys(): Builder {
            gbleEdiv = null
            gbleRand = null
            gbleLongTermKey = null
            return this
        }

        /**
         * Each key is decoded on its own; a null or empty string yields null for that key only. A
         * partial set is therefore possible, and hasGbleCredentials then reports false.
         */
        fun setGbleKeysBase64(gbleEdivBase64: String?, gbleRandBase64: String?, gbleLongTermKeyBase64: String?): Builder {
            gbleEdiv = decodeBase64(gbleEdivBase64)
            gbleRand = decodeBase64(gbleRandBase64)
            gbleLongTermKey = decodeBase64(gbleLongTermKeyBase64)
            return this
        }

        fun setGbleKeys(gbleEdiv: ByteArray?, gbleRand: ByteArray?, gbleLongTermKey: ByteArray?): Builder {
            this.gbleEdiv = gbleEdiv
            this.gbleRand = gbleRand
            this.gbleLongTermKey = gbleLongTermKey
            return this
        }

        fun setSavedLocally(isLocal: Boolean): Builder {
            wasSavedLocally = isLocal
            return this
        }

        /**
         * Each call makes a new instance from the current fields; the builder stays usable, and
         * array fields are passed by reference.
         */
        fun build(): SharedDeviceInfo = SharedDeviceInfo(
            unitID = unitId,
            displayName = displayName,
            partNumber = partNumber,
            productDisplayName = productDisplayName,
            productNumber = productNumber,
            softwareVersion = softwareVersion,
            imageURL = imageUrl,
            applicationKey = applicationKey,
            macAddress = this.macAddress,
            connectionType = connectionType,
            gbleEdiv = this.gbleEdiv,
            gbleRand = this.gbleRand,
            gbleLongTermKey = this.gbleLongTermKey,
            capabilities = capabilities,
            deviceDto = deviceDto,
            wasSavedLocally = wasSavedLocally
        )

        private fun decodeBase64(base64String: String?): ByteArray? {
            // Null and empty strings map to null. Otherwise Base64.decode with DEFAULT flags
            // throws IllegalArgumentException on malformed input.
            if (TextUtils.isEmpty(base64String)) {
                return null
            }
            return Base64.decode(base64String, Base64.DEFAULT)
        }
    }

    class SharedDeviceInfoCreator : Parcelable.Creator<SharedDeviceInfo> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them. The !! reads throw if a
         * non-null string field arrives as null, and each nullable Int or Boolean reads its
         * presence flag before its value.
         */
        override fun createFromParcel(parcel: Parcel): SharedDeviceInfo {
            return SharedDeviceInfo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.createByteArray(),
                parcel.createByteArray(),
                parcel.createByteArray(),
                parcel.createByteArray(),
                parcel.readParcelable<IRegisteredDeviceDto>(SharedDeviceInfo::class.java.getClassLoader()),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(i: Int): Array<SharedDeviceInfo?> {
            return arrayOfNulls<SharedDeviceInfo>(i)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SharedDeviceInfo> = SharedDeviceInfoCreator()
    }
}
