package com.garmin.health.customlog;

import android.os.Parcel;

/**
 * Base class for logging results that keeps track of binder errors.
 */
public abstract class LoggingResultBase {
    /**
     * A one-way flag: binderError() only sets it, and only readFromParcel can set it back to
     * false.
     */
    private boolean binderFailed = false;

    /**
     * Checks if this result contains log data.
     *
     * @return false for the base class
     */
    public boolean hasData() {
        return false;
    }

    /**
     * Checks if an error occurred during binder transaction
     *
     * @return true if yes
     */
    public boolean isBinderError() {
        return binderFailed;
    }

    /**
     * Reads the binder error flag from the parcel.
     */
    public void readFromParcel(Parcel in) {
        // Any positive int reads as true. The writer only ever uses 1 or 0.
        binderFailed = in.readInt() > 0;
    }

    /**
     * Writes the binder error flag to the parcel.
     */
    public void writeBaseToParcel(Parcel out) {
        out.writeInt(binderFailed? 1 : 0);
    }

    public void binderError() {
        binderFailed = true;
    }

}
