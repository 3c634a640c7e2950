package com.garmin.health;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.Nullable;

import com.garmin.android.lib.connectdevicesync.DeviceSyncManager;
import com.garmin.health.UploadManager.UploadErrorMessage;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A server upload strategy that retries failed uploads.
 * <p>
 * A failed upload is retried up to {@link #MAX_ATTEMPTS} times. In addition, a timer periodically
 * uploads the staged ".tmp" files found in the staging directory.
 */
public class GuaranteedUploadStrategy extends UploadStrategy {
    /**
     * At most this many uploads per uploadFile call; attempts are logged as #1 to #3.
     */
    protected static final int MAX_ATTEMPTS = 3;
    /**
     * The sleep runs on the calling thread, so three retryable failures block it for 15 seconds of
     * sleep alone.
     */
    protected static final int RETRY_DELAY_MS = 5000;

    /**
     * The time interval (seconds) to wait before the first run of the upload timer
     */
    private static final int INITIAL_DELAY_SECONDS = 60;

    /**
     * Signal that the upload logic should continue.
     * Possible states {@link #FLAG_DONE}, {@link #FLAG_CONTINUE}, {@link #FLAG_RETRY_ONE}, {@link #FLAG_RETRY_TWO}, {@link #FLAG_RETRY_THREE}
     */
    private static final int FLAG_CONTINUE = 1;

    /**
     * Signal that the upload logic is done
     * Possible states: {@link #FLAG_DONE}, {@link #FLAG_CONTINUE}, {@link #FLAG_RETRY_ONE}, {@link #FLAG_RETRY_TWO}, {@link #FLAG_RETRY_THREE}
     */
    private static final int FLAG_DONE = 0;

    /**
     * Signal that the upload should try again
     * Possible states: {@link #FLAG_DONE}, {@link #FLAG_CONTINUE}, {@link #FLAG_RETRY_ONE}, {@link #FLAG_RETRY_TWO}, {@link #FLAG_RETRY_THREE}
     */
    private static final int FLAG_RETRY_ONE = 1;

    /**
     * Signal that the upload should try again
     * Possible states: {@link #FLAG_DONE}, {@link #FLAG_CONTINUE}, {@link #FLAG_RETRY_ONE}, {@link #FLAG_RETRY_TWO}, {@link #FLAG_RETRY_THREE}
     */
    private static final int FLAG_RETRY_TWO = 2;

    /**
     * Signal that the upload should try again
     * Possible states: {@link #FLAG_DONE}, {@link #FLAG_CONTINUE}, {@link #FLAG_RETRY_ONE}, {@link #FLAG_RETRY_TWO}, {@link #FLAG_RETRY_THREE}
     */
    private static final int FLAG_RETRY_THREE = 3;

    /**
     * Placeholder device id that appears in the error log only when the id itself cannot be
     * parsed.
     */
    private static final long NO_VALUE = -1L;

    /**
     * Timer object for scheduling upload tasks
     */
    private Timer uploadTimer = null;

    /**
     * A file filter for extracting temporary cache files, which have an extension of .tmp
     */
    private final FilenameFilter tmpFileFilter = new FilenameFilter() {
        @Override
        @SuppressLint("DefaultLocale")
        public boolean accept(File dir, String filename) {
            boolean filenameContainsCorrectFormat = false;

            if (filename != null) {
                // The name is lowercased with Locale.US so matching does not depend on the device
                // locale, and "A.TMP" and "a.tmp" both pass. A null name is rejected.
                filenameContainsCorrectFormat = filename.toLowerCase(Locale.US).endsWith(".tmp");
            }

            return filenameContainsCorrectFormat;
        }
    };

    /**
     * Constructor that starts the file upload timer.
     */
    public GuaranteedUploadStrategy(Context context) {
        super("GuaranteedUploadStrategy");
        // This must be assigned before startUploadTimer, which reads context to locate the staging
        // directory.
        this.context = context;
        startUploadTimer();
    }

    /**
     * Initiate a file transfer
     *
     * @param remoteDeviceId The remote device id
     * @param file           The file to transfer to the server
     * @param endpoint       The server endpoint to upload the file to.
     * @param fileType       The file type
     * @param fileSubType    The file sub type
     * @param lastFile       Whether this is the last file
     * @return The result {@link UploadResult} that holds upload information and results
     * @throws UploadException The upload exception
     */
    @Override
    public UploadResult uploadFile(long remoteDeviceId, @Nullable File file, @Nullable String endpoint, byte fileType, byte fileSubType, boolean lastFile) throws UploadException {

        validateUploadArgs(file, endpoint);

        // The timer is null after clearStagingDirectory, and the next upload starts it again.
        if (uploadTimer == null) {
            // start upload timer
            startUploadTimer();
        }

        int currentAttempt = 0;
        // The file is read once and the same bytes are resent on every attempt.
        byte[] fileBuffer = readFileBytes(file);
        UploadResult result = new UploadResult(endpoint, fileType, fileSubType);
        // Any value other than FLAG_DONE, so that the loop is entered.
        int state = FLAG_RETRY_ONE;

        // The state test runs before the increment, so currentAttempt counts only attempts
        // actually made.
        while (state != FLAG_DONE && currentAttempt++ < MAX_ATTEMPTS) {
            checkCredentials();

            logger.debug("uploadFile: (attempt #" + currentAttempt + ")");
            // attempt upload
            result = uploadFileBytes(file, endpoint, fileType, fileSubType, lastFile,
                    remoteDeviceId, fileBuffer);

            result.awaitResponse();

            // check for success
            if (result.isResponseOk()) {
                // ServerTimeoutException deletes the file and ends the loop. Any other exception
                // is logged, deletes the file and ends the loop, and result keeps the value from
                // before the response was handled.
                try {
                    result = handleUploadResponse(result, lastUploadTime, file.getName(), remoteDeviceId);

                    // the file is uploaded, exit loop
                    deleteLocalFile(file);
                    state = FLAG_DONE;

                } catch (ServerTimeoutException exception) {
                    state = FLAG_DONE;
                    deleteLocalFile(file);
                } catch (Exception err) {
                    logger.exception(err.getMessage(), err);
                    state = FLAG_DONE;
                    deleteLocalFile(file);
                }
            } else {
                logger.error(String.format(UploadErrorMessage.GC_EXCEPTION.getMessage(),
                        file.getName(), result.getResponseCode(), result.getError()));

                // A non-retryable exception ends the loop but, unlike a permanent failure, leaves
                // the file on disk.
                if (result.hasError()) {
                    // retry only on an IO exception or a server (5xx) error
                    boolean retry = result.getError() instanceof IOException
                            || result.getResponseCode() >= 500;

                    state = retry ? FLAG_RETRY_ONE : FLAG_DONE;
                } else if (result.isClientError()) {
                    // don't retry a permanent failure
                    deleteLocalFile(file);
                    state = FLAG_DONE;
                } else {
                    // always retry on any other failure
                    state = FLAG_RETRY_ONE;
                }
            }

            if (state == FLAG_RETRY_ONE) {
                logger.debug("Trying to upload " + file.getName() + " again in " + RETRY_DELAY_MS + "ms");

                // An interrupt is swallowed, which clears the thread's interrupt flag, and the
                // next attempt starts at once.
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException e) {
                    // no action
                }
            }
        }

        // If every attempt failed, this is the last failing result and the file is not deleted.
        return result;
    }

    /**
     * This method parses the staged filename into {remoteDeviceId, dataType, fileType, fileSubType}
     *
     * @param file the staged file
     */
    private String[] parseFileName(File file) {

        // A null file, or a name not shaped like <id>_<dataType>_<TTSS>..., yields four nulls,
        // which the timer's parse calls reject with NumberFormatException. Example:
        // "42_7_0A1F.tmp" gives {"42", "7", "0A", "1F"}.
        String[] fileComponents = new String[4];

        if (file != null) {
            fileComponents = new String[4];

            String name = file.getName();

            int firstUnderscoreIdx = name.indexOf("_");
            int secondUnderscoreIdx = name.indexOf("_", firstUnderscoreIdx + 1);

            try {
                // Extract remote device ID
                fileComponents[0] = name.substring(0, firstUnderscoreIdx);

                // Extract data type
                fileComponents[1] = name.substring(firstUnderscoreIdx + 1, secondUnderscoreIdx);

                // Extract file type
                fileComponents[2] = name.substring(secondUnderscoreIdx + 1, secondUnderscoreIdx + 3);

                // Extract file sub type
                fileComponents[3] = name.substring(secondUnderscoreIdx + 3, secondUnderscoreIdx + 5);
            } catch (IndexOutOfBoundsException e) {
                // Discards any components already filled, so a partial parse is never returned.
                fileComponents = new String[4];
            }
        }

        return fileComponents;
    }

    /**
     * Start the upload timer, stopping any running one first
     */
    private void startUploadTimer() {
        // If the staging directory does not yet exist, create it
        final File stagingDir = new File(context.getFilesDir(), "/uploads/guaranteed");
        // The mkdirs result is not checked. If the directory is still missing, listFiles returns
        // null and the run does nothing.
        if (!stagingDir.exists()) {
            stagingDir.mkdirs();
        }

        // kill any existing upload timers
        stopUploadTimer();

        // Start the new upload timer after 60s, then run again every hour
        uploadTimer = new Timer("SYNC_GuaranteedServerUploadStrategy_UploadTimer");
        // Any previous timer was cancelled above, so each instance has one timer. This is a
        // fixed-delay schedule: the first run comes after 60,000 ms, then roughly every 3,600,000
        // ms (one hour).
        uploadTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                try {
                    // Without valid credentials the whole run is skipped until the next period.
                    if (SyncInitializer.getDataCallback().isLoggedIn()) {
                        File[] fileList = stagingDir.listFiles(getTmpFileFilter(GuaranteedUploadStrategy.this));

                        if (fileList != null && fileList.length > 0) {

                            for (File file : fileList) {
                                // These defaults stay in place for the error log if parsing stops
                                // before they are assigned.
                                long remoteDeviceId = NO_VALUE;
                                byte fileType = -1;
                                byte fileSubType = FileItem.DEFAULT_SUB_TYPE;

                                String[] fileComponents = readFileParts(GuaranteedUploadStrategy.this, file);

                                try {
                                    remoteDeviceId = Long.parseLong(fileComponents[0]);
                                    int dataType = Integer.parseInt(fileComponents[1]);
                                    // Type and subtype are two hex digits each, truncated to a
                                    // byte: "0A" gives 10 and "FF" gives -1.
                                    fileType = (byte) Integer.parseInt(fileComponents[2], 16);
                                    fileSubType = (byte) Integer.parseInt(fileComponents[3], 16);

                                    StringBuffer strBuffer = new StringBuffer();
                                    strBuffer.append(file.getName());
                                    strBuffer.append(" has been resolved to [");
                                    strBuffer.append(remoteDeviceId);
                                    strBuffer.append("/");
                                    strBuffer.append(dataType);
                                    strBuffer.append("/");
                                    strBuffer.append(fileType);
                                    strBuffer.append("/");
                                    strBuffer.append(fileSubType);
                                    strBuffer.append("]");

                                    logger.debug(strBuffer.toString());

                                    SyncLifecycleDevice gdiProxy = DeviceSyncManager.getInstance().getGdiProxy();
                                    if (null != gdiProxy) {
                                        String uploadEndpoint = UploadEndpointConfig.getInstance(context).getUploadEndpoint(gdiProxy, remoteDeviceId, fileType, fileSubType);
                                        // The upload runs synchronously on the timer thread, so
                                        // one file's retry delays hold up every file after it.
                                        uploadFile(remoteDeviceId, file, uploadEndpoint, fileType, fileSubType, false);
                                    } else {
                                        logger.warn("Cannot retry upload when ISyncGdiProxy is unavailable");
                                        // Ends this run, and the remaining files wait for the next
                                        // period.
                                        return;
                                    }
                                } catch (NumberFormatException e) {
                                    logger.exception(String.format(UploadErrorMessage.INVALID_FILE_DESCRIPTOR.getMessage(),
                                            file.getAbsolutePath(), remoteDeviceId, fileType, fileSubType), e);
                                }
                                // catch any exceptions so exception is not rethrown, which will terminate
                                // timer task
                                catch (Exception e) {
                                    logger.exception(e.getMessage(), e);
                                }
                            } // for
                        }
                    } else {
                        logger.debug(UploadErrorMessage.INVALID_USER_CREDENTIAL.getMessage());
                    }
                } catch (Throwable e) {
                    // A Throwable escaping run() would cancel the Timer and stop all later runs.
                    logger.error(e.getMessage());
                }
            }
        }, INITIAL_DELAY_SECONDS * 1000, (long) 60 * 60 * 1000);
        logger.debug("startGuaranteedUploadTimer: UploadTimer created");
    }

    /**
     * Stop the upload timer and null it out.
     */
    private void stopUploadTimer() {
        if (uploadTimer != null) {
            // cancel() does not interrupt a run in progress; purge drops cancelled tasks from the
            // queue.
            uploadTimer.cancel();
            uploadTimer.purge();
            // Null marks the timer as stopped, which uploadFile checks to restart it.
            uploadTimer = null;
            logger.debug("stopGuaranteedUploadTimer: UploadTimer cancelled");
        }
    }

    @Override
    public String getStagingSubdir() {
        // This must match the directory created and scanned in startUploadTimer.
        return "/uploads/guaranteed";
    }

    @Override
    public void clearStagingDirectory() {
        // The timer is stopped before clearing so no scheduled run starts on the directory being
        // emptied. A run already in progress is not interrupted.
        stopUploadTimer();
        super.clearStagingDirectory();
    }

    public static FilenameFilter getTmpFileFilter(GuaranteedUploadStrategy gus) {
        return gus.tmpFileFilter;
    }

    public static String[] readFileParts(GuaranteedUploadStrategy gus, File file) {
        return gus.parseFileName(file);
    }

}
