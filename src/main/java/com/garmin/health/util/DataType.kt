/*
 * Describes a named kind of data and the file locations it covers, with an integer id that by
 * default is the hash of name and files. It is Parcelable: it writes the name, an optional list of
 * FileLocation entries and the id, and DataTypeCreator rebuilds it by reading the same sequence.
 */
package com.garmin.health.util

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.Identifiable
import java.util.Objects

data class DataType
    constructor(
        val name: String?,
        val files: List<FileLocation>?,
        override val id: Int = Objects.hash(name, files),
    ) : Parcelable, Identifiable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(
            parcel: Parcel,
            flags: Int,
        ) {
            parcel.writeString(name)
            // A 0/1 flag before the count keeps null apart from an empty list. Null writes just 0,
            // while an empty list writes 1 then 0 and reads back as an empty list, not null.
            if (files == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(files.size)
                for (file in files) {
                    file.writeToParcel(parcel, flags)
                }
            }
            // The id is written rather than recomputed, so a DataType built with a custom id keeps
            // that id after unparceling.
            parcel.writeInt(id)
        }

        class DataTypeCreator : Parcelable.Creator<DataType> {
            override fun createFromParcel(parcel: Parcel): DataType {
                val name = parcel.readString()
                var files: MutableList<FileLocation>? = null
                if (parcel.readInt() != 0) {
                    val filesSize = parcel.readInt()
                    files = ArrayList(filesSize)
                    for (i in 0 until filesSize) {
                        files.add(FileLocation.CREATOR.createFromParcel(parcel))
                    }
                }
                val id = parcel.readInt()
                return DataType(name, files, id)
            }

            override fun newArray(size: Int): Array<DataType?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DataType> = DataTypeCreator()
        }
    }
