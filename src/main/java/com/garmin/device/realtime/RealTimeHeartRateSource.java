package com.garmin.device.realtime;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Enumerates the different sources of heart rate data
 */
@HealthApi(FlavorProfile.CORE)
public enum RealTimeHeartRateSource implements Parcelable {

    /** No heart rate source active */
    NO_SOURCE,

    /** HRM generated heart rate */
    HR_STRAP,

    /** Optical Heart rate not locked yet */
    OHR_NO_LOCK,

    /** Optical heart rate locked */
    OHR_LOCKED;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels carry the constant's name, not its ordinal. Reordering constants is harmless,
        // but renaming one breaks reading a parcel written under the old name.
        dest.writeString(name());
    }

    public static final Creator<RealTimeHeartRateSource> CREATOR = new Creator<RealTimeHeartRateSource>() {
        @Override
        public RealTimeHeartRateSource createFromParcel(Parcel source) {
            // A name with no matching constant makes valueOf throw IllegalArgumentException, and a
            // null string makes it throw NullPointerException.
            return RealTimeHeartRateSource.valueOf(source.readString());
        }

        @Override
        public RealTimeHeartRateSource[] newArray(int size) {
            return new RealTimeHeartRateSource[size];
        }
    };
}
