/*
 * Typed accessors for message 188, a settings record with a timestamp, a sample rate in seconds,
 * six on/off style flags, and checksum and pad fields. The static block registers the ten fields
 * once in the shared TYPE profile. Flag setters store the code of a ToggleMode or the value of a
 * Bool. Flag getters read that number back as a Short and map it to the enum again, returning null
 * when the field holds nothing. Every accessor addresses element 0 of its field.
 */
package com.garmin.health;

public class OhrSettingsMesg extends FitMessage {

    public static final int TIMESTAMP_FIELD = 253;
    public static final int ENABLED_FIELD = 0;
    public static final int SAMPLE_RATE_FIELD = 1;
    public static final int TRANSMIT_HR_ENABLED_FIELD = 2;
    public static final int BROADCAST_DURING_ACTIVITY_FIELD = 3;
    public static final int SWIM_ENABLED_FIELD = 4;
    public static final int DURING_SLEEP_ENABLED_FIELD = 5;
    public static final int BLENDED_HRM_ENABLED_FIELD = 6;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    protected static final FitMessage TYPE =
            new FitMessage("ohr_settings", 188);

    static {
        TYPE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0, "s", false, FitTypes.BaseType.DATE_TIME));
        // SWITCH fields pair with ToggleMode accessors and BOOL fields with Bool accessors.
        // Changing a base type here means changing the matching getter and setter as well.
        TYPE.addField(new ProfileField("enabled", ENABLED_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.SWITCH));
        TYPE.addField(new ProfileField("sample_rate", SAMPLE_RATE_FIELD, 132, 1.0, 0, "s", false, FitTypes.BaseType.UINT16));
        TYPE.addField(new ProfileField("transmit_hr_enabled", TRANSMIT_HR_ENABLED_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.BOOL));
        TYPE.addField(new ProfileField("broadcast_during_activity", BROADCAST_DURING_ACTIVITY_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.SWITCH));
        TYPE.addField(new ProfileField("swim_enabled", SWIM_ENABLED_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.SWITCH));
        TYPE.addField(new ProfileField("during_sleep_enabled", DURING_SLEEP_ENABLED_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.SWITCH));
        TYPE.addField(new ProfileField("blended_hrm_enabled", BLENDED_HRM_ENABLED_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.BOOL));
        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public void setTimestamp(DateTime value) {
        setFieldValue(TIMESTAMP_FIELD, 0, value.getValue(), 0xFFFF);
    }

    /**
     * value must be non-null, since its code is read before storing. The same holds for every enum
     * and DateTime setter in this class.
     */
    public void setEnabled(ToggleMode value) {
        setFieldValue(ENABLED_FIELD, 0, value.code, 0xFFFF);
    }

    public void setSampleRate(Integer value) {
        setFieldValue(SAMPLE_RATE_FIELD, 0, value, 0xFFFF);
    }

    /**
     * Bool setters store the enum's value field rather than a code, matching Bool.fromValue in the
     * getter.
     */
    public void setTransmitHrEnabled(Bool value) {
        setFieldValue(TRANSMIT_HR_ENABLED_FIELD, 0, value.value, 0xFFFF);
    }

    public void setBroadcastDuringActivity(ToggleMode value) {
        setFieldValue(BROADCAST_DURING_ACTIVITY_FIELD, 0, value.code, 0xFFFF);
    }

    public void setSwimEnabled(ToggleMode value) {
        setFieldValue(SWIM_ENABLED_FIELD, 0, value.code, 0xFFFF);
    }

    public void setDuringSleepEnabled(ToggleMode value) {
        setFieldValue(DURING_SLEEP_ENABLED_FIELD, 0, value.code, 0xFFFF);
    }

    public void setBlendedHrmEnabled(Bool value) {
        setFieldValue(BLENDED_HRM_ENABLED_FIELD, 0, value.value, 0xFFFF);
    }

    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 0xFFFF);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 0xFFFF);
    }

    public OhrSettingsMesg() {
        // Builds from the definition MessageFactory returns for number 188, the same number used
        // for TYPE.
        super(MessageFactory.create(188));
    }

    public OhrSettingsMesg(FitMessage definition) {
        super(definition);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 0xFFFF));
    }

    public ToggleMode getEnabled() {
        // An absent field returns null before fromCode is reached, so callers must treat null as
        // not set. The other flag getters below repeat this pattern.
        Short value = getFieldShortValue(ENABLED_FIELD, 0, 0xFFFF);
        if (value == null) {
            return null;
        }
        return ToggleMode.fromCode(value);
    }

    /**
     * Plain UINT16 field declared in seconds, returned as an Integer without any mapping.
     */
    public Integer getSampleRate() {
        return getFieldIntegerValue(SAMPLE_RATE_FIELD, 0, 0xFFFF);
    }

    public Bool getTransmitHrEnabled() {
        // Same absent-to-null pattern as getEnabled, but the stored number is mapped through
        // Bool.fromValue.
        Short value = getFieldShortValue(TRANSMIT_HR_ENABLED_FIELD, 0, 0xFFFF);
        if (value == null) {
            return null;
        }
        return Bool.fromValue(value);
    }

    public ToggleMode getBroadcastDuringActivity() {
        Short value = getFieldShortValue(BROADCAST_DURING_ACTIVITY_FIELD, 0, 0xFFFF);
        if (value == null) {
            return null;
        }
        return ToggleMode.fromCode(value);
    }

    public ToggleMode getSwimEnabled() {
        Short value = getFieldShortValue(SWIM_ENABLED_FIELD, 0, 0xFFFF);
        if (value == null) {
            return null;
        }
        return ToggleMode.fromCode(value);
    }

    public ToggleMode getDuringSleepEnabled() {
        Short value = getFieldShortValue(DURING_SLEEP_ENABLED_FIELD, 0, 0xFFFF);
        if (value == null) {
            return null;
        }
        return ToggleMode.fromCode(value);
    }

    public Bool getBlendedHrmEnabled() {
        Short value = getFieldShortValue(BLENDED_HRM_ENABLED_FIELD, 0, 0xFFFF);
        if (value == null) {
            return null;
        }
        return Bool.fromValue(value);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 0xFFFF);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 0xFFFF);
    }

}
