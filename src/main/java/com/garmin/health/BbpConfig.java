/*
 * Typed wrapper for the "bbp_config" message. A static block registers its field layout once in
 * DEFINITION, and instances read and write values through the inherited FitMessage accessors,
 * keyed by field number. Every setter and getter targets element 0 of its field. The three time
 * limits are declared in minutes.
 */
package com.garmin.health;

public class BbpConfig extends FitMessage {
    public static final int ENABLED_INDEX = 0;
    public static final int MODE_INDEX = 1;
    public static final int MAX_TIME_TO_BREAK_INDEX = 2;
    public static final int MIN_BREAK_DURATION_INDEX = 3;
    public static final int MAX_DAILY_DRIVE_INDEX = 4;
    public static final int CHECKSUM_INDEX = 252;
    public static final int PAD_INDEX = 251;
    /**
     * DEFINITION is shared by every instance and is filled by the static block below, in the order
     * the fields are added.
     */
    protected static final FitMessage DEFINITION = new FitMessage("bbp_config", 360);
    static {
        ProfileField field;
        field = new ProfileField("enabled", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL);
        DEFINITION.addField(field);
        field = new ProfileField("mode", 1, 2, 1.0, 0.0, "", false, FitTypes.BaseType.BBP_MODE);
        DEFINITION.addField(field);
        field = new ProfileField("max_time_to_break", 2, 132, 1.0, 0.0, "minutes", false, FitTypes.BaseType.UINT16);
        DEFINITION.addField(field);
        field = new ProfileField("min_break_duration", 3, 132, 1.0, 0.0, "minutes", false, FitTypes.BaseType.UINT16);
        DEFINITION.addField(field);
        field = new ProfileField("max_daily_drive", 4, 132, 1.0, 0.0, "minutes", false, FitTypes.BaseType.UINT16);
        DEFINITION.addField(field);
        // The checksum and pad field numbers match CHECKSUM_INDEX and PAD_INDEX above, and the
        // accessors use the same literals.
        field = new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM);
        DEFINITION.addField(field);
        field = new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE);
        DEFINITION.addField(field);
    }

    /**
     * Builds the message from MessageFactory using 360, the same number given to DEFINITION.
     */
    public BbpConfig() {
        super(MessageFactory.create(360));
    }

    public BbpConfig(FitMessage msgDef) {
        super(msgDef);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Stores the Bool's code as a Short. A null argument throws NullPointerException when
     * enabled.code is read.
     */
    public void setEnabled(Bool enabled) {
        setFieldValue(0, 0, Short.valueOf(enabled.code), 65535);
    }

    /**
     * The value is taken as minutes, the unit declared for max_daily_drive. The same holds for the
     * other two limit setters.
     */
    public void setMaxDailyDrive(Integer max_daily_drive) {
        setFieldValue(4, 0, max_daily_drive, 65535);
    }

    public void setMaxTimeToBreak(Integer max_time_to_break) {
        setFieldValue(2, 0, max_time_to_break, 65535);
    }

    public void setMinBreakDuration(Integer min_break_duration) {
        setFieldValue(3, 0, min_break_duration, 65535);
    }

    public void setMode(Short mode) {
        setFieldValue(1, 0, mode, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    public Bool getEnabled() {
        // A missing field yields null, not Bool.INVALID. Only a stored value is passed through
        // Bool.fromCode.
        Short enabled = getFieldShortValue(0, 0, 65535);
        return enabled == null ? null : Bool.fromCode(enabled);
    }

    public Integer getMaxDailyDrive() {
        return getFieldIntegerValue(4, 0, 65535);
    }

    public Integer getMaxTimeToBreak() {
        return getFieldIntegerValue(2, 0, 65535);
    }

    public Integer getMinBreakDuration() {
        return getFieldIntegerValue(3, 0, 65535);
    }

    public Short getMode() {
        return getFieldShortValue(1, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }
}
