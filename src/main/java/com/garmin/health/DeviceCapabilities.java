/*
 * Device file-exchange contract built on MilestoneTracker. Callers send data or typed payloads,
 * request file lists and upload files by name or numeric type. Results come back through the
 * nested callback interfaces rather than return values, and wake listeners receive transfer
 * progress, completion and raw data.
 */
package com.garmin.health;

import com.garmin.android.gfdi.filetransfer.RemoteFile;

import java.io.File;
import java.util.List;

public interface DeviceCapabilities extends MilestoneTracker {
    String getFileTypeName(byte type);

    /**
     * Progress arrives as received and total counts, followed by a completion call naming the
     * file.
     */
    interface TransferProgressListener {
        void onProgress(long received, long total);

        void onTransferComplete(String fileName);

        void onDataReceived(byte[] data);
    }

    /**
     * The size is reported before the local file is ready, and the final call pairs the local path
     * with the device path.
     */
    interface UploadCallback {
        void onSizeReported(String fileName, long deviceSize);

        void onFileReady(String fileName, File file);

        void onComplete(String localPath, String devicePath);
    }



    interface RequestCallback {
        void onSuccess(String message);

        void onFailure(String fileName, String error);
    }

    interface FileListCallback {
        void onFilesListed(@androidx.annotation.NonNull List<RemoteFile> fileIndex);

        void onError(String error);
    }

    void sendData(byte[] data, FileListCallback callback);

    void sendPayload(byte type, byte[] data, FileListCallback callback);

    void addWakeListener(TransferProgressListener listener);

    byte[] getPendingData();

    void requestFileList(String fileName, RequestCallback callback);

    void uploadFile(String fileName, File destinationUri, DeviceCapabilities.UploadCallback callback);

    /**
     * Differs from the other overload by taking an int file type, with the name passed separately.
     */
    void uploadFile(int type, File destinationUri, String fileName, DeviceCapabilities.UploadCallback callback);
}
