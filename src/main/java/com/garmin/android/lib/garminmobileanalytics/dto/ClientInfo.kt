/*
 * Holds the device GUID plus application, mobile-device and operating-system details, serialized
 * by Gson under the SerializedName keys and passed through Parcel. writeToParcel and
 * ClientInfoCreator handle the four parts in one fixed order, with nested parts using their own
 * writeToParcel and CREATOR.
 */
package com.garmin.android.lib.garminmobileanalytics.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import com.garmin.health.PlatformDetector


/**
 * Only the GUID and application info are required; mobile-device info defaults to a new
 * MobileDeviceInfo and OS info to PlatformDetector's platform name and OS version.
 */
data class ClientInfo(
        @SerializedName("DeviceGuid")
        var androidDeviceGuid: String,
        @SerializedName("ApplicationInfo")
        var applicationInfo: VersionInfo,
        @SerializedName("MobileDeviceInfo")
        var mobileDeviceInfo: MobileDeviceInfo = MobileDeviceInfo(),
        @SerializedName("OperatingSystemInfo")
        var operatingSystemInfo: VersionInfo = VersionInfo(PlatformDetector.platformName, PlatformDetector.osVersion)
) : Parcelable {
    constructor(androidDeviceGuid: String, appName: String, appVersion: String) : this(
            androidDeviceGuid,
            VersionInfo(appName, appVersion)
    )

    val applicationName: String
        get() = applicationInfo.name

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order must match createFromParcel exactly, since a Parcel has no field tags and a
        // mismatch misreads every later value.
        out.writeString(androidDeviceGuid)
        applicationInfo.writeToParcel(out, flags)
        mobileDeviceInfo.writeToParcel(out, flags)
        operatingSystemInfo.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClientInfo> = ClientInfoCreator()

        class ClientInfoCreator : Parcelable.Creator<ClientInfo> {
            // The GUID is read with !!, so a null string there throws NullPointerException.
            override fun createFromParcel(
                parcel: Parcel
            ): ClientInfo = ClientInfo(
                    parcel.readString()!!,
                    VersionInfo.CREATOR.createFromParcel(parcel),
                    MobileDeviceInfo.CREATOR.createFromParcel(parcel),
                    VersionInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int) = arrayOfNulls<ClientInfo>(size)
        }
    }
}
