/*
 * Groups a device's Model, string id, mass-storage DataType list and UpdateFile list into one
 * Parcelable value. writeToParcel puts a 0/1 presence flag before each nullable nested part, and
 * DeviceCreator reads each flag and then its content in exactly the same order. Nested objects are
 * written inline with no length or type header, so any change to the order on one side, or to a
 * nested type's layout, must be matched on the other side.
 */
package com.garmin.health.util

import android.os.Parcel
import android.os.Parcelable

data class Device(
    val model: Model?,
    val id: String?,
    val massStorage: List<DataType>?,
    val updateFiles: List<UpdateFile>?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        if (model == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            model.writeToParcel(parcel, flags)
        }
        // The id string needs no flag because writeString itself records null.
        parcel.writeString(id)

        if (massStorage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Each list is laid out as 1, then the count, then each element. For example, two
            // DataTypes give 1, 2, first, second.
            parcel.writeInt(massStorage.size)
            for (dataType in massStorage) {
                dataType.writeToParcel(parcel, flags)
            }
        }
        if (updateFiles == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(updateFiles.size)
            for (updateFile in updateFiles) {
                updateFile.writeToParcel(parcel, flags)
            }
        }
    }

    class DeviceCreator : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            var model: Model? = null
            if (parcel.readInt() != 0) {
                model = Model.CREATOR.createFromParcel(parcel)
            }

            val id = parcel.readString()

            var massStorage: MutableList<DataType>? = null
            if (parcel.readInt() != 0) {
                // A negative count from a malformed parcel makes the ArrayList constructor throw
                // IllegalArgumentException.
                val massStorageSize = parcel.readInt()
                massStorage = ArrayList<DataType>(massStorageSize)
                for (i in 0 until massStorageSize) {
                    massStorage.add(DataType.CREATOR.createFromParcel(parcel))
                }
            }
            var updateFiles: MutableList<UpdateFile>? = null
            if (parcel.readInt() != 0) {
                val updateFilesSize = parcel.readInt()
                updateFiles = ArrayList<UpdateFile>(updateFilesSize)
                for (i in 0 until updateFilesSize) {
                    updateFiles.add(UpdateFile.CREATOR.createFromParcel(parcel))
                }
            }
            return Device(model, id, massStorage, updateFiles)
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Device> = DeviceCreator()
    }
}
