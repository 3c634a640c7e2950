/*
 * Describes one Bluetooth connection that Gson maps from JSON keys and Android can pass as a
 * Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same order: MAC
 * address, capabilities text, optional bonding block, then optional connection mode. The bonding
 * block is written inline by GarminBondingInfo, in the middle of this record.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.Base64Utils
import com.garmin.health.BluetoothMode

data class ConnectionInfoDto(
    @SerializedName("macAddress") val macAddress: String,
    @SerializedName("capabilitiesBitmask") val capabilitiesBase64: String,
    @SerializedName("androidGarminBonding") val bondingInfo: GarminBondingInfo?,
    @SerializedName("connectionType") val connectionType: BluetoothMode? = null
) : Parcelable {
    /**
     * Decoded again on each access from the stored Base64 text, which is the form that is
     * serialized and parceled.
     */
    val capabilities: ByteArray? get() = Base64Utils.decode(capabilitiesBase64)

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(macAddress)
        out.writeString(capabilitiesBase64)
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (bondingInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            bondingInfo.writeToParcel(out, flags)
        }
        if (connectionType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Stored by enum name, so valueOf on the reading side throws if BluetoothMode has no
            // constant with that name.
            out.writeString(connectionType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<ConnectionInfoDto> {
        override fun createFromParcel(parcel: Parcel) = ConnectionInfoDto(
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else GarminBondingInfo.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() != 0) BluetoothMode.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int) = arrayOfNulls<ConnectionInfoDto>(size)
    }
}
