/*
 * Holds one discovered device's details: name, address and product number, plus an optional
 * Bluetooth handle and optional extra fields. Gson names are fixed by SerializedName, and
 * Parcelable lets an instance be passed between Android components. The parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.garmin.health

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

internal data class DiscoveredDevice(
    /**
     * Friendly name of the device
     */
    @SerializedName("friendlyName")
    val friendlyName: String,

    /**
     * Bluetooth mac address (eg AA:BB:CC:DD:EE:FF) of the device
     */
    @SerializedName("macAddress")
    val macAddress: String,

    /**
     * Product number of the device
     * */
    @SerializedName("productNumber")
    val productNumber: String,

    /**
     * Bluetooth device object of the peripheral, if available
     */
    @SerializedName("device")
    val device: BluetoothDevice?,

    /**
     * Feature flags for the device.
     */
    @SerializedName("serviceDataOptions")
    val serviceDataOptions: Int? = null,

    @SerializedName("passkey")
    val passkey: String? = null,

    @SerializedName("antId")
    val antId: Long? = null,

    @SerializedName("unitId")
    val unitId: Long? = null,

    @SerializedName("modelType")
    val modelType: String? = null,

    @SerializedName("rssi")
    val rssi: Int? = null
) : Parcelable {

    /**
     * True only when device is non-null and its bond state is BOND_BONDED; any exception thrown
     * while reading the bond state yields false instead of propagating.
     */
    val isBonded: Boolean
        @SuppressLint("MissingPermission")
        get() {
            return try {
                device != null && device.bondState == BluetoothDevice.BOND_BONDED
            } catch (ex: Exception) {
                false
            }
        }

    /**
     * Tests only the lowest bit: 5 (binary 101) gives true, 4 (binary 100) gives false, and null
     * gives false.
     */
    val isServiceDataFlagSet: Boolean
        get() = serviceDataOptions?.let { (it and 1) == 1 } ?: false

    /**
     * A null read for any of the first three strings becomes "". For the numeric fields, as? turns
     * a null or mismatched value into null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(BluetoothDevice::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(friendlyName);
        dest.writeString(macAddress);
        dest.writeString(productNumber);
        dest.writeParcelable(device, flags);
        // writeValue lets a null number survive the round trip, which writeInt or writeLong could
        // not.
        dest.writeValue(serviceDataOptions);
        dest.writeString(passkey)
        dest.writeValue(antId)
        dest.writeValue(unitId)
        dest.writeString(modelType)
        dest.writeValue(rssi)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this object by the name CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<DiscoveredDevice> {
        override fun createFromParcel(parcel: Parcel): DiscoveredDevice {
            return DiscoveredDevice(parcel)
        }

        override fun newArray(size: Int): Array<DiscoveredDevice?> {
            return arrayOfNulls(size)
        }
    }
}
