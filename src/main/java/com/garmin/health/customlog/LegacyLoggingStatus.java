package com.garmin.health.customlog;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import java.util.Objects;

/**
 * Represents the status of one data source.
 */
@HealthApi(FlavorProfile.CORE)
public class LegacyLoggingStatus implements Parcelable {

    public static final Creator<LegacyLoggingStatus> CREATOR = new Creator<LegacyLoggingStatus>() {
        @Override
        public LegacyLoggingStatus createFromParcel(Parcel source) {
            return new LegacyLoggingStatus(source);
        }

        @Override
        public LegacyLoggingStatus[] newArray(int size) {
            return new LegacyLoggingStatus[size];
        }
    };

    @SerializedName("source")
    private DataSource source;

    @SerializedName("state")
    private final State state;

    @SerializedName("interval")
    private Integer interval;

    @SerializedName("exception")
    private Throwable exception;

    /**
     * Constructor
     * @param source  data source
     * @param state logging state
     */
    public LegacyLoggingStatus(DataSource source, State state) {
        this.source = source;
        this.state = state;
        // Status for one source with no interval and no error.
        this.interval = null;
        this.exception = null;
    }

    /**
     * Constructor
     * @param source data source
     * @param state logging state
     * @param interval the interval for this source
     */
    public LegacyLoggingStatus(DataSource source, State state, int interval) {
        this(source, state);
        // The int is stored boxed, so 0 is kept as 0, not as null. Only the two-argument
        // constructors leave the interval null.
        this.interval = interval;
    }

    /**
     * Constructor
     * @param source data source
     * @param exception any error encountered on this data source
     */
    public LegacyLoggingStatus(DataSource source, Throwable exception) {
        // An exception always forces the state to ERROR_UNKNOWN_WITH_EXCEPTION and clears the
        // interval.
        this(source, State.ERROR_UNKNOWN_WITH_EXCEPTION);
        this.interval = null;
        this.exception = exception;
    }

    /**
     * Overall logging status constructor
     * @param state overall state for logging
     */
    public LegacyLoggingStatus(State state) {
        // Overall status: source, interval and exception are left null, and getSource() returns
        // null for it.
        this.state = state;
    }

    public LegacyLoggingStatus(Parcel in) {
        // The read order must mirror writeToParcel: source, state, a presence byte, then the
        // interval if present, then the exception.
        source = in.readParcelable(DataSource.class.getClassLoader());
        state = in.readParcelable(State.class.getClassLoader());
        // A presence byte of 0 means no interval follows. Any other byte means an int follows.
        if (in.readByte() == 0) {
            interval = null;
        } else {
            interval = in.readInt();
        }
        exception = (Throwable) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LegacyLoggingStatus that = (LegacyLoggingStatus) o;
        // Exceptions are compared only by whether they are present, so two statuses holding
        // different non-null exceptions are equal.
        return source == that.source && state == that.state && Objects.equals(interval, that.interval) && ((exception != null && that.exception != null) || (null == exception && that.exception == null));
    }

    /**
     * Gets the error that occurred.
     * @return an error or null if {@link #getState()} is not {@link State#ERROR_UNKNOWN_WITH_EXCEPTION}.
     */
    public Throwable getException() {
        return exception;
    }

    /**
     * Gets the logging interval for the data source if applicable.
     *
     * @return the logging interval or null if not applicable.
     * @see DataSource#INTERVAL_SOURCES
     */
    public Integer getInterval() {
        return interval;
    }

    /**
     * The data source corresponding to this status or null for the overall logging status.
     *
     * @return the data source or null.
     */
    public DataSource getSource() {
        return source;
    }

    /**
     * The state corresponding to this status.
     *
     * @return the state.
     */
    public State getState() {
        return state;
    }

    @Override
    public int hashCode() {
        // Hashes only whether an exception is present, which keeps hashCode consistent with
        // equals.
        return Objects.hash(source, state, interval, null == exception);
    }

    @Override
    public String toString() {
        return "LoggingStatus{mSource=" + source + ", mState=" + state + ", mInterval=" + interval + ", mException=" + exception + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The source is null for an overall status. writeParcelable records that null, so the
        // reader gets null back.
        dest.writeParcelable(source, flags);
        dest.writeParcelable(state, flags);
        if (interval == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(interval);
        }
        dest.writeSerializable(exception);
    }

    /**
     * Represents the different states that custom logging can be in.
     */
    public enum State implements Parcelable {
        /**
         * Logging for a data source is in progress.
         */
        LOGGING_ON,
        /**
         * Logging for a data source is not in progress.
         */
        LOGGING_OFF,
        /**
         * The data source is unavailable.
         */
        LOGGING_TYPE_UNAVAILABLE,
        /**
         * The device wasn't recognized.
         */
        ERROR_DEVICE_UNKNOWN,
        /**
         * The device was disconnected.
         */
        ERROR_DEVICE_DISCONNECTED,
        /**
         * The logging configuration has invalid parameters.
         */
        ERROR_BAD_PARAMETERS,
        /**
         * Logging is not ready and is resetting.
         */
        ERROR_LOGGING_NOT_READY_RESETTING,
        /**
         * The device is busy with setup.
         */
        BUSY_SETUP,
        /**
         * The device is busy syncing.
         */
        BUSY_SYNCING,
        /**
         * An unknown error occurred while logging.
         */
        ERROR_UNKNOWN,
        /**
         * An unknown error with exception occurred while logging.
         */
        ERROR_UNKNOWN_WITH_EXCEPTION,
        /**
         * The device unexpectedly returned null.
         */
        ERROR_UNKNOWN_NULL_RESPONSE,
        /**
         * The service for communication was disconnected.
         */
        ERROR_SERVICE_DISCONNECTED,
        /**
         * Logging type is not licensed.
         */
        ERROR_LOGGING_TYPE_NOT_LICENSE,
        /**
         * Logging request timed out.
         */
        ERROR_TIMEOUT;

        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override
            public State createFromParcel(Parcel source) {
                // Reads the name written by writeToParcel, so renaming a constant breaks
                // unparceling.
                return State.valueOf(source.readString());
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name());
        }
    }
}
