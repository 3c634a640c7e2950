package com.garmin.health;

/**
 * IMU sample data
 * 
 */
public class ImuSampleMessage extends FitMessage{
    /**
     * Timestamp of sample (units of 1/32768.0s)
     */
    public static final int FIELD_TIMESTAMP_32K = 0;
    /**
     * Timestamp (units of 1ms)
     */
    public static final int FIELD_TIMESTAMP_MS = 1;
    /**
     * accel sensor data (lsb)
     */
    public static final int FIELD_ACCEL = 2;
    /**
     * gyro sensor data (lsb)
     */
    public static final int FIELD_GYRO = 3;
    /**
     * mag sensor data (lsb)
     */
    public static final int FIELD_MAG = 4;
    /**
     * Checksum of this message
     */
    public static final int FIELD_CHECKSUM = 252;
    /**
     * Pad
     */
    public static final int FIELD_PAD = 251;

    /**
     * Shared profile for message number 448; the static block below registers its fields once,
     * when the class loads.
     */
    protected static final FitMessage DEFINITION = new FitMessage("imu_sample_data", 448);
    static {
        FitTypes.BaseType TIMESTAMP_32K_BASE_TYPE = FitTypes.BaseType.UINT32;
        // Scale 32768.0 converts ticks to seconds: a raw 49152 is 1.5 s. The setter and getter use
        // Float for that scaled value.
        DEFINITION.addField(new ProfileField(
            "timestamp_32k",
            FIELD_TIMESTAMP_32K,
            134,
            32768.0,
            0.0,
            "s",
            false,
            TIMESTAMP_32K_BASE_TYPE
        ));
        FitTypes.BaseType TIMESTAMP_MS_BASE_TYPE = FitTypes.BaseType.UINT32;
        // Scale 1.0 leaves milliseconds unscaled; Long is used because the UINT32 range exceeds
        // int.
        DEFINITION.addField(new ProfileField(
            "timestamp_ms",
            FIELD_TIMESTAMP_MS,
            134,
            1.0,
            0.0,
            "",
            false,
            TIMESTAMP_MS_BASE_TYPE
        ));
        FitTypes.BaseType ACCEL_BASE_TYPE = FitTypes.BaseType.SINT16;
        // accel, gyro and mag are multi-value fields, hence the indexed accessors and the count
        // methods below.
        DEFINITION.addField(new ProfileField(
            "accel",
            FIELD_ACCEL,
            131,
            1.0,
            0.0,
            "lsb",
            false,
            ACCEL_BASE_TYPE
        ));
        FitTypes.BaseType GYRO_BASE_TYPE = FitTypes.BaseType.SINT16;
        DEFINITION.addField(new ProfileField(
            "gyro",
            FIELD_GYRO,
            131,
            1.0,
            0.0,
            "lsb",
            false,
            GYRO_BASE_TYPE
        ));
        FitTypes.BaseType MAG_BASE_TYPE = FitTypes.BaseType.SINT16;
        DEFINITION.addField(new ProfileField(
            "mag",
            FIELD_MAG,
            131,
            1.0,
            0.0,
            "lsb",
            false,
            MAG_BASE_TYPE
        ));
        FitTypes.BaseType CHECKSUM_BASE_TYPE = FitTypes.BaseType.CHECKSUM;
        // Checksum and pad use field numbers 252 and 251, so they never clash with data fields 0
        // to 4.
        DEFINITION.addField(new ProfileField(
            "checksum",
            FIELD_CHECKSUM,
            2,
            1.0,
            0.0,
            "",
            false,
            CHECKSUM_BASE_TYPE
        ));
        FitTypes.BaseType PAD_BASE_TYPE = FitTypes.BaseType.BYTE;
        // Pad is a single BYTE field; its accessors always use index 0.
        DEFINITION.addField(new ProfileField(
            "pad",
            FIELD_PAD,
            13,
            1.0,
            0.0,
            "",
            false,
            PAD_BASE_TYPE
        ));
    }

    public ImuSampleMessage() {
        // Starts from an empty message created for number 448, the same number as DEFINITION.
        super(MessageFactory.create(448));
    }

    /**
    * Set Timestamp of sample (units of 1/32768.0s)
    *  
    * @param timestamp_32k Value to set Timestamp of sample (units of 1/32768.0s)
    * 
    */
    public void setTimestamp32k(Float timestamp_32k) {
        setFieldValue(FIELD_TIMESTAMP_32K, 0, timestamp_32k, 0xffff);
    }

    /**
    * Set Timestamp (units of 1ms)
    *  
    * @param timestamp_ms Value to set Timestamp (units of 1ms)
    * 
    */
    public void setTimestampMs(Long timestamp_ms) {
        setFieldValue(FIELD_TIMESTAMP_MS, 0, timestamp_ms, 0xffff);
    }

    /**
     * Create an message from the raw data of another.
     *
     * @param msg The message to copy the raw data from.
     */
    public ImuSampleMessage(FitMessage msg) {
        // Reuses the raw data of msg so its fields can be read through this message's accessors.
        super(msg);
    }

    /**
    * Set accel sensor data (lsb)
    *  
    * @param index The index of the field value.
    *  
    * @param accel Value to set accel sensor data (lsb)
    * 
    */
    public void setAccel(int index, Short accel) {
        // index selects one element of the accel field; getAccelCount reports how many exist.
        setFieldValue(FIELD_ACCEL, index, accel, 0xffff);
    }

    /**
    * Set gyro sensor data (lsb)
    *  
    * @param index The index of the field value.
    *  
    * @param gyro Value to set gyro sensor data (lsb)
    * 
    */
    public void setGyro(int index, Short gyro) {
        setFieldValue(FIELD_GYRO, index, gyro, 0xffff);
    }

    /**
    * Set Pad
    *  
    * @param pad Value to set Pad
    * 
    */
    public void setPad(Byte pad) {
        setFieldValue(FIELD_PAD, 0, pad, 0xffff);
    }

    /**
    * Set checksum of this message
    *  
    * @param checksum Value to set Checksum value
    * 
    */
    public void setChecksum(Short checksum) {
        setFieldValue(FIELD_CHECKSUM, 0, checksum, 0xffff);
    }

    /**
    * Get gyro sensor data (lsb)
    *  
    * @param index The index of the field value.
    *  
    * @returns Value of gyro sensor data (lsb)
    * 
    */
    public Short getGyro(int index) {
        // Reads a single gyro element by index; getGyroArray returns them all.
        return getFieldShortValue(FIELD_GYRO, index, 0xffff);
    }

    /**
    * Get mag sensor data (lsb)
    *  
    * @param index The index of the field value.
    *  
    * @returns Value of mag sensor data (lsb)
    * 
    */
    public Short getMag(int index) {
        return getFieldShortValue(FIELD_MAG, index, 0xffff);
    }

    /**
    * Set mag sensor data (lsb)
    *  
    * @param index The index of the field value.
    *  
    * @param mag Value to set mag sensor data (lsb)
    * 
    */
    public void setMag(int index, Short mag) {
        setFieldValue(FIELD_MAG, index, mag, 0xffff);
    }

    /**
    * Get accel sensor data (lsb)
    *  
    * @returns Array of accel sensor data (lsb)
    * 
    */
    public Short[] getAccelArray() {
        return getFieldShortValues(FIELD_ACCEL, 0xffff);
    }

    /**
    * Get checksum of this message
    *  
    * @returns Value of checksum of this message
    * 
    */
    public Short getChecksum() {
        return getFieldShortValue(FIELD_CHECKSUM, 0, 0xffff);
    }

    /**
    * Get gyro sensor data (lsb)
    *  
    * @returns Array of gyro sensor data (lsb)
    * 
    */
    public Short[] getGyroArray() {
        return getFieldShortValues(FIELD_GYRO, 0xffff);
    }

    /**
    * Get mag sensor data (lsb)
    *  
    * @returns Array of mag sensor data (lsb)
    * 
    */
    public Short[] getMagArray() {
        return getFieldShortValues(FIELD_MAG, 0xffff);
    }

    /**
    * Get the number of values in accel sensor data (lsb)
    *  
    * @returns Number of values in accel sensor data (lsb)
    * 
    */
    public int getAccelCount() {
        return getNumFieldValues(FIELD_ACCEL, 0xffff);
    }

    /**
    * Get the number of values in gyro sensor data (lsb)
    *  
    * @returns Number of values in gyro sensor data (lsb)
    * 
    */
    public int getGyroCount() {
        return getNumFieldValues(FIELD_GYRO, 0xffff);
    }

    /**
    * Get the number of values in mag sensor data (lsb)
    *  
    * @returns Number of values in mag sensor data (lsb)
    * 
    */
    public int getMagCount() {
        return getNumFieldValues(FIELD_MAG, 0xffff);
    }

    /**
    * Get Pad
    *  
    * @returns Value of Pad
    * 
    */
    public Byte getPad() {
        return getFieldByteValue(FIELD_PAD, 0, 0xffff);
    }

    /**
    * Get Timestamp of sample (units of 1/32768.0s)
    *  
    * @returns Value of Timestamp of sample (units of 1/32768.0s)
    * 
    */
    public Float getTimestamp32k() {
        return getFieldFloatValue(FIELD_TIMESTAMP_32K, 0, 0xffff);
    }

    /**
    * Get Timestamp (units of 1ms)
    *  
    * @returns Value of Timestamp (units of 1ms)
    * 
    */
    public Long getTimestampMs() {
        return getFieldLongValue(FIELD_TIMESTAMP_MS, 0, 0xffff);
    }

    /**
    * Get accel sensor data (lsb)
    *  
    * @param index The index of the field value.
    *  
    * @returns Value of accel sensor data (lsb)
    * 
    */
    public Short getAccel(int index) {
        return getFieldShortValue(FIELD_ACCEL, index, 0xffff);
    }

}
