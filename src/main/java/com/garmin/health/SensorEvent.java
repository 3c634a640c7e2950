/*
 * Typed wrapper for message 410, defined under the name "sleep_need". It holds two minute counts
 * (baseline and actual), five feedback and adjustment codes, a timestamp, and checksum and pad
 * slots. Unlike the other message classes here, each code field is set and read as a raw Short
 * rather than through an enum, so callers interpret the codes themselves. Values are keyed by
 * field number through setFieldValue and the base class's typed getters.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class SensorEvent extends FitMessage {

    /**
     * Field Numbers.
     */
    public static final int BASELINE = 0;
    public static final int ACTUAL = 1;
    public static final int FEEDBACK = 2;
    public static final int TRAINING_FEEDBACK = 3;
    public static final int SLEEP_HISTORY_ADJUSTMENT = 4;
    public static final int HRV_ADJUSTMENT = 5;
    public static final int NAP_ADJUSTMENT = 6;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    public static final int TIMESTAMP = 253;

    /**
     * Message definition.
     */
    protected static final FitMessage DEFINITION;
    static {
        // Keep 410 in step with the number passed to MessageFactory.create in the no-argument
        // constructor.
        DEFINITION = new FitMessage("sleep_need", 410);
        DEFINITION.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0, "", false, BaseType.DATE_TIME));
        // baseline and actual both carry the "minutes" unit and are read as Integer, so a
        // nine-hour baseline is stored as 540.
        DEFINITION.addField(new ProfileField("baseline", BASELINE, 132, 1.0, 0, "minutes", false, BaseType.UINT16));
        DEFINITION.addField(new ProfileField("actual", ACTUAL, 132, 1.0, 0, "minutes", false, BaseType.UINT16));
        // The five code fields, numbered 2 through 6, each name a base type in the definition, and
        // the three adjustment fields share the same one.
        DEFINITION.addField(new ProfileField("feedback", FEEDBACK, 2, 1.0, 0, "", false, BaseType.SLEEP_NEED_FEEDBACK));
        DEFINITION.addField(new ProfileField("training_feedback", TRAINING_FEEDBACK, 2, 1.0, 0, "", false, BaseType.SLEEP_NEED_FEEDBACK_TRAINING));
        DEFINITION.addField(new ProfileField("sleep_history_adjustment", SLEEP_HISTORY_ADJUSTMENT, 2, 1.0, 0, "", false, BaseType.SLEEP_NEED_FEEDBACK_ADJUSTMENT));
        DEFINITION.addField(new ProfileField("hrv_adjustment", HRV_ADJUSTMENT, 2, 1.0, 0, "", false, BaseType.SLEEP_NEED_FEEDBACK_ADJUSTMENT));
        DEFINITION.addField(new ProfileField("nap_adjustment", NAP_ADJUSTMENT, 2, 1.0, 0, "", false, BaseType.SLEEP_NEED_FEEDBACK_ADJUSTMENT));
        DEFINITION.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0, "", false, BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", PAD, 13, 1.0, 0, "", false, BaseType.BYTE));
    }

    /**
     * Create a new SensorEvent.
     */
    public SensorEvent() {
        super(MessageFactory.create(410));
    }

    /**
     * Set field for Timestamp.
     */
    public void setTimestamp(final DateTime value) {
        setFieldValue(253, 0, value.getSeconds(), 65535);
    }

    /**
     * Set field for Baseline.
     */
    public void setBaseline(final Integer value) {
        // Passes the Integer unchanged, so an argument of 480 is stored as 480 minutes.
        setFieldValue(0, 0, value, 65535);
    }

    public SensorEvent(final FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Set field for Actual.
     */
    public void setActual(final Integer value) {
        setFieldValue(1, 0, value, 65535);
    }

    /**
     * Set field for Checksum.
     */
    public void setChecksum(final Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    /**
     * Set field for Pad.
     */
    public void setPad(final Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    /**
     * Set field for Feedback.
     */
    public void setFeedback(final Short value) {
        // The raw code is passed straight through; no enum or range check happens in this class,
        // so any Short is accepted.
        setFieldValue(2, 0, value, 65535);
    }

    /**
     * Set field for Hrv Adjustment.
     */
    public void setHrvAdjustment(final Short value) {
        // The setters here are not in field-number order, so check each literal against its
        // constant when editing; this one writes 5, the value of HRV_ADJUSTMENT.
        setFieldValue(5, 0, value, 65535);
    }

    /**
     * Set field for Nap Adjustment.
     */
    public void setNapAdjustment(final Short value) {
        setFieldValue(6, 0, value, 65535);
    }

    /**
     * Set field for Sleep History Adjustment.
     */
    public void setSleepHistoryAdjustment(final Short value) {
        setFieldValue(4, 0, value, 65535);
    }

    /**
     * Set field for Training Feedback.
     */
    public void setTrainingFeedback(final Short value) {
        setFieldValue(3, 0, value, 65535);
    }

    /**
     * Get Timestamp.
     */
    public DateTime getTimestamp() {
        return toDateTime(getRawValue(253, 0, 65535));
    }

    /**
     * Get Actual.
     */
    public Integer getActual() {
        // Read back through getIntegerValue, matching the Integer that setActual takes.
        return getIntegerValue(1, 0, 65535);
    }

    /**
     * Get Baseline.
     */
    public Integer getBaseline() {
        return getIntegerValue(0, 0, 65535);
    }

    /**
     * Get Checksum.
     */
    public Short getChecksum() {
        return getShortValue(252, 0, 65535);
    }

    /**
     * Get Feedback.
     */
    public Short getFeedback() {
        // Returns the stored code as a Short, or whatever getShortValue gives for an absent field,
        // with no mapping to an enum.
        return getShortValue(2, 0, 65535);
    }

    /**
     * Get Hrv Adjustment.
     */
    public Short getHrvAdjustment() {
        return getShortValue(5, 0, 65535);
    }

    /**
     * Get Nap Adjustment.
     */
    public Short getNapAdjustment() {
        return getShortValue(6, 0, 65535);
    }

    /**
     * Get Pad.
     */
    public Byte getPad() {
        return getByteValue(251, 0, 65535);
    }

    /**
     * Get Sleep History Adjustment.
     */
    public Short getSleepHistoryAdjustment() {
        return getShortValue(4, 0, 65535);
    }

    /**
     * Get Training Feedback.
     */
    public Short getTrainingFeedback() {
        return getShortValue(3, 0, 65535);
    }
}
