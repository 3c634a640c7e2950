package com.garmin.health;

/**
 * FIT message number 95, as MessageRouter files it: the step log StepLogger reads. Field numbers
 * other than timestamp are this project's own: the profile of message 95 is not in the tree.
 */
public class StepLogMessage extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int PROCESSING_INTERVAL_FIELD = 0;
    public static final int STEPS_FIELD = 1;

    public StepLogMessage(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /** Seconds between two step totals, or one of StepLogger's start/interval markers. */
    public Integer getProcessingInterval() {
        return getFieldIntegerValue(PROCESSING_INTERVAL_FIELD, 0, 65535);
    }

    /** Number of step totals. */
    public int getNumSteps() {
        return getNumFieldValues(STEPS_FIELD, 65535);
    }

    public Long getSteps(int index) {
        return getFieldLongValue(STEPS_FIELD, index, 65535);
    }
}
