/*
 * Typed accessor for the glucose_config FIT message, global number 64. A static profile lists its
 * six fields with their numbers, names, base types, scale 1 and offset 0, and the public constants
 * repeat those field numbers. Every setter and getter passes its field number, index 0 and 65535
 * to the FitMessage base. The enum getters turn the stored short back into BloodSampleType,
 * GlucoseTester or SensorLocation, returning null when the raw value is null.
 */
package com.garmin.health;

/**
 * Glucose configuration message
 **/
public class GlucoseConfig extends FitMessage {

    public static final int MEASUREMENT_TYPE = 0;
    public static final int STRIP_CODE = 1;
    public static final int TESTER = 2;
    public static final int SAMPLE_LOCATION = 3;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Shared field layout, filled once by the static block when the class loads; it uses the same
     * global number 64 as the no-argument constructor.
     */
    protected static final FitMessage PROFILE = new FitMessage("glucose_config", 64);

    static {
        PROFILE.addField(new ProfileField("measurement_type", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.GLUCOSE_MEASUREMENT_TYPE));
        PROFILE.addField(new ProfileField("strip_code", 1, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("tester", 2, 0, 1.0, 0.0, "", false, FitTypes.BaseType.GLUCOSE_TESTER));
        PROFILE.addField(new ProfileField("sample_location", 3, 0, 1.0, 0.0, "", false, FitTypes.BaseType.GLUCOSE_SAMPLE_LOCATION));
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public GlucoseConfig() {
        // Starts from a new message built by MessageFactory for global number 64.
        super(MessageFactory.create(64));
    }

    /**
     * Wraps an existing FitMessage so the typed accessors below can read and write it.
     */
    public GlucoseConfig(FitMessage message) {
        super(message);
    }


    /**
     * Set measurement_type
     **/
    public void setMeasurementType(BloodSampleType measurementType) {
        // Stores the enum's numeric value rather than the enum itself; a null argument throws
        // NullPointerException when .value is read.
        setFieldValue(0, 0, measurementType.value, 65535);
    }


    /**
     * Set strip_code
     **/
    public void setStripCode(Integer stripCode) {
        // Passes the boxed Integer through unchanged, so null reaches setFieldValue as it is.
        setFieldValue(1, 0, stripCode, 65535);
    }


    /**
     * Set tester
     **/
    public void setTester(GlucoseTester tester) {
        // Stores the numeric value; a null tester throws NullPointerException.
        setFieldValue(2, 0, tester.value, 65535);
    }


    /**
     * Set sample_location
     **/
    public void setSampleLocation(SensorLocation sampleLocation) {
        // Stores the SensorLocation's code; a null argument throws NullPointerException.
        setFieldValue(3, 0, sampleLocation.code, 65535);
    }


    /**
     * Set pad
     **/
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * Set checksum
     **/
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }


    /**
     * Get checksum
     *
     * @return checksum
     **/
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }


    /**
     * Get measurement_type
     *
     * @return measurement_type
     **/
    public BloodSampleType getMeasurementType() {
        Short typeNum = getFieldShortValue(0, 0, 65535);
        // The null check keeps an absent raw value from reaching fromValue.
        return typeNum == null ? null : BloodSampleType.fromValue(typeNum);
    }


    /**
     * Get pad
     *
     * @return pad
     **/
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }


    /**
     * Get sample_location
     *
     * @return sample_location
     **/
    public SensorLocation getSampleLocation() {
        Short typeNum = getFieldShortValue(3, 0, 65535);
        return typeNum == null ? null : SensorLocation.fromCode(typeNum);
    }


    /**
     * Get strip_code
     *
     * @return strip_code
     **/
    public Integer getStripCode() {
        // strip_code is UINT16, so it is read as Integer, which holds the full range 0 to 65535
        // that a signed Short could not.
        return getFieldIntegerValue(1, 0, 65535);
    }


    /**
     * Get tester
     *
     * @return tester
     **/
    public GlucoseTester getTester() {
        Short typeNum = getFieldShortValue(2, 0, 65535);
        return typeNum == null ? null : GlucoseTester.fromValue(typeNum);
    }


}
