/*
 * Rebuilds DeviceModel values from a parcel by reading one string and passing it to
 * DeviceModel.valueOf, and makes typed arrays in newArray.
 */
package com.garmin.health;

import android.os.Parcel;
import android.os.Parcelable;

class DeviceModelCreator implements Parcelable.Creator<DeviceModel> {
    @Override
    public DeviceModel createFromParcel(Parcel source) {
        return DeviceModel.valueOf(source.readString());
    }

    @Override
    public DeviceModel[] newArray(int size) {
        return new DeviceModel[size];
    }

    public DeviceModelCreator() {}
}
