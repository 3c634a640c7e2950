/*
 * Wraps a FitMessage as the bridge_inter_cal message, number 107. A static block registers each
 * field's name, id and type on one shared descriptor, and the getters and setters reach the same
 * fields through the id constants. Nine fields are single values, read and written at index 0. The
 * other twelve are multi-valued and each get a count getter, an indexed getter, an array getter
 * and an indexed setter. Fields registered with 1.0 as the fourth ProfileField argument are
 * exposed as Integer, Short or Byte, and every other field as Float.
 */
package com.garmin.health;

public class BridgeInterCalMessage
       extends FitMessage
{
    /**
     * Field ids used both by the static registration and by every getter and setter, so changing a
     * constant moves the descriptor entry and its accessors together.
     */
    public static final int PAD_FIELD = 251;
    public static final int CHECKSUM_FIELD = 252;
    public static final int MESSAGE_INDEX_FIELD = 254;
    /**
     * Ids 0 to 17 run without gaps. The ids above 250 are registered around them, with message
     * index first and checksum and pad last.
     */
    public static final int FORCE_FIELD = 0;
    public static final int PCO_FIELD = 1;
    public static final int TEMPERATURE_FIELD = 2;
    public static final int OFFSET_FIELD = 3;
    public static final int X_SENS_FIELD = 4;
    public static final int GAIN_FIELD = 5;
    public static final int MAGNITUDE_FIELD = 6;
    public static final int MAG_VAR_FIELD = 7;
    public static final int MAG_MIN_FIELD = 8;
    public static final int MAG_MAX_FIELD = 9;
    public static final int AVG_MAG_ERROR_FIELD = 10;
    public static final int ADB_OFFSET_FIELD = 11;
    public static final int VEX_OFFSET_OLD_FIELD = 12;
    public static final int G_RANGE_FIELD = 13;
    public static final int VEX_OFFSET_FIELD = 14;
    public static final int X_AMPLITUDE_FIELD = 15;
    public static final int X_OFFSET_FIELD = 16;
    public static final int BIAS_FIELD = 17;

    /**
     * Class-wide descriptor built once. Its number 107 is the same literal the no-argument
     * constructor passes to MessageFactory.create, so the two are kept equal by hand.
     */
    protected static final FitMessage BRIDGE_INTER_CAL_TYPE =
        new FitMessage("bridge_inter_cal", 107);
    static {
        // Registered first although its id, 254, is the largest. It is read and written as one
        // Integer at index 0.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("message_index",
                                                 MESSAGE_INDEX_FIELD,
                                                 132,
                                                 1.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.MESSAGE_INDEX));
        // The only UINT32 field and the only one with code 134. It is exposed as a single Float.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("force",
                                                 FORCE_FIELD,
                                                 134,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT32));
        // Every SINT16 field here carries code 131, and every UINT16 field and message_index carry
        // 132, so code and base type change together.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("pco",
                                                 PCO_FIELD,
                                                 131,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.SINT16));
        // With 1.0 as its fourth argument, temperature uses Integer accessors, like the other
        // fields registered with 1.0.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("temperature",
                                                 TEMPERATURE_FIELD,
                                                 132,
                                                 1.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("offset",
                                                 OFFSET_FIELD,
                                                 132,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        // x_sens and gain use 16384.0 where most Float fields use 16.0. Both are multi-valued
        // SINT16 fields read as Float.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("x_sens",
                                                 X_SENS_FIELD,
                                                 131,
                                                 16384.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.SINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("gain",
                                                 GAIN_FIELD,
                                                 131,
                                                 16384.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.SINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("magnitude",
                                                 MAGNITUDE_FIELD,
                                                 132,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        // Unlike mag_min and mag_max beside it, mag_var has 1.0 as its fourth argument and Integer
        // accessors.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("mag_var",
                                                 MAG_VAR_FIELD,
                                                 132,
                                                 1.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("mag_min",
                                                 MAG_MIN_FIELD,
                                                 132,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("mag_max",
                                                 MAG_MAX_FIELD,
                                                 132,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("avg_mag_error",
                                                 AVG_MAG_ERROR_FIELD,
                                                 131,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.SINT16));
        // adb_offset is the only multi-valued field besides mag_var with Integer accessors.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("adb_offset",
                                                 ADB_OFFSET_FIELD,
                                                 132,
                                                 1.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        // vex_offset_old (id 12) is registered with the same arguments as vex_offset (id 14). Only
        // vex_offset has indexed accessors, while vex_offset_old is read at index 0.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("vex_offset_old",
                                                 VEX_OFFSET_OLD_FIELD,
                                                 132,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        // The only UINT8 field. It shares code 2 with checksum, and both are exposed as Short.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("g_range",
                                                 G_RANGE_FIELD,
                                                 2,
                                                 1.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT8));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("vex_offset",
                                                 VEX_OFFSET_FIELD,
                                                 132,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        // x_amplitude and x_offset form a signed SINT16 pair, both multi-valued with Float
        // accessors.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("x_amplitude",
                                                 X_AMPLITUDE_FIELD,
                                                 131,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.SINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("x_offset",
                                                 X_OFFSET_FIELD,
                                                 131,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.SINT16));
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("bias",
                                                 BIAS_FIELD,
                                                 132,
                                                 16.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.UINT16));
        // Nothing in this class computes this value; getChecksum and setChecksum only read and
        // write index 0 as a Short.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("checksum",
                                                 CHECKSUM_FIELD,
                                                 2,
                                                 1.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.CHECKSUM));
        // A single BYTE field with code 13, read and written as Byte at index 0.
        BRIDGE_INTER_CAL_TYPE.addField(new ProfileField("pad",
                                                 PAD_FIELD,
                                                 13,
                                                 1.0,
                                                 0.0,
                                                 "",
                                                 false, FitTypes.BaseType.BYTE));
    }

    /**
     * Builds a fresh instance from MessageFactory.create(107), the same number as the descriptor
     * above.
     */
    public BridgeInterCalMessage()
    {
        super(MessageFactory.create(107));
    }

    /**
     * Gives an existing FitMessage this class's typed accessors by handing it to the FitMessage
     * constructor.
     */
    public BridgeInterCalMessage(FitMessage msg)
    {
        super(msg);
    }

    /**
     * Single-value getters such as this one pass index 0, so only the first value of the field is
     * returned.
     */
    public Float getForce()
    {
        return getFieldFloatValue(FORCE_FIELD, 0, 65535);
    }

    /**
     * bias, id 17, is single-valued although it is registered right after the multi-valued
     * x_amplitude and x_offset.
     */
    public Float getBias()
    {
        return getFieldFloatValue(BIAS_FIELD, 0, 65535);
    }

    /**
     * For multi-valued fields, the int overload with no arguments returns the value count from
     * getNumFieldValues, not a reading. For example, a field holding three values returns 3, and
     * getMagMax(0) to getMagMax(2) then read them.
     */
    public int getMagMax()
    {
        return getNumFieldValues(MAG_MAX_FIELD, 65535);
    }

    public Float getMagMax(int i)
    {
        return getFieldFloatValue(MAG_MAX_FIELD, i, 65535);
    }

    public int getMagVar()
    {
        return getNumFieldValues(MAG_VAR_FIELD, 65535);
    }

    /**
     * Returns Integer rather than Float, in line with mag_var's 1.0 registration.
     */
    public Integer getMagVar(int i)
    {
        return getFieldIntegerValue(MAG_VAR_FIELD, i, 65535);
    }

    public Byte getPad()
    {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    public Float getVexOffsetOld()
    {
        return getFieldFloatValue(VEX_OFFSET_OLD_FIELD, 0, 65535);
    }

    /**
     * The UINT8 g_range is surfaced as Short, the same wrapper checksum uses.
     */
    public Short getGRange()
    {
        return getFieldShortValue(G_RANGE_FIELD, 0, 65535);
    }

    /**
     * temperature is the only single-value UINT16 field with Integer accessors. vex_offset_old and
     * bias, also single UINT16 fields, are Float.
     */
    public Integer getTemperature()
    {
        return getFieldIntegerValue(TEMPERATURE_FIELD, 0, 65535);
    }

    public int getMagMin()
    {
        return getNumFieldValues(MAG_MIN_FIELD, 65535);
    }

    public Float getMagMin(int i)
    {
        return getFieldFloatValue(MAG_MIN_FIELD, i, 65535);
    }

    /**
     * Same count-then-index pattern as getMagMax, here for the SINT16 x_offset field.
     */
    public int getXOffset()
    {
        return getNumFieldValues(X_OFFSET_FIELD, 65535);
    }

    public Float getXOffset(int i)
    {
        return getFieldFloatValue(X_OFFSET_FIELD, i, 65535);
    }

    /**
     * getVexOffset() returns a count, whereas getVexOffsetOld() returns a Float value, despite the
     * similar names.
     */
    public int getVexOffset()
    {
        return getNumFieldValues(VEX_OFFSET_FIELD, 65535);
    }

    public Float getVexOffset(int i)
    {
        return getFieldFloatValue(VEX_OFFSET_FIELD, i, 65535);
    }

    public int getXAmplitude()
    {
        return getNumFieldValues(X_AMPLITUDE_FIELD, 65535);
    }

    public Float getXAmplitude(int i)
    {
        return getFieldFloatValue(X_AMPLITUDE_FIELD, i, 65535);
    }

    public int getAdbOffset()
    {
        return getNumFieldValues(ADB_OFFSET_FIELD, 65535);
    }

    /**
     * Integer-valued like getMagVar(int). Here i selects among the values counted by
     * getAdbOffset().
     */
    public Integer getAdbOffset(int i)
    {
        return getFieldIntegerValue(ADB_OFFSET_FIELD, i, 65535);
    }

    /**
     * offset, id 3, is multi-valued and separate from vex_offset, adb_offset and x_offset, which
     * each have their own ids.
     */
    public int getOffset()
    {
        return getNumFieldValues(OFFSET_FIELD, 65535);
    }

    public Float getOffset(int i)
    {
        return getFieldFloatValue(OFFSET_FIELD, i, 65535);
    }

    /**
     * avg_mag_error is signed SINT16, unlike the unsigned mag_min and mag_max registered beside
     * it.
     */
    public int getAvgMagError()
    {
        return getNumFieldValues(AVG_MAG_ERROR_FIELD, 65535);
    }

    public Float getAvgMagError(int i)
    {
        return getFieldFloatValue(AVG_MAG_ERROR_FIELD, i, 65535);
    }

    /**
     * pco is a SINT16 field read as one Float at index 0. Every other SINT16 field is
     * multi-valued.
     */
    public Float getPco()
    {
        return getFieldFloatValue(PCO_FIELD, 0, 65535);
    }

    public Short getChecksum()
    {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    public int getMagnitude()
    {
        return getNumFieldValues(MAGNITUDE_FIELD, 65535);
    }

    public Float getMagnitude(int i)
    {
        return getFieldFloatValue(MAGNITUDE_FIELD, i, 65535);
    }

    public int getXSens()
    {
        return getNumFieldValues(X_SENS_FIELD, 65535);
    }

    public Float getXSens(int i)
    {
        return getFieldFloatValue(X_SENS_FIELD, i, 65535);
    }

    public Integer getMessageIndex()
    {
        return getFieldIntegerValue(MESSAGE_INDEX_FIELD, 0, 65535);
    }

    /**
     * Returns a count, like the other no-argument int getters; getGain(i) reads one value.
     */
    public int getGain()
    {
        return getNumFieldValues(GAIN_FIELD, 65535);
    }

    public Float getGain(int i)
    {
        return getFieldFloatValue(GAIN_FIELD, i, 65535);
    }

    /**
     * Array getters collect a multi-valued field through getFieldFloatValues or
     * getFieldIntegerValues. mag_var and adb_offset are the only Integer arrays.
     */
    public Float[] getMagMaxArray()
    {
        return getFieldFloatValues(MAG_MAX_FIELD, 65535);
    }

    public Integer[] getMagVarArray()
    {
        return getFieldIntegerValues(MAG_VAR_FIELD, 65535);
    }

    public Float[] getMagMinArray()
    {
        return getFieldFloatValues(MAG_MIN_FIELD, 65535);
    }

    public Float[] getXOffsetArray()
    {
        return getFieldFloatValues(X_OFFSET_FIELD, 65535);
    }

    public Float[] getVexOffsetArray()
    {
        return getFieldFloatValues(VEX_OFFSET_FIELD, 65535);
    }

    public Float[] getXAmplitudeArray()
    {
        return getFieldFloatValues(X_AMPLITUDE_FIELD, 65535);
    }

    /**
     * One of two Integer arrays; the other is getMagVarArray.
     */
    public Integer[] getAdbOffsetArray()
    {
        return getFieldIntegerValues(ADB_OFFSET_FIELD, 65535);
    }

    public Float[] getOffsetArray()
    {
        return getFieldFloatValues(OFFSET_FIELD, 65535);
    }

    public Float[] getAvgMagErrorArray()
    {
        return getFieldFloatValues(AVG_MAG_ERROR_FIELD, 65535);
    }

    public Float[] getMagnitudeArray()
    {
        return getFieldFloatValues(MAGNITUDE_FIELD, 65535);
    }

    public Float[] getXSensArray()
    {
        return getFieldFloatValues(X_SENS_FIELD, 65535);
    }

    public Float[] getGainArray()
    {
        return getFieldFloatValues(GAIN_FIELD, 65535);
    }

    /**
     * Setters mirror the getters. Single-value setters write index 0, and multi-valued setters
     * take the index first, then the boxed value.
     */
    public void setForce(Float val)
    {
        setFieldValue(FORCE_FIELD, 0, val, 65535);
    }

    public void setBias(Float val)
    {
        setFieldValue(BIAS_FIELD, 0, val, 65535);
    }

    /**
     * Takes a Float even though mag_max is registered UINT16, matching getMagMax(int).
     */
    public void setMagMax(int i, Float val)
    {
        setFieldValue(MAG_MAX_FIELD, i, val, 65535);
    }

    public void setMagVar(int i, Integer val)
    {
        setFieldValue(MAG_VAR_FIELD, i, val, 65535);
    }

    public void setPad(Byte val)
    {
        setFieldValue(PAD_FIELD, 0, val, 65535);
    }

    public void setVexOffsetOld(Float val)
    {
        setFieldValue(VEX_OFFSET_OLD_FIELD, 0, val, 65535);
    }

    /**
     * Takes a Short for the UINT8 g_range field, matching getGRange.
     */
    public void setGRange(Short val)
    {
        setFieldValue(G_RANGE_FIELD, 0, val, 65535);
    }

    public void setTemperature(Integer val)
    {
        setFieldValue(TEMPERATURE_FIELD, 0, val, 65535);
    }

    public void setMagMin(int i, Float val)
    {
        setFieldValue(MAG_MIN_FIELD, i, val, 65535);
    }

    public void setXOffset(int i, Float val)
    {
        setFieldValue(X_OFFSET_FIELD, i, val, 65535);
    }

    public void setVexOffset(int i, Float val)
    {
        setFieldValue(VEX_OFFSET_FIELD, i, val, 65535);
    }

    public void setXAmplitude(int i, Float val)
    {
        setFieldValue(X_AMPLITUDE_FIELD, i, val, 65535);
    }

    /**
     * Takes an Integer, like setMagVar, since adb_offset has Integer accessors.
     */
    public void setAdbOffset(int i, Integer val)
    {
        setFieldValue(ADB_OFFSET_FIELD, i, val, 65535);
    }

    public void setOffset(int i, Float val)
    {
        setFieldValue(OFFSET_FIELD, i, val, 65535);
    }

    public void setAvgMagError(int i, Float val)
    {
        setFieldValue(AVG_MAG_ERROR_FIELD, i, val, 65535);
    }

    public void setPco(Float val)
    {
        setFieldValue(PCO_FIELD, 0, val, 65535);
    }

    public void setChecksum(Short val)
    {
        setFieldValue(CHECKSUM_FIELD, 0, val, 65535);
    }

    public void setMagnitude(int i, Float val)
    {
        setFieldValue(MAGNITUDE_FIELD, i, val, 65535);
    }

    public void setXSens(int i, Float val)
    {
        setFieldValue(X_SENS_FIELD, i, val, 65535);
    }

    /**
     * Stores the message index as an Integer at index 0, the same slot getMessageIndex reads.
     */
    public void setMessageIndex(Integer val)
    {
        setFieldValue(MESSAGE_INDEX_FIELD, 0, val, 65535);
    }

    /**
     * gain, like x_sens, is a multi-valued SINT16 field written as Float.
     */
    public void setGain(int i, Float val)
    {
        setFieldValue(GAIN_FIELD, i, val, 65535);
    }
}
