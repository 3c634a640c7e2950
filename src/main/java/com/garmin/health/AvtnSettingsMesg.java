/*
 * Wraps one FIT message with message number 240 holding unit display settings: the static profile
 * describes its six fields, setters store enum codes into them, and getters read the stored codes
 * back and turn them into enum constants. Constructing an empty instance relies on MessageFactory
 * producing a message for that number.
 */
package com.garmin.health;

/**
 * Field Types for "avtn_settings" message
 */
public class AvtnSettingsMesg extends FitMessage {
    public static final int UNITS_ENABLED = 0;
    public static final int DIST_SETTING = 1;
    public static final int SPEED_SETTING = 2;
    public static final int ELEV_SETTING = 3;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Field layout shared by all instances, built in the static block below with the same field
     * numbers as the constants above.
     */
    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("avtn_settings", 240);

       PROFILE.addField(new ProfileField("avtn_units_enabled", 0, 0, 1, 0, "", false, FitTypes.BaseType.BOOL));
       PROFILE.addField(new ProfileField("avtn_dist_setting", 1, 0, 1, 0, "", false, FitTypes.BaseType.DISPLAY_MEASURE));
       PROFILE.addField(new ProfileField("avtn_speed_setting", 2, 0, 1, 0, "", false, FitTypes.BaseType.DISPLAY_MEASURE));
       PROFILE.addField(new ProfileField("avtn_elev_setting", 3, 0, 1, 0, "", false, FitTypes.BaseType.DISPLAY_MEASURE));
       PROFILE.addField(new ProfileField("checksum", 252, 2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
       PROFILE.addField(new ProfileField("pad", 251, 13, 1, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public AvtnSettingsMesg() {
        // Starts from whatever MessageFactory creates for message number 240.
        super(MessageFactory.create(240));
    }

    public AvtnSettingsMesg(FitMessage message) {
        // Wraps an existing message so the typed accessors below can read and write its fields.
        super(message);
    }

    /**
     * Set units_enabled field
     */
    public void setUnitsEnabled(Bool unitsEnabled) {
        // Stores only the enum's code, so a null argument fails with NullPointerException when
        // .code is read.
        setFieldValue(UNITS_ENABLED, 0, unitsEnabled.code, 0xFFFF);
    }

    /**
     * Set dist_setting field
     */
    public void setDistSetting(DistanceUnit distSetting) {
        // The speed and elevation setters below follow the same pattern with their own field
        // numbers.
        setFieldValue(DIST_SETTING, 0, distSetting.code, 0xFFFF);
    }

    /**
     * Set speed_setting field
     */
    public void setSpeedSetting(DistanceUnit speedSetting) {
        setFieldValue(SPEED_SETTING, 0, speedSetting.code, 0xFFFF);
    }

    /**
     * Set elev_setting field
     */
    public void setElevSetting(DistanceUnit elevSetting) {
        setFieldValue(ELEV_SETTING, 0, elevSetting.code, 0xFFFF);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 0xFFFF);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 0xFFFF);
    }

    /**
     * Get dist_setting field
     *
     * @return dist_setting
     */
    public DistanceUnit getDistSetting() {
        // A field that was never set reads as null and is passed through as null instead of being
        // converted.
        Short field = getFieldShortValue(DIST_SETTING, 0, 0xFFFF);
        if (field == null) {
            return null;
        }
        // The short stored by setDistSetting is mapped back to its constant through
        // DistanceUnit.fromCode.
        return DistanceUnit.fromCode(field);
    }

    /**
     * Get elev_setting field
     *
     * @return elev_setting
     */
    public DistanceUnit getElevSetting() {
        Short field = getFieldShortValue(ELEV_SETTING, 0, 0xFFFF);
        if (field == null) {
            return null;
        }
        return DistanceUnit.fromCode(field);
    }

    /**
     * Get speed_setting field
     *
     * @return speed_setting
     */
    public DistanceUnit getSpeedSetting() {
        Short field = getFieldShortValue(SPEED_SETTING, 0, 0xFFFF);
        if (field == null) {
            return null;
        }
        return DistanceUnit.fromCode(field);
    }

    /**
     * Get units_enabled field
     *
     * @return units_enabled
     */
    public Bool getUnitsEnabled() {
        // Read as a short like the measure fields, then converted through Bool.fromCode when
        // present.
        Short field = getFieldShortValue(UNITS_ENABLED, 0, 0xFFFF);
        if (field == null) {
            return null;
        }
        return Bool.fromCode(field);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 0xFFFF);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 0xFFFF);
    }

}
