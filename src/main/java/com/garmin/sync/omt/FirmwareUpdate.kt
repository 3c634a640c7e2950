/*
 * Turns one firmware update entry from a JSON object into read-only fields, passes it between
 * Android components through a Parcel, and compares instances by value. The JSON constructor needs
 * "deliverable" and "installation" objects and takes the device path from a FirmwareVersionInfo
 * when one is given. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. equals and hashCode use the same ten fields and leave out json.
 */
package com.garmin.sync.omt

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.FirmwareVersionInfo
import java.net.URI
import java.util.UUID
import org.json.JSONObject

open class FirmwareUpdate : Parcelable {
    val version: String
    val partNumber: String
    val dataType: String
    val remoteUrl: URI
    val fileSize: Long
    val order: Int
    val json: String
    val restrictions: List<String>

    /**
     * Built in the JSON constructor and restored unchanged from a parcel, so an instance keeps its
     * identity across a round trip.
     */
    val uuid: UUID
    private val devicePath: String?
    private val fileName: String?

    val devicePathFileName: String?
        get() {
            // The result is null unless both parts are known.
            if (devicePath != null && fileName != null) {
                val path = StringBuilder(devicePath)

                // Adds a slash only when neither side has one, so "/GARMIN" and "fw.gcd" give
                // "/GARMIN/fw.gcd", and "/GARMIN/" with "fw.gcd" gives the same result.
                if (!devicePath.endsWith("/") && !fileName.startsWith("/")) {
                    path.append("/")
                }

                path.append(fileName)

                return path.toString()
            }

            return null
        }

    /**
     * Throws IllegalArgumentException when "deliverable" or "installation" is missing. getString
     * throws JSONException when "downloadUrl" is absent. Missing optional keys default to "" or 0.
     */
    constructor(json: JSONObject, defn: FirmwareVersionInfo?) {
        val deliverable = json.optJSONObject(KEY_DELIVERABLE)
            ?: throw IllegalArgumentException("deliverable not found")

        val installation = json.optJSONObject(KEY_INSTALLATION)
            ?: throw IllegalArgumentException("installation not found")

        remoteUrl = URI.create(deliverable.getString(KEY_DOWNLOAD_URL))
        version = json.optString(KEY_VERSION, "")
        dataType = json.optString(KEY_DATA_TYPE, "")

        val tmpFileName = installation.optString(KEY_FILE_NAME)
        // A path from defn wins over the JSON path. Without either, devicePath stays null.
        devicePath = defn?.path ?: if (installation.has(KEY_PATH)) {
            installation.optString(KEY_PATH)
        } else null

        // optString returns "" for a missing key, so an empty JSON name falls through to defn. If
        // both are empty, fileName is null.
        fileName = when {
            tmpFileName.isNotEmpty() -> tmpFileName
            defn?.fileName?.isNotEmpty() == true -> defn.fileName
            else -> null
        }

        fileSize = deliverable.optLong(KEY_SIZE_IN_BYTES, 0)
        partNumber = json.optString(KEY_PART_NUMBER, "")
        // Missing order reads as 0.
        order = installation.optInt(KEY_ORDER)

        // Use the md5 when available; otherwise derive a name-based UUID from the firmware data.
        uuid = UUID.nameUUIDFromBytes(
            if (deliverable.has(KEY_MD5)) {
                // nameUUIDFromBytes hashes its input with MD5 into a version 3 UUID, so even here
                // the uuid is derived from the md5 text rather than equal to it. In the fallback,
                // partNumber "A", dataType "fw" and version "5" hash "Afw5", and the same triple
                // always gives the same uuid.
                deliverable.getString(KEY_MD5)
            } else {
                "${partNumber}${dataType}${version}"
            }.toByteArray()
        )

        val tmpRestrictions = json.optJSONArray(KEY_DELIVERY_RESTRICTIONS)
        restrictions = if (tmpRestrictions != null) {
            mutableListOf<String>().apply {
                // Keeps the array order.
                for (i in 0 until tmpRestrictions.length()) add(tmpRestrictions.getString(i))
            }
        } else {
            emptyList()
        }

        // Keeps the raw JSON text. It does not take part in equals or hashCode.
        this.json = json.toString()
    }

    /**
     * devicePath and fileName may come back null. Every other string uses !!, which throws
     * NullPointerException if the parcel holds null there.
     */
    constructor(parcel: Parcel) {
        uuid = UUID.fromString(parcel.readString())
        remoteUrl = URI.create(parcel.readString()!!)
        version = parcel.readString()!!
        devicePath = parcel.readString()
        fileName = parcel.readString()
        dataType = parcel.readString()!!
        fileSize = parcel.readLong()
        partNumber = parcel.readString()!!
        order = parcel.readInt()
        json = parcel.readString()!!
        // A null list in the parcel becomes an empty list, matching the JSON constructor's
        // default.
        restrictions = parcel.createStringArrayList() ?: emptyList()
    }

    override fun describeContents(): Int = 0

    /**
     * The write order is a contract with the Parcel constructor. Reordering either side breaks
     * reading.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(uuid.toString())
        writeString(remoteUrl.toString())
        writeString(version)
        writeString(devicePath)
        writeString(fileName)
        writeString(dataType)
        writeLong(fileSize)
        writeString(partNumber)
        writeInt(order)
        writeString(json)
        writeStringList(restrictions)
    }

    /**
     * Shows the joined path from devicePathFileName and leaves out json.
     */
    override fun toString() = "class FirmwareUpdate {\n" +
        "    id: $uuid\n" +
        "    partNumber: $partNumber\n" +
        "    version: $version\n" +
        "    dataType: $dataType\n" +
        "    devicePath: $devicePathFileName\n" +
        "    remoteUrl: $remoteUrl\n" +
        "    fileSize: $fileSize\n" +
        "    order: $order\n" +
        "    restrictions: [${restrictions.joinToString()}]\n" +
        "}"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass of this open class
        // never equals a base instance.
        if (javaClass != other?.javaClass) return false

        other as FirmwareUpdate

        if (devicePath != other.devicePath) return false
        if (fileName != other.fileName) return false
        if (remoteUrl != other.remoteUrl) return false
        if (version != other.version) return false
        if (dataType != other.dataType) return false
        if (fileSize != other.fileSize) return false
        if (partNumber != other.partNumber) return false

        if (uuid != other.uuid) return false
        if (order != other.order) return false
        if (restrictions != other.restrictions) return false

        return true
    }

    /**
     * Combines the fields with the multiplier 31, so equal objects, which share these fields, get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = devicePath?.hashCode() ?: 0
        result = 31 * result + (fileName?.hashCode() ?: 0)
        result = 31 * result + remoteUrl.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + dataType.hashCode()
        result = 31 * result + fileSize.hashCode()
        result = 31 * result + partNumber.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + order
        result = 31 * result + restrictions.hashCode()
        return result
    }

    companion object {
        const val KEY_MD5 = "md5"
        const val KEY_SIZE_IN_BYTES = "sizeInBytes"
        const val KEY_INSTALLATION = "installation"
        const val KEY_PATH = "path"
        const val KEY_FILE_NAME = "fileName"
        const val KEY_ORDER = "order"
        const val KEY_PART_NUMBER = "partNumber"
        const val KEY_VERSION = "version"
        const val KEY_DATA_TYPE = "dataType"
        const val KEY_DELIVERY_RESTRICTIONS = "deliveryRestrictions"
        const val KEY_DELIVERABLE = "deliverable"
        const val KEY_DOWNLOAD_URL = "downloadUrl"

        @JvmField
        val CREATOR = object : Parcelable.Creator<FirmwareUpdate> {
            override fun createFromParcel(parcel: Parcel) = FirmwareUpdate(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FirmwareUpdate>(size)
        }
    }
}
