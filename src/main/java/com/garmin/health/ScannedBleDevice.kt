/*
 * Describes a device found by a BLE scan and lets it be passed as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in exactly the same order, because a parcel
 * holds no field names. Booleans travel as ints. Each nullable number is preceded by an int flag:
 * 0 means null and 1 means a value follows.
 */
package com.garmin.health

import android.os.Parcel
import android.os.Parcelable

data class ScannedBleDevice(
    override val address: String,
    override val friendlyName: String?,
    override val productNumber: String,
    override val deviceModel: DeviceModel?,
    override val bondState: Int,
    override val isInPairMode: Boolean,
    val isGcmDevice: Boolean,
    override val serviceData: Int?,
    override val deviceId: Long?,
    override val pin: String?,
    override val rssi: Int?
) : ScannedDevice {

    /**
     * Returns 0 because no file descriptors or other special objects are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
        dest.writeString(friendlyName)
        dest.writeString(productNumber)
        // The nested model writes its own layout, and the reader loads it with this class's class
        // loader.
        dest.writeParcelable(deviceModel, flags)
        dest.writeInt(bondState)
        dest.writeInt(if (isInPairMode) 1 else 0)
        dest.writeInt(if (isGcmDevice) 1 else 0)
        val serviceDataValue = serviceData
        // With the flag, null writes only 0, while 42 writes 1 then 42, so the reader knows
        // whether to read a value.
        if (serviceDataValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(serviceDataValue)
        }
        val deviceIdValue = deviceId
        if (deviceIdValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(deviceIdValue)
        }
        // writeString accepts null directly, so pin and friendlyName need no flag.
        dest.writeString(pin)
        val rssiValue = rssi
        if (rssiValue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rssiValue)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ScannedBleDevice> = object : Parcelable.Creator<ScannedBleDevice> {
            override fun createFromParcel(source: Parcel): ScannedBleDevice {
                // address and productNumber are non-null in the constructor, so a null read here
                // throws NullPointerException.
                val address = source.readString()!!
                val friendlyName = source.readString()
                val productNumber = source.readString()!!
                val deviceModel = source.readParcelable<DeviceModel>(ScannedBleDevice::class.java.classLoader)
                val bondState = source.readInt()
                val pairMode = source.readInt() != 0
                val gcmDevice = source.readInt() != 0
                // Mirrors the write layout: a 0 flag gives null and any other flag means the value
                // comes next.
                val serviceData = if (source.readInt() == 0) null else source.readInt()
                val deviceId = if (source.readInt() == 0) null else source.readLong()
                val pin = source.readString()
                val rssi = if (source.readInt() == 0) null else source.readInt()

                return ScannedBleDevice(
                    address,
                    friendlyName,
                    productNumber,
                    deviceModel,
                    bondState,
                    pairMode,
                    gcmDevice,
                    serviceData,
                    deviceId,
                    pin,
                    rssi
                )
            }

            // Parcelable.Creator requires this to build typed arrays when unparceling lists.
            override fun newArray(size: Int): Array<ScannedBleDevice?> = arrayOfNulls(size)
        }
    }
}
