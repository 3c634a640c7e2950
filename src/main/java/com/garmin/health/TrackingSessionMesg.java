/*
 * Defines FIT message 422, "tracking_session", with a type, a UUID string, a checksum and a pad
 * field. A static block adds these definitions once to a shared prototype. Accessors store and
 * fetch each value by field number at index 0, and the type is converted between its enum and its
 * short code.
 */
package com.garmin.health;

public class TrackingSessionMesg extends FitMessage {
    public static final int TYPE_FIELD = 0;
    public static final int UUID_FIELD = 1;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * Shared by every instance; the static block fills it once at class load. Its number 422 is
     * the same one passed to MessageFactory.create.
     */
    protected static final FitMessage trackingSessionType =
            new FitMessage("tracking_session", 422);

    static {
        // The accessors use the literal numbers 0, 1, 252 and 251 rather than these constants, so
        // both must change together.
        trackingSessionType.addField(new ProfileField("type", TYPE_FIELD, 0,
                1.0, 0.0, "", false, FitTypes.BaseType.TRACKING_SESSION_TYPE));

        trackingSessionType.addField(new ProfileField("uuid", UUID_FIELD, 7,
                1.0, 0.0, "", false, FitTypes.BaseType.STRING));

        trackingSessionType.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2,
                1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));

        trackingSessionType.addField(new ProfileField("pad", PAD_FIELD, 13,
                1.0, 0.0, "", false, FitTypes.BaseType.BYTE));

    }

    public TrackingSessionMesg() {
        super(MessageFactory.create(422));
    }

    public void setType(TrackingSessionType type) {
        // Stores the enum's short code; a null type throws NullPointerException.
        setValue(0, 0, Short.valueOf(type.value), 65535);
    }

    public TrackingSessionType getType() {
        Short value = getShortValue(0, 0, 65535);
        // An unset field returns null without calling TrackingSessionType.fromValue.
        if (value == null) {
            return null;
        } else {
            return TrackingSessionType.fromValue(value);
        }
    }
    public void setUuid(String uuid) {
        // The UUID is stored as a string value and read back with getFieldStringValue.
        setValue(1, 0, uuid, 65535);
    }

    public String getUuid() {
        return getFieldStringValue(1, 0, 65535);
    }

    /**
     * Wraps a supplied message definition instead of creating one for number 422.
     */
    public TrackingSessionMesg(FitMessage definition) {
        super(definition);
    }

    public void setChecksum(Short checksum) {
        setValue(252, 0, checksum, 65535);
    }

    public Short getChecksum() {
        return getShortValue(252, 0, 65535);
    }

    public void setPad(Byte pad) {
        setValue(251, 0, pad, 65535);
    }

    public Byte getPad() {
        return getByteValue(251, 0, 65535);
    }

}
