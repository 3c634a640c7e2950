package com.garmin.health.util

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.Identifiable
import java.util.Objects

/**
 * An update file, described by its part number, version and location.
 *
 * @param partNumber part number the file belongs to.
 * @param version version of the file.
 * @param path path of the file resource.
 * @param fileName name of the file resource.
 * @param id identifier of the file; derived from the other fields unless given.
 */
data class UpdateFile(
    val partNumber: String?,
    val version: Version?,
    val path: String?,
    val fileName: String?,
    override val id: Int = Objects.hash(partNumber, version, path, fileName)
) : Parcelable, Identifiable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.partNumber)

        // A 0/1 flag precedes the version so the reader knows whether Version fields follow; a
        // null version is written as a single 0.
        if (this.version == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.version.writeToParcel(parcel, flags)
        }

        parcel.writeString(this.path)
        parcel.writeString(this.fileName)
        // The id is written rather than recomputed, so an id that was passed in explicitly
        // survives the round trip.
        parcel.writeInt(this.id)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UpdateFile> = UpdateFileCreator()
    }

    class UpdateFileCreator : Parcelable.Creator<UpdateFile> {
        override fun createFromParcel(parcel: Parcel): UpdateFile {

            // Named arguments are evaluated in order, and that order must match the write order in
            // writeToParcel.
            return UpdateFile(
                partNumber = parcel.readString(),
                version = if (parcel.readInt() == 0) null else Version.CREATOR.createFromParcel(parcel),
                path = parcel.readString(),
                fileName = parcel.readString(),
                id = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UpdateFile?> {
            return arrayOfNulls(size)
        }
    }
}
