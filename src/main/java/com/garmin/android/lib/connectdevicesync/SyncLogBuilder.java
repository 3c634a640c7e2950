package com.garmin.android.lib.connectdevicesync;

import android.text.TextUtils;

import com.garmin.health.SyncMessageType;
import com.garmin.health.SyncInitializer;
import com.garmin.health.UploadResult;

import java.util.List;
import java.util.Locale;

/**
 * Builds a log string that describes what a sync session has accomplished
 * so far.
 */
public class SyncLogBuilder {

    /**
     * Internal buffer for building up the sync log string.
     */
    private final StringBuilder log = new StringBuilder();

    /**
     * Current sync step.
     */
    private SyncStep currentStep = null;
    /**
     * Name of the currently-being-processed item.
     */
    private String itemId = null;
    /**
     * Raw {@code byte} version of data file type.
     */
    private byte fileDataType = -1;
    /**
     * Text name of the data file subtype.
     */
    private String fileDataSubTypeName = null;
    /**
     * Time, in millis, that the currentStep started.
     */
    private long stepStartTime = -1;
    /**
     * Internal buffer for building up a single task's details.
     * <p>
     * E.g. " listed=200ms archived=100ms"
     */
    private final StringBuilder stepDetails = new StringBuilder();
    /**
     * Size of the processed item, in bytes.
     */
    private long sizeBytes = -1;

    /**
     * Sets the current sync step.
     * <p>
     * There is no concept of advancing and going backwards from the current
     * step.  A cleaner way to think about it is that setting a step essentially
     * STOPs the previous step (advances the log string accordingly) and then
     * STARTs the new step.
     *
     * @param aStep the new sync step being started
     * @param stepName notes appended after the step name
     */
    public synchronized void advanceStep(SyncStep aStep, String stepName) {
        // Start steps (the -ING names) restart the timer, and completed steps add "name=duration"
        // to the pending details. Only LISTED and BROWSED (no item header) and ARCHIVED and ACKED
        // (with item header) flush the details into a log line. Other completed steps keep
        // accumulating. Example line: "- f1 (0A/x/512B): ARCHIVED { posted=120ms archived=30ms }".
        currentStep = aStep;
        if (aStep == SyncStep.LISTING ||
                aStep == SyncStep.EXTRACTING ||
                aStep == SyncStep.POSTING ||
                aStep == SyncStep.ARCHIVING ||
                aStep == SyncStep.BROWSING ||
                aStep == SyncStep.DOWNLOADING ||
                aStep == SyncStep.SAVING ||
                aStep == SyncStep.ACKNOWLEDGING) {
            stepStartTime = System.currentTimeMillis();
        }
        if (aStep == SyncStep.LISTED ||
                aStep == SyncStep.EXTRACTED ||
                aStep == SyncStep.POSTED ||
                aStep == SyncStep.POSTED_AWAITING_PROCESSING ||
                aStep == SyncStep.ARCHIVED ||
                aStep == SyncStep.BROWSED ||
                aStep == SyncStep.DOWNLOADED ||
                aStep == SyncStep.SAVED ||
                aStep == SyncStep.ACKED) {
            appendStepTiming(aStep);
        }
        if (aStep == SyncStep.LISTED ||
                aStep == SyncStep.BROWSED) {
            appendStepName(stepName);
            closeStepDetails();
        }
        if (aStep == SyncStep.ARCHIVED ||
                aStep == SyncStep.ACKED) {
            appendItemHeader();
            appendStepName(stepName);
            closeStepDetails();
        }
    }

    /**
     * An empty tag leaves the log without a header line. All item and step state is cleared.
     */
    public synchronized void reset(String tag) {
        log.setLength(0);
        if (!TextUtils.isEmpty(tag)) {
            log.append(tag).append(":\n");
        }
        itemId = null;
        currentStep = null;
        fileDataType = -1;
        fileDataSubTypeName = null;
        stepStartTime = -1;
        stepDetails.setLength(0);
        sizeBytes = -1;
    }

    public synchronized void setStep(SyncStep aStep) {
        advanceStep(aStep, null);
    }

    /**
     * Clearing stepDetails keeps one line's timings out of the next.
     */
    private void closeStepDetails() {
        log.append(" {").append(stepDetails).append(" }");
        stepDetails.setLength(0);
        log.append("\n");
    }

    /**
     * Sets information about the item being processed.
     * <p>
     * This data should be set before processing each item on the device for the
     * first time and won't be relevant again until the next item is started, so
     * there's no way to clear this data.
     *
     * @param anItemId ID (file name) of the processed item
     * @param aFileDataType data type of the processed item
     * @param aFileDataSubType data sub-type of the processed item
     */
    public synchronized void setItemInfo(String anItemId,
                                         byte aFileDataType,
                                         byte aFileDataSubType) {

        // An empty id keeps the previous item's id.
        if (!TextUtils.isEmpty(anItemId)) {
            itemId = anItemId;
        }
        fileDataType = aFileDataType;
        String value = FileUploadSync.fileTypeName(aFileDataSubType);
        // When fileTypeName gives null, the subtype's decimal byte value is used as its name.
        fileDataSubTypeName = (value == null) ? Byte.toString(aFileDataSubType) : value;
    }

    public synchronized void setItemInfoWithMessage(String anItemId,
                                                    byte aFileDataType,
                                                    byte aFileDataSubType,
                                                    SyncMessageType aMessageType) {

        if (!TextUtils.isEmpty(anItemId)) {
            itemId = anItemId;
        }
        fileDataType = aFileDataType;

        // Without a message type the subtype is shown as "NA". Otherwise it is the type name
        // followed by the raw subtype in parentheses.
        if (aMessageType != null) {
            fileDataSubTypeName = aMessageType.name() + " (" + aFileDataSubType + ")";
        } else {
            fileDataSubTypeName = "NA";
        }
    }

    public synchronized void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public synchronized void logFailure(String aFailureReason, List<String> leftovers) {

        // With a current step, the failure closes its line, after an item header when an item is
        // known, and leftovers are listed only in that case. Without a step, "FAILURE OCCURRED" is
        // written with no newline and pending details stay buffered.
        if (currentStep != null) {

            appendStepTiming(currentStep);

            if (itemId != null) {
                appendItemHeader();

                log.append(currentStep.name());
                log.append(" FAILED");
                if (!TextUtils.isEmpty(aFailureReason)) {
                    log.append(" [").append(aFailureReason).append("]");
                }
                closeStepDetails();

                // Add leftover items that were not processed.
                if (leftovers != null && leftovers.size() > 0) {
                    for (String item : leftovers) {
                        if (item != null) {
                            log.append("- ").append(item)
                                    .append(": not processed\n");
                        }
                    }
                }
            } else {

                log.append(currentStep.name());
                log.append(" FAILED");
                if (!TextUtils.isEmpty(aFailureReason)) {
                    log.append(" [").append(aFailureReason).append("]");
                }
                closeStepDetails();
            }
        } else {
            log.append("FAILURE OCCURRED");
            if (!TextUtils.isEmpty(aFailureReason)) {
                log.append(" [").append(aFailureReason).append("]");
            }
        }
    }

    /**
     * The duration runs from the last start step. If none came since reset, stepStartTime is -1
     * and the value is the current epoch time plus one.
     */
    private void appendStepTiming(SyncStep step) {
        long duration = System.currentTimeMillis() - stepStartTime;
        stepDetails.append(" ").append(step.name().toLowerCase(Locale.ENGLISH))
                .append("=").append(duration).append("ms");
    }

    /**
     * Appends the current task's name to the overall log.
     */
    private void appendStepName(String stepName) {

        if (currentStep != null) {
            log.append(currentStep.name());
        }

        if (!TextUtils.isEmpty(stepName)) {
            log.append(" (").append(stepName).append(")");
        }
    }

    /**
     * Appends the most recent sync item's processing information to the overall log.
     */
    private void appendItemHeader() {

        log.append("- ").append(itemId);

        log.append(" (");
        // %02X on a byte prints the unsigned value, so 10 shows as 0A and the initial -1 as FF.
        log.append(String.format("%02X", fileDataType));
        log.append("/");
        log.append(fileDataSubTypeName);

        // A size of -1 means none was set, and the size field is omitted.
        if (sizeBytes != -1) {
            log.append("/");
            log.append(sizeBytes).append("B");
        }
        log.append("): ");
    }

    /**
     * Appends the upload result summary to the log when enabled.
     *
     * @param uploadStrategyResult UploadResult object
     */
    public synchronized void appendUploadResult(UploadResult uploadStrategyResult) {

        // Upload summaries are added only when the data callback enables them.
        if (SyncInitializer.getDataCallback().isUploadResultLogEnabled()) {

            log.append("\n");
            log.append(uploadStrategyResult.getLog());
            log.append("\n");
        }
    }

    /**
     * Returns the string representation of the data collected so far.
     */
    @Override
    public synchronized String toString() {
        return log.toString();
    }

    public enum SyncStep {
        LISTING,
        LISTED,
        EXTRACTING,
        EXTRACTED,
        POSTING,
        POSTED,
        POSTED_AWAITING_PROCESSING,
        ARCHIVING,
        ARCHIVED,
        BROWSING,
        BROWSED,
        DOWNLOADING,
        DOWNLOADED,
        SAVING,
        SAVED,
        ACKNOWLEDGING,
        ACKED
    }
}
