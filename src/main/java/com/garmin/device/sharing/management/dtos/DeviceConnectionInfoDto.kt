/*
 * Pairs a device ID with its connection records and parcels them as one stream: the ID, a count,
 * then each ConnectionInfoDto back to back.
 */
package com.garmin.device.sharing.management.dtos

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeviceConnectionInfoDto(
    @SerializedName("deviceId") val deviceId: Long,
    @SerializedName("bluetoothConnections") val bluetoothConnections: List<ConnectionInfoDto>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(deviceId)
        // The count goes first because nested records carry no end marker, so the reader needs it
        // to know how many records follow.
        out.writeInt(bluetoothConnections.size)
        for (connection in bluetoothConnections) {
            connection.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<DeviceConnectionInfoDto> {
        override fun createFromParcel(parcel: Parcel): DeviceConnectionInfoDto {
            val deviceId = parcel.readLong()
            val count = parcel.readInt()
            // Capacity comes from the count, so a count of 0 reads no records and gives an empty
            // list.
            val connections = ArrayList<ConnectionInfoDto>(count)
            repeat(count) {
                connections.add(ConnectionInfoDto.CREATOR.createFromParcel(parcel))
            }
            return DeviceConnectionInfoDto(deviceId, connections)
        }

        override fun newArray(size: Int) = arrayOfNulls<DeviceConnectionInfoDto>(size)
    }
}
