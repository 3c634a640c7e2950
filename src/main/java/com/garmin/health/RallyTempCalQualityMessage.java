/*
 * Wraps a FitMessage as the rally_x10_tempcal_quality record, global message 455, with typed
 * access to three temperatures and five fit-quality arrays. One static definition, filled on class
 * load, records each field's number, base type, scale and units, and instances hold only values.
 * Every accessor passes a field number, an element index and the constant 65_535 to the inherited
 * FitMessage methods: the temperatures always at index 0 and the fit fields at the caller's index.
 */
package com.garmin.health;

public class RallyTempCalQualityMessage extends FitMessage {

    public static final int START_TEMP_FIELD = 0;
    public static final int MIN_TEMP_FIELD = 1;
    public static final int END_TEMP_FIELD = 2;
    public static final int STRAIN_FIT_FIELD = 3;
    public static final int EXC_FIT_FIELD = 4;
    public static final int ACCEL_FIT_FIELD = 5;
    public static final int GYRO_FIT_FIELD = 6;
    public static final int AFE_FIT_FIELD = 7;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;

    /**
     * The global number 455 here must agree with the one the no-argument constructor passes to
     * MessageFactory.create.
     */
    protected static final FitMessage definition = new FitMessage("rally_x10_tempcal_quality", 455);

    // Field definitions: name, number, base type, scale, offset, units, accumulated, profile type
    static {
        // Temperatures are signed 16-bit with scale 256, so a raw 6400 reads as 25.0 degC and -512
        // as -2.0; the readable span is about plus or minus 128 degC in steps of 1/256.
        definition.addField(new ProfileField("start_temp", START_TEMP_FIELD, 131, 256.0, 0.0, "degC", false, FitTypes.BaseType.SINT16));
        definition.addField(new ProfileField("min_temp", MIN_TEMP_FIELD, 131, 256.0, 0.0, "degC", false, FitTypes.BaseType.SINT16));
        definition.addField(new ProfileField("end_temp", END_TEMP_FIELD, 131, 256.0, 0.0, "degC", false, FitTypes.BaseType.SINT16));
        // The fit fields are 32-bit floats with scale 1, so values pass through without
        // fixed-point conversion.
        definition.addField(new ProfileField("strain_fit", STRAIN_FIT_FIELD, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        definition.addField(new ProfileField("exc_fit", EXC_FIT_FIELD, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        definition.addField(new ProfileField("accel_fit", ACCEL_FIT_FIELD, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        definition.addField(new ProfileField("gyro_fit", GYRO_FIT_FIELD, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        definition.addField(new ProfileField("afe_fit", AFE_FIT_FIELD, 136, 1.0, 0.0, "", false, FitTypes.BaseType.FLOAT32));
        definition.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        definition.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    // Create the object as a FitMessage of the correct type and global number.
    public RallyTempCalQualityMessage() {
        // Asks MessageFactory for a fresh message of global number 455; the static definition
        // above is not passed in.
        super(MessageFactory.create(455));

    }

    // Create the object from an existing message.
    public RallyTempCalQualityMessage(FitMessage msg) {
        // Wraps an existing message as it is, without checking that its global number is 455.
        super(msg);
    }

    // Set methods

    /** Units: degC */
    public void setStartTemp(Float value) {
        setFieldValue(START_TEMP_FIELD, 0, value, 65_535);
    }


    /**
     * Min and end temperatures share the degC units and scale 256 of start_temp.
     */
    public void setMinTemp(Float value) {
        setFieldValue(MIN_TEMP_FIELD, 0, value, 65_535);
    }


    public void setEndTemp(Float value) {
        setFieldValue(END_TEMP_FIELD, 0, value, 65_535);
    }


    /**
     * Writes one element of the strain_fit array at index; the other fit setters work the same way
     * for their own fields.
     */
    public void setStrainFit(int index, Float value) {
        setFieldValue(STRAIN_FIT_FIELD, index, value, 65_535);
    }


    public void setExcFit(int index, Float value) {
        setFieldValue(EXC_FIT_FIELD, index, value, 65_535);
    }


    public void setAccelFit(int index, Float value) {
        setFieldValue(ACCEL_FIT_FIELD, index, value, 65_535);
    }


    public void setGyroFit(int index, Float value) {
        setFieldValue(GYRO_FIT_FIELD, index, value, 65_535);
    }


    public void setAfeFit(int index, Float value) {
        setFieldValue(AFE_FIT_FIELD, index, value, 65_535);
    }


    /**
     * Checksum and pad are single values at index 0, like the temperatures.
     */
    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 65_535);
    }


    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 65_535);
    }


    // Get methods
    /** Units: degC */
    public Float getStartTemp() {
        return getFieldFloatValue(START_TEMP_FIELD, 0, 65_535);
    }


    public Float getMinTemp() {
        return getFieldFloatValue(MIN_TEMP_FIELD, 0, 65_535);
    }


    public Float getEndTemp() {
        return getFieldFloatValue(END_TEMP_FIELD, 0, 65_535);
    }


    /**
     * Reads back one strain_fit element; handling of an index past the stored count is left to
     * FitMessage.
     */
    public Float getStrainFit(int index) {
        return getFieldFloatValue(STRAIN_FIT_FIELD, index, 65_535);
    }


    public Float getExcFit(int index) {
        return getFieldFloatValue(EXC_FIT_FIELD, index, 65_535);
    }


    public Float getAccelFit(int index) {
        return getFieldFloatValue(ACCEL_FIT_FIELD, index, 65_535);
    }


    public Float getGyroFit(int index) {
        return getFieldFloatValue(GYRO_FIT_FIELD, index, 65_535);
    }


    public Float getAfeFit(int index) {
        return getFieldFloatValue(AFE_FIT_FIELD, index, 65_535);
    }


    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65_535);
    }


    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65_535);
    }


    // Get Array methods
    public Float[] getStrainFits() {
        // Returns all strain_fit elements together instead of one index at a time.
        return getFieldFloatValues(STRAIN_FIT_FIELD, 65_535);

    }

    public Float[] getExcFits() {
        return getFieldFloatValues(EXC_FIT_FIELD, 65_535);

    }

    public Float[] getAccelFits() {
        return getFieldFloatValues(ACCEL_FIT_FIELD, 65_535);

    }

    public Float[] getGyroFits() {
        return getFieldFloatValues(GYRO_FIT_FIELD, 65_535);

    }

    public Float[] getAfeFits() {
        return getFieldFloatValues(AFE_FIT_FIELD, 65_535);

    }


    /**
     * Returns how many strain_fit elements are stored, which bounds the index for getStrainFit.
     */
    public int getStrainFitValue() {
        return getNumFieldValues(STRAIN_FIT_FIELD, 65_535);

    }

    public int getExcFitValue() {
        return getNumFieldValues(EXC_FIT_FIELD, 65_535);

    }

    public int getAccelFitValue() {
        return getNumFieldValues(ACCEL_FIT_FIELD, 65_535);

    }

    public int getGyroFitValue() {
        return getNumFieldValues(GYRO_FIT_FIELD, 65_535);

    }

    public int getAfeFitValue() {
        return getNumFieldValues(AFE_FIT_FIELD, 65_535);

    }


}
