package com.garmin.android.lib.connectdevicesync;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmin.android.lib.connectdevicesync.SyncCodes.ProgressVisibility;
import com.garmin.health.BaseTransferProgress;

/**
 * Progress snapshot passed across the binder. The fields read in createFromParcel must match
 * writeToParcel exactly in order and type, or every later field is misread.
 */
public final class DeviceSyncTransferProgress extends BaseTransferProgress
        implements Parcelable {

    /**
     * Reads in the same order writeToParcel writes. Any field added or moved must change both
     * sides at the same position.
     */
    public static final Creator<DeviceSyncTransferProgress> CREATOR =
            new Creator<DeviceSyncTransferProgress>() {
                @Override
                public DeviceSyncTransferProgress createFromParcel(Parcel source) {
                    DeviceSyncTransferProgress progress = new DeviceSyncTransferProgress();
                    progress.setUnitId(source.readLong());
                    progress.setMacAddress(source.readString());
                    progress.setUploadCumulativeFileSize(source.readLong());
                    progress.setUploadTotalFileSize(source.readLong());
                    progress.setUploadCumulativeFileCount(source.readInt());
                    progress.setUploadTotalFileCount(source.readInt());
                    progress.setDownloadCumulativeFileSize(source.readLong());
                    progress.setDownloadTotalFileSize(source.readLong());
                    progress.setDownloadCumulativeFileCount(source.readInt());
                    progress.setDownloadTotalFileCount(source.readInt());
                    // Written as 1 or 0. Any other byte value reads as false.
                    progress.setProcessingSoftwareUpdate(source.readByte() == 1);
                    progress.setTotalProgress(source.readFloat());
                    // The raw name is restored without validation. An unknown name is kept as is,
                    // and getProgressVisibility falls back when reading it.
                    progress.setProgressVisibilityName(source.readString());
                    return progress;
                }

                @Override
                public DeviceSyncTransferProgress[] newArray(int size) {
                    return new DeviceSyncTransferProgress[size];
                }
            };

    /**
     * -1 marks a count or size not yet reported. Fresh objects start as "unknown", not zero.
     */
    private long uploadCumulativeFileSize = -1L;
    private long uploadTotalFileSize = -1L;
    private int uploadCumulativeFileCount = -1;
    private int uploadTotalFileCount = -1;

    private long downloadCumulativeFileSize = -1L;
    private long downloadTotalFileSize = -1L;
    private int downloadCumulativeFileCount = -1;
    private int downloadTotalFileCount = -1;

    private boolean processingSoftwareUpdate = false;
    /**
     * Starts at 0 until a value is set. No range is enforced here.
     */
    private float totalProgress = 0.0f;
    /**
     * Kept as the enum's name so the parcel carries a plain string.
     */
    private String progressVisibilityName = ProgressVisibility.ALWAYS_SHOW_PROGRESS.name();

    public DeviceSyncTransferProgress() {
    }

    /**
     * Get the enum responsible for governing when the UI should show
     * progress information to the user.
     *
     * @return progressVisibility The enum responsible for governing when
     * the UI should show progress information to the
     * user.
     */
    public ProgressVisibility getProgressVisibility() {
        // An unrecognised stored name is passed to fromName with ALWAYS_SHOW_PROGRESS as the
        // fallback.
        return ProgressVisibility.fromName(getProgressVisibilityName(),
                                       ProgressVisibility.ALWAYS_SHOW_PROGRESS);
    }

    public float getTotalProgress() {
        return this.totalProgress;
    }

    public void setTotalProgress(float totalProgress) {
        this.totalProgress = totalProgress;
    }

    /**
     * Get the number of files that have already been uploaded to the host.
     *
     * @return uploadCumulativeFileCount The number of files that have already been uploaded to
     * the host.
     */
    @Deprecated
    public int getUploadCumulativeFileCount() {
        return this.uploadCumulativeFileCount;
    }

    /**
     * Set the number of files that have already been uploaded to the host.
     *
     * @param uploadCumulativeFileCount The number of files that have already been uploaded to
     *                                  the host.
     */
    @Deprecated
    public void setUploadCumulativeFileCount(int uploadCumulativeFileCount) {
        this.uploadCumulativeFileCount = uploadCumulativeFileCount;
    }

    /**
     * Get the number of files that will be uploaded to the host in order to
     * complete this request to transfer data.
     *
     * @return uploadTotalFileCount The number of files that will be uploaded to the host. Or -1 if unknown.
     */
    @Deprecated
    public int getUploadTotalFileCount() {
        return this.uploadTotalFileCount;
    }

    /**
     * Set the number of files that will be uploaded to the host in order to
     * complete this request to transfer data.
     *
     * @param uploadTotalFileCount The number of files that will be uploaded to the host. Or -1 if unknown.
     */
    @Deprecated
    public void setUploadTotalFileCount(int uploadTotalFileCount) {
        this.uploadTotalFileCount = uploadTotalFileCount;
    }

    /**
     * Get the number of files that have already been downloaded from the remote device
     * into local storage.
     *
     * @return downloadCumulativeFileCount The number of files that have already been downloaded from
     * the remote device.
     */
    @Deprecated
    public int getDownloadCumulativeFileCount() {
        return this.downloadCumulativeFileCount;
    }

    /**
     * Set the number of files that have already been downloaded from the remote device
     * into local storage.
     *
     * @param downloadCumulativeFileCount The number of files that have already been downloaded
     *                                    from the remote device.
     */
    @Deprecated
    public void setDownloadCumulativeFileCount(int downloadCumulativeFileCount) {
        this.downloadCumulativeFileCount = downloadCumulativeFileCount;
    }

    /**
     * Get the number of files that will be downloaded from the remote device in order to
     * complete this request to transfer data.
     *
     * @return downloadTotalFileCount The number of files that will be downloaded from the remote device.
     */
    @Deprecated
    public int getDownloadTotalFileCount() {
        return this.downloadTotalFileCount;
    }

    /**
     * Set the number of files that will be downloaded from the remote device in order to
     * complete this request to transfer data.
     *
     * @param downloadTotalFileCount The number of files that will be downloaded from the remote device.
     */
    @Deprecated
    public void setDownloadTotalFileCount(int downloadTotalFileCount) {
        this.downloadTotalFileCount = downloadTotalFileCount;
    }

    /**
     * Get the number of bytes that have already been uploaded to the host.
     *
     * @return uploadCumulativeFileSize The number of bytes that have already been uploaded to the host.
     */
    @Deprecated
    public long getUploadCumulativeFileSize() {
        return this.uploadCumulativeFileSize;
    }

    /**
     * Set the number of bytes that have already been uploaded to the host.
     *
     * @param uploadCumulativeFileSize The number of bytes that have already been uploaded to the host.
     */
    @Deprecated
    public void setUploadCumulativeFileSize(long uploadCumulativeFileSize) {
        this.uploadCumulativeFileSize = uploadCumulativeFileSize;
    }

    /**
     * Get the number of bytes that will be uploaded to the host in order to
     * complete this request to transfer data.
     *
     * @return uploadTotalFileSize The number of bytes that will be uploaded to the host. Or -1 if
     * unknown.
     */
    @Deprecated
    public long getUploadTotalFileSize() {
        return this.uploadTotalFileSize;
    }

    /**
     * Set the number of bytes that will be uploaded to the host in order to
     * complete this request to transfer data.
     *
     * @param uploadTotalFileSize The number of bytes that will be uploaded to the host. Or -1 if
     *                            unknown.
     */
    @Deprecated
    public void setUploadTotalFileSize(long uploadTotalFileSize) {
        this.uploadTotalFileSize = uploadTotalFileSize;
    }

    /**
     * Get the number of bytes that have already been downloaded from the
     * remote device.
     *
     * @return downloadCumulativeFileSize The number of bytes that have already been downloaded from the
     * remote device.
     */
    @Deprecated
    public long getDownloadCumulativeFileSize() {
        return this.downloadCumulativeFileSize;
    }

    /**
     * Set the number of bytes that have already been downloaded from the
     * remote device.
     *
     * @param downloadCumulativeFileSize The number of bytes that have already been downloaded from
     *                                   the remote device.
     */
    @Deprecated
    public void setDownloadCumulativeFileSize(long downloadCumulativeFileSize) {
        this.downloadCumulativeFileSize = downloadCumulativeFileSize;
    }

    /**
     * Get the number of bytes that will be downloaded from the remote
     * device in order to complete this request to transfer data.
     *
     * @return downloadTotalFileSize The number of bytes that will be downloaded from the remote
     * device. Or -1 if unknown.
     */
    @Deprecated
    public long getDownloadTotalFileSize() {
        return this.downloadTotalFileSize;
    }

    /**
     * Set the number of bytes that will be downloaded from the remote
     * device in order to complete this request to transfer data.
     *
     * @param downloadTotalFileSize The number of bytes that will be downloaded from the remote
     *                              device. Or -1 if unknown.
     */
    @Deprecated
    public void setDownloadTotalFileSize(long downloadTotalFileSize) {
        this.downloadTotalFileSize = downloadTotalFileSize;
    }

    /**
     * @return True if a software update is being processed.
     */
    public boolean isProcessingSoftwareUpdate() {
        return this.processingSoftwareUpdate;
    }

    /**
     * @param processingSoftwareUpdate True if a software update is being processed.
     */
    public void setProcessingSoftwareUpdate(boolean processingSoftwareUpdate) {
        this.processingSoftwareUpdate = processingSoftwareUpdate;
    }

    /**
     * Get the enum responsible for governing when the UI should show progress
     * information to the user.
     *
     * @return # the enum name responsible for governing the UI should show.
     */
    private String getProgressVisibilityName() {
        return this.progressVisibilityName;
    }

    /**
     * Written only by setProgressVisibility and the parcel reader. The public setter never stores
     * null, but the parcel reader can.
     */
    private void setProgressVisibilityName(String progressVisibilityName) {
        this.progressVisibilityName = progressVisibilityName;
    }

    /**
     * Set the enum responsible for governing when the UI should show progress
     * information to the user.  A null value is stored as
     * ProgressVisibility.ALWAYS_SHOW_PROGRESS.
     *
     * @param progressVisibility The enum responsible for governing when
     *                           the UI should show progress information to
     *                           the user.
     */
    public void setProgressVisibility(ProgressVisibility progressVisibility) {
        if (progressVisibility == null) {
            progressVisibility = ProgressVisibility.ALWAYS_SHOW_PROGRESS;
        }
        setProgressVisibilityName(progressVisibility.name());
    }

    /**
     * Returns true if the progress should always be shown.
     *
     * @return True if the progress should always be shown
     * @see com.garmin.android.lib.connectdevicesync.SyncCodes.ProgressVisibility#ALWAYS_SHOW_PROGRESS
     */
    public boolean isAlwaysShowProgress() {
        // The three predicates compare stored names. If the name is null or unknown after
        // unparcelling, all three return false, even though getProgressVisibility still yields its
        // fallback.
        return ProgressVisibility.ALWAYS_SHOW_PROGRESS.name().equals(getProgressVisibilityName());
    }

    /**
     * Returns true if the progress should only be shown once files are found.
     *
     * @return True if the progress should only be shown once files are found
     * @see com.garmin.android.lib.connectdevicesync.SyncCodes.ProgressVisibility#SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND
     */
    public boolean isShowProgressOnlyWhenFilesFound() {
        return ProgressVisibility.SHOW_PROGRESS_ONLY_WHEN_FILES_FOUND.name().equals(
                getProgressVisibilityName());
    }

    /**
     * Returns true if the progress visibility policy is invisible.
     *
     * @return True if the progress visibility policy is invisible.
     * @see com.garmin.android.lib.connectdevicesync.SyncCodes.ProgressVisibility#INVISIBLE
     */
    public boolean isInvisible() {
        return ProgressVisibility.INVISIBLE.name().equals(getProgressVisibilityName());
    }


    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types must mirror CREATOR.createFromParcel exactly.
        dest.writeLong(getUnitId());
        dest.writeString(getMacAddress());
        dest.writeLong(getUploadCumulativeFileSize());
        dest.writeLong(getUploadTotalFileSize());
        dest.writeInt(getUploadCumulativeFileCount());
        dest.writeInt(getUploadTotalFileCount());
        dest.writeLong(getDownloadCumulativeFileSize());
        dest.writeLong(getDownloadTotalFileSize());
        dest.writeInt(getDownloadCumulativeFileCount());
        dest.writeInt(getDownloadTotalFileCount());
        // Booleans travel as one byte; the reader treats only 1 as true.
        dest.writeByte((byte) (isProcessingSoftwareUpdate() ? 1 : 0));
        dest.writeFloat(getTotalProgress());
        dest.writeString(getProgressVisibilityName());
    }
}
