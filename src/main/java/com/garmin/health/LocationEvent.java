/*
 * Typed wrapper for message 270, whose definition registers it under the name "challenge". It
 * holds a goal-typed type, a duration and a timestamp both in seconds, a message index, and
 * checksum and pad slots. Setters store each field by number through setFieldValue and getters
 * read it back; type goes through ChallengeGoalType in both directions.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class LocationEvent extends FitMessage {

    /**
     * Field Numbers.
     */
    public static final int TYPE = 0;
    public static final int DURATION = 1;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    /**
     * MESSAGE_INDEX uses 254, next to the 251 to 253 numbers of the shared checksum, pad and
     * timestamp fields, and it is read back as an Integer like duration.
     */
    public static final int MESSAGE_INDEX = 254;
    public static final int TIMESTAMP = 253;

    /**
     * Message definition.
     */
    protected static final FitMessage DEFINITION;
    static {
        // The definition's name and number, not the class name, identify this message; keep 270 in
        // step with the number used in the no-argument constructor.
        DEFINITION = new FitMessage("challenge", 270);
        DEFINITION.addField(new ProfileField("message_index", MESSAGE_INDEX, 132, 1.0, 0, "", false, BaseType.MESSAGE_INDEX));
        DEFINITION.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0, "s", false, BaseType.DATE_TIME));
        DEFINITION.addField(new ProfileField("type", TYPE, 0, 1.0, 0, "", false, BaseType.GOAL));
        DEFINITION.addField(new ProfileField("duration", DURATION, 132, 1.0, 0, "s", false, BaseType.UINT16));
        DEFINITION.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0, "", false, BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", PAD, 13, 1.0, 0, "", false, BaseType.BYTE));
    }

    /**
     * Create a new LocationEvent.
     */
    public LocationEvent() {
        super(MessageFactory.create(270));
    }

    /**
     * Set field for Timestamp.
     */
    public void setTimestamp(final DateTime value) {
        // Stores the seconds from DateTime.getSeconds, which the "s" unit registered for timestamp
        // matches; a null DateTime throws NullPointerException.
        setFieldValue(253, 0, value.getSeconds(), 65535);
    }

    /**
     * Set field for Message Index.
     */
    public void setMessageIndex(final Integer value) {
        setFieldValue(254, 0, value, 65535);
    }

    public LocationEvent(final FitMessage fitMessage) {
        super(fitMessage);
    }

    /**
     * Set field for Type.
     */
    public void setType(final ChallengeGoalType value) {
        // Writes the constant's value, which getType later maps back with fromValue; a null
        // argument throws NullPointerException.
        setFieldValue(0, 0, value.value, 65535);
    }

    /**
     * Set field for Checksum.
     */
    public void setChecksum(final Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    /**
     * Set field for Duration.
     */
    public void setDuration(final Integer value) {
        // Duration is an Integer in seconds, per the "s" unit in the definition.
        setFieldValue(1, 0, value, 65535);
    }

    /**
     * Set field for Pad.
     */
    public void setPad(final Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    /**
     * Get Timestamp.
     * <p>
     * Units: s
     */
    public DateTime getTimestamp() {
        return toDateTime(getRawValue(253, 0, 65535));
    }

    /**
     * Get Checksum.
     */
    public Short getChecksum() {
        return getShortValue(252, 0, 65535);
    }

    /**
     * Get Duration.
     */
    public Integer getDuration() {
        return getIntegerValue(1, 0, 65535);
    }

    /**
     * Get Message Index.
     */
    public Integer getMessageIndex() {
        return getIntegerValue(254, 0, 65535);
    }

    /**
     * Get Pad.
     */
    public Byte getPad() {
        return getByteValue(251, 0, 65535);
    }

    /**
     * Get Type.
     */
    public ChallengeGoalType getType() {
        // An absent type returns null; present values go through ChallengeGoalType.fromValue.
        Short value = getShortValue(0, 0, 65535);
        if (value == null) {
            return null;
        }
        return ChallengeGoalType.fromValue(value);
    }
}
