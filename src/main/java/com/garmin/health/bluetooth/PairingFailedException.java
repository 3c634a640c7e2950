/*
 * Carries why device pairing failed as an int reason code, with an optional cause and an optional
 * details string. Its message comes either from that code or from a FailureCode.
 * createFromException wraps any throwable, preferring a serialized form of the error as details
 * and falling back to its stack trace text. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order.
 */
package com.garmin.health.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import serialization.ErrorSerializer;

import com.garmin.health.ExcludeFromLogs;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.google.common.base.Throwables;

/**
 * An exception that indicates that pairing with a device failed.
 */
@HealthApi(FlavorProfile.CORE)
public final class PairingFailedException extends Exception implements Parcelable {

    /**
     * Shared by every call to createFromException to turn a throwable into the details string.
     */
    private static final ErrorSerializer errorSerializer = new ErrorSerializer();

    /**
     * An unknown exception occurred during pairing.
     */
    public static final int REASON_UNKNOWN_CHECK_EXCEPTION = 1;
    /**
     * The device disconnected during pairing.
     */
    public static final int REASON_DEVICE_DISCONNECTED = 2;
    /**
     * The connection attempt failed.
     */
    public static final int REASON_CONNECTION_FAILED = 3;
    /**
     * The provided settings are invalid.
     */
    public static final int REASON_INVALID_SETTINGS = 4;
    /**
     * A reset attempt against the device failed.
     */
    public static final int REASON_RESET_FAILED = 5;
    /**
     * The device type was not known or defined.
     */
    public static final int REASON_DEVICE_NOT_DEFINED = 6;
    /**
     * The pairing operation has been cancelled by the Partner app
     */
    public static final int REASON_CANCELLED = 7;
    /**
     * The Garmin Health Service has stopped unexpectedly
     */
    public static final int REASON_SERVICE_DIED = 8;
    /**
     * The Garmin device is already paired
     */
    public static final int REASON_DEVICE_ALREADY_PAIRED = 9;
    /**
     * Another Garmin device is simultaneously pairing
     */
    public static final int REASON_ANOTHER_DEVICE_IS_PAIRING = 10;
    /**
     * The first sync after pairing failed
     */
    public static final int REASON_FIRST_SYNC_FAILED = 11;
    /**
     * The Garmin device definition XML failed to download
     */
    public static final int REASON_DEVICE_XML_DOWNLOAD_FAILED = 12;

    /**
     * Normally one of the REASON_ constants, but any int is accepted; values outside 1 to 12 fall
     * back to the plain message.
     */
    private final int reason;
    /**
     * Text describing the underlying error; the constructors that take no details set it to null.
     */
    private final String details;

    @ExcludeFromLogs
    public static PairingFailedException createFromException(
            Throwable ex, @Nullable Integer reason) {
        // An existing PairingFailedException is returned unchanged, so its own reason is kept and
        // the reason argument is ignored.
        if (ex instanceof PairingFailedException) {
            return (PairingFailedException) ex;
        }
        try {
            // With a null reason, the details-only constructor fixes the reason to
            // REASON_UNKNOWN_CHECK_EXCEPTION; otherwise the given code is used with the serialized
            // error as details.
            return reason == null
                    ? new PairingFailedException(errorSerializer.serialize(ex))
                    : new PairingFailedException(reason, errorSerializer.serialize(ex));
        } catch (Throwable t) {
            // If serialization itself throws, the stack trace text of the original throwable
            // becomes the details instead of the serializer's error escaping.
            return reason == null
                    ? new PairingFailedException(Throwables.getStackTraceAsString(ex))
                    : new PairingFailedException(reason, Throwables.getStackTraceAsString(ex));
        }
    }

    private static String reasonMessage(int reason) {
        // Maps each reason code to its message; for example, 5 yields the reset message, while 0
        // or 13 match no case and give just "Pairing Failed".
        switch (reason) {
            case REASON_FIRST_SYNC_FAILED:
                return "Pairing Failed: First Settings Sync Failed";
            case REASON_UNKNOWN_CHECK_EXCEPTION:
                return "Pairing Failed: Unknown, Check Nested Exception";
            case REASON_DEVICE_DISCONNECTED:
                return "Pairing Failed: Device Disconnected During Pair";
            case REASON_CONNECTION_FAILED:
                return "Pairing Failed: Connection Attempt Failed";
            case REASON_INVALID_SETTINGS:
                return "Pairing Failed: Invalid Settings Provided";
            case REASON_RESET_FAILED:
                return "Pairing Failed: Device Reset Attempt Failed";
            case REASON_DEVICE_NOT_DEFINED:
                return "Pairing Failed: Device Type Was Not Known or Defined";
            case REASON_CANCELLED:
                return "Pairing Failed: Pairing Attempt Cancelled By Partner App";
            case REASON_SERVICE_DIED:
                return "Pairing Failed: Garmin Health Service Died";
            case REASON_DEVICE_ALREADY_PAIRED:
                return "Pairing Failed: This Device Is Already Paired";
            case REASON_ANOTHER_DEVICE_IS_PAIRING:
                return "Pairing Failed: Another Device Is Pairing";
            case REASON_DEVICE_XML_DOWNLOAD_FAILED:
                return "Pairing Failed: Garmin Device Definition XML Download Failed";
            default:
                return "Pairing Failed";
        }
    }

    private static String failureCodeMessage(FailureCode failureCode) {
        // This runs inside the super call, so the FailureCode constructor throws
        // IllegalArgumentException on null before any field is set.
        if (failureCode == null) {
            throw new IllegalArgumentException("failureCode is null");
        }
        return "Pairing Failed: " + failureCode.name();
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private PairingFailedException(String details) {
        super(reasonMessage(REASON_UNKNOWN_CHECK_EXCEPTION));
        reason = REASON_UNKNOWN_CHECK_EXCEPTION;
        this.details = details;
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private PairingFailedException(Throwable cause) {
        super(reasonMessage(REASON_UNKNOWN_CHECK_EXCEPTION), cause);
        reason = REASON_UNKNOWN_CHECK_EXCEPTION;
        details = null;
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public PairingFailedException(int reason) {
        super(reasonMessage(reason));
        this.reason = reason;
        details = null;
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private PairingFailedException(int reason, String details) {
        super(reasonMessage(reason));
        this.reason = reason;
        this.details = details;
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public PairingFailedException(FailureCode failureCode) {
        // The message names the constant, so BLE_CONNECTION_TIMEOUT gives "Pairing Failed:
        // BLE_CONNECTION_TIMEOUT", while the reason is REASON_CONNECTION_FAILED whatever the code.
        super(failureCodeMessage(failureCode));
        reason = REASON_CONNECTION_FAILED;
        details = null;
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    private PairingFailedException(int reason, Throwable cause) {
        super(reasonMessage(reason), cause);
        this.reason = reason;
        details = null;
    }

    private PairingFailedException(Parcel in) {
        // The first int read here only builds the message and the next value is read as the cause;
        // the second int read below supplies the field, matching the order writeToParcel uses.
        super(reasonMessage(in.readInt()), (Throwable) in.readSerializable());
        reason = in.readInt();
        details = in.readString();
    }

    public int reason() {
        return reason;
    }

    public String details() {
        return details;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reason is written twice because the Parcel constructor consumes one copy inside its
        // super call and the other for the field; dropping either write shifts every later read.
        dest.writeInt(reason);
        // getCause may be null when no cause was given; writeSerializable stores it as a
        // Serializable.
        dest.writeSerializable(getCause());
        dest.writeInt(reason);
        dest.writeString(details);
    }

    public static final Creator<PairingFailedException> CREATOR = new Creator<PairingFailedException>() {
        @Override
        public PairingFailedException createFromParcel(Parcel in) {
            return new PairingFailedException(in);
        }

        @Override
        public PairingFailedException[] newArray(int size) {
            return new PairingFailedException[size];
        }
    };
}
