/*
 * Gives typed access to FIT message 321, which carries a low battery alert setting, default and
 * alternate power modes, an alternate transition time, a checksum and a pad byte. Each accessor
 * forwards to the inherited field store using its field number. The boxed return types are chosen
 * wide enough for the profile's base types.
 */
package com.garmin.health;

public class PowerModeProfileMesg extends FitMessage {
    public static final int LOW_BATTERY_ALERT = 0;
    public static final int DEFAULT_POWER_MODE = 1;
    public static final int ALT_POWER_MODE = 2;
    public static final int ALT_TRANSITION_TIME = 3;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage DEFINITION;

    public PowerModeProfileMesg() {
        // 321 must stay equal to the message number given to DEFINITION in the static block.
        super(MessageFactory.create(321));
    }

    public PowerModeProfileMesg(FitMessage message) {
        super(message);
    }

    /**
     * Read as Long and not mapped to any enum, even though the profile lists a LOW_BATTERY_ALERT
     * base type.
     */
    public Long getLowBatteryAlert() {
        return this.getFieldLongValue(0, 0, 65535);
    }

    public void setLowBatteryAlert(Long value) {
        this.setFieldValue(0, 0, value, 65535);
    }

    /**
     * SINT32 fits a Java Integer exactly, so no widening is needed here.
     */
    public Integer getDefaultPowerMode() {
        return this.getFieldIntegerValue(1, 0, 65535);
    }

    public void setDefaultPowerMode(Integer value) {
        this.setFieldValue(1, 0, value, 65535);
    }

    public Integer getAltPowerMode() {
        return this.getFieldIntegerValue(2, 0, 65535);
    }

    public void setAltPowerMode(Integer value) {
        this.setFieldValue(2, 0, value, 65535);
    }

    /**
     * UINT32 is read as Long so values above 2147483647, such as 3000000000, stay positive.
     */
    public Long getAltTransitionTime() {
        return this.getFieldLongValue(3, 0, 65535);
    }

    public void setAltTransitionTime(Long value) {
        this.setFieldValue(3, 0, value, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public void setChecksum(Short value) {
        this.setFieldValue(252, 0, value, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    public void setPad(Byte value) {
        this.setFieldValue(251, 0, value, 65535);
    }

    static {
        DEFINITION = new FitMessage("power_mode_profile", 321);
        // The entries follow field-number order 0 to 3, then checksum 252 and pad 251, and the
        // accessors above use these same numbers.
        DEFINITION.addField(new ProfileField("low_battery_alert", 0, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.LOW_BATTERY_ALERT));
        DEFINITION.addField(new ProfileField("default_power_mode", 1, 133, 1.0D, 0.0D, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("alt_power_mode", 2, 133, 1.0D, 0.0D, "", false, FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("alt_transition_time", 3, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.UINT32));
        DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }
}
