/*
 * Typed view over FIT message number 438, registered under the profile name "rally_x10_cal_info"
 * with eight fields. Force is the only field read and written at a caller-chosen value index, so
 * it can hold several values; every other accessor works on index 0. Handedness is stored as a
 * short code and mapped back through Handedness.fromCode, with the getter returning null when the
 * field holds no value.
 */
package com.garmin.health;

public class RallyCalibrationMessage extends FitMessage {

    public static final int FORCE_FIELD = 0;

    public static final int HANGER_FIELD = 1;

    public static final int PEDAL_WEIGHT_FIELD = 2;

    public static final int PEDAL_PCO_FIELD = 3;

    public static final int TEMPERATURE_FIELD = 4;

    public static final int HANDEDNESS_FIELD = 5;

    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    protected static final FitMessage MESSAGE_TYPE = new FitMessage("rally_x10_cal_info", 438);

    static {
        // Force, hanger and pedal weight are FLOAT32 in newtons, pedal_pco is in mm and
        // temperature is in degrees C; each has factor 1.0 and is exposed as Float.
        MESSAGE_TYPE.addField(new ProfileField("force", 0, 136, 1.0, 0.0, "N", false, FitTypes.BaseType.FLOAT32));
        MESSAGE_TYPE.addField(new ProfileField("hanger", 1, 136, 1.0, 0.0, "N", false, FitTypes.BaseType.FLOAT32));
        MESSAGE_TYPE.addField(new ProfileField("pedal_weight", 2, 136, 1.0, 0.0, "N", false, FitTypes.BaseType.FLOAT32));
        MESSAGE_TYPE.addField(new ProfileField("pedal_pco", 3, 136, 1.0, 0.0, "mm", false, FitTypes.BaseType.FLOAT32));
        MESSAGE_TYPE.addField(new ProfileField("temperature", 4, 136, 1.0, 0.0, "degrees C", false, FitTypes.BaseType.FLOAT32));
        MESSAGE_TYPE.addField(new ProfileField("handedness", 5, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SIDE));
        MESSAGE_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESSAGE_TYPE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Wraps an existing message; the no-argument constructor instead gets a fresh one from
     * MessageFactory for number 438.
     */
    public RallyCalibrationMessage(FitMessage m) {
        super(m);
    }

    public RallyCalibrationMessage() {
        super(MessageFactory.create(438));
    }

    /**
     * Writes one force element at the given index; getForceCount reports how many values the field
     * holds, getForceArray returns them all, and getForce reads a single element by index.
     */
    public void setForce(int index, Float value) {
        setFieldValue(0, index, value, 65535);
    }

    public Float[] getForceArray() {
        return getFieldFloatValues(0, 65535);
    }

    public int getForceCount() {
        return getNumFieldValues(0, 65535);
    }

    public Float getForce(int index) {
        return getFieldFloatValue(0, index, 65535);
    }

    public void setHanger(Float value) {
        setFieldValue(1, 0, value, 65535);
    }

    public Float getHanger() {
        return getFieldFloatValue(1, 0, 65535);
    }

    public void setPedalWeight(Float value) {
        setFieldValue(2, 0, value, 65535);
    }

    public Float getPedalWeight() {
        return getFieldFloatValue(2, 0, 65535);
    }

    public void setPedalPco(Float value) {
        setFieldValue(3, 0, value, 65535);
    }

    public Float getPedalPco() {
        return getFieldFloatValue(3, 0, 65535);
    }

    public void setTemperature(Float value) {
        setFieldValue(4, 0, value, 65535);
    }

    public Float getTemperature() {
        return getFieldFloatValue(4, 0, 65535);
    }

    /**
     * A null Handedness throws NullPointerException because its value field is read before the
     * call.
     */
    public void setHandedness(Handedness value) {
        setFieldValue(5, 0, Short.valueOf(value.value), 65535);
    }

    public Handedness getHandedness() {
        Short val = getFieldShortValue(5, 0, 65535);
        if (val == null) {
            return null;
        }
        return Handedness.fromCode(val);
    }

    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }
}
