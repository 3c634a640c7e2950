/*
 * Upload failure that carries the server-process-timeout failure code together with the given
 * status message.
 */
package com.garmin.health;

import com.garmin.android.lib.connectdevicesync.SyncCodes;

public class ServerTimeoutException extends UploadException {

    public ServerTimeoutException(String devStatusMessage) {
        super(SyncCodes.FailureCode.SERVER_PROCESS_TIMEOUT, devStatusMessage);
    }
}
