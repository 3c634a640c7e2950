/*
 * Holds five nullable strings for a file's path, base name, extension, identifier and transfer
 * direction, and writes them to a Parcel as five strings in declaration order.
 */
package com.garmin.health.util

import android.os.Parcel
import android.os.Parcelable

data class FileLocation(
    val path: String?,
    val baseName: String?,
    val fileExtension: String?,
    val identifier: String?,
    val transferDirection: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        // writeString records null itself, so no presence flags are needed. FileLocationCreator
        // must read the five strings in this same order, because swapping two reads would silently
        // swap their values.
        parcel.writeString(path)
        parcel.writeString(baseName)
        parcel.writeString(fileExtension)
        parcel.writeString(identifier)
        parcel.writeString(transferDirection)
    }

    class FileLocationCreator : Parcelable.Creator<FileLocation> {
        override fun createFromParcel(parcel: Parcel): FileLocation {
            return FileLocation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<FileLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FileLocation> = FileLocationCreator()
    }
}
