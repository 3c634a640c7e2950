/*
 * Describes the FIT message numbered 452 and gives typed get and set methods over its fields. A
 * static block builds one shared DEFINITION of 35 fields, each with its field number, a type code,
 * scale, offset, units and base type. The no-argument constructor asks MessageFactory for a
 * message with that same number. The accel, gyro, strain and excitation statistics are read and
 * written by index. The four temperatures and their min, max and var are single values at index 0.
 * Every accessor delegates to the FitMessage field helpers.
 */
package com.garmin.health;

public class RallyTempCalMessage extends FitMessage
{

    //========================================= Class Constants =============================================
    //================ Field numbers
    public static final int TIMESTAMP_32K = 0;
    /**
     * Field numbers 0 through 32 run in the same order in which the static block adds the fields.
     */
    public static final int ACCEL = 1;
    public static final int GYRO = 2;
    public static final int STRAIN = 3;
    public static final int EXCITATION = 4;
    public static final int ACCEL_VAR = 5;
    public static final int GYRO_VAR = 6;
    public static final int STRAIN_VAR = 7;
    public static final int EXCITATION_VAR = 8;
    public static final int ACCEL_MIN = 9;
    public static final int GYRO_MIN = 10;
    public static final int STRAIN_MIN = 11;
    public static final int EXCITATION_MIN = 12;
    public static final int ACCEL_MAX = 13;
    public static final int GYRO_MAX = 14;
    public static final int STRAIN_MAX = 15;
    public static final int EXCITATION_MAX = 16;
    public static final int MCU_TEMP = 17;
    public static final int IMU_TEMP = 18;
    public static final int AFE_TEMP = 19;
    public static final int PMIC_TEMP = 20;
    public static final int MCU_TEMP_MIN = 21;
    public static final int IMU_TEMP_MIN = 22;
    public static final int AFE_TEMP_MIN = 23;
    public static final int PMIC_TEMP_MIN = 24;
    public static final int MCU_TEMP_MAX = 25;
    public static final int IMU_TEMP_MAX = 26;
    public static final int AFE_TEMP_MAX = 27;
    public static final int PMIC_TEMP_MAX = 28;
    public static final int MCU_TEMP_VAR = 29;
    public static final int IMU_TEMP_VAR = 30;
    public static final int AFE_TEMP_VAR = 31;
    public static final int PMIC_TEMP_VAR = 32;
    /**
     * CHECKSUM and PAD lie outside the 0 to 32 range and are added to the definition in the
     * reverse of their numeric order, checksum first.
     */
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    //================ FIT pattern definition
    protected static final FitMessage DEFINITION =
        new FitMessage("rally_x10_tempcal_data", 452);

    /**
     * Runs once when the class loads, so DEFINITION is complete before any constructor or accessor
     * can use it.
     */
    static
    {
        // By the FIT scale rule, value = raw / scale - offset, so scale 32768 makes one raw count
        // 1/32768 s. Raw 16384 reads 0.5 s, and the UINT32 range tops out near 131072 s.
        DEFINITION.addField(new ProfileField("timestamp_32k", TIMESTAMP_32K,
            134, 32768.0, 0.0, "s", false,
            FitTypes.BaseType.UINT32));
        // Scale 1.0 and offset 0.0 leave values unchanged, so raw 512.0 reads 512.0. accel, gyro
        // and strain, with their var, min and max, all share this FLOAT32 setup.
        DEFINITION.addField(new ProfileField("accel", ACCEL,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("gyro", GYRO,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("strain", STRAIN,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        // Excitation and its statistics are SINT32 rather than FLOAT32, which is why their
        // accessors return Integer instead of Float.
        DEFINITION.addField(new ProfileField("excitation", EXCITATION,
            133, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.SINT32));
        // Variances keep scale 1.0 but are labelled in squared units, lsb^2.
        DEFINITION.addField(new ProfileField("accel_var", ACCEL_VAR,
            136, 1.0, 0.0, "lsb^2", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("gyro_var", GYRO_VAR,
            136, 1.0, 0.0, "lsb^2", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("strain_var", STRAIN_VAR,
            136, 1.0, 0.0, "lsb^2", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("excitation_var", EXCITATION_VAR,
            133, 1.0, 0.0, "lsb^2", false,
            FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("accel_min", ACCEL_MIN,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("gyro_min", GYRO_MIN,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("strain_min", STRAIN_MIN,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("excitation_min", EXCITATION_MIN,
            133, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.SINT32));
        DEFINITION.addField(new ProfileField("accel_max", ACCEL_MAX,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("gyro_max", GYRO_MAX,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("strain_max", STRAIN_MAX,
            136, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.FLOAT32));
        DEFINITION.addField(new ProfileField("excitation_max", EXCITATION_MAX,
            133, 1.0, 0.0, "lsb", false,
            FitTypes.BaseType.SINT32));
        // Temperatures use scale 256, so raw 6400 reads 25.0 degrees C and raw -1280 reads -5.0. A
        // SINT16 therefore spans about -128.0 to 127.996 in steps of 1/256.
        DEFINITION.addField(new ProfileField("mcu_temp", MCU_TEMP,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("imu_temp", IMU_TEMP,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("afe_temp", AFE_TEMP,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("pmic_temp", PMIC_TEMP,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("mcu_temp_min", MCU_TEMP_MIN,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("imu_temp_min", IMU_TEMP_MIN,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("afe_temp_min", AFE_TEMP_MIN,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("pmic_temp_min", PMIC_TEMP_MIN,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("mcu_temp_max", MCU_TEMP_MAX,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("imu_temp_max", IMU_TEMP_MAX,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("afe_temp_max", AFE_TEMP_MAX,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        DEFINITION.addField(new ProfileField("pmic_temp_max", PMIC_TEMP_MAX,
            131, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.SINT16));
        // Temperature variances are UINT16 with the same 256 scale, so they read from 0.0 upward
        // in 1/256 steps and cannot be negative.
        DEFINITION.addField(new ProfileField("mcu_temp_var", MCU_TEMP_VAR,
            132, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("imu_temp_var", IMU_TEMP_VAR,
            132, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("afe_temp_var", AFE_TEMP_VAR,
            132, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("pmic_temp_var", PMIC_TEMP_VAR,
            132, 256.0, 0.0, "degrees C", false,
            FitTypes.BaseType.UINT16));
        // Checksum and pad carry scale 1.0 with no units; they are the only fields here with the
        // CHECKSUM and BYTE base types.
        DEFINITION.addField(new ProfileField("checksum", CHECKSUM,
            2, 1.0, 0.0, "", false,
            FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", PAD,
            13, 1.0, 0.0, "", false,
            FitTypes.BaseType.BYTE));
    }

    //========================================= Constructors ===============================================

    public RallyTempCalMessage()
    {
        // Uses message number 452, the same number DEFINITION is declared with; the two must stay
        // equal for the typed accessors to address the right fields.
        super(MessageFactory.create(452));
    }

    public RallyTempCalMessage(FitMessage copy)
    {
        // Wraps an existing FitMessage, such as one decoded without a typed class, so that the
        // accessors below can read it.
        super(copy);
    }

    //================ Convenience field accessors

    public Float getTimestamp32k()
    {
        // timestamp_32k is a single value read at index 0 and returned in scaled seconds.
        return getFieldFloatValue(TIMESTAMP_32K, 0, 65535);
    }

    public void setTimestamp32k(Float value)
    {
        setFieldValue(TIMESTAMP_32K, 0, value, 65535);
    }

    public Float getAccel(int index)
    {
        // index selects one element of the accel values; the Values method returns all of them at
        // once.
        return getFieldFloatValue(ACCEL, index, 65535);
    }

    public Float[] getAccelValues()
    {
        return getFieldFloatValues(ACCEL, 65535);
    }

    public int getAccelRaw()
    {
        // Returns getNumFieldValues for ACCEL, that is, how many accel values the message holds.
        return getNumFieldValues(ACCEL, 65535);
    }

    public void setAccel(int index, Float value)
    {
        // Writes one accel element by index, in the same lsb units the getter returns.
        setFieldValue(ACCEL, index, value, 65535);
    }

    public Float getGyro(int index)
    {
        // Same indexed pattern as accel, on field number 2.
        return getFieldFloatValue(GYRO, index, 65535);
    }

    public Float[] getGyroValues()
    {
        return getFieldFloatValues(GYRO, 65535);
    }

    public int getGyroRaw()
    {
        // Count of gyro values held, taken from getNumFieldValues.
        return getNumFieldValues(GYRO, 65535);
    }

    public void setGyro(int index, Float value)
    {
        setFieldValue(GYRO, index, value, 65535);
    }

    public Float getStrain(int index)
    {
        // Indexed strain read on field number 3, FLOAT32 in lsb.
        return getFieldFloatValue(STRAIN, index, 65535);
    }

    public Float[] getStrainValues()
    {
        return getFieldFloatValues(STRAIN, 65535);
    }

    public int getStrainRaw()
    {
        // Count of strain values held.
        return getNumFieldValues(STRAIN, 65535);
    }

    public void setStrain(int index, Float value)
    {
        setFieldValue(STRAIN, index, value, 65535);
    }

    public Integer getExcitation(int index)
    {
        // Returns Integer because excitation is SINT32 at scale 1.
        return getFieldIntegerValue(EXCITATION, index, 65535);
    }

    public Integer[] getExcitationValues()
    {
        return getFieldIntegerValues(EXCITATION, 65535);
    }

    public int getExcitationRaw()
    {
        // Count of excitation values held.
        return getNumFieldValues(EXCITATION, 65535);
    }

    public void setExcitation(int index, Integer value)
    {
        // The setter takes an Integer to match the SINT32 base type of excitation.
        setFieldValue(EXCITATION, index, value, 65535);
    }

    public Float getAccelVar(int index)
    {
        // Variance of accel in lsb^2, read by index.
        return getFieldFloatValue(ACCEL_VAR, index, 65535);
    }

    public Float[] getAccelVarValues()
    {
        return getFieldFloatValues(ACCEL_VAR, 65535);
    }

    public int getAccelVarRaw()
    {
        // Count of accel_var values held.
        return getNumFieldValues(ACCEL_VAR, 65535);
    }

    public void setAccelVar(int index, Float value)
    {
        setFieldValue(ACCEL_VAR, index, value, 65535);
    }

    public Float getGyroVar(int index)
    {
        // Variance of gyro in lsb^2, read by index.
        return getFieldFloatValue(GYRO_VAR, index, 65535);
    }

    public Float[] getGyroVarValues()
    {
        return getFieldFloatValues(GYRO_VAR, 65535);
    }

    public int getGyroVarRaw()
    {
        return getNumFieldValues(GYRO_VAR, 65535);
    }

    public void setGyroVar(int index, Float value)
    {
        setFieldValue(GYRO_VAR, index, value, 65535);
    }

    public Float getStrainVar(int index)
    {
        // Variance of strain in lsb^2, read by index.
        return getFieldFloatValue(STRAIN_VAR, index, 65535);
    }

    public Float[] getStrainVarValues()
    {
        return getFieldFloatValues(STRAIN_VAR, 65535);
    }

    public int getStrainVarRaw()
    {
        return getNumFieldValues(STRAIN_VAR, 65535);
    }

    public void setStrainVar(int index, Float value)
    {
        setFieldValue(STRAIN_VAR, index, value, 65535);
    }

    public Integer getExcitationVar(int index)
    {
        // Integer variance, because excitation_var is SINT32 like excitation.
        return getFieldIntegerValue(EXCITATION_VAR, index, 65535);
    }

    public Integer[] getExcitationVarValues()
    {
        return getFieldIntegerValues(EXCITATION_VAR, 65535);
    }

    public int getExcitationVarRaw()
    {
        return getNumFieldValues(EXCITATION_VAR, 65535);
    }

    public void setExcitationVar(int index, Integer value)
    {
        setFieldValue(EXCITATION_VAR, index, value, 65535);
    }

    public Float getAccelMin(int index)
    {
        // Per-index minimum of accel in lsb, FLOAT32.
        return getFieldFloatValue(ACCEL_MIN, index, 65535);
    }

    public Float[] getAccelMinValues()
    {
        return getFieldFloatValues(ACCEL_MIN, 65535);
    }

    public int getAccelMinRaw()
    {
        return getNumFieldValues(ACCEL_MIN, 65535);
    }

    public void setAccelMin(int index, Float value)
    {
        setFieldValue(ACCEL_MIN, index, value, 65535);
    }

    public Float getGyroMin(int index)
    {
        // Per-index minimum of gyro.
        return getFieldFloatValue(GYRO_MIN, index, 65535);
    }

    public Float[] getGyroMinValues()
    {
        return getFieldFloatValues(GYRO_MIN, 65535);
    }

    public int getGyroMinRaw()
    {
        return getNumFieldValues(GYRO_MIN, 65535);
    }

    public void setGyroMin(int index, Float value)
    {
        setFieldValue(GYRO_MIN, index, value, 65535);
    }

    public Float getStrainMin(int index)
    {
        // Per-index minimum of strain.
        return getFieldFloatValue(STRAIN_MIN, index, 65535);
    }

    public Float[] getStrainMinValues()
    {
        return getFieldFloatValues(STRAIN_MIN, 65535);
    }

    public int getStrainMinRaw()
    {
        return getNumFieldValues(STRAIN_MIN, 65535);
    }

    public void setStrainMin(int index, Float value)
    {
        setFieldValue(STRAIN_MIN, index, value, 65535);
    }

    public Integer getExcitationMin(int index)
    {
        // Integer minimum, because excitation_min is SINT32.
        return getFieldIntegerValue(EXCITATION_MIN, index, 65535);
    }

    public Integer[] getExcitationMinValues()
    {
        return getFieldIntegerValues(EXCITATION_MIN, 65535);
    }

    public int getExcitationMinRaw()
    {
        return getNumFieldValues(EXCITATION_MIN, 65535);
    }

    public void setExcitationMin(int index, Integer value)
    {
        setFieldValue(EXCITATION_MIN, index, value, 65535);
    }

    public Float getAccelMax(int index)
    {
        // Per-index maximum of accel in lsb.
        return getFieldFloatValue(ACCEL_MAX, index, 65535);
    }

    public Float[] getAccelMaxValues()
    {
        return getFieldFloatValues(ACCEL_MAX, 65535);
    }

    public int getAccelMaxRaw()
    {
        return getNumFieldValues(ACCEL_MAX, 65535);
    }

    public void setAccelMax(int index, Float value)
    {
        setFieldValue(ACCEL_MAX, index, value, 65535);
    }

    public Float getGyroMax(int index)
    {
        // Per-index maximum of gyro.
        return getFieldFloatValue(GYRO_MAX, index, 65535);
    }

    public Float[] getGyroMaxValues()
    {
        return getFieldFloatValues(GYRO_MAX, 65535);
    }

    public int getGyroMaxRaw()
    {
        return getNumFieldValues(GYRO_MAX, 65535);
    }

    public void setGyroMax(int index, Float value)
    {
        setFieldValue(GYRO_MAX, index, value, 65535);
    }

    public Float getStrainMax(int index)
    {
        // Per-index maximum of strain.
        return getFieldFloatValue(STRAIN_MAX, index, 65535);
    }

    public Float[] getStrainMaxValues()
    {
        return getFieldFloatValues(STRAIN_MAX, 65535);
    }

    public int getStrainMaxRaw()
    {
        return getNumFieldValues(STRAIN_MAX, 65535);
    }

    public void setStrainMax(int index, Float value)
    {
        setFieldValue(STRAIN_MAX, index, value, 65535);
    }

    public Integer getExcitationMax(int index)
    {
        // Integer maximum, because excitation_max is SINT32.
        return getFieldIntegerValue(EXCITATION_MAX, index, 65535);
    }

    public Integer[] getExcitationMaxValues()
    {
        return getFieldIntegerValues(EXCITATION_MAX, 65535);
    }

    public int getExcitationMaxRaw()
    {
        return getNumFieldValues(EXCITATION_MAX, 65535);
    }

    public void setExcitationMax(int index, Integer value)
    {
        setFieldValue(EXCITATION_MAX, index, value, 65535);
    }

    public Float getMcuTemp()
    {
        // The temperatures are single values, always at index 0; raw 6400 comes back as 25.0 under
        // the 256 scale.
        return getFieldFloatValue(MCU_TEMP, 0, 65535);
    }

    public void setMcuTemp(Float value)
    {
        // Takes degrees C as a Float. With a 1/256 step, 25.1 maps to 25.1 × 256 = 6425.6, which
        // is not a whole raw count, so not every decimal value has an exact raw form.
        setFieldValue(MCU_TEMP, 0, value, 65535);
    }

    public Float getImuTemp()
    {
        return getFieldFloatValue(IMU_TEMP, 0, 65535);
    }

    public void setImuTemp(Float value)
    {
        setFieldValue(IMU_TEMP, 0, value, 65535);
    }

    public Float getAfeTemp()
    {
        return getFieldFloatValue(AFE_TEMP, 0, 65535);
    }

    public void setAfeTemp(Float value)
    {
        setFieldValue(AFE_TEMP, 0, value, 65535);
    }

    public Float getPmicTemp()
    {
        return getFieldFloatValue(PMIC_TEMP, 0, 65535);
    }

    public void setPmicTemp(Float value)
    {
        setFieldValue(PMIC_TEMP, 0, value, 65535);
    }

    public Float getMcuTempMin()
    {
        // Minimum MCU temperature, SINT16 storage at the 256 scale.
        return getFieldFloatValue(MCU_TEMP_MIN, 0, 65535);
    }

    public void setMcuTempMin(Float value)
    {
        setFieldValue(MCU_TEMP_MIN, 0, value, 65535);
    }

    public Float getImuTempMin()
    {
        return getFieldFloatValue(IMU_TEMP_MIN, 0, 65535);
    }

    public void setImuTempMin(Float value)
    {
        setFieldValue(IMU_TEMP_MIN, 0, value, 65535);
    }

    public Float getAfeTempMin()
    {
        return getFieldFloatValue(AFE_TEMP_MIN, 0, 65535);
    }

    public void setAfeTempMin(Float value)
    {
        setFieldValue(AFE_TEMP_MIN, 0, value, 65535);
    }

    public Float getPmicTempMin()
    {
        return getFieldFloatValue(PMIC_TEMP_MIN, 0, 65535);
    }

    public void setPmicTempMin(Float value)
    {
        setFieldValue(PMIC_TEMP_MIN, 0, value, 65535);
    }

    public Float getMcuTempMax()
    {
        // Maximum MCU temperature, with the same range of about -128.0 to 127.996.
        return getFieldFloatValue(MCU_TEMP_MAX, 0, 65535);
    }

    public void setMcuTempMax(Float value)
    {
        setFieldValue(MCU_TEMP_MAX, 0, value, 65535);
    }

    public Float getImuTempMax()
    {
        return getFieldFloatValue(IMU_TEMP_MAX, 0, 65535);
    }

    public void setImuTempMax(Float value)
    {
        setFieldValue(IMU_TEMP_MAX, 0, value, 65535);
    }

    public Float getAfeTempMax()
    {
        return getFieldFloatValue(AFE_TEMP_MAX, 0, 65535);
    }

    public void setAfeTempMax(Float value)
    {
        setFieldValue(AFE_TEMP_MAX, 0, value, 65535);
    }

    public Float getPmicTempMax()
    {
        return getFieldFloatValue(PMIC_TEMP_MAX, 0, 65535);
    }

    public void setPmicTempMax(Float value)
    {
        setFieldValue(PMIC_TEMP_MAX, 0, value, 65535);
    }

    public Float getMcuTempVar()
    {
        // Temperature variances come from UINT16 storage, so only values of 0.0 and above can be
        // represented.
        return getFieldFloatValue(MCU_TEMP_VAR, 0, 65535);
    }

    public void setMcuTempVar(Float value)
    {
        setFieldValue(MCU_TEMP_VAR, 0, value, 65535);
    }

    public Float getImuTempVar()
    {
        return getFieldFloatValue(IMU_TEMP_VAR, 0, 65535);
    }

    public void setImuTempVar(Float value)
    {
        setFieldValue(IMU_TEMP_VAR, 0, value, 65535);
    }

    public Float getAfeTempVar()
    {
        return getFieldFloatValue(AFE_TEMP_VAR, 0, 65535);
    }

    public void setAfeTempVar(Float value)
    {
        setFieldValue(AFE_TEMP_VAR, 0, value, 65535);
    }

    public Float getPmicTempVar()
    {
        return getFieldFloatValue(PMIC_TEMP_VAR, 0, 65535);
    }

    public void setPmicTempVar(Float value)
    {
        setFieldValue(PMIC_TEMP_VAR, 0, value, 65535);
    }

    public Short getChecksum()
    {
        // Checksum and pad use the Short and Byte helpers, unlike the Float and Integer helpers
        // used by every measurement field.
        return getFieldShortValue(CHECKSUM, 0, 65535);
    }

    public void setChecksum(Short value)
    {
        setFieldValue(CHECKSUM, 0, value, 65535);
    }

    public Byte getPad()
    {
        return getFieldByteValue(PAD, 0, 65535);
    }

    public void setPad(Byte value)
    {
        setFieldValue(PAD, 0, value, 65535);
    }
}
