/*
 * Defines message number 118 ("accel_temp_cal") and gives typed access to its fields over the
 * storage inherited from FitMessage. A static TYPE describes the field layout once for the whole
 * class, and each instance reads and writes values by the field numbers that match the *_FIELD
 * constants. The temperature, checksum and pad fields always use index 0, so each holds one value.
 * The three offset fields take an index, so each can hold several values; the *Count methods count
 * them and the array getters return all of them at once.
 */
package com.garmin.health;

public class AccelTempCalMesg2 extends FitMessage {
    public static final int TEMPERATURE_VARIANCE_FIELD = 0;

    public static final int TEMPERATURE_DELTA_FIELD = 1;

    public static final int OFFSET_FIELD = 2;

    public static final int OFFSET_VARIANCE_FIELD = 3;

    public static final int OFFSET_DELTA_FIELD = 4;

    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    /**
     * Shared by every instance and filled once by the static block below; 118 is also the number
     * the no-argument constructor passes to MessageFactory.create.
     */
    protected static final FitMessage TYPE = new FitMessage("accel_temp_cal", 118);

    static {

        TYPE.addField(new ProfileField("temperature_variance", TEMPERATURE_VARIANCE_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT8));

        TYPE.addField(new ProfileField("temperature_delta", TEMPERATURE_DELTA_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT8));

        // Offset is the only field here declared UINT32 and given 16 as its fourth argument where
        // the others use 1.0; its accessors take and return Float rather than Short.
        TYPE.addField(new ProfileField("offset", OFFSET_FIELD, 134, (double)16, 0.00000, "", false, FitTypes.BaseType.UINT32));

        TYPE.addField(new ProfileField("offset_variance", OFFSET_VARIANCE_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT8));

        TYPE.addField(new ProfileField("offset_delta", OFFSET_DELTA_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT8));

        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.CHECKSUM));

        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.00000, "", false, FitTypes.BaseType.BYTE));
    }

    public AccelTempCalMesg2() {
        // Builds a new message from MessageFactory using number 118, the same number given to
        // TYPE.
        super(MessageFactory.create(118));
    }

    public AccelTempCalMesg2(FitMessage message) {
        // Wraps an existing FitMessage as given; nothing here checks that its number is 118.
        super(message);
    }

    public void setTemperatureVariance(Short temperatureVariance) {
        setFieldValue(0, 0, temperatureVariance, 65535);
    }

    public void setTemperatureDelta(Short temperatureDelta) {
        setFieldValue(1, 0, temperatureDelta, 65535);
    }

    /**
     * The index picks which value of field 2 to write; for example setOffset(2, v) writes the
     * third offset value.
     */
    public void setOffset(int index, Float offset) {
        setFieldValue(2, index, offset, 65535);
    }

    public void setOffsetVariance(int index, Short offsetVariance) {
        setFieldValue(3, index, offsetVariance, 65535);
    }

    public void setOffsetDelta(int index, Short offsetDelta) {
        setFieldValue(4, index, offsetDelta, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    public Short getTemperatureVariance() {
        Short value= getShortValue(0, 0, 65535);

        return value;
    }

    public Short getTemperatureDelta() {
        Short value= getShortValue(1, 0, 65535);

        return value;
    }

    public Float getOffset(int index) {
        Float value= getFloatValue(2, index, 65535);

        return value;
    }

    public Short getOffsetVariance(int index) {
        Short value= getShortValue(3, index, 65535);

        return value;
    }

    public Short getOffsetDelta(int index) {
        Short value= getShortValue(4, index, 65535);

        return value;
    }

    public Short getChecksum() {
        Short value= getShortValue(252, 0, 65535);

        return value;
    }

    /**
     * Each count comes from getNumFieldValues for that field and bounds the index that getOffset,
     * getOffsetVariance or getOffsetDelta can usefully take.
     */
    public int getOffsetCount() {
      return getNumFieldValues(2, 65535);
    }
    public int getOffsetVarianceCount() {
      return getNumFieldValues(3, 65535);
    }
    public int getOffsetDeltaCount() {
      return getNumFieldValues(4, 65535);
    }

    /**
     * Returns every value of field 2 in one array; getOffset(index) reads the same values one at a
     * time.
     */
    public Float[] getOffsets() {
        return getFieldFloatValues(2, 65535);
    }

    public Short[] getOffsetVariances() {
        return getFieldShortValues(3, 65535);
    }

    public Short[] getOffsetDeltas() {
        return getFieldShortValues(4, 65535);
    }

    public Byte getPad() {
        Byte value= getByteValue(251, 0, 65535);

        return value;
    }

}
