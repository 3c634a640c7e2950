package com.garmin.health;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * The connection state of a device. Parceled by name.
 */
@HealthApi(FlavorProfile.CORE)
public enum ConnectionState implements Parcelable {
    /**
     * This device is not connected.
     */
    DISCONNECTED,

    /**
     * Still parceled by name, so the constant has to stay for valueOf to accept it.
     */
    @Deprecated
    CONNECTING,

    /**
     * This device is connected.
     */
    CONNECTED;

    /**
     * Creator for use by Parcelable.
     */
    public static final Creator<ConnectionState> CREATOR = new Creator<>() {
        @Override
        public ConnectionState createFromParcel(Parcel in) {
            // valueOf throws for a name that is not a constant, so renaming a constant breaks
            // parcels written with the old name.
            return ConnectionState.valueOf(in.readString());
        }

        @Override
        public ConnectionState[] newArray(int i) {
            return new ConnectionState[i];
        }
    };

    /**
     * @return Always 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Because the name is written, reordering the constants leaves parcels unaffected.
        dest.writeString(name());
    }
}
