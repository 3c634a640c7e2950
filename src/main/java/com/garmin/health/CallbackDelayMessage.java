/*
 * Typed view over a generic FIT message numbered 197 that holds two date-time fields, a checksum
 * and a pad. Each accessor forwards its field number to the inherited setField or getField*Value
 * call, always with 0 and 65535 as the other arguments. Date-time values pass through
 * DateTime.getValue on the way in and toDateTime on the way out.
 */
package com.garmin.health;

public class CallbackDelayMessage extends FitMessage {
    /**
     * Static field layout for message 197, built once in the static block. It lists the same four
     * field numbers the accessors use.
     */
    protected static final FitMessage PROFILE;
    public static final int TIMESTAMP_FIELD = 253;
    public static final int TRUE_UP_TIME_FIELD = 0;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    public CallbackDelayMessage() {
        super(MessageFactory.create(197));
    }

    public CallbackDelayMessage(FitMessage message) {
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        // getValue is called on the argument, so a null timestamp throws NullPointerException
        // before setField is reached.
        this.setField(253, 0, timestamp.getValue(), 65535);
    }

    public void setTrueUpTime(DateTime trueUpTime) {
        this.setField(0, 0, trueUpTime.getValue(), 65535);
    }

    public void setPad(Byte pad) {
        this.setField(251, 0, pad, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setField(252, 0, checksum, 65535);
    }

    public DateTime getTimestamp() {
        return this.toDateTime(this.getFieldLongValue(253, 0, 65535));
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    public DateTime getTrueUpTime() {
        return this.toDateTime(this.getFieldLongValue(0, 0, 65535));
    }

    static {
        PROFILE = new FitMessage("callback_delay", 197);
        PROFILE.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("true_up_time", 0, 134, 1.0D, 0.0D, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }
}
