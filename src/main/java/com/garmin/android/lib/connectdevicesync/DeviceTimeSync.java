/*
 * Runs a time-sync step for one device and reports its outcome to observers as an Intent. When the
 * device profile lists capability 71, execute ends at once with nothing-to-do status. Otherwise it
 * marks the step executing and waits for a wake or sleep callback from the proxy's updateStatus,
 * and either callback finishes the step as successful. Every finishing path goes through
 * broadcastExecuted, and setArguments later turns the resulting state into status extras in a
 * Bundle.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.health.CommunicationException;
import com.garmin.health.LogTags;
import com.garmin.health.RemoteServiceDeadException;
import com.garmin.health.DeviceStatusManager;
import com.garmin.health.SyncLifecycleDevice;

import androidx.annotation.NonNull;

public class DeviceTimeSync extends ExecutionResultStrategy {
    /**
     * With "action.ACTION_EXECUTED" appended, this prefix gives the same string as
     * DeviceSyncConstants.ACTION_EXECUTED.
     */
    private static final String SYNC_TIME_PREFIX = "com.garmin.android.lib.sync.DeviceSync" + "Time" + ".";

    /**
     * Lets the WakeListener callbacks in execute finish this step through the private
     * reportSuccess.
     */
    public static void reportSuccessFor(DeviceTimeSync sync) {
        sync.reportSuccess();
    }

    public DeviceTimeSync(Context aContext, SyncLifecycleDevice gdiProxy) {
        super(aContext, "DeviceSyncTime", gdiProxy);
    }

    @Override
    public String getName() {
        return null;
    }

    private void reportSuccess() {
        setStatus(AbstractDeviceSync.SyncStatus.SUCCESSFUL);
        broadcastExecuted(null);
    }

    @Override
    public void setArguments(@NonNull Bundle bundle) {
        SyncCodes.FailureCode failureCode2;
        boolean success = true;
        // Writes status 2 when the step has no state and was not cancelled, status 1 with failure
        // details when it ended neither successful nor nothing-to-do, and status 0 otherwise.
        if (!hasState() && !isCancelled()) {
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_STATUS", 2);
            failureCode2 = null;
        } else if (!isSuccessful() && !isNothingToDo()) {
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_STATUS", 1);
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_TYPE", getErrorType());
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_DETAIL", getErrorDetail());
            bundle.putString("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_FAILURE_TRACE", getErrorTrace());
            failureCode2 = getErrorCode();
            success = false;
        } else {
            bundle.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_TIME_SYNC_STATUS", 0);
            failureCode2 = null;
        }
        // Only the failure branch passes success=false and a failure code here.
        writeOverallStatus(bundle, success, failureCode2);
    }

    @Override
    public String getAdditionalResult() {
        return null;
    }

    @Override
    public synchronized void cancel() {
    }

    @Override
    public void execute() {
        // 71 is the CURRENT_TIME_REQUEST_SUPPORT capability
        if (getDeviceProfile() != null && getDeviceProfile().getCapabilities().contains(71)) {
            this.log.debug("execute: Not executing as device has CURRENT_TIME_REQUEST_SUPPORT capability");
            // This path never sets EXECUTING and goes straight to the broadcast, which sets
            // EXECUTED.
            setStatus(AbstractDeviceSync.SyncStatus.SUCCESSFUL_NOTHING_TO_DO);
            broadcastExecuted(null);
            return;
        }
        this.log.debug("execute: begin");
        // Set before updateStatus, so the EXECUTED state written by a callback's broadcast is not
        // overwritten afterwards.
        setState(AbstractDeviceSync.SyncState.EXECUTING);
        try {
            getGdiProxy().updateStatus(getMacAddress(), new DeviceStatusManager.WakeListener() {
                @Override
                public void onWake() {
                    DeviceTimeSync.reportSuccessFor(DeviceTimeSync.this);
                }

                @Override
                public void onSleep() {
                    // A sleep reply is logged as a timeout but still reports SUCCESSFUL, so this
                    // callback never fails the step.
                    DeviceTimeSync.this.log.warn("******************** SYNC NON-FATAL FAILURE: Time: " + AbstractDeviceSync.SyncMessage.TIMED_OUT_WAITING_FOR_RESPONSE.getMessage());
                    DeviceTimeSync.reportSuccessFor(DeviceTimeSync.this);
                }
            });
        } catch (CommunicationException e) {
            // Either exception is recorded as a failure, which ends the step through onFailure. No
            // callback from updateStatus follows.
            recordInternalThrowable(e, "time");
        } catch (RemoteServiceDeadException e) {
            recordInternalThrowable(e, "time");
        }
        this.log.debug("execute: end");
    }

    @Override
    public void finish() {
    }

    @Override
    public void onFailure(String aFailureReason) {
        // Unlike reportSuccess, this sets no status, and the reason travels as an extra.
        broadcastExecuted(aFailureReason);
    }

    @Override
    @NonNull
    public String getDescription() {
        return SYNC_TIME_PREFIX + "action.ACTION_EXECUTED";
    }

    private void broadcastExecuted(String aFailureReason) {
        // Builds the execution result before the state moves to EXECUTED and observers are told.
        buildExecutionResult();
        Intent intent = new Intent(getDescription());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getUnitId());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getMacAddress());
        intent.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getDeviceName());
        // Null and empty reasons both leave the extra out.
        if (!TextUtils.isEmpty(aFailureReason)) {
            intent.putExtra(DeviceSyncConstants.EXTRA_FAILURE_REASON, aFailureReason);
        }
        setState(AbstractDeviceSync.SyncState.EXECUTED);
        LogTags.log(this.log, "notifyTimeExecuted" + (TextUtils.isEmpty(aFailureReason) ? "" : ":aFailureReason=" + aFailureReason), hasFailureReason(aFailureReason));
        // setChanged comes before notifyObservers, which is given the Intent as its argument.
        setChanged();
        notifyObservers(intent);
    }

    public static final class DeviceSyncConstants {
        public static final String ACTION_EXECUTED = "com.garmin.android.lib.sync.DeviceSyncTime.action.ACTION_EXECUTED";
        public static final String EXTRA_FAILURE_REASON = "com.garmin.android.lib.sync.DeviceSyncTime.extra.EXTRA_NAME_FAILURE_REASON";
    }
}
