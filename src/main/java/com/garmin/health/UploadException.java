package com.garmin.health;

import com.garmin.android.lib.connectdevicesync.SyncCodes;

/**
 * An upload or download against the server failed; failureCode says why.
 */
public class UploadException extends Exception {

    public final SyncCodes.FailureCode failureCode;

    public UploadException(SyncCodes.FailureCode failureCode, String message) {
        super(message);
        this.failureCode = failureCode;
    }
}
