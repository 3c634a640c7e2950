/*
 * Runs one download pass of a device sync. The prepare step browses a server-side download queue
 * for messages that match the device profile and bit mask. The execute step downloads each queued
 * message, validates the file, submits it to the device through a RequestSubmitter, and
 * acknowledges it to the queue. Queued items live in the inherited fileKeys list and fileItems
 * map. Every completion or tolerated failure ends in removeCompletedItem, which either starts the
 * next item or ends the pass, so items are handled one at a time through a chain of callbacks.
 * Stage changes and progress go to observers as Intents, and setArguments turns the final state
 * into status extras.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.FileItem;
import com.garmin.health.FileTransferFailureException;
import com.garmin.health.DeviceFileUploader;
import com.garmin.health.FileUtils2;
import com.garmin.health.BroadcastSender;
import com.garmin.health.CommunicationException;
import com.garmin.health.DataValidatorKt;
import com.garmin.health.DeviceSyncListener;
import com.garmin.health.GcDownloadQueueAgent;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.LogTags;
import com.garmin.health.SyncMessageType;
import com.garmin.health.PairingState;
import com.garmin.health.RemoteServiceDeadException;
import com.garmin.health.RequestSubmitter;
import com.garmin.health.SyncInitializer;
import com.garmin.health.DownloadQueueBrowseListener;
import com.garmin.health.DeviceMessageDownloadListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * Most of the state read and written here comes from ExecutionResultStrategy: fileKeys, fileItems,
 * resultBuilder, log, status, state and the progress counters.
 */
public class DownloadOperation extends ExecutionResultStrategy
{
    /**
     * Public names for actions and extras. Most broadcasts in this class use the same strings as
     * literals. Editing a constant here therefore changes only what getName() and getDescription()
     * return.
     */
    @Deprecated
    public static final class DownloadActions
    {
        @Deprecated
        public static final String PREPARED_ACTION = "com.garmin.android.lib.connectdevicesync.action.ACTION_DOWNLOAD_PREPARED";

        @Deprecated
        public static final String EXECUTED_ACTION = "com.garmin.android.lib.connectdevicesync.action.ACTION_DOWNLOAD_EXECUTED";

        @Deprecated
        public static final String DEVICE_TRANSFER_PROGRESS_ACTION = "com.garmin.android.lib.connectdevicesync.action.ACTION_DOWNLOAD_DEVICE_TRANSFER_PROGRESS";

        @Deprecated
        public static final String SOFTWARE_UPDATE_TRANSFER_START_ACTION = "com.garmin.android.lib.connectdevicesync.action.ACTION_DOWNLOAD_SOFTWARE_UPDATE_TRANSFER_START";

        @Deprecated
        public static final String SOFTWARE_UPDATE_TRANSFER_COMPLETE_ACTION = "com.garmin.android.lib.connectdevicesync.action.ACTION_DOWNLOAD_SOFTWARE_UPDATE_TRANSFER_COMPLETE";

        @Deprecated
        public static final String CANCELLED_ACTION = "com.garmin.android.lib.connectdevicesync.action.ACTION_CANCELLED";

        @Deprecated
        public static final String EXTRA_FILE_NAME = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FILE_NAME";

        @Deprecated
        public static final String EXTRA_TOTAL_FILE_SIZE = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_SIZE";

        @Deprecated
        public static final String EXTRA_CUMULATIVE_FILE_SIZE = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_SIZE";

        @Deprecated
        public static final String EXTRA_TOTAL_FILE_COUNT = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_COUNT";

        @Deprecated
        public static final String EXTRA_CUMULATIVE_FILE_COUNT = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_COUNT";

        @Deprecated
        public static final String EXTRA_FAILURE_REASON = "com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FAILURE_REASON";
    }

    private static final String DOWNLOAD_DIR_NAME = "download";
    /**
     * Size counted for an item whose browsed size is not positive, so that the item still adds
     * weight to the totals. Transfer progress for such an item is scaled into this same range.
     */
    private static final long DEFAULT_ITEM_SIZE = 100L;

    /**
     * Browses the download queue, downloads single messages and acknowledges them. It is built
     * from the context in the constructor.
     */
    @NonNull
    private final GcDownloadQueueAgent messageClient;
    /**
     * Receives each downloaded file to send it to the device. When no submitter is given, the
     * device proxy itself is used.
     */
    private final RequestSubmitter transferTarget;

    /**
     * -1 means unset. finish() browses only when the mask is zero or more, and configure()
     * overwrites it only with a value above -1.
     */
    private long downloadBitMask = -1L;
    /**
     * Message types the data callback reports for the current profile. A failure on an item whose
     * type is missing from this list counts only as a partial failure. When the list is null, no
     * failure is downgraded this way.
     */
    private List<SyncMessageType> supportedTypes = Collections.emptyList();
    /**
     * True only while a software update file is being submitted. onRemoteDisconnected reads it to
     * tell whether a disconnect interrupted that transfer.
     */
    private boolean softwareUpdateActive = false;
    /**
     * Starts at 2. It becomes 0 when a software update file is sent and 1 when sending it fails or
     * the device disconnects during it. setArguments writes it out unchanged.
     */
    private int softwareTransferResult = 2;

    /**
     * Install outcome of the pass. startBrowsing resets it to empty. Only a space or slot failure
     * on an item for which isConnectIqItem() is true replaces it. removeCompletedItem checks it
     * after the last item.
     */
    private DownloadResult result;
    private String softwareUpdateMode = "Normal";
    /**
     * Number of tolerated failures in this pass, together with the first non-empty reason.
     * finish() resets both. setArguments reports them only on success.
     */
    private int partialFailureCount = 0;
    @Nullable private String firstFailureDetail = null;
    /**
     * Never null, because the setter maps null to ALWAYS_SHOW_PROGRESS. When it is INVISIBLE, a
     * browse failure is recorded as fatal instead of partial.
     */
    private SyncCodes.ProgressVisibility progressVisibility = SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS;


    public DownloadOperation(Context aContext, RequestSubmitter aTarget, @NonNull SyncLifecycleDevice gdiProxy)
    {
        super(aContext, "DeviceSyncDownload", gdiProxy);

        messageClient = new GcDownloadQueueAgent(aContext);
        // A null submitter sends files through the device proxy instead.
        transferTarget = aTarget == null ? gdiProxy : aTarget;

        // Creates the downloads folder at construction, so it already exists before any file is
        // fetched.
        createDownloadDirectory(aContext);
    }

    /**
     * Deletes the downloads folder under the app files directory with all its contents, then
     * recreates it empty. Being static, it needs only a Context.
     */
    public static void clearDownloadDirectory(Context aContext)
    {
        File dir = new File(aContext.getFilesDir(), "/downloads");

        if (dir.exists()) {
            FileUtils2.deleteRecursively(dir);
        }

        createDownloadDirectory(aContext);
    }

    private static void createDownloadDirectory(Context aContext)
    {
        File	dir = new File(aContext.getFilesDir(), "/downloads");

        // mkdirs also creates missing parents. When the folder already exists it does nothing and
        // returns false.
        dir.mkdirs();
    }

    /**
     * notifyDownloadPrepared uses this value as its broadcast action, so changing it changes that
     * broadcast.
     */
    @Nullable
    @Override
    public String getName()
    {
        return DownloadActions.PREPARED_ACTION;
    }

    /**
     * notifyDownloadExecuted uses this value as its broadcast action, so the two change together.
     */
    @NonNull
    @Override
    public String getDescription()
    {
        return DownloadActions.EXECUTED_ACTION;
    }

    /**
     * The order of the branches decides the status. A run that never started and was not cancelled
     * gets 2. After that come success (0), nothing to do (0) and failure (1). Any other outcome
     * also gets 1, with an ERROR_PRIOR_TO_EXECUTE type.
     */
    @Override
    public void setArguments(@NonNull Bundle b)
    {
        SyncCodes.FailureCode failureCode = null;
        boolean successful = true;

        // The software transfer result is written on every branch, before the status is chosen.
        b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_SOFTWARE_TRANSFER_RESULT", softwareTransferResult);
        if (!hasState() && !isCancelled())
        {
            b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_STATUS", 2);
        }
        else if (isSuccessful())
        {
            b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_STATUS", 0);

            // Store partial failure information, if any
            if (partialFailureCount > 0) {
                b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_PARTIAL_FAILURE_COUNT", partialFailureCount);
                // On a success with tolerated failures, the success reason holds the first failure
                // detail that recordPartialFailure kept.
                b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_SUCCESS_REASON", firstFailureDetail);
            }
        }
        else if (isNothingToDo())
        {
            b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_STATUS", 0);
            b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_SUCCESS_REASON", SyncMessage.NO_ITEM_TO_PROCESS.name());
        }
        else if (isFailed())
        {
            b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_STATUS", 1);
            b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_TYPE", getErrorType());
            b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_DETAIL", getErrorDetail());
            b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_TRACE", getErrorTrace());
            // The failure source is 2 only when the status is FAILED_SERVER_EXCEPTION; every other
            // failure status gives 1.
            b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_SOURCE", getStatus() == SyncStatus.FAILED_SERVER_EXCEPTION ? 2 : 1);

            failureCode = getErrorCode();
            successful = false;
        }
        else
        {
            b.putInt("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_STATUS", 1);
            b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_TYPE", SyncMessage.ERROR_PRIOR_TO_EXECUTE.name());

            String errorDetail = getErrorDetail();
            // A detail equal to the no-info message is swapped for the generic prior-to-execute
            // message before it gets the prefix.
            if (SyncMessage.NO_FAILURE_INFO_AVAILABLE.getMessage().equals(errorDetail))
            {
                errorDetail = SyncMessage.ERROR_PRIOR_TO_EXECUTE.getMessage();
            }
            // Adds the stage prefix once. For example, "timeout" becomes "download:timeout", while
            // a detail that already starts with "download" is kept as it is.
            if (!errorDetail.startsWith("download"))
            {
                errorDetail = "download" + ":" + errorDetail;
            }

            b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_DETAIL", errorDetail);
            b.putString("com.garmin.android.lib.connectdevicesync.EXTRA_DOWNLOAD_FAILURE_TRACE", getErrorTrace());

            successful = false;
        }

        // failureCode is set only on the isFailed() branch and stays null on all others.
        writeOverallStatus(b,	successful,	failureCode);
    }

    /**
     * Setting the profile also resets resultBuilder and reloads supportedTypes. A mask of -1 or
     * below keeps the current mask, so configure(p, -1, m) leaves a mask set earlier in place.
     */
    public synchronized void configure(@NonNull DeviceProfile aRemoteDeviceProfile, long aDownloadBitMask, String aSoftwareUpdateMode)
    {
        setDeviceProfile(aRemoteDeviceProfile);

        softwareUpdateMode = aSoftwareUpdateMode;

        if (aDownloadBitMask > -1L)
        {
            setDownloadBitMask(aDownloadBitMask);
        }
    }

    /**
     * Runs the prepare step. It clears per-pass counters and items, then browses the queue. The
     * PREPARED broadcast follows from the browse listener, or comes at once when the mask is
     * negative.
     */
    @Override
    public synchronized void finish()
    {
        log.trace("prepare: begin");

        // onFailure reads this state to choose between the prepared and the executed broadcast.
        // That way a failure during browsing still closes the prepare stage.
        setState(SyncState.PREPARING);

        resetProgressState();
        partialFailureCount = 0;
        firstFailureDetail = null;
        // Keys must be cleared before browsing. onSyncData skips any key already present, so stale
        // keys would block fresh items and stay in the pass.
        fileKeys.clear();
        pruneFileItems();

        long downloadBitMask = getDownloadBitMask();

        if (downloadBitMask >= 0L)
        {
            try
            {
                log.debug("prepare: Perform Download Queue browsing");

                resultBuilder.setStep(SyncLogBuilder.SyncStep.BROWSING);
                // Only exceptions thrown synchronously by the browse call land in the catch. Later
                // failures arrive through onSyncFailed.
                startBrowsing();
            }
            catch (Exception ex)
            {
                recordServerThrowable(SyncCodes.FailureCode.DOWNLOAD_QUEUE_BROWSE_FAILED, "download", ex);
            }
        }
        else
        {
            String message = SyncMessage.NO_ITEM_TO_PROCESS.getMessage();
            String moreMessage = SyncMessage.INVALID_DOWNLOAD_BIT_MASK.getMessage() + " (" + downloadBitMask + ")";

            log.warn("prepare: " + (message + "; " + moreMessage));

            // The count here is always 0, because the keys were cleared above.
            setTotalFileCount(fileKeys.size());
            notifyDownloadPrepared(null);
        }

        log.trace("prepare: end");
    }

    /**
     * With no collected keys, the pass ends at once. It ends as failed if prepare recorded an
     * error, otherwise as nothing to do. Otherwise only the first item is started here, and
     * removeCompletedItem starts each later one.
     */
    @Override
    public synchronized void execute()
    {
        log.trace("execute: begin");

        setState(SyncState.EXECUTING);

        if (fileKeys.isEmpty())
        {
            if (isFailed())
            {
                log.warn("execute: there has been exception encountered by prepare() method: " + getErrorType());
                notifyDownloadExecuted(getErrorDetail());
            }
            else
            {
                log.debug("execute: nothing to do");
                notifyNothingToDo();
            }
        }
        else
        {
            log.debug("execute: Transferring the following files TO remote device=" + fileKeys.toString());
            executeNextFile();
        }

        log.trace("execute: end");
    }

    public DownloadResult getDownloadResult()
    {
        return result;
    }

    public long getDownloadBitMask()
    {
        return downloadBitMask;
    }

    public void setDownloadBitMask(long aDownloadBitMask)
    {
        downloadBitMask = aDownloadBitMask;
    }

    /**
     * The null check only guards the getter; the setter already keeps the field non-null.
     */
    public SyncCodes.ProgressVisibility getProgressVisibility()
    {
        return progressVisibility == null ? SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS : this.progressVisibility;
    }

    public void setProgressVisibility(SyncCodes.ProgressVisibility aProgressVisibility)
    {
        this.progressVisibility = aProgressVisibility == null ? SyncCodes.ProgressVisibility.ALWAYS_SHOW_PROGRESS : aProgressVisibility;
    }

    public boolean isSoftwareUpdateActive()
    {
        return softwareUpdateActive;
    }

    private void setSoftwareUpdateActive(boolean active)
    {
        softwareUpdateActive = active;
    }

    /**
     * A disconnect during a software update transfer marks that transfer as failed (1) before the
     * base class handles the disconnect.
     */
    @Override
    public void onRemoteDisconnected()
    {
        if (isSoftwareUpdateActive()) {
            setSoftwareUpdateActive(false);
            softwareTransferResult = 1;
        }

        super.onRemoteDisconnected();
    }

    @Override
    public void onCancelled()
    {
        log.debug("handlePostCancellation");
        notifyDownloadCancelled();
    }

    /**
     * An empty reason is replaced by the no-failure-info message before it is broadcast. The state
     * picks the broadcast: PREPARING gives the prepared one, any other state gives the executed
     * one.
     */
    @Override
    public void onFailure(String failureReason)
    {
        LogTags.log(log, "handlePostException: Failure reason=" + failureReason, hasFailureReason(failureReason));
        String reason = TextUtils.isEmpty(failureReason) ? SyncMessage.NO_FAILURE_INFO_AVAILABLE.getMessage() : failureReason;

        if (getState() == SyncState.PREPARING)
        {
            notifyDownloadPrepared(reason);
        }
        else
        {
            notifyDownloadExecuted(reason);
        }
    }

    @Override
    public boolean isExecuted()
    {
        // The operation counts as executed once no file items remain.
        return hasNoFileItems();
    }

    /**
     * Yields "\n#BitMask=5" for a mask of 5, and "\n#BitMask=n/a" when the mask is negative.
     */
    @Override
    public String getAdditionalResult()
    {
        StringBuilder result = new StringBuilder();

        result.append("\n#BitMask=");
        if (getDownloadBitMask() >= 0L)
        {
            result.append(getDownloadBitMask());
        }
        else
        {
            result.append("n/a");
        }

        return result.toString();
    }

    @Override
    public void cancel()
    {
        processCancellation();
    }

    /**
     * Goes only to this object's observers, not out as a system broadcast. Counters below zero are
     * left out of the extras. The second argument is only logged; the extras carry the cumulative
     * totals.
     */
    private void broadcastTransferProgress(String fileName, long actualBytesTransferredOrItemSize)
    {
        Intent broadcast = new Intent("com.garmin.android.lib.connectdevicesync.action.ACTION_DOWNLOAD_DEVICE_TRANSFER_PROGRESS");

        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getUnitId());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getMacAddress());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getDeviceName());
        if (!TextUtils.isEmpty(fileName))
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FILE_NAME", fileName);
        }
        long cumulativeFileSize = getCumulativeFileSize();
        if (cumulativeFileSize >= 0)
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_SIZE", cumulativeFileSize);
        }
        long totalFileSize = getTotalFileSize();
        if (totalFileSize >= 0)
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_SIZE", totalFileSize);
        }
        int cumulativeFileCount = getCumulativeFileCount();
        if (cumulativeFileCount >= 0)
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_CUMULATIVE_FILE_COUNT", cumulativeFileCount);
        }
        int totalFileCount = getTotalFileCount();
        if (totalFileCount >= 0)
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_COUNT", totalFileCount);
        }

        log.debug("notifyDeviceTransferProgress: FileName=" + fileName + "; BytesTransferred=" + actualBytesTransferredOrItemSize + "; CumulativeFileSize=" + cumulativeFileSize + "; TotalFileSize=" + totalFileSize + "; CumulativeFileCount=" + cumulativeFileCount + "; TotalFileCount=" + totalFileCount);

        setChanged();
        notifyObservers(broadcast);
    }

    /**
     * Nothing is sent for a null item or for an item without a message type. removeCompletedItem
     * can pass a null item when the key had no entry.
     */
    private void broadcastMessageProcessing(boolean started, FileItem item)
    {
        if (item != null)
        {
            // only send the broadcast if the item's message type is provided
            if (item.messageType != null) {
                String action = started ? "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_STARTED" : "com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_FINISHED";
                Intent broadcast = new Intent(action);

                broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getUnitId());
                broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getMacAddress());
                broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getDeviceName());
                broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_MESSAGE_TYPE", item.messageType.name());
                broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_MESSAGE_ID", item.messageId);

                setChanged();
                notifyObservers(broadcast);
            }
        }
    }

    /** Broadcasts that processing of the given item has started, before its download begins.
     */
    private void notifyMessageProcessingStarted(FileItem item)
    {
        log.debug("notifyMessageProcessingStarted: currentItem = " + item);
        broadcastMessageProcessing(true, item);
    }

    /** Broadcasts that processing of the given item has finished, whether or not it was transferred.
     */
    private void notifyMessageProcessingFinished(FileItem item)
    {
        log.debug("notifyMessageProcessingFinished: currentItem = " + item);
        broadcastMessageProcessing(false, item);
    }

    /**
     * This is the only notice here that goes out through BroadcastSender rather than to observers.
     * The Intent only gathers the extras. The global sync flag picks the unrestricted send over
     * the send with extras.
     */
    private void broadcastAppInstallFailure(SyncCodes.DeviceFileFailure appInstallFailure)
    {
        Intent broadcast = new Intent("com.garmin.android.lib.connectdevicesync.action.ACTION_APP_INSTALLATION_FAILED");

        // Set app install failure reason for appInstallFailure
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_APP_INSTALL_FAILURE_REASON", appInstallFailure.name());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getUnitId());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getMacAddress());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getDeviceName());

        log.debug("broadcastAppInstallFailure");

        if (DeviceSyncManager.getInstance().isAllowGlobalSync())
        {
            BroadcastSender.sendGlobalUnrestricted("com.garmin.android.lib.connectdevicesync.action.ACTION_APP_INSTALLATION_FAILED", broadcast.getExtras(), buildLogTag(), getContext());
        }
        else
        {
            BroadcastSender.sendGlobalWithExtras("com.garmin.android.lib.connectdevicesync.action.ACTION_APP_INSTALLATION_FAILED", broadcast.getExtras(), buildLogTag(), getContext());
        }
    }

    /**
     * The install result is reset for each browse, so an earlier pass's space failure does not
     * carry over.
     */
    private void startBrowsing()
    {
        result = DownloadResult.empty();

        messageClient.browseQueue(getDeviceProfile(), getDownloadBitMask(), supportsDownloadQueue(), softwareUpdateMode, new DownloadQueueBrowseListener()
        {
            // The arrays are parallel and indexed together, so each must be at least as long as
            // deviceMessageIds. A repeated id produces only one item. For example, ids {7, 9} with
            // sizes {500, 0} mark item 9 as unknown size and add 500 + 100 = 600 to the total
            // size.
            @Override
            public void onSyncData(@NonNull long[] deviceMessageIds, @NonNull long[] fileSizes,
                                   @NonNull SyncMessageType[] messageTypes, @NonNull String[] messageUrls,
                                   @NonNull String[] messageNames)
            {
                if ((deviceMessageIds != null) && (deviceMessageIds.length > 0))
                {
                    log.debug("onDeviceMessagesFound: device message=" + Arrays.toString(deviceMessageIds));

                    for (int i = 0; i < deviceMessageIds.length; i++)
                    {
                        String key = buildItemKey(deviceMessageIds[i]);

                        if (!fileKeys.contains(key))
                        {
                            FileItem item = new FileItem(
                                    deviceMessageIds[i],
                                    messageTypes[i],
                                    false,
                                    messageUrls[i],
                                    messageNames[i]);

                            fileItems.put(key, item);
                            fileKeys.add(key);

                            long fileSize = fileSizes[i];

                            if (fileSize > 0L)
                            {
                                item.markSizeKnown();
                            }
                            else
                            {
                                item.markSizeUnknown();
                                fileSize = DEFAULT_ITEM_SIZE;
                            }

                            addTotalFileSize(fileSize);
                        }
                    }
                }
                // The message stays empty when items were found, so the BROWSED step carries text
                // only for an empty queue.
                StringBuilder message = new StringBuilder();

                if (fileKeys.isEmpty())
                {
                    String part1 = SyncMessage.NO_ITEM_TO_PROCESS.getMessage();
                    String part2 = SyncMessage.NO_DOWNLOADABLE_ITEM_FOUND.getMessage() + " (" + getDownloadBitMask() + ")";

                    message.append(part1);
                    message.append("; ");
                    message.append(part2);

                    log.warn("onDeviceMessagesFound: " + message.toString());
                }
                else
                {
                    log.debug("onDeviceMessagesFound: ready for download. Count=" + fileKeys.size());
                }

                resultBuilder.advanceStep(SyncLogBuilder.SyncStep.BROWSED, message.toString());
                // The count is set before the prepared broadcast because that broadcast reads the
                // total file count.
                setTotalFileCount(fileKeys.size());
                notifyDownloadPrepared(null);
            }

            // A browse failure is tolerated, and the pass continues with an empty queue. It is
            // fatal only when the user is in the pairing flow or progress is INVISIBLE.
            @Override
            public void onSyncFailed(@NonNull SyncCodes.FailureCode code, @NonNull String description, @Nullable Exception e)
            {
                boolean fatal = false;

                try
                {
                    // If reading the pairing state throws, fatal stays false and only the
                    // visibility check decides.
                    fatal = PairingState.isInitialized() && PairingState.getPairingFlow().isUserInPairingFlow();
                }
                catch (Exception ex)
                {
                    // the pairing state could not be read; fall through to the visibility check
                }

                if (!fatal && getProgressVisibility() != SyncCodes.ProgressVisibility.INVISIBLE) {
                    log.warn("******************** SYNC NON-FATAL FAILURE: Download List: " + description);
                    recordPartialFailure(description);
                    // Empty arrays reuse the normal path, so prepare still completes. The count
                    // and the PREPARED broadcast are sent, and execute() later reports nothing to
                    // do.
                    onSyncData(new long[0], new long[0], new SyncMessageType[0], new String[0], new String[0]);
                }
                else {
                    recordServerThrowable(code, "download", new Exception(description,e));
                }
            }
        });
    }

    /**
     * Synchronized because transfer callbacks can call it. For reasons "a" then "b", the count
     * becomes 2 and the detail stays "a". An empty first reason is replaced by the next non-empty
     * one.
     */
    private synchronized void recordPartialFailure(String failureReason) {
        partialFailureCount++;
        if (TextUtils.isEmpty(firstFailureDetail)) {
            firstFailureDetail = failureReason;
        }
    }

    /**
     * Login is checked again before each item. A signed-out user fails the pass instead of
     * starting the next download.
     */
    private void executeNextFile()
    {
        if (SyncInitializer.getDataCallback().isLoggedIn())
        {
            FileItem item = getCurrentFile();

            if (item != null)
            {
                try
                {
                    // The started notice goes out before the download begins, and
                    // removeCompletedItem sends the matching finished notice.
                    notifyMessageProcessingStarted(item);

                    resultBuilder.setItemInfoWithMessage(Long.toString(item.messageId), item.fileDataType, item.fileDataSubType, item.messageType);
                    startDownload(item.messageId);
                }
                catch (Exception ex)
                {
                    // Only synchronous exceptions from starting the download are caught here.
                    // Asynchronous errors come back through the download listener.
                    recordServerThrowable(SyncCodes.FailureCode.DEVICE_MESSAGE_DOWNLOAD_FAILED, "download", ex);
                }
            }
            else
            {
                String message = "executeNextFile: Empty Transferable Item!";

                log.error(message);
                // A null current item while keys remain is treated as an internal error, not a
                // server failure.
                recordInternalThrowable(new IllegalStateException(message), "download");
            }
        }
        else
        {
            String part1	= SyncMessage.UNABLE_TO_COMPLETE_OPERATION.getMessage();
            String part2	= SyncMessage.INVALID_USER_CREDENTIAL.getMessage();

            log.error("USER SIGNED OUT?!?");
            recordServerFailure(SyncCodes.FailureCode.INVALID_USER_CREDENTIAL, part1, part2, null);
        }
    }

    /**
     * The DOWNLOADING step is set before the asynchronous request. The listener then continues the
     * chain by saving the file or handling the failure.
     */
    private void startDownload(final long dmid)
    {
        resultBuilder.setStep(SyncLogBuilder.SyncStep.DOWNLOADING);

        log.debug("download: Start downloading device message id=" + dmid);

        messageClient.downloadMessage(dmid, new DeviceMessageDownloadListener()
        {
            // A dmid with no matching item is only logged. Nothing is saved, acknowledged or
            // removed for it, so no next item starts from this callback.
            @Override
            public void onTransferFile(long dmid, @NonNull String fileDir, @NonNull String fileName, long fileSize, @Nullable String absoluteFilePathInDevice) throws IOException
            {
                log.debug("onDeviceMessageDownloadComplete: aFileDir=" + fileDir + "; aFileName=" + fileName);

                FileItem item = fileItems.get(buildItemKey(dmid));

                if (item == null)
                {
                    log.warn("onDeviceMessageDownloadComplete: Unrecognized transfer activity for device message id=" + dmid);
                    return;
                }

                // An invalid or empty file goes through the same handling as a server download
                // failure, with DEVICE_MESSAGE_DOWNLOAD_FAILED.
                if (!DataValidatorKt.validateDataFile(item, fileDir, fileName, fileSize))
                {
                    String errorMessage = "Cannot find file [" + fileName + "] or file is empty: " + fileSize + " or file could not be validated";

                    log.error("onDeviceMessageDownloadComplete: " + errorMessage);

                    handleDownloadFailure(item, SyncCodes.FailureCode.DEVICE_MESSAGE_DOWNLOAD_FAILED, new IllegalArgumentException(errorMessage), dmid);
                }
                else
                {
                    resultBuilder.setSizeBytes(fileSize);
                    resultBuilder.setStep(SyncLogBuilder.SyncStep.DOWNLOADED);

                    log.debug("onDeviceMessageDownloadComplete: Updating entry for device message id=" + dmid);

                    // The downloaded file's location and size are recorded on the item before
                    // saveItem reads them.
                    item.setDownloadedFile(fileDir, fileName, fileSize, absoluteFilePathInDevice);

                    log.info(item.toString());

                    saveItem(item);
                }
            }

            // CONTENT_DOES_NOT_EXIST counts as a partial failure, and the message is still
            // acknowledged so the queue moves on. Every other code goes through
            // handleDownloadFailure.
            @Override
            public void onTransferDone(long dmid, @NonNull SyncCodes.FailureCode code, @NonNull String description, @Nullable Exception e)
            {
                if (code == SyncCodes.FailureCode.CONTENT_DOES_NOT_EXIST)
                {
                    log.warn("******************** SYNC NON-FATAL FAILURE: Download: " + description);
                    recordPartialFailure(description);
                    acknowledgeMessage(dmid);
                }
                else
                {
                    String key = buildItemKey(dmid);
                    FileItem item = fileItems.get(key);

                    handleDownloadFailure(item, code, new Exception(description, e), dmid);
                }
            }

            // The failure is downgraded to partial when supportedTypes is known and the item is
            // missing, or is an unsupported non-update item. In that case the item is removed
            // without acknowledgement and the next one starts. Otherwise a server failure is
            // recorded, and no next item is started from here.
            private void handleDownloadFailure(FileItem item, SyncCodes.FailureCode code, Exception e, long dmid)
            {
                if (supportedTypes != null &&
                        (item == null || (!item.isSoftwareUpdate() && !supportedTypes.contains(item.messageType)))) {
                    recordPartialFailure(e.getMessage());
                    if (item != null) {
                        log.warn("******************** SYNC NON-FATAL FAILURE: Download: Failed to download from server for " + item.messageName + " code:" + code + " description:" + e.getMessage());
                    }

                    logExceptionFailure(e);
                    removeCompletedItem(dmid);
                }
                else {
                    recordServerThrowable(code, "download", e);
                }
            }
        });
    }

    /**
     * Sends one validated file to the device. Every outcome comes back through the upload
     * callback: onComplete acknowledges the item, while onError records the failure or downgrades
     * it.
     */
    private void saveItem(final FileItem item)
    {
        if (item == null) {
            String message = "save: null Transferable Item!";

            log.error(message);
            recordInternalThrowable(new IllegalArgumentException(message), "download");
            return;
        }

        // The flag is set before submitting, so a disconnect during the transfer marks the
        // software update as failed.
        if (item.isSoftwareUpdate()) {
            setSoftwareUpdateActive(true);
        }

        resultBuilder.setStep(SyncLogBuilder.SyncStep.SAVING);

        log.debug("save: Start transferring file name=" + item.fileName);

        try {
            String messageId = Long.toString(item.messageId);
            // Exceptions thrown by submit are recorded as internal failures, and no callback
            // follows for this item.
            transferTarget.submit(getMacAddress(), messageId, item.filePath, item.fileName, item.fileDataType, item.fileDataSubType, item.getDevicePath(), new DeviceFileUploader.UploadCallback()
            {
                @Override
                public void onProgress(String messageId, long bytesTransferred)
                {
                    log.debug("onFileSaveProgress: " + "item.fileName=" + item.fileName + "; bytesTransferred=" + bytesTransferred);

                    // For an unknown-size item, bytes are scaled into the 100-unit range. With
                    // fileSize 2000 and 500 bytes sent, the scale is 0.25 and progress is 25.
                    long progress = bytesTransferred;
                    if (item.isSizeUnknown()) {
                        // scale as a percentage of file size
                        float scale = 1.0f * bytesTransferred / item.fileSize;
                        progress = (long) (DEFAULT_ITEM_SIZE * scale);
                        log.debug("onFileSaveProgress: adjusted bytesTransferred from " + bytesTransferred + " to " + progress);
                    }

                    // Cumulative progress is the finished total kept in currentFileSize plus this
                    // item's partial progress.
                    setCumulativeFileSize(getCurrentFileSize() + progress);
                    broadcastTransferProgress(item.fileName, bytesTransferred);
                }

                // Maps the transfer error to a failure code, then picks a reason from the item
                // kind and the code. Only the first branch changes result, and the first three
                // branches also report to the device sync listener.
                @Override
                public void onError(String messageId, FileTransferFailureException exception)
                {
                    log.error(exception.getMessage());

                    String failureReason;
                    SyncCodes.DeviceFileFailure failureCode = convertFileException(exception);

                    if (item.isConnectIqItem() &&
                        (failureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NO_SLOTS_FOR_FILE_TYPE ||
                            failureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE_FOR_FILE_TYPE ||
                            failureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE))
                    {
                        result = DownloadResult.create(failureCode, item.messageUrl, item.messageName);
                        notifyFailureToService(getUnitId(), 1, failureCode);
                        failureReason = "Not enough space for CIQ item";
                    }
                    else if (item.isCourse() &&
                        (failureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE_FOR_FILE_TYPE ||
                            failureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE))
                    {
                        notifyFailureToService(getUnitId(), 2, failureCode);
                        failureReason = "Not enough space for courses";
                    }
                    else if (item.isWorkout() &&
                            (failureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE_FOR_FILE_TYPE ||
                                    failureCode == SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE))
                    {
                        notifyFailureToService(getUnitId(), 3, failureCode);
                        failureReason = "Not enough space for workouts";
                    }
                    else if (item.isSoftwareUpdate())
                    {
                        setSoftwareUpdateActive(false);
                        softwareTransferResult = 1;
                        failureReason = "Error sending software update file to device: " + failureCode.name();
                    }
                    else
                    {
                        StringBuilder part1 = new StringBuilder("Error sending file to device");
                        if (failureCode != null) {
                            part1.append(": ").append(failureCode.name());
                        }
                        failureReason = part1.toString();
                    }

                    // Storage-type errors are acknowledged as ERROR so the queue does not offer
                    // the message again. This is skipped for an item where isConnectIqItem() is
                    // true once result holds a failure, as after the first branch above.
                    if ((!item.isConnectIqItem() || result.isSuccessful()) && isStorageFailure(exception))
                    {
                        messageClient.acknowledgeMessage(item.messageId, SyncCodes.AckStatus.ERROR);
                        resultBuilder.setStep(SyncLogBuilder.SyncStep.ACKED);
                    }

                    // When the exception has no message, the reason also serves as the additional
                    // information.
                    handleTransferFailure(failureReason, exception.getMessage() != null ? exception.getMessage() : failureReason, failureCode);
                }

                @Override
                public void onComplete(String messageId)
                {
                    log.debug("onFileSaved: " + "item.filePath=" + item.filePath + "; item.fileName=" + item.fileName);
                    resultBuilder.setStep(SyncLogBuilder.SyncStep.SAVED);

                    // An unknown-size item adds 100, matching the units used for it in the totals.
                    // For example, 600 already done gives 700.
                    long fileSize = item.isSizeUnknown() ? DEFAULT_ITEM_SIZE : item.fileSize;

                    long cumulativeSize = getCurrentFileSize() + fileSize;
                    // currentFileSize tracks only finished items, and onProgress adds partial
                    // progress on top of it.
                    setCurrentFileSize(cumulativeSize);

                    setCumulativeFileSize(cumulativeSize);
                    incrementCumulativeFileCount();
                    // The byte count passed here is only logged. The extras carry the cumulative
                    // counters just updated.
                    broadcastTransferProgress(item.fileName, item.fileSize);

                    if (item.isSoftwareUpdate())
                    {
                        setSoftwareUpdateActive(false);
                        softwareTransferResult = 0;
                    }

                    // Acknowledging also removes the item and starts the next one, or ends the
                    // pass.
                    acknowledgeMessage(item.messageId);
                }

                // Status codes 1, 2 and 3 are passed for the three kinds of space failure above.
                // Nothing is sent when no listener is registered.
                private void notifyFailureToService(long aRemoteDeviceId, int aStatusCode, SyncCodes.DeviceFileFailure aFailureCode)
                {
                    Context ctx = getContext();
                    DeviceSyncListener	extra = SyncInitializer.getDeviceSyncListener();

                    if (extra != null) {
                        extra.onSyncComplete(ctx, aRemoteDeviceId, aStatusCode, aFailureCode);
                    }
                }

                // A software update failure is always recorded together with its install failure
                // code. Other items fail the pass when their type is supported or the list is
                // null. An unsupported type only adds a partial failure, and the item is removed
                // so the next one starts.
                private void handleTransferFailure(String failureReason, String additionalInformation, SyncCodes.DeviceFileFailure appInstallFailure) {
                    if (item.isSoftwareUpdate()) {
                        recordDownloadFailure(failureReason, additionalInformation, null, appInstallFailure);
                    }
                    else {
                        List<SyncMessageType> supportedTypes = DownloadOperation.this.supportedTypes;
                        if ((supportedTypes == null) || supportedTypes.contains(item.messageType))
                        {
                            recordRemoteFailure(failureReason, additionalInformation, null);
                        }
                        else {
                            recordPartialFailure(additionalInformation);
                            log.warn("******************** SYNC NON-FATAL FAILURE: Download: Failed transfer to device for " + item.messageName + " error:" + failureReason + " detail:" + additionalInformation);
                            logFailureText(failureReason, additionalInformation);
                            removeCompletedItem(item.messageId);
                        }
                    }
                }
            });
        } catch (CommunicationException | RemoteServiceDeadException ex) {
            recordInternalThrowable(ex, "download");
        }
    }

    /**
     * Reasons without a case here, such as NOT_SUPPORTED, map to DEFAULT_FAILURE.
     */
    private SyncCodes.DeviceFileFailure convertFileException(@NonNull FileTransferFailureException exception)
    {
        switch (exception.getReason()) {
            case NOT_ENOUGH_SPACE:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE;
            case NOT_ENOUGH_SPACE_FOR_FILE_TYPE:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_ENOUGH_SPACE_FOR_FILE_TYPE;
            case NO_SLOTS_FOR_TYPE:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NO_SLOTS_FOR_FILE_TYPE;
            case CRC_MISMATCH:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_CRC_ERROR;
            case FILE_INDEX_DOES_NOT_EXIST:
                return SyncCodes.DeviceFileFailure.FILE_NOT_FOUND;
            case FILE_INDEX_NOT_READABLE:
                return SyncCodes.DeviceFileFailure.CAN_NOT_READ_FROM_FILE;
            case FILE_INDEX_NOT_WRITABLE:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_CAN_NOT_WRITE_TO_FILE;
            case CANCELLED_BY_DEVICE:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_ABORT_FILE_TRANSFER;
            case NOT_READY:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_NOT_READY;
            case INVALID_REQUEST:
                return SyncCodes.DeviceFileFailure.REMOTE_DEVICE_INVALID_REQUEST;
            default:
                return SyncCodes.DeviceFileFailure.DEFAULT_FAILURE;
        }
    }

    /**
     * Total size and count are left out when negative. The state is set to PREPARED before
     * observers are notified, so they see the new state.
     */
    private void notifyDownloadPrepared(String failureReason)
    {
        Intent broadcast = new Intent(getName());

        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getUnitId());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getMacAddress());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getDeviceName());

        long totalFileSize = getTotalFileSize();
        if (totalFileSize >= 0)
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_SIZE", totalFileSize);
        }
        int totalFileCount = getTotalFileCount();
        if (totalFileCount >= 0)
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_TOTAL_FILE_COUNT", totalFileCount);
        }
        if (!TextUtils.isEmpty(failureReason))
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FAILURE_REASON", failureReason);
        }

        setState(SyncState.PREPARED);

        LogTags.log(log, "notifyDownloadPrepared: totalFileSize=" + totalFileSize + ", totalFileCount=" + totalFileCount + ", aFailureReason=" + failureReason, hasFailureReason(failureReason));

        setChanged();
        notifyObservers(broadcast);
    }

    /**
     * The result is published before the EXECUTED state and broadcast, so observers can read the
     * final result when they are notified.
     */
    private void notifyDownloadExecuted(@Nullable String failureReason)
    {
        publishResult();

        Intent broadcast = new Intent(getDescription());

        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getUnitId());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getMacAddress());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getDeviceName());
        if (!TextUtils.isEmpty(failureReason))
        {
            broadcast.putExtra("com.garmin.android.lib.connectdevicesync.extra.EXTRA_NAME_FAILURE_REASON", failureReason);
        }

        setState(SyncState.EXECUTED);

        LogTags.log(log, "notifyDownloadExecuted: aFailureReason=" + (TextUtils.isEmpty(failureReason) ? "none" : failureReason), hasFailureReason(failureReason));

        setChanged();
        notifyObservers(broadcast);
    }

    /**
     * These reasons lead onError to acknowledge the message as ERROR. The set is built again on
     * each call.
     */
    private boolean isStorageFailure(FileTransferFailureException ex) {
        return EnumSet.of(
                FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE,
                FileTransferFailureException.FailureReason.NOT_SUPPORTED,
                FileTransferFailureException.FailureReason.NO_SLOTS_FOR_TYPE,
                FileTransferFailureException.FailureReason.NOT_ENOUGH_SPACE_FOR_FILE_TYPE,
                FileTransferFailureException.FailureReason.FILE_INDEX_DOES_NOT_EXIST,
                FileTransferFailureException.FailureReason.FILE_INDEX_NOT_WRITABLE)
                .contains(ex.getReason());
    }

    /**
     * Clearing the state makes hasState() false, and setArguments then decides between cancelled
     * and never run through isCancelled().
     */
    private void notifyDownloadCancelled()
    {
        publishResult();

        Intent broadcast = new Intent("com.garmin.android.lib.connectdevicesync.action.ACTION_CANCELLED");

        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_ID", getUnitId());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_MAC_ADDRESS", getMacAddress());
        broadcast.putExtra("com.garmin.android.lib.connectdevicesync.EXTRA_REMOTE_DEVICE_FULL_NAME", getDeviceName());

        setState(null);
        log.debug("notifyDownloadCancelled");
        setChanged();
        notifyObservers(broadcast);
    }

    /**
     * The status must be set before the executed broadcast, which observers handle as the end of
     * the pass.
     */
    private void notifyDownloadSuccessful()
    {
        setStatus(SyncStatus.SUCCESSFUL);
        notifyDownloadExecuted(null);
    }

    private void notifyNothingToDo()
    {
        setStatus(SyncStatus.SUCCESSFUL_NOTHING_TO_DO);
        notifyDownloadExecuted(null);
    }

    /**
     * The received acknowledgement is sent, then the item is removed. The removal starts the next
     * item or finishes the pass.
     */
    private void acknowledgeMessage(final long deviceMessageId)
    {
        resultBuilder.setStep(SyncLogBuilder.SyncStep.ACKNOWLEDGING);

        messageClient.acknowledgeReceived(deviceMessageId);
        resultBuilder.setStep(SyncLogBuilder.SyncStep.ACKED);
        removeCompletedItem(deviceMessageId);
    }

    /**
     * Every path that continues the pass ends here. Removing the last key marks the pass
     * successful, and then sends an install failure notice if result holds one. Otherwise the next
     * item starts synchronously.
     */
    private void removeCompletedItem(final long deviceMessageId)
    {
        String key = buildItemKey(deviceMessageId);
        FileItem item = fileItems.get(key);

        fileKeys.remove(key);
        fileItems.remove(key);

        notifyMessageProcessingFinished(item);

        if (fileKeys.isEmpty())
        {
            notifyDownloadSuccessful();

            if (!this.result.isSuccessful()) {
                broadcastAppInstallFailure(this.result.getInstallFailure());
            }
        }
        else
        {
            executeNextFile();
        }
    }

    /**
     * With unit id 1234 and message id 56, the key is "DL_1234_56".
     */
    private String buildItemKey(long aDeviceMessageId)
    {
        StringBuilder builder = new StringBuilder("DL_");

        builder.append(getUnitId());
        builder.append("_");
        builder.append(aDeviceMessageId);

        return builder.toString();
    }

    /**
     * False when there is no profile, or when its capabilities contain 48. The result is passed to
     * browseQueue.
     */
    private boolean supportsDownloadQueue() {
        DeviceProfile profile = getDeviceProfile();
        return profile != null && !profile.getCapabilities().contains(48);
    }

    /**
     * Each new profile resets resultBuilder under "DOWNLOAD" and reloads supportedTypes for that
     * profile.
     */
    @Override
    public synchronized void setDeviceProfile(@NonNull DeviceProfile aRemoteDeviceProfile)
    {
        super.setDeviceProfile(aRemoteDeviceProfile);

        resultBuilder.reset("DOWNLOAD");
        supportedTypes = SyncInitializer.getDataCallback().getMessageTypes(aRemoteDeviceProfile);
    }

    /**
     * Holds an immutable install outcome. A null install failure means success; empty() builds
     * that, and create() builds a failed result with the item's URL and name.
     */
    public static class DownloadResult
    {
        private final SyncCodes.DeviceFileFailure installFailure;
        private final String messageUrl;
        private final String messageName;

        public SyncCodes.DeviceFileFailure getInstallFailure()
        {
            return installFailure;
        }

        public String getMessageName()
        {
            return messageName;
        }

        public String getMessageUrl()
        {
            return messageUrl;
        }

        public boolean isSuccessful()
        {
            return installFailure == null;
        }

        public static DownloadOperation.DownloadResult empty()
        {
            return new DownloadOperation.DownloadResult(null, null, null);
        }

        public static DownloadOperation.DownloadResult create(@NonNull SyncCodes.DeviceFileFailure appInstallFailure,
                                                   @NonNull String messageUrl,
                                                   @NonNull String messageName)
        {
            return new DownloadOperation.DownloadResult(appInstallFailure, messageUrl, messageName);
        }

        private DownloadResult(SyncCodes.DeviceFileFailure appInstallFailure,
                               String messageUrl,
                               String messageName)
        {
            this.installFailure = appInstallFailure;
            this.messageUrl = messageUrl;
            this.messageName = messageName;
        }
    }
}
