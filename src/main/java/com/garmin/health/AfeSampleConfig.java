/*
 * Wraps FIT message number 449 in typed accessors. A static DEFINITION registers its eight fields
 * by name, number, units and base type. Each getter or setter reads or writes one field by its
 * number through the inherited FitMessage field methods. The no-argument constructor starts from
 * MessageFactory.create(449), while the other wraps an existing message.
 */
package com.garmin.health;

public class AfeSampleConfig extends FitMessage{
    public static final int AFE_GAIN = 0;
    public static final int AFE_CHANNELS = 1;
    public static final int AFE_RATE = 2;
    public static final int EXC_GAIN = 3;
    public static final int EXC_CHANNELS = 4;
    public static final int EXC_CURRENT = 5;
    /**
     * Checksum and pad use 252 and 251, apart from the 0 to 5 run. The accessors reach fields only
     * through these constants, so each must equal the number registered for it in DEFINITION.
     */
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    /**
     * Shared by all instances and filled once by the static block when the class loads.
     */
    protected static final FitMessage DEFINITION = new FitMessage("afe_sample_config", 449);
    static {
        // Every field here is registered with scale 1.0, offset 0.0 and false for the boolean
        // argument; only the units and base type differ.
        DEFINITION.addField(new ProfileField("afe_gain", AFE_GAIN, 13, 1.0, 0.0, "lsb", false, FitTypes.BaseType.BYTE));
        DEFINITION.addField(new ProfileField("afe_channels", AFE_CHANNELS, 13, 1.0, 0.0, "lsb", false, FitTypes.BaseType.BYTE));
        DEFINITION.addField(new ProfileField("afe_rate", AFE_RATE, 13, 1.0, 0.0, "Hz", false, FitTypes.BaseType.BYTE));
        DEFINITION.addField(new ProfileField("exc_gain", EXC_GAIN, 13, 1.0, 0.0, "lsb", false, FitTypes.BaseType.BYTE));
        DEFINITION.addField(new ProfileField("exc_channels", EXC_CHANNELS, 13, 1.0, 0.0, "lsb", false, FitTypes.BaseType.BYTE));
        // The only field with a UINT16 base type, and the only one read and written as Integer.
        DEFINITION.addField(new ProfileField("exc_current", EXC_CURRENT, 132, 1.0, 0.0, "uA", false, FitTypes.BaseType.UINT16));
        DEFINITION.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        DEFINITION.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }
    public AfeSampleConfig(){
        // Uses the same message number 449 that DEFINITION is registered under.
        super(MessageFactory.create(449));
    }
    public AfeSampleConfig(FitMessage message){
        super(message);
    }

    public Byte getAfeChannels(){
        // Reads index 0 of the field. The other accessors repeat this call pattern and differ only
        // in the field constant and the Byte, Short or Integer type.
        return getFieldByteValue(AFE_CHANNELS, 0, 0xFFFF);
    }
    public void setAfeChannels(Byte afeChannels){
        setFieldValue(AFE_CHANNELS, 0, afeChannels, 0xFFFF);
    }

    public Byte getAfeGain(){
        return getFieldByteValue(AFE_GAIN, 0, 0xFFFF);
    }
    public void setAfeGain(Byte afeGain){
        setFieldValue(AFE_GAIN, 0, afeGain, 0xFFFF);
    }

    public Byte getAfeRate(){
        return getFieldByteValue(AFE_RATE, 0, 0xFFFF);
    }
    public void setAfeRate(Byte afeRate){
        setFieldValue(AFE_RATE, 0, afeRate, 0xFFFF);
    }

    public Short getChecksum(){
        // Read as Short, while its base type in DEFINITION is CHECKSUM.
        return getFieldShortValue(CHECKSUM, 0, 0xFFFF);
    }
    public void setChecksum(Short checksum){
        setFieldValue(CHECKSUM, 0, checksum, 0xFFFF);
    }

    public Byte getExcChannels(){
        return getFieldByteValue(EXC_CHANNELS, 0, 0xFFFF);
    }
    public void setExcChannels(Byte excChannels){
        setFieldValue(EXC_CHANNELS, 0, excChannels, 0xFFFF);
    }

    public Integer getExcCurrent(){
        return getFieldIntegerValue(EXC_CURRENT, 0, 0xFFFF);
    }
    public void setExcCurrent(Integer excCurrent){
        setFieldValue(EXC_CURRENT, 0, excCurrent, 0xFFFF);
    }

    public Byte getExcGain(){
        return getFieldByteValue(EXC_GAIN, 0, 0xFFFF);
    }
    public void setExcGain(Byte excGain){
        setFieldValue(EXC_GAIN, 0, excGain, 0xFFFF);
    }

    public Byte getPad(){
        return getFieldByteValue(PAD, 0, 0xFFFF);
    }
    public void setPad(Byte pad){
        setFieldValue(PAD, 0, pad, 0xFFFF);
    }
}
