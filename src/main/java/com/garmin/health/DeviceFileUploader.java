/*
 * Uploads a file to a device under a guid. Progress, completion or failure go to an UploadCallback
 * keyed by that same guid. It is also a MilestoneTracker.
 */
package com.garmin.health;

import java.io.File;

public interface DeviceFileUploader extends MilestoneTracker
{

    interface UploadCallback
    {
        public void onComplete(String guid);
        public void onError(String guid, FileTransferFailureException e);
        public void onProgress(String guid, long bytesSent);
    }

    public abstract long getTransferLimit();

    public abstract void startUpload(String guid, File file, byte fileType, byte fileSubType, String targetName, long size, boolean flag, UploadCallback callback);
}
