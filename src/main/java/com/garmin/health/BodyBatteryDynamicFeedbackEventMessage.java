/*
 * Reads and writes FIT message number 408, whose fields are a timestamp, a body battery level, two
 * integer feedback values, a checksum and a pad byte. A static profile, filled once at class load,
 * registers each field's name, number and base type. An instance is either created through
 * MessageFactory.create(408) or wraps an existing FitMessage. Every accessor works on index 0 of
 * the field number given by the matching constant, so each field is used here as a single value.
 */
package com.garmin.health;

public class BodyBatteryDynamicFeedbackEventMessage extends FitMessage {
    public static final int TIMESTAMP_FIELD_ID = 253;
    public static final int LEVEL_FIELD_ID = 0;
    public static final int FEEDBACK_SHORT_FIELD_ID = 1;
    public static final int FEEDBACK_LONG_FIELD_ID = 2;
    public static final int CHECKSUM_FIELD_ID = 252;
    public static final int PAD_FIELD_ID = 251;

    /**
     * Shared profile for message 408; the field numbers passed to addField below must match the
     * FIELD_ID constants and the numbers the accessors use.
     */
    protected static final FitMessage BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE = new FitMessage("body_battery_dynamic_feedback_event", 408);

    static {
        BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE.addField(new ProfileField("timestamp", 253, 134, 1.0d, 0.0d, "", false, FitTypes.BaseType.DATE_TIME));
        BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE.addField(new ProfileField("level", 0, 0, 1.0d, 0.0d, "", false, FitTypes.BaseType.BODY_BATTERY_LEVEL));
        BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE.addField(new ProfileField("feedback_short", 1, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.BODY_BATTERY_DYNAMIC_FEEDBACK_SHORT));
        BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE.addField(new ProfileField("feedback_long", 2, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.BODY_BATTERY_DYNAMIC_FEEDBACK_LONG));
        BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, FitTypes.BaseType.CHECKSUM));
        BODY_BATTERY_DYNAMIC_FEEDBACK_EVENT_TYPE.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, FitTypes.BaseType.BYTE));
    }

    public BodyBatteryDynamicFeedbackEventMessage() {
        super(MessageFactory.create(408));
    }

    public void setTimestamp(DateTime value) {
        // Stores the raw number from DateTime.getValue, which getTimestamp turns back into a
        // DateTime with toDateTime; a null argument throws NullPointerException.
        setValue(253, 0, value.getValue(), 65535);
    }

    public void setFeedbackShort(Integer value) {
        setValue(1, 0, value, 65535);
    }

    public BodyBatteryDynamicFeedbackEventMessage(FitMessage mesg) {
        super(mesg);
    }

    public void setLevel(BodyBatteryLevel value) {
        // The level is stored as the BodyBatteryLevel code in a Short. getLevel maps it back
        // through fromCode.
        setValue(0, 0, Short.valueOf(value.value), 65535);
    }

    public void setChecksum(Short value) {
        setValue(252, 0, value, 65535);
    }

    public void setFeedbackLong(Integer value) {
        setValue(2, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setValue(251, 0, value, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getLong(253, 0, 65535));
    }

    public Short getChecksum() {
        return getShort(252, 0, 65535);
    }

    public Integer getFeedbackLong() {
        return getInteger(2, 0, 65535);
    }

    public Integer getFeedbackShort() {
        return getInteger(1, 0, 65535);
    }

    /**
     * Reads field 0 and converts the Short with BodyBatteryLevel.fromValue, the counterpart of the
     * value that setLevel stores.
     */
    public BodyBatteryLevel getLevel() {
        Short value = getShort(0, 0, 65535);
        // A missing level gives null, not an BodyBatteryLevel constant.
        if (value == null) {
            return null;
        }
        return BodyBatteryLevel.fromValue(value);
    }

    public Byte getPad() {
        return getByte(251, 0, 65535);
    }
}
