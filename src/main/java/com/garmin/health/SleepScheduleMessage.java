/*
 * Typed view over a generic FIT message numbered 379 that holds a message index, fixed sleep and
 * wake times, a checksum and a pad. Setters and getters forward their field numbers to the
 * inherited setField and getField*Value calls, with 0 and 65535 as the other arguments. Boxed
 * values pass straight through without conversion.
 */
package com.garmin.health;

public class SleepScheduleMessage extends FitMessage {
    /**
     * Field layout for message 379, filled once in the static block. Its field numbers match the
     * constants and accessors.
     */
    protected static final FitMessage PROFILE;
    public static final int MESSAGE_INDEX_FIELD = 254;
    public static final int FIXED_SLEEP_TIME_FIELD = 0;
    public static final int FIXED_WAKE_TIME_FIELD = 1;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    public SleepScheduleMessage() {
        super(MessageFactory.create(379));
    }

    public SleepScheduleMessage(FitMessage message) {
        super(message);
    }

    public void setMessageIndex(Integer messageIndex) {
        this.setField(254, 0, messageIndex, 65535);
    }

    /**
     * Sleep and wake times take a raw Long rather than a DateTime, and a null argument is handed
     * to setField as is.
     */
    public void setFixedSleepTime(Long fixedSleepTime) {
        this.setField(0, 0, fixedSleepTime, 65535);
    }

    public void setPad(Byte pad) {
        this.setField(251, 0, pad, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setField(252, 0, checksum, 65535);
    }

    public void setFixedWakeTime(Long fixedWakeTime) {
        this.setField(1, 0, fixedWakeTime, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public Long getFixedSleepTime() {
        return this.getFieldLongValue(0, 0, 65535);
    }

    public Long getFixedWakeTime() {
        return this.getFieldLongValue(1, 0, 65535);
    }

    public Integer getMessageIndex() {
        return this.getFieldIntegerValue(254, 0, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    static {
        PROFILE = new FitMessage("sleep_schedule_settings", 379);
        PROFILE.addField(new ProfileField("message_index", 254, 132, 1.0D, 0.0D, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        // Both time fields use the LOCALTIME_INTO_DAY base type, while their getters return the
        // plain stored Long.
        PROFILE.addField(new ProfileField("fixed_sleep_time", 0, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.LOCALTIME_INTO_DAY));
        PROFILE.addField(new ProfileField("fixed_wake_time", 1, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.LOCALTIME_INTO_DAY));
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }
}
