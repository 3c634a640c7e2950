package com.garmin.health;

import android.annotation.SuppressLint;

import com.garmin.health.database.dtos.FitFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SyncAuditor will handle logging exceptions and the state transitions for files
 */
public class SyncAudit extends AtomicReference<SyncAudit.ProcessingState>
        implements CacheProvider, Serializable {

    public static final long AUDIT_VERSION_ID = 2315430910076785429L;

    private static final Logger LOG = Logger.getLogger(SyncAudit.class);
    /**
     * Static, so every audit written in this process uses the same file name, "sync_audit_" plus
     * this UUID.
     */
    private static final UUID instanceId = UUID.randomUUID();

    @com.google.gson.annotations.SerializedName("handled_exceptions")
    private final List<Throwable> handledExceptions = new ArrayList<>();

    @com.google.gson.annotations.SerializedName("unhandled_exceptions")
    private final List<Throwable> unhandledExceptions = new ArrayList<>();

    @com.google.gson.annotations.SerializedName("state_history")
    private final List<ProcessingState> stateHistory = new ArrayList<>();

    @com.google.gson.annotations.SerializedName("failed_fit_files")
    private final List<FitFile> failedFitFiles = new ArrayList<>();

    private final long encryptionKey;
    private final File filesDir;


    /**
     * Will store this exception for further introspection and determining the success of the
     * processing chain.
     *
     * @param t -- Throwable to add to the audit
     */
    private void addUnhandled(Throwable t) {
        unhandledExceptions.add(t);
    }

    /**
     * Will report an unhandled exception.
     *
     * @param t -- Throwable to add to the audit
     */
    public void reportUnhandled(Throwable t) {
        addUnhandled(t);
    }

    /**
     * Returns a task that writes this audit to a file.
     *
     * @return task returning the file holding this sync audit, or null if writing failed.
     */
    @Override
    public Callable<File> getCacheDir() {
        // Nothing is written when this is called; the file is produced only when the returned task
        // runs.
        return this::writeAuditFile;
    }

    /**
     * Checks if there have been any unhandled exceptions reported to this audit.
     *
     * @return true if there are no unhandled exceptions otherwise false.
     */
    @Override
    public boolean isEnabled() {
        // Errors attached to states passed to transitionTo count as unhandled too, so any such
        // error makes this false.
        return unhandledExceptions.size() == 0;
    }

    /**
     * transitionTo will add the supplied ProcessingState to the stateHistory list of states and
     * set it to the value of the Atomic Reference value -|{@link SyncAudit#set(Object)}
     *
     * @param state -- ProcessingState to add to a list audit provides
     */
    public void transitionTo(SyncAudit.ProcessingState state) {
        // The state object itself is stamped. A shared constant such as STARTED passed twice shows
        // only the latest timestamp in both history entries.
        final long timestamp = System.currentTimeMillis();
        state.setTimestamp(timestamp);
        // History is appended before set(), so the current state is always already in the history.
        stateHistory.add(state);
        final Throwable error = ProcessingState.getError(state);
        if (error != null) {
            addUnhandled(error);
        }
        LOG.info("Processing State Changed: " + state.describe());
        set(state);
    }

    /**
     * transitionWithFile will add the supplied ProcessingState to the stateHistory list of state and
     * set it to the value of the Atomic Reference value -|{@link SyncAudit#set(Object)}. It will
     * also add the supplied file to the failed file queue.
     *
     * @param state       -- ProcessingState to add to a list for the audit
     * @param errorFile -- FitFile instance holding a reference to the file which failed
     */
    public void transitionWithFile(SyncAudit.ProcessingState state, FitFile errorFile) {
        final long timestamp = System.currentTimeMillis();
        state.setTimestamp(timestamp);
        stateHistory.add(state);
        // The file is recorded even when null.
        failedFitFiles.add(errorFile);
        final Throwable error = ProcessingState.getError(state);
        if (error != null) {
            addUnhandled(error);
        }
        LOG.info("Processing State Changed: " + state.describe());
        set(state);
    }


    /**
     * Reads back all audits that were written to the audits directory.
     *
     * @param shouldCleanup parameter to delete all of the received audits after loading them
     * @param cacheDir the location of audits
     * @return all saved off audits as SyncAudit objects, or null if the directory is missing
     */
    public static List<SyncAudit> loadAudits(boolean shouldCleanup, File cacheDir) {
        SyncAudit audit = null;
        List<SyncAudit> audits = new ArrayList<>();
        // Must be the same directory the audits were written under (filesDir + "/audits" in
        // writeAuditFile), or nothing is found.
        final File apkCacheDir = new File(cacheDir, "audits");
        if (apkCacheDir.exists() && apkCacheDir.isDirectory()) {
            for (File file : Objects.requireNonNull(apkCacheDir.listFiles())) {
                try (FileInputStream fin = new FileInputStream(file);
                     ObjectInputStream ois = new ObjectInputStream(fin)) {
                    // Files that do not hold a SyncAudit are logged, skipped and left on disk.
                    audit = (SyncAudit) ois.readObject();
                    if (audit != null) {
                        audits.add(audit);
                        if (shouldCleanup) {
                            // Only files that were read successfully are deleted.
                            file.delete();
                        }

                    }
                } catch (Exception e) {
                    LOG.warn("ERROR PULLING AUDIT FILE");
                }
            }
            return audits;
        } else {
            LOG.warn("Couldn't find directory for audits.");
            // A missing directory gives null, while an empty directory gives an empty list.
            return null;
        }
    }

    /**
     * Serializes this object and stores it as a file in the audits directory.
     *
     * @return {@link File} - the file representation of this instance of the object stored as a
     * file, or null if writing failed
     */
    private File writeAuditFile() throws Exception {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Serializing to memory first means the file is touched only after the whole object
            // has serialized.
            try (final ObjectOutputStream outputStream = new ObjectOutputStream(baos)) {

                outputStream.writeObject(this);
                outputStream.flush();

                byte[] arrayRepresentation = baos.toByteArray();

                final File saveRoot = new File(filesDir + "/audits");

                // The mkdirs() result is ignored. If the directory is still missing, the later
                // file calls throw into the catch below.
                if (!saveRoot.exists()) saveRoot.mkdirs();

                final File sync_audit_file = new File(saveRoot, "sync_audit_" + instanceId.toString());

                if (!sync_audit_file.exists()) {
                    sync_audit_file.createNewFile();
                }

                com.google.common.io.Files.write(arrayRepresentation, sync_audit_file);

                return sync_audit_file;
            }
        } catch (Exception e) {
            // Every failure is logged and turned into null; nothing escapes despite the throws
            // clause.
            LOG.error("ERROR DUMPING AUDIT FILE", e);
        }
        return null;
    }

    /**
     * Returns true if the current state was marked as succeeded.
     */
    public boolean hasSucceeded() {
        // No state is set at construction, so this throws NullPointerException before the first
        // transition.
        return getState().isSucceeded();
    }

    public ProcessingState getState() {
        return get();
    }

    /**
     * The atomic reference starts at null until transitionTo or transitionWithFile is called.
     */
    public SyncAudit(long encryptionKey, File filesDirPath) {
        this.encryptionKey = encryptionKey;
        this.filesDir = filesDirPath;
    }

    /**
     * a Status Flag used to represent the current state of file processing. This allows for
     * file received files to be logged and viewed a bit more closely.
     */
    public static class ProcessingState implements Serializable {
        public static final long STATE_VERSION_ID = 2315430910077575957L;

        // STATICS
        public static final ProcessingState NOT_STARTED = new ProcessingState("NOT_STARTED");
        public static final ProcessingState SYNC_DATA_LIST_RETRIEVED = new ProcessingState("SYNC_DATA_LIST_RETRIEVED");
        public static final ProcessingState SYNC_FAILED = new ProcessingState("SYNC_FAILED");
        public static final ProcessingState STARTED = new ProcessingState("STARTED");
        public static final ProcessingState DATABASE_QUERIED = new ProcessingState("DATABASE_QUERIED");
        public static final ProcessingState FILE_PROCESSING_STARTED = new ProcessingState("FILE_PROCESSING_STARTED");
        public static final ProcessingState FILE_PROCESSING_FINISHED = new ProcessingState("FILE_PROCESSING_FINISHED");
        public static final ProcessingState FILE_PROCESSING_ERROR = new ProcessingState("FILE_PROCESSING_ERROR");
        public static final ProcessingState FILE_PROCESSING_FINALIZING = new ProcessingState("FILE_PROCESSING_FINALIZING");
        public static final ProcessingState FILE_PROCESSING_RUNNING = new ProcessingState("FILE_PROCESSING_RUNNING");
        public static final ProcessingState FILE_PROCESSING_DECOMPRESSING = new ProcessingState("FILE_PROCESSING_DECOMPRESSING");
        public static final ProcessingState FILE_PROCESSING_SETUP_COMPLETE = new ProcessingState("FILE_PROCESSING_SETUP_COMPLETE");
        public static final ProcessingState FILE_PROCESSING_SETUP_START = new ProcessingState("FILE_PROCESSING_SETUP_START");
        public static final ProcessingState SYNC_DATA_CONCAT_ERROR = new ProcessingState("SYNC_DATA_CONCAT_ERROR");
        public static final ProcessingState SYNC_DATA_DB_INSERTED = new ProcessingState("SYNC_DATA_DB_INSERTED");
        public static final ProcessingState SYNC_DATA_WEIGHT_PROCESSING_START = new ProcessingState("SYNC_DATA_WEIGHT_PROCESSING_START");
        public static final ProcessingState SYNC_DATA_WEIGHT_PROCESSING_COMPLETE = new ProcessingState("SYNC_DATA_WEIGHT_PROCESSING_COMPLETE");
        public static final ProcessingState SYNC_DATA_INSERT_FAILED = new ProcessingState("SYNC_DATA_INSERT_FAILED");
        public static final ProcessingState FINISHED = new ProcessingState("FINISHED");
        public static final ProcessingState SYNC_DATA_SOURCE_FINALIZED = new ProcessingState("SYNC_DATA_SOURCE_FINALIZED");

        private final String stateDescription;

        /**
         * The static constants are shared instances, so values set through these setters stay on
         * that constant for every later use.
         */
        private long timestamp;
        private Integer fileCount;
        private Integer counter;
        private Throwable error;
        private Boolean succeeded;
        private String fileData;

        /**
         * Extracts and returns the throwable from the processing state
         *
         * @param state -- the ProcessingState deriving the error from
         * @return Throwable error from the processing state object
         */
        public static Throwable getError(ProcessingState state) {
            return state.error;
        }

        /**
         * Marks the state as successful
         *
         * @return this instance with success marked true
         */
        public ProcessingState markSucceeded() {
            this.succeeded = true;
            return this;
        }

        /**
         * Sets the file data for processing state
         *
         * @param fileData -- the file data for this atomic operation state
         * @return this instance
         */
        public ProcessingState setFileData(String fileData) {
            this.fileData = fileData;
            return this;
        }

        /**
         * Sets the file count for the audit Processing state
         *
         * @param fileCount -- number of files in this atomic operation
         * @return this instance
         */
        public ProcessingState setFileCount(int fileCount) {
            this.fileCount = fileCount;
            return this;
        }

        /**
         * Sets the throwable error for this object.
         *
         * @param error -- the error to set
         * @return this instance
         */
        public ProcessingState setError(Throwable error) {
            this.error = error;
            return this;
        }

        /**
         * Sets the timestamp for this processing state.
         *
         * @param timestamp -- timestamp of the event corresponding to this atomic operation
         */
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public boolean isSucceeded() {
            // True once markSucceeded() has run. No method clears it.
            return succeeded != null;
        }

        /**
         * Sets the counter number for this atomic operation in a list
         *
         * @param counter -- the counter number for steps taken in this operation
         * @return this instance
         */
        public ProcessingState setCounter(int counter) {
            this.counter = counter;
            return this;
        }

        public ProcessingState(String stateDescription) {
            this.stateDescription = stateDescription;
        }

        /**
         * Builds a description of the counter and atomic operation counter
         *
         * @return a string describing the atomic operation
         */
        @SuppressLint("DefaultLocale")
        public String describe() {
            // With a counter of 3, STARTED gives "STARTED_NUM_3"; without a counter it gives
            // "STARTED".
            return String.format("%s%s",
                    stateDescription,
                    counter == null ? "" : String.format("_NUM_%d", counter));
        }

        @Override
        @androidx.annotation.NonNull
        public String toString() {
            return "ProcessingState{" +
                    "mStateDescription='" + stateDescription + '\'' +
                    ", mTimestamp=" + timestamp +
                    ",\n\t\tmetaData[ mFileCount=" + fileCount +
                    ", mCounter=" + counter +
                    ", mError=" + error +
                    ", mSucceeded=" + succeeded +
                    ", mFileData='" + fileData + '\'' +
                    "]}";
        }
    }
}
