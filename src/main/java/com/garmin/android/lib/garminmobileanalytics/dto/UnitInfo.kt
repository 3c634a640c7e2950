/*
 * Describes a unit by numeric ID, model, software part number and software version, written to
 * JSON and to a parcel in that field order.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UnitInfo(
    @field:SerializedName("UnitID")
    var unitId: Long,
    @field:SerializedName("Model")
    var model: String,
    @field:SerializedName("SoftwarePartNumber")
    var productNumber: String,
    @field:SerializedName("SoftwareVersion")
    var softwareVersion: String
) : Parcelable {

    /**
     * The long ID is written first and createFromParcel reads it with readLong before the three
     * strings; the JSON key for productNumber is SoftwarePartNumber, not the property name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(unitId)
        out.writeString(model)
        out.writeString(productNumber)
        out.writeString(softwareVersion)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitInfo> = UnitInfoCreator()
    }

    class UnitInfoCreator : Parcelable.Creator<UnitInfo> {
        override fun createFromParcel(parcel: Parcel): UnitInfo {
            return UnitInfo(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UnitInfo?> {
            return arrayOfNulls(size)
        }
    }
}
