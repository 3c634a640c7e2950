/*
 * Lists the failure causes that a Bluetooth pairing or connection step can report. Each constant
 * can cross process boundaries as a Parcelable by writing only its constant name.
 */
package com.garmin.health.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

@HealthApi(FlavorProfile.CORE)
public enum FailureCode implements Parcelable {
    BLE_CONNECTION_STATE_FAILURE,
    BLE_DISCOVER_SERVICE_FAILURE,
    BLE_NULL_GATT_HANDLE,
    AUTHENTICATION_EXCEPTION,
    BLE_CONNECTION_TIMEOUT,
    BLE_NOT_AVAILABLE,
    MULTI_LINK_INITIALIZATION_FAILURE,
    NO_FAILURE,
    FACTORY_RESET_REQUEST_NO_RESPONSE,
    RECONNECT_STRATEGY_FAILED,
    UPDATE_SETTINGS_FAILED;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }

    public static final Creator<FailureCode> CREATOR = new Creator<FailureCode>() {
        @Override
        public FailureCode createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException when the read name matches no constant, so
            // both ends must share the same constant names.
            return FailureCode.valueOf(in.readString());
        }

        @Override
        public FailureCode[] newArray(int size) {
            return new FailureCode[size];
        }
    };
}
