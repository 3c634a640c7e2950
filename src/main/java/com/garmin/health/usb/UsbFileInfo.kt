/*
 * Holds one file's id, size, name and DataType, built either from an Android MtpObjectInfo or from
 * a UsbFile, so both sources can be handled as one value. writeToParcel writes id, size and name,
 * then the DataType's own fields, and UsbFileInfoCreator reads them back in that same order.
 */
package com.garmin.health.usb

import android.mtp.MtpObjectInfo
import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.UsbFile
import com.garmin.health.util.DataType

/**
 * Replacement for MtpObjectInfo
 *
 * A single type that holds file info built from either an MTP object or a [UsbFile].
 */
data class UsbFileInfo(
    val id: Int,
    val size: Int,
    val name: String?,
    val dataType: DataType,
) : Parcelable {
    /**
     * The !! throws NullPointerException when hsaObjectInfo is null, before any field is set.
     */
    constructor(
        dataType: DataType,
        hsaObjectInfo: MtpObjectInfo?,
    ) : this(
        hsaObjectInfo!!.objectHandle,
        hsaObjectInfo.compressedSize,
        hsaObjectInfo.name,
        dataType,
    )

    constructor(
        dataType: DataType,
        usbFile: UsbFile,
    ) : this(
        usbFile.getChildCount(),
        usbFile.getSize().toInt(),
        usbFile.getName(),
        dataType,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeInt(id)
        parcel.writeInt(size)
        parcel.writeString(name)
        // The DataType is written inline with no marker or length, so the reader must call
        // DataType.CREATOR directly at this point instead of using readParcelable.
        dataType.writeToParcel(parcel, flags)
    }

    class UsbFileInfoCreator : Parcelable.Creator<UsbFileInfo> {
        override fun createFromParcel(parcel: Parcel): UsbFileInfo {
            return UsbFileInfo(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                DataType.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<UsbFileInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UsbFileInfo> = UsbFileInfoCreator()
    }
}
