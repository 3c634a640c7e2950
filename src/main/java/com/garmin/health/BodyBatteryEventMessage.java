/*
 * Gives typed access to message 407, whose fields are described by the static DEFINITION. Each
 * field-number constant names a slot: setters write into it through setFieldValue, and getters
 * read it back through the base class's typed accessors. Date fields travel as seconds from
 * DateTime.getSeconds and come back through toDateTime. Enum-typed fields are stored as the
 * constant's value and come back through that enum's fromValue. A message is either built empty
 * through MessageFactory or wraps an existing FitMessage.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class BodyBatteryEventMessage extends FitMessage {

    /**
     * Field Numbers.
     */
    public static final int TYPE = 0;
    public static final int DURATION_MINUTES = 1;
    public static final int IMPACT = 2;
    public static final int FEEDBACK = 3;
    public static final int DATA_MOVE_IQ_ACTIVITY_TYPE = 4;
    public static final int DATA_MOVE_IQ_ACTIVITY_SUBTYPE = 5;
    public static final int FEEDBACK_SHORT = 6;
    public static final int TIME_CREATED = 7;
    /**
     * CHECKSUM, PAD and TIMESTAMP use 251 to 253, the same numbers every message class here uses
     * for these fields, while this message's own fields run from 0 to 7.
     */
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    public static final int TIMESTAMP = 253;

    /**
     * Message definition.
     */
    protected static final FitMessage DEFINITION;
    static {
        // Keep 407 in step with the number passed to MessageFactory.create in the no-argument
        // constructor.
        DEFINITION = new FitMessage("body_battery_event", 407);
        // Fields are registered under the same constants that the accessors below use as literals,
        // so renumbering a field means changing both the constant and the literal in its setter
        // and getter.
        DEFINITION.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0, "", false, BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("type", TYPE, 0, 1.0, 0, "", false, BaseType.BODY_BATTERY_EVENT_TYPE));
        DEFINITION.addField(new ProfileField("duration_minutes", DURATION_MINUTES, 132, 1.0, 0, "", false, BaseType.UINT16));
        DEFINITION.addField(new ProfileField("impact", IMPACT, 1, 1.0, 0, "", false, BaseType.SINT8));
        DEFINITION.addField(new ProfileField("feedback", FEEDBACK, 0, 1.0, 0, "", false, BaseType.BODY_BATTERY_EVENT_FEEDBACK));
        DEFINITION.addField(new ProfileField("data_move_iq_activity_type", DATA_MOVE_IQ_ACTIVITY_TYPE, 0, 1.0, 0, "", false, BaseType.ACTIVITY_TYPE));
        DEFINITION.addField(new ProfileField("data_move_iq_activity_subtype", DATA_MOVE_IQ_ACTIVITY_SUBTYPE, 0, 1.0, 0, "", false, BaseType.ACTIVITY_SUBTYPE));
        DEFINITION.addField(new ProfileField("feedback_short", FEEDBACK_SHORT, 0, 1.0, 0, "", false, BaseType.BODY_BATTERY_EVENT_FEEDBACK_SHORT));
        // time_created is the only field here registered with units, and its setter stores the
        // DateTime's seconds the same way setTimestamp does.
        DEFINITION.addField(new ProfileField("time_created", TIME_CREATED, 134, 1.0, 0, "seconds", false, BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0, "", false, BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", PAD, 13, 1.0, 0, "", false, BaseType.BYTE));
    }

    /**
     * Create a new BodyBatteryEventMessage.
     */
    public BodyBatteryEventMessage() {
        super(MessageFactory.create(407));
    }

    /**
     * Set field for Timestamp.
     */
    public void setTimestamp(final DateTime value) {
        // Stores the DateTime as its seconds count; a null value throws NullPointerException
        // before anything is written.
        setFieldValue(253, 0, value.getSeconds(), 65535);
    }

    /**
     * Set field for Time Created.
     */
    public void setTimeCreated(final DateTime value) {
        setFieldValue(7, 0, value.getSeconds(), 65535);
    }

    /**
     * Wraps an already built or decoded FitMessage so the typed getters read its fields; nothing
     * here checks that it is message 407.
     */
    public BodyBatteryEventMessage(final FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Set field for Type.
     */
    public void setType(final MonitoringType value) {
        // Writes the enum constant's value field, so a null argument throws NullPointerException;
        // the other enum setters below behave the same way.
        setFieldValue(0, 0, value.value, 65535);
    }

    /**
     * Set field for Checksum.
     */
    public void setChecksum(final Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    /**
     * Set field for Duration Minutes.
     */
    public void setDurationMinutes(final Integer value) {
        setFieldValue(1, 0, value, 65535);
    }

    /**
     * Set field for Pad.
     */
    public void setPad(final Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    /**
     * Set field for Impact.
     */
    public void setImpact(final Byte value) {
        // Impact is a Byte, so Java limits it to -128 through 127, matching the signed 8-bit type
        // registered for field 2.
        setFieldValue(2, 0, value, 65535);
    }

    /**
     * Set field for Feedback.
     */
    public void setFeedback(final BodyBatteryEventFeedback value) {
        setFieldValue(3, 0, value.value, 65535);
    }

    /**
     * Set field for Data Move Iq Activity Type.
     */
    public void setDataMoveIqActivityType(final StreamKey value) {
        setFieldValue(4, 0, value.value, 65535);
    }

    /**
     * Set field for Data Move Iq Activity Subtype.
     */
    public void setDataMoveIqActivitySubtype(final ActivitySubtype value) {
        setFieldValue(5, 0, value.value, 65535);
    }

    /**
     * Set field for Feedback Short.
     */
    public void setFeedbackShort(final TrainingEffectLabel value) {
        setFieldValue(6, 0, value.value, 65535);
    }

    /**
     * Get Timestamp.
     */
    public DateTime getTimestamp() {
        // Unlike the enum getters, no null check is made here; the raw value goes straight to
        // toDateTime.
        return toDateTime(getRawValue(253, 0, 65535));
    }

    /**
     * Get Checksum.
     */
    public Short getChecksum() {
        return getShortValue(252, 0, 65535);
    }

    /**
     * Get Data Move Iq Activity Subtype.
     */
    public ActivitySubtype getDataMoveIqActivitySubtype() {
        // An absent field comes back as null from getShortValue and is returned as null instead of
        // being handed to ActivitySubtype.fromValue.
        Short value = getShortValue(5, 0, 65535);
        if (value == null) {
            return null;
        }
        return ActivitySubtype.fromValue(value);
    }

    /**
     * Get Data Move Iq Activity Type.
     */
    public StreamKey getDataMoveIqActivityType() {
        Short value = getShortValue(4, 0, 65535);
        if (value == null) {
            return null;
        }
        return StreamKey.fromValue(value);
    }

    /**
     * Get Duration Minutes.
     */
    public Integer getDurationMinutes() {
        return getIntegerValue(1, 0, 65535);
    }

    /**
     * Get Feedback.
     */
    public BodyBatteryEventFeedback getFeedback() {
        Short value = getShortValue(3, 0, 65535);
        if (value == null) {
            return null;
        }
        return BodyBatteryEventFeedback.fromValue(value);
    }

    /**
     * Get Feedback Short.
     */
    public TrainingEffectLabel getFeedbackShort() {
        Short value = getShortValue(6, 0, 65535);
        if (value == null) {
            return null;
        }
        return TrainingEffectLabel.fromValue(value);
    }

    /**
     * Get Impact.
     */
    public Byte getImpact() {
        return getByteValue(2, 0, 65535);
    }

    /**
     * Get Pad.
     */
    public Byte getPad() {
        return getByteValue(251, 0, 65535);
    }

    /**
     * Get Time Created.
     */
    public DateTime getTimeCreated() {
        return toDateTime(getRawValue(7, 0, 65535));
    }

    /**
     * Get Type.
     */
    public MonitoringType getType() {
        // Maps field 0 through MonitoringType.fromValue, the same enum that setType writes, so a
        // constant round-trips through its value.
        Short value = getShortValue(0, 0, 65535);
        if (value == null) {
            return null;
        }
        return MonitoringType.fromValue(value);
    }
}
