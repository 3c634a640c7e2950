/*
 * Declares one callback that receives a Context, a device id, a mode int and a
 * SyncCodes.DeviceFileFailure result.
 */
package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garmin.android.lib.connectdevicesync.SyncCodes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DeviceSyncListener {

    /**
     * Sync modes
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface SyncMode {

        /**
         * With SOURCE retention the annotation is dropped from compiled classes; only these four
         * int constants remain usable.
         */
        int MODE_ONE = 1;
        int MODE_TWO = 2;
        int MODE_THREE = 3;
        int MODE_FOUR = 4;

    }

    void onSyncComplete(
            @NonNull Context context,
            long deviceId,
            int mode,
            @NonNull SyncCodes.DeviceFileFailure deviceFileFailure
    );

}
