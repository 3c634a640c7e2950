package com.garmin.health;

/**
 * This message provides zero calibration offset values for the strain gauges, accelerometer and gyro.
 */
public class FieldTable extends FitMessage {

    /**
     * Field number of strain_offset (units: lsb).
     */
    public static final int INDEX_STRAIN_OFFSET = 0;

    /**
     * Field number of strain_offset_temp (units: degrees C).
     */
    public static final int INDEX_STRAIN_OFFSET_TEMP = 1;

    /**
     * Field number of accel_offset (units: lsb).
     */
    public static final int INDEX_ACCEL_OFFSET = 2;

    /**
     * Field number of gyro_offset (units: lsb).
     */
    public static final int INDEX_GYRO_OFFSET = 3;

    /**
     * Field number of imu_offset_temp (units: degrees C).
     */
    public static final int INDEX_IMU_OFFSET_TEMP = 4;

    /**
     * Field number of last_cal_torque_corr_n32 (units: N*m).
     */
    public static final int INDEX_LAST_CAL_TORQUE_CORR_N32 = 5;

    /**
     * Field number of checksum.
     */
    public static final int INDEX_CHECKSUM = 252;

    /**
     * Field number of pad.
     */
    public static final int INDEX_PAD = 251;

    /**
     * Shared description of message 456. The no-argument constructor asks MessageFactory for the
     * same number.
     */
    protected static final FitMessage TEMPLATE;
    static {
        // The second argument of each ProfileField must equal the matching INDEX_ constant,
        // since the accessors below address fields by those numbers.
        TEMPLATE = new FitMessage("rally_x10_zerocal_offset", 456);
        TEMPLATE.addField(new ProfileField("strain_offset", 0, 136, 1.0, 0.0, "lsb", false, FitTypes.BaseType.FLOAT32));
        // Temperature fields use scale 256 and the torque field uses scale 32, all with zero
        // offset. Callers still read and write plain Floats.
        TEMPLATE.addField(new ProfileField("strain_offset_temp", 1, 131, 256.0, 0.0, "degrees C", false, FitTypes.BaseType.SINT16));
        TEMPLATE.addField(new ProfileField("accel_offset", 2, 136, 1.0, 0.0, "lsb", false, FitTypes.BaseType.FLOAT32));
        TEMPLATE.addField(new ProfileField("gyro_offset", 3, 136, 1.0, 0.0, "lsb", false, FitTypes.BaseType.FLOAT32));
        TEMPLATE.addField(new ProfileField("imu_offset_temp", 4, 131, 256.0, 0.0, "degrees C", false, FitTypes.BaseType.SINT16));
        TEMPLATE.addField(new ProfileField("last_cal_torque_corr_n32", 5, 133, 32.0, 0.0, "N*m", false, FitTypes.BaseType.SINT32));
        // Checksum (252) and pad (251) are added after the data fields, out of numeric order.
        TEMPLATE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        TEMPLATE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public FieldTable() {
        // The number must stay 456 to match TEMPLATE.
        super(MessageFactory.create(456));
    }

    public FieldTable(FitMessage definition) {
        super(definition);
    }

    /**
     * array selects one element of a multi-value field. The scalar setters always write element 0.
     */
    public void setAccelOffset(int array, Float value) {
        setValue(2, array, value, 65535);
    }

    public void setGyroOffset(int array, Float value) {
        setValue(3, array, value, 65535);
    }

    public void setImuOffsetTemp(Float value) {
        setValue(4, 0, value, 65535);
    }

    public void setLastCalTorqueCorrN32(Float value) {
        setValue(5, 0, value, 65535);
    }

    public void setStrainOffset(int array, Float value) {
        setValue(0, array, value, 65535);
    }

    public void setStrainOffsetTemp(Float value) {
        setValue(1, 0, value, 65535);
    }

    /**
     * Pad and checksum take Byte and Short, matching their base types, unlike the Float data
     * fields.
     */
    public void setPad(Byte value) {
        setValue(251, 0, value, 65535);
    }

    public void setChecksum(Short value) {
        setValue(252, 0, value, 65535);
    }

    /**
     * Extractor view for offsets for individual gyro axes
     */
    public Float getGyroOffset(final int index) {
        return getFloat(3, index, 65535);
    }

    /**
     * Extractor view for offsets for strain gauges
     */
    public Float getStrainOffset(final int index) {
        return getFloat(0, index, 65535);
    }

    /**
     * @return The accel offsets for each axis
     */
    public Float[] getAccelOffsets() {
        return getFieldFloatValues(2, 65535);
    }

    public Short getChecksum() {
        return getShort(252, 0, 65535);
    }

    /**
     * @return The gyro offsets for each axis
     */
    public Float[] getGyroOffsets() {
        return getFieldFloatValues(3, 65535);
    }

    /**
     * @return The IMU temperature for the stored offsets
     */
    public Float getImuOffsetTemp() {
        return getFloat(4, 0, 65535);
    }

    /**
     * @return The torque correction determined for the last calibration.
     */
    public Float getLastCalTorqueCorrN32() {
        return getFloat(5, 0, 65535);
    }

    /**
     * @return Number of elements for offsets/accel
     */
    public int getAccelOffsetCount() {
        // Returns the element count of the field, not a value.
        return getNumFieldValues(2, 65535);
    }

    /**
     * @return Number of elements for offsets/gyro
     */
    public int getGyroOffsetCount() {
        return getNumFieldValues(3, 65535);
    }

    /**
     * @return Number of elements for offsets/strain gauges
     */
    public int getStrainOffsetCount() {
        return getNumFieldValues(0, 65535);
    }

    public Byte getPad() {
        return getByte(251, 0, 65535);
    }

    /**
     * @return The strain gauge offsets
     */
    public Float[] getStrainOffsets() {
        // The Float[] getters return every element, and the indexed getters return one.
        return getFieldFloatValues(0, 65535);
    }

    /**
     * @return The Strain gauge temperature when the offsets were calculated
     */
    public Float getStrainOffsetTemp() {
        return getFloat(1, 0, 65535);
    }

    /**
     * Extractor view for offsets for individual accel axes
     */
    public Float getAccelOffset(final int index) {
        return getFloat(2, index, 65535);
    }
}
