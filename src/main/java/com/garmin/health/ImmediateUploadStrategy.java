/*
 * Uploads one file synchronously. It validates the arguments, checks credentials, sends the bytes,
 * waits for the response, then processes the response and removes the local copy. Staged files for
 * this strategy live under the regular uploads subdirectory.
 */
package com.garmin.health;

import android.content.Context;

import java.io.File;

public class ImmediateUploadStrategy extends UploadStrategy {
    public ImmediateUploadStrategy(Context context) {
        super("ImmediateUploadStrategy");
        // Sets the context field inherited from UploadStrategy.
        this.context = context;
    }

    @Override
    @androidx.annotation.Nullable
    public String getStagingSubdir() {
        return "/uploads/regular";
    }

    @Override
    public UploadResult uploadFile(long remoteDeviceId, @androidx.annotation.Nullable File file,
                                   @androidx.annotation.Nullable String endpoint, byte fileDataType, byte fileDataSubType, boolean lastFile)
            throws UploadException {
        validateUploadArgs(file, endpoint);

        checkCredentials();

        UploadResult result = uploadFileBytes(file, endpoint, fileDataType, fileDataSubType, lastFile, remoteDeviceId,
                null);

        // The result is only inspected after awaitResponse returns.
        result.awaitResponse();
        if (result.hasError()) {
            throwUploadFailure(file, result);
        } else {
            // The local file is deleted whether handleUploadResponse succeeds or throws; the error
            // branch above does not delete it here.
            try {
                result = handleUploadResponse(result, lastUploadTime, file.getName(), remoteDeviceId);
                deleteLocalFile(file);
            } catch (UploadException e) {
                deleteLocalFile(file);
                throw e;
            }
        }
        return result;
    }
}
