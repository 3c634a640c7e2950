/*
 * Holds a list of upload files and their parallel data type and subtype arrays, set after
 * construction, and hands them to the sync layer through the SyncFileTransfer callbacks.
 * setFileSources or the individual setters must run before sendData, requestValue or
 * requestValueWithKey, otherwise those methods see no files. sendData reports all names and sizes
 * in one callback, while the two request methods call back once per file. String lookups are
 * passed straight to gdiProxy.
 */
package com.garmin.android.lib.connectdevicesync;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.DeviceCapabilities;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.LogTags;
import com.garmin.health.LogbackLoggerFactory;

import androidx.annotation.NonNull;

import org.slf4j.Logger;

import java.io.File;

/**
 * Implementation of {@link SyncFileTransfer} whose file information can be set after creation.
 */
public class DeferredFileSyncSource implements SyncFileTransfer {

    private static final String TAG = "DeferredFileSyncSource";

    /**
     * Null until set; every reader treats null and an empty array alike as having no files.
     */
    private File[] syncFiles = null;
    private byte[] fileDataTypes = null;
    private byte[] fileDataSubTypes = null;
    /**
     * Used only to build the log tag in the constructor.
     */
    private final DeviceProfile profile;
    private final SyncLifecycleDevice gdiProxy;
    private final Logger logger;

    public void setFileDataSubTypes(byte[] fileDataSubTypes) {
        this.fileDataSubTypes = fileDataSubTypes;
    }

    public void setFileDataTypes(byte[] fileDataTypes) {
        this.fileDataTypes = fileDataTypes;
    }

    public void setSyncFiles(File[] fileToUpload) {
        this.syncFiles = fileToUpload;
    }

    public byte[] getFileDataSubTypes() {
        return fileDataSubTypes;
    }

    public byte[] getFileDataTypes() {
        return fileDataTypes;
    }

    public File[] getSyncFiles() {
        return syncFiles;
    }

    public void setFileSources(String uploadDirectoryPath, String[] fileNames, byte[] fileDataTypes,
                               byte[] fileDataSubTypes) throws Exception {
        // If any of the three arrays is null the call does nothing, and the earlier values stay in
        // place.
        if (fileNames != null && fileDataTypes != null && fileDataSubTypes != null) {
            // populate the file info for upload
            File[] syncFiles = null;
            // With zero names syncFiles stays null, so the file list is cleared while the type
            // arrays are still replaced.
            if (fileNames.length > 0) {
                int total = fileNames.length;
                syncFiles = new File[total];

                // prepare the files to be uploaded
                for (int i = 0; i < total; i++) {
                    String nextFileName = fileNames[i];
                    // Each name is resolved against uploadDirectoryPath without checking that the
                    // file exists; File.length() later returns 0 for a missing file.
                    File nextFile = new File(uploadDirectoryPath, nextFileName);
                    syncFiles[i] = nextFile;
                }
            }

            setSyncFiles(syncFiles);
            setFileDataTypes(fileDataTypes);
            setFileDataSubTypes(fileDataSubTypes);
        }
    }

    @Override
    public String getStringValue(String macAddress, byte fileSubType) {
        return gdiProxy.getStringValue(macAddress, fileSubType);
    }

    @Override
    public void sendData(String macAddress, byte[] requestedSubTypes, SyncFileTransfer.TransferCallback callback) {
        // Starting with empty arrays means the callback still fires once, with zero-length names
        // and sizes, when no files are set; the type arrays are passed as stored and may be null.
        String[] fileNameList = new String[0];
        long[] filesSizeList = new long[0];
        if (getSyncFiles() != null && getSyncFiles().length > 0) {
            int total = getSyncFiles().length;
            fileNameList = new String[total];
            filesSizeList = new long[total];

            // Index i refers to the same file in both arrays, e.g. two files give names [a, b] and
            // sizes [length of a, length of b].
            for (int i = 0; i < total; i++) {
                fileNameList[i] = getSyncFiles()[i].getName();
                filesSizeList[i] = getSyncFiles()[i].length();
            }
        }
        callback.onFilesReceived(fileNameList, filesSizeList, getFileDataTypes(), getFileDataSubTypes());
    }

    @Override
    public void requestValueWithKey(String macAddress, String fileUrl, String key, DeviceCapabilities.UploadCallback callback) {
        // With no files no callback is made at all; the fileUrl and key arguments are not used.
        if (getSyncFiles() != null && getSyncFiles().length > 0) {
            File[] files = getSyncFiles();
            for (File file : files) {
                callback.onFileReady(file.getName(), file);
            }
        }
    }

    @Override
    public void requestValue(String macAddress, String url, DeviceCapabilities.RequestCallback callback) {
        if (getSyncFiles() != null && getSyncFiles().length > 0) {
            for (File file : getSyncFiles()) {
                callback.onSuccess(file.getName());
            }
        }
    }

    public DeferredFileSyncSource(@NonNull DeviceProfile profile, SyncLifecycleDevice gdiProxy) {
        super();
        this.profile = profile;
        this.gdiProxy = gdiProxy;
        logger = LogbackLoggerFactory.findLogger(buildLogTag());
    }

    private String buildLogTag() {
        return LogTags.buildTag("SYNC#", TAG, profile.getMacAddress(), profile.getUnitId());
    }
}
