/*
 * Typed access to a message numbered 342, whose static template declares six fields: start and end
 * times of day, day-of-week bits, mode, checksum and pad. Each getter or setter reads or writes
 * one field by its field number at index 0. The no-arg constructor gets its definition from
 * MessageFactory.create(342), while the other constructor wraps a given FitMessage. Mode is stored
 * as a short code and converted to and from PrivacyMode.
 */
package com.garmin.health;

public class SchoolModeSettings extends FitMessage{
    public static final int START_FIELD = 0;
    public static final int END_FIELD = 1;
    public static final int DAYS_FIELD = 2;
    public static final int MODE_FIELD = 3;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    protected static final FitMessage SCHOOL_MODE_SETTINGS;

    static {
        // The template uses the same name and number, 342, that the no-arg constructor passes to
        // MessageFactory.create, so the field numbers below match what the accessors use.
        SCHOOL_MODE_SETTINGS = new FitMessage("school_mode_settings", 342);
        SCHOOL_MODE_SETTINGS.addField(new ProfileField("start",START_FIELD,134,1.0,0,"",false, FitTypes.BaseType.LOCALTIME_INTO_DAY));
        SCHOOL_MODE_SETTINGS.addField(new ProfileField("end",END_FIELD,134,1.0,0,"",false, FitTypes.BaseType.LOCALTIME_INTO_DAY));
        SCHOOL_MODE_SETTINGS.addField(new ProfileField("days",DAYS_FIELD,140,1.0,0,"",false, FitTypes.BaseType.DAY_OF_WEEK_BITS));
        SCHOOL_MODE_SETTINGS.addField(new ProfileField("mode",MODE_FIELD,0,1.0,0,"",false, FitTypes.BaseType.SCHOOL_MODE));
        SCHOOL_MODE_SETTINGS.addField(new ProfileField("checksum",CHECKSUM_FIELD,2,1.0,0,"",false, FitTypes.BaseType.CHECKSUM));
        SCHOOL_MODE_SETTINGS.addField(new ProfileField("pad",PAD_FIELD,13,1.0,0,"",false, FitTypes.BaseType.BYTE));
    }
    public SchoolModeSettings() {
        super(MessageFactory.create(342));
    }

    public void setMode(PrivacyMode value) {
        // Only the enum's code is stored, boxed as a Short, so getMode can map it back through
        // PrivacyMode.fromCode.
        setFieldValue(MODE_FIELD,0, Short.valueOf(value.code),65535);
    }

    public void setDays(Long value) {
        setFieldValue(DAYS_FIELD,0, value,65535);
    }

    public SchoolModeSettings(FitMessage def) {
        super(def);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD,0, value,65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD,0, value,65535);
    }

    public void setEnd(Long value) {
        setFieldValue(END_FIELD,0, value,65535);
    }

    public void setStart(Long value) {
        setFieldValue(START_FIELD,0, value,65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    public Long getDays() {
        return getFieldLongValue(DAYS_FIELD, 0, 65535);
    }

    public Long getEnd() {
        return getFieldLongValue(END_FIELD, 0, 65535);
    }

    public PrivacyMode getMode()
    {
        // A null field value is returned as null rather than being passed to PrivacyMode.fromCode.
        Short value = getFieldShortValue(MODE_FIELD,0,65535);
        return value == null ? null : PrivacyMode.fromCode(value);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    public Long getStart() {
        return getFieldLongValue(START_FIELD, 0, 65535);
    }
}
