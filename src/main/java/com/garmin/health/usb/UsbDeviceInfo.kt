/*
 * Copies a UsbFileDevice's identifying values once, at construction, and makes them Parcelable.
 * The Parcel constructor reads version, garminUnitId, usbId, productNumber and modelName in
 * exactly the order writeToParcel writes them. Changing one order without the other shifts every
 * later read.
 */
package com.garmin.health.usb

import android.os.Parcel
import android.os.Parcelable
import com.garmin.health.UsbFileDevice
import kotlin.jvm.JvmField

public class UsbDeviceInfo : Parcelable {
    public val version: String?
    public val garminUnitId: Long
    public val usbId: Int
    /**
     * productNumber and modelName are private, so outside code reaches them only through the
     * parcelled form.
     */
    private val productNumber: String?
    private val modelName: String?

    public constructor(usbDeviceInterface: UsbFileDevice) {
        // Each getter is called once, so later changes on the device are not reflected here.
        usbId = usbDeviceInterface.usbId()
        version = usbDeviceInterface.version()
        garminUnitId = usbDeviceInterface.garminUnitId()
        productNumber = usbDeviceInterface.productNumber()
        modelName = usbDeviceInterface.modelName()
    }

    internal constructor(parcel: Parcel) {
        // readString returns null for a string that was written as null, so the nullable fields
        // round-trip.
        this.version = parcel.readString()
        this.garminUnitId = parcel.readLong()
        this.usbId = parcel.readInt()
        this.productNumber = parcel.readString()
        this.modelName = parcel.readString()
    }

    public override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must stay identical to the read order in the Parcel constructor.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.version)
        dest.writeLong(this.garminUnitId)
        dest.writeInt(this.usbId)
        dest.writeString(this.productNumber)
        dest.writeString(this.modelName)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<UsbDeviceInfo> = object : Parcelable.Creator<UsbDeviceInfo> {
            public override fun createFromParcel(parcel: Parcel): UsbDeviceInfo? {
                return UsbDeviceInfo(parcel)
            }

            public override fun newArray(size: Int): Array<UsbDeviceInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
