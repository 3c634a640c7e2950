/*
 * Holds three optional Base64 bonding values, with getters that decode them to bytes and a check
 * that all three are present. They are parceled in a fixed order: diversifier, rand, then
 * long-term key. ConnectionInfoDto embeds this layout inside its own parcel, so changing it
 * changes that record too.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garmin.health.Base64Utils

data class GarminBondingInfo(
    @SerializedName("encryptionDiversifier") val encryptionDiversifierBase64: String?,
    @SerializedName("rand") val randBase64: String?,
    @SerializedName("longTermKey") val longTermKeyBase64: String?,
) : Parcelable {

    val encryptionDiversifierBytes: ByteArray? get() = Base64Utils.decode(encryptionDiversifierBase64)
    val randBytes: ByteArray? get() = Base64Utils.decode(randBase64)
    val longTermKeyBytes: ByteArray? get() = Base64Utils.decode(longTermKeyBase64)

    /**
     * Checks only that each string is non-null, not that it decodes to bytes.
     */
    fun isComplete(): Boolean =
        encryptionDiversifierBase64 != null &&
            randBase64 != null &&
            longTermKeyBase64 != null

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so these optional values need no
        // presence flag, unlike the nullable fields in ConnectionInfoDto.
        out.writeString(encryptionDiversifierBase64)
        out.writeString(randBase64)
        out.writeString(longTermKeyBase64)
    }

    companion object CREATOR : Parcelable.Creator<GarminBondingInfo> {
        override fun createFromParcel(parcel: Parcel) = GarminBondingInfo(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<GarminBondingInfo>(size)
    }
}
