/*
 * Describes the phone running the app by its locale code and its upper-cased brand and model. The
 * two values go to JSON under the keys LocaleCode and Model, and into a parcel as two strings,
 * locale first, which the nested creator reads back in that same order.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * Defaults are taken when the object is built: language "en" with country "GB" gives "en_GB",
 * brand "acme" with model "x1" gives "ACME X1", and an empty country gives "en_".
 */
data class MobileDeviceInfo(
    @field:SerializedName("LocaleCode")
    var localeCode: String =
        Locale.getDefault().language + "_" + Locale.getDefault().country.uppercase(Locale.getDefault()),
    @field:SerializedName("Model")
    var model: String =
        Build.BRAND.uppercase(Locale.getDefault()) + " " + Build.MODEL.uppercase(Locale.getDefault())
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(localeCode)
        out.writeString(model)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MobileDeviceInfo> = MobileDeviceInfoCreator()
    }

    class MobileDeviceInfoCreator : Parcelable.Creator<MobileDeviceInfo> {
        override fun createFromParcel(parcel: Parcel): MobileDeviceInfo {
            return MobileDeviceInfo(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<MobileDeviceInfo?> {
            return arrayOfNulls(size)
        }
    }
}
