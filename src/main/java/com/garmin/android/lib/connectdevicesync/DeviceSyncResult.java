/*
 * Carries the outcome of a device sync and copies it through a Parcel. writeToParcel and CREATOR
 * use the same field order: id, description, success, timestamp, status name, warning and status
 * code. The failure status travels by its enum name and is rebuilt by setStatusByName, which turns
 * an unknown or absent name into a null status.
 */
package com.garmin.android.lib.connectdevicesync;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.health.BaseResult;

public class DeviceSyncResult extends BaseResult implements Parcelable {
    public static final Parcelable.Creator<DeviceSyncResult> CREATOR = new Parcelable.Creator<DeviceSyncResult>() {
        @Override
        public final DeviceSyncResult createFromParcel(Parcel parcel) {
            // Fields are read in the order writeToParcel writes them.
            DeviceSyncResult deviceSyncResult = new DeviceSyncResult();
            deviceSyncResult.setId(parcel.readLong());
            deviceSyncResult.setDescription(parcel.readString());
            // Only a byte of 1 reads back as true; 0, or any other value, gives false.
            deviceSyncResult.setSuccess(parcel.readByte() == 1);
            deviceSyncResult.setTimestamp(parcel.readLong());
            // A null status is written as a null string. valueOf(null) then throws inside
            // setStatusByName, and the status reads back as null.
            deviceSyncResult.setStatusByName(parcel.readString());
            deviceSyncResult.setWarning(parcel.readString());
            // The status code is derived from the status, so the written int is consumed and not stored.
            parcel.readInt();
            return deviceSyncResult;
        }

        @Override
        public final DeviceSyncResult[] newArray(int i) {
            return new DeviceSyncResult[i];
        }
    };
    private boolean success = false;
    /**
     * Stays -1 until setTimestamp is called or a parcel supplies a value.
     */
    private long timestamp = -1;
    private SyncCodes.FailureCode status = null;
    private String warning = null;
    private String responseName = "";

    public void setStatus(SyncCodes.FailureCode newValue) {
        this.status = newValue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSuccess(boolean newValue) {
        this.success = newValue;
    }

    public void setWarning(String executionWarning) {
        this.warning = executionWarning;
    }

    // The response name is not stored.
    public void setSyncFailureResponseName(String syncfailureResponseName) {
    }

    public void setStatusByName(String newValue) {
        try {
            // valueOf throws both for null and for any name that is not a FailureCode constant,
            // and both cases set the status to null instead of passing the exception on. The name
            // must match a constant exactly, as in "SERVER_PROCESS_TIMEOUT".
            this.status = SyncCodes.FailureCode.valueOf(newValue);
        } catch (Exception e) {
            this.status = null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are reported.
        return 0;
    }

    public String getWarning() {
        return this.warning;
    }

    public int getStatusCode() {
        // Throws NullPointerException when no status is set. writeToParcel checks the status first
        // and writes -1 in that case.
        return this.status.getCode();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public SyncCodes.FailureCode getStatus() {
        return this.status;
    }

    public boolean isServerProcessTimeout() {
        // Checks the warning text, not the status field. It returns true only when the warning is
        // exactly "SERVER_PROCESS_TIMEOUT".
        return this.warning != null && SyncCodes.FailureCode.SERVER_PROCESS_TIMEOUT.name().equals(this.warning);
    }

    public boolean isSuccess() {
        return this.success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(getId());
        dest.writeString(getDescription());
        // Written as 1 or 0 to match the readByte() == 1 check on the reading side.
        dest.writeByte((byte) (isSuccess() ? 1 : 0));
        dest.writeLong(getTimestamp());
        dest.writeString(getStatus() != null ? getStatus().name() : null);
        dest.writeString(getWarning());
        dest.writeInt(getStatus() != null ? getStatusCode() : -1);
    }
}
