/*
 * Defines the Room row for a remembered device, keyed by unit id plus MAC address, with product,
 * name, firmware, raw JSON, last connection time, pairing byte arrays and a logging-settings dirty
 * flag. Rows are built from a DeviceRecord, from plain attributes, or from pairing bytes alone,
 * and those three constructors all delegate to the thirteen-argument one. mergeFrom folds a newer
 * row into an existing one field by field. DeviceInfoDtoAdapter exposes a row through the
 * DeviceInfo interface and parses capabilities from the stored JSON, while DtoJsonShim and
 * ShimContents are Gson-mapped holders for a profile object read from JSON.
 */
package com.garmin.health

import android.util.Log
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.util.Arrays
import java.util.Objects

/**
 * The composite primary key means two rows with the same unit id but different MAC addresses are
 * distinct rows.
 */
@Entity(tableName = "device_info", primaryKeys = ["unit_id", "mac_address"])
class DeviceInfoDto {
    /**
     * Gson target whose single field is read from the JSON key mRemoteDeviceProfile, so renaming
     * the Kotlin property does not change the JSON name.
     */
    class DtoJsonShim {
        @SerializedName("mRemoteDeviceProfile")
        private var remoteDeviceProfile: ShimContents? = null
        fun getRemoteDeviceProfile(): ShimContents? {
            return remoteDeviceProfile
        }

        fun setRemoteDeviceProfile(profile: ShimContents?) {
            remoteDeviceProfile = profile
        }

        override fun toString(): String {
            return "DtoJsonShim{" +
                "contents=" + remoteDeviceProfile +
                '}'
        }
    }

    /**
     * Profile fields bound by Gson to the keys productNumber, deviceName and softwareVersion;
     * numeric keys absent from the JSON leave the default 0.
     */
    class ShimContents {
        @SerializedName("productNumber")
        private var productNumber = 0

        @SerializedName("deviceName")
        private var deviceName: String? = null

        @SerializedName("softwareVersion")
        private var softwareVersion = 0
        fun getDeviceName(): String? {
            return deviceName
        }

        fun getProductNumber(): Int {
            return productNumber
        }

        fun setProductNumber(productNumber: Int) {
            this.productNumber = productNumber
        }

        fun setSoftwareVersion(softwareVersion: Int) {
            this.softwareVersion = softwareVersion
        }

        fun setDeviceName(deviceName: String?) {
            this.deviceName = deviceName
        }

        fun getSoftwareVersion(): Int {
            return softwareVersion
        }

        override fun toString(): String {
            return "ShimContents{" +
                "productNumber=" + productNumber +
                ", deviceName='" + deviceName + '\'' +
                ", softwareVersion=" + softwareVersion +
                '}'
        }
    }

    /**
     * Read-only view of a row as DeviceInfo: the display name and the serial number both come from
     * the MAC address, the software version comes from the stored firmware version, and the model
     * name comes from the stored device name, while the firmware revision is null, the device type
     * is 0 and isSupported is false.
     */
    class DeviceInfoDtoAdapter(private val mDto: DeviceInfoDto) : DeviceInfo {
        override fun getDisplayName(): String {
            return mDto.macAddress
        }

        override fun getSerialNumber(): String? {
            return mDto.macAddress
        }

        override fun isSupported(): Boolean {
            return false
        }

        override fun getProductNumber(): Int {
            return mDto.productNumber
        }

        override fun getSoftwareVersion(): Int {
            return mDto.firmwareVersion
        }

        override fun getUnitId(): Long {
            return mDto.unitId
        }

        override fun getFirmwareRevision(): String? {
            return null
        }

        override fun getDeviceType(): Int {
            return 0
        }

        override fun getModelName(): String {
            return mDto.deviceName
        }

        /**
         * Parses the stored JSON string as a list of integers and copies it into a HashSet, so
         * duplicates collapse: "[3,5,3]" gives {3, 5}.
         */
        override fun getCapabilities(): Set<Int> {
            return try {
                // Captures the generic list type for Gson.
                class SetOfIntegerTypeToken : TypeToken<List<Int>>()
                val gson = Gson()
                HashSet(gson.fromJson<Collection<Int>>(mDto.jsonString, SetOfIntegerTypeToken().type))
            } catch (e: Throwable) {
                // Any throwable from parsing or copying, such as a malformed string, is caught
                // here, so callers get an empty set instead of an exception; the raw string is
                // logged for diagnosis.
                Log.e(
                    "DeviceInfoDto",
                    String.format("Failed to instantiate DeviceInfo instance... DTO=%s", mDto.jsonString)
                )
                emptySet()
            }
        }
    }

    // region FIELDS
    @ColumnInfo(name = "unit_id")
    private val mUnitId: Long

    @ColumnInfo(name = "mac_address")
    private val mMacAddress: String

    @ColumnInfo(name = "product_number")
    private var mProductNumber: Int = 0

    @ColumnInfo(name = "device_name")
    private var mDeviceName: String

    @ColumnInfo(name = "firmware_version")
    private var mFirmwareVersion: Int = 0

    @ColumnInfo(name = "json_string")
    private var mJsonString: String? = null

    @ColumnInfo(name = "last_connected")
    private var mLastConnectedTimestamp: Long = 0

    @ColumnInfo(name = "android_version")
    private var mMinAndroidVersionCode: Int = 0

    @ColumnInfo(name = "categories")
    private var mCategories: String? = null
    @ColumnInfo(name = "ltk")
    private var mLtk: ByteArray? = null
    @ColumnInfo(name = "ediv")
    private var mEdiv: ByteArray? = null
    @ColumnInfo(name = "rand")
    private var mRand: ByteArray? = null

    /**
     * Stored as an integer rather than a Boolean; isLoggingSettingDirty counts only the value 1 as
     * dirty.
     */
    @ColumnInfo(name = "logging_setting_dirty")
    private var mLoggingSettingsDirty = 0

    // endregion

    // region CONSTRUCTORS
    constructor(savedDevice: DeviceRecord) : this(
        savedDevice.unitId,
        savedDevice.macAddress,
        savedDevice.productNumber,
        savedDevice.friendlyName,
        savedDevice.softwareVersion,
        null,
        System.currentTimeMillis(),
        0,
        null,
        savedDevice.gbleLtk,
        savedDevice.gbleEdiv,
        savedDevice.gbleRand,
        0
    )

    /**
     * Attribute constructor: the timestamp and the minimum Android version start at 0, the three
     * pairing arrays are null and the dirty flag is clear; categories is the fourth parameter here
     * but the ninth in the full constructor.
     */
    constructor(
        unitId: Long, macAddress: String, productNumber: Int,
        categories: String?, deviceName: String, firmwareVersion: Int, jsonString: String?
    ) : this(
        unitId, macAddress, productNumber, deviceName, firmwareVersion, jsonString, 0, 0,
        categories, null, null, null, 0
    )

    /**
     * Pairing-only constructor: product and firmware are 0, device name, JSON and categories are
     * empty strings, the timestamp and the minimum Android version are -1, and the arrays are
     * passed on in the full constructor's order (ltk, ediv, rand), which differs from this
     * parameter order.
     */
    constructor(
        unitId: Long, macAddress: String, unused: ByteArray?, ediv: ByteArray?,
        rand: ByteArray?, ltk: ByteArray?
    ) : this(unitId, macAddress, 0, "", 0, "", -1, -1, "", ltk, ediv, rand, 0)

    /**
     * Full constructor that every other constructor delegates to; it stores each argument as given
     * and keeps the array references rather than copying them.
     */
    constructor(
        mUnitId: Long, macAddress: String, mProductNumber: Int,
        deviceName: String, mFirmwareVersion: Int, mJsonString: String?,
        mLastConnectedTimestamp: Long, mMinAndroidVersionCode: Int, mCategories: String?,
        mLtk: ByteArray?, mEdiv: ByteArray?, mRand: ByteArray?, mLoggingSettingsDirty: Int
    ) {
        this.mUnitId = mUnitId
        this.mMacAddress = macAddress
        this.mProductNumber = mProductNumber
        this.mDeviceName = deviceName
        this.mFirmwareVersion = mFirmwareVersion
        this.mJsonString = mJsonString
        this.mLastConnectedTimestamp = mLastConnectedTimestamp
        this.mMinAndroidVersionCode = mMinAndroidVersionCode
        this.mCategories = mCategories
        this.mLtk = mLtk
        this.mEdiv = mEdiv
        this.mRand = mRand
        this.mLoggingSettingsDirty = mLoggingSettingsDirty
    }
    // endregion

    // region IMPLEMENTATION
    val unitId: Long
        get() = mUnitId

    val macAddress: String
        get() = mMacAddress

    val productNumber: Int
        get() = mProductNumber

    val deviceName: String
        get() = mDeviceName

    val firmwareVersion: Int
        get() = mFirmwareVersion

    val jsonString: String?
        get() = mJsonString

    val lastConnectedTimestamp: Long
        get() = mLastConnectedTimestamp

    val minAndroidVersionCode: Int
        get() = mMinAndroidVersionCode

    val categories: String?
        get() = mCategories

    val ltk: ByteArray?
        get() = mLtk

    val ediv: ByteArray?
        get() = mEdiv

    val rand: ByteArray?
        get() = mRand

    val loggingSettingsDirty: Int
        get() = mLoggingSettingsDirty

    fun setLoggingSettingDirty(loggingSettingsDirty: Int) {
        mLoggingSettingsDirty = loggingSettingsDirty
    }

    /**
     * Maps true to 1 and false to 0, so the column holds only 0 or 1 when it is set through this
     * path.
     */
    fun setLoggingSettingDirtyFlag(loggingSettingsDirty: Boolean) {
        setLoggingSettingDirty(if (loggingSettingsDirty) 1 else 0)
    }

    /**
     * A stored value other than 0 or 1, which setLoggingSettingDirty allows, reads as not dirty.
     */
    val isLoggingSettingDirty: Boolean
        get() = mLoggingSettingsDirty == 1

    val deviceModel: DeviceModel?
        get() = null

    /**
     * Merges an incoming row into this one and leaves the key, product number, device name, JSON
     * and dirty flag untouched.
     */
    fun mergeFrom(deviceInfoDto: DeviceInfoDto) {
        // Firmware version and last-connected time only move forward: merging firmware 250 into a
        // row holding 300 keeps 300.
        mFirmwareVersion = Math.max(deviceInfoDto.firmwareVersion, mFirmwareVersion)
        mLastConnectedTimestamp = Math.max(deviceInfoDto.lastConnectedTimestamp, mLastConnectedTimestamp)
        // Minimum Android version and categories are overwritten unconditionally, so a null
        // categories value in the incoming row clears the stored one.
        mMinAndroidVersionCode = deviceInfoDto.minAndroidVersionCode
        mCategories = deviceInfoDto.categories
        // Each pairing array is replaced only when the incoming value is non-null, so merging a
        // row built without pairing bytes does not erase earlier ones.
        mLtk = if (deviceInfoDto.ltk != null) deviceInfoDto.ltk else mLtk
        mEdiv = if (deviceInfoDto.ediv != null) deviceInfoDto.ediv else mEdiv
        mRand = if (deviceInfoDto.rand != null) deviceInfoDto.rand else mRand
    }

    /**
     * Compares all thirteen fields and uses content equality for the byte arrays, so two rows
     * holding equal but separate arrays are equal.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is DeviceInfoDto) return false
        val that = o as DeviceInfoDto
        return mUnitId == that.mUnitId && mProductNumber == that.mProductNumber && mFirmwareVersion == that.mFirmwareVersion && mLastConnectedTimestamp == that.mLastConnectedTimestamp && mMinAndroidVersionCode == that.mMinAndroidVersionCode && mLoggingSettingsDirty == that.mLoggingSettingsDirty &&
            mMacAddress == that.mMacAddress &&
            mDeviceName == that.mDeviceName &&
            mJsonString == that.mJsonString &&
            mCategories == that.mCategories &&
            Arrays.equals(mLtk, that.mLtk) &&
            Arrays.equals(mEdiv, that.mEdiv) &&
            Arrays.equals(mRand, that.mRand)
    }

    /**
     * Hashes the scalar fields together, then folds in content hashes of the three arrays, which
     * keeps it consistent with the content comparison in equals.
     */
    override fun hashCode(): Int {
        var result = Objects.hash(
            mUnitId, mMacAddress, mProductNumber, mDeviceName, mFirmwareVersion, mJsonString, mLastConnectedTimestamp, mMinAndroidVersionCode, mCategories,
            mLoggingSettingsDirty
        )
        result = 31 * result + Arrays.hashCode(mLtk)
        result = 31 * result + Arrays.hashCode(mEdiv)
        result = 31 * result + Arrays.hashCode(mRand)
        return result
    }

    override fun toString(): String {
        return "DeviceInfoDto{" +
            "mUnitId=" + mUnitId +
            ", mMacAddress='" + mMacAddress + '\'' +
            ", mProductNumber=" + mProductNumber +
            ", mDeviceName='" + mDeviceName + '\'' +
            ", mFirmwareVersion=" + mFirmwareVersion +
            ", mJsonString='" + mJsonString + '\'' +
            ", mLastConnectedTimestamp=" + mLastConnectedTimestamp +
            ", mMinAndroidVersionCode=" + mMinAndroidVersionCode +
            ", mCategories='" + mCategories + '\'' +
            ", mLtk=" + Arrays.toString(mLtk) +
            ", mEdiv=" + Arrays.toString(mEdiv) +
            ", mRand=" + Arrays.toString(mRand) +
            ", mLoggingSettingsDirty=" + mLoggingSettingsDirty +
            '}'
    }
    // endregion
}
