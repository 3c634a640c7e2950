/*
 * Typed accessors for the FIT message numbered 181, holding four Bool switches (on_off,
 * light_intensity, turn_signal_cancellation, beam_mode) plus checksum and pad. Each Bool setter
 * stores the enum's value in its field slot. Each Bool getter reads that slot as a Short and maps
 * it back with Bool.fromValue. The no-argument constructor pulls its definition from
 * MessageFactory.create(181), the number the PROFILE below is registered under.
 */
package com.garmin.health;

public class BikeLightAutoSettings extends FitMessage {
    public void setBeamMode(Bool beamMode) {
        setFieldValue(BEAM_MODE, 0, beamMode.value,
                65535);
    }

    public static final int LIGHT_INTENSITY = 1;

    public void setLightIntensity(Bool lightIntensity) {
        setFieldValue(LIGHT_INTENSITY, 0, lightIntensity.value,
                65535);
    }

    public BikeLightAutoSettings() {
        super(MessageFactory.create(181));
    }

    public BikeLightAutoSettings(FitMessage def) {
        super(def);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 65535);
    }

    public void setOnOff(Bool onOff) {
        setFieldValue(ON_OFF, 0, onOff.value, 65535);
    }

    public void setTurnSignalCancellation(Bool turnSignalCancellation) {
        setFieldValue(TURN_SIGNAL_CANCELLATION, 0, turnSignalCancellation.value,
                65535);
    }

    /**
     * Returns null, not a Bool, when the field holds no value; otherwise the stored short goes
     * through Bool.fromValue. The other three Bool getters follow the same path.
     */
    public Bool getBeamMode() {
        Short val = getFieldShort(BEAM_MODE, 0, 65535);
        if (val != null) {
            return Bool.fromValue(val);
        }
        return null;
    }

    public Short getChecksum() {
        return getFieldShort(CHECKSUM, 0, 65535);
    }

    public Bool getLightIntensity() {
        Short val = getFieldShort(LIGHT_INTENSITY, 0, 65535);
        if (val != null) {
            return Bool.fromValue(val);
        }
        return null;
    }

    public Bool getOnOff() {
        Short val = getFieldShort(ON_OFF, 0, 65535);
        if (val != null) {
            return Bool.fromValue(val);
        }
        return null;
    }

    public Byte getPad() {
        return getFieldByte(PAD, 0, 65535);
    }

    public Bool getTurnSignalCancellation() {
        Short val = getFieldShort(TURN_SIGNAL_CANCELLATION, 0, 65535);
        if (val != null) {
            return Bool.fromValue(val);
        }
        return null;
    }
    /**
     * Field numbers 0 to 3 are the four switches, while pad and checksum use 251 and 252, the same
     * slot numbers as the other FIT messages here.
     */
    public static final int BEAM_MODE = 3;

    public static final int CHECKSUM = 252;
    public static final int ON_OFF = 0;
    public static final int PAD = 251;
    public static final int TURN_SIGNAL_CANCELLATION = 2;

    /**
     * Registered as number 181, the number the no-argument constructor hands to MessageFactory.
     * Each BOOL field below is added with identical arguments apart from its name and field
     * number.
     */
    protected static final FitMessage PROFILE = new FitMessage(
            "bikelight_controller_auto_settings", 181);

    static {
        PROFILE.addField(new ProfileField("on_off", ON_OFF, 0, 1.0, 0.0, "", false,
                FitTypes.BaseType.BOOL));

        PROFILE.addField(new ProfileField("light_intensity", LIGHT_INTENSITY, 0,
                1.0, 0.0, "", false, FitTypes.BaseType.BOOL));

        PROFILE.addField(new ProfileField("turn_signal_cancellation", TURN_SIGNAL_CANCELLATION,
                0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));

        PROFILE.addField(new ProfileField("beam_mode", BEAM_MODE, 0, 1.0, 0.0, "",
                false, FitTypes.BaseType.BOOL));

        PROFILE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "",
                false, FitTypes.BaseType.CHECKSUM));

        PROFILE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false,
                FitTypes.BaseType.BYTE));
    }
}
