/*
 * Lists the reasons a USB operation can fail; GarminUsbException carries one of them as its
 * reason. Each constant is parcelled by its name, so reading it back depends on the name, not the
 * ordinal. Reordering constants keeps old parcels readable, but renaming a constant does not.
 */
package com.garmin.health.usb

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import kotlin.jvm.JvmField

@HealthApi(FlavorProfile.CORE)
public enum class UsbError : Parcelable {
    OTHER,
    SYNC_ALREADY_IN_PROGRESS,
    SDK_NOT_INITIALIZED,
    DEVICE_NOT_PREVIOUSLY_PAIRED,
    SYNC_PROCESSING_FAILED,
    SYNC_INITIALIZATION_FAILED,
    FILE_TRANSFER_FAILED,
    DATA_PERSISTENCE_ERROR,
    FILE_DELETION_ERROR,
    FILE_ENUMERATION_ERROR,
    FILE_UPLOAD_ERROR,
    DEVICE_NOT_SUPPORTED;

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the name is written; no other state is written.
        parcel.writeString(this.name)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<UsbError> = object : Parcelable.Creator<UsbError> {
            public override fun createFromParcel(parcel: Parcel): UsbError? {
                // valueOf throws IllegalArgumentException for a name that is not a constant, and
                // !! throws if the string read is null.
                return UsbError.valueOf(parcel.readString()!!)
            }

            public override fun newArray(size: Int): Array<UsbError?> {
                return arrayOfNulls(size)
            }
        }
    }
}
