package com.garmin.health;

/** 
 * Collection of fields for AFE self-calibration data.
 */
public class AfeSelfCalDataMessage extends FitMessage {
    /**
     * The field id for timestamp_32k field
    */
    public static final int TIMESTAMP_32K_FIELD = 0;
    /**
     * The field id for timestamp_ms field
    */
    public static final int TIMESTAMP_MS_FIELD = 1;
    /**
     * The field id for afe_channels field
    */
    public static final int AFE_CHANNELS_FIELD = 2;
    /**
     * The field id for afe_setup field
    */
    public static final int AFE_SETUP_FIELD = 3;
    /**
     * The field id for gain field
    */
    public static final int GAIN_FIELD = 4;
    /**
     * The field id for offset field
    */
    public static final int OFFSET_FIELD = 5;
    /**
     * The field id for checksum field
    */
    public static final int CHECKSUM_FIELD = 252;
    /**
     * The field id for pad field
    */
    public static final int PAD_FIELD = 251;
    
    /**
     * Message number 453 must equal the 453 the no-argument constructor passes to MessageFactory,
     * and each field id added below must match its *_FIELD constant and the literal in its
     * accessors.
     */
    protected static final FitMessage AFE_SELFCAL_PROFILE = new FitMessage("afe_selfcal_data", 453); // $NON-NLS-1$
    
    static {
        // Each base type is read once into a local and reused across the addField calls; all four
        // are assigned exactly once before the first use.
        final FitTypes.BaseType uint32Type;
        final FitTypes.BaseType checksumType;
        final FitTypes.BaseType padType;
        final FitTypes.BaseType uint8Type;
        uint32Type = FitTypes.BaseType.UINT32;
        checksumType = FitTypes.BaseType.CHECKSUM;
        padType = FitTypes.BaseType.BYTE;
        uint8Type = FitTypes.BaseType.UINT8;
        
        // timestamp_32k carries a 32768.0 factor with unit s, so a raw 65536 ticks reads back from
        // getTimestamp32k as 2.0 s; the accessors use Float for that fractional result.
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "timestamp_32k",                       //$NON-NLS-1$
            0,
            134,
            32768.0,
            0.0,
            "s",                               //$NON-NLS-1$
            false,
            uint32Type));
        // timestamp_ms is UINT32 with a 1.0 factor; its accessors use Long because a Java int tops
        // out at 2147483647.
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "timestamp_ms",                              //$NON-NLS-1$
            1,
            134,
            1.0,
            0.0,
            "",    //$NON-NLS-1$
            false,
            uint32Type));
        // afe_channels and afe_setup are UINT8 but handled as Short, since a Java byte is signed
        // and could not hold 200.
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "afe_channels",                        //$NON-NLS-1$
            2,
            2,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            uint8Type));
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "afe_setup",                        //$NON-NLS-1$
            3,
            2,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            uint8Type));
        // gain and offset are UINT32 with a 1.0 factor and 0.0 offset, and use Long for the same
        // range reason as timestamp_ms.
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "gain",                        //$NON-NLS-1$
            4,
            134,
            1.0,
            0.0,
            "lsb/V",          //$NON-NLS-1$
            false,
            uint32Type));
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "offset",                        //$NON-NLS-1$
            5,
            134,
            1.0,
            0.0,
            "lsb",          //$NON-NLS-1$
            false,
            uint32Type));
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "checksum",                        //$NON-NLS-1$
            252,
            2,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            checksumType));
        // Pad and checksum use ids 251 and 252, the same ids the other messages in this package
        // use for them.
        AFE_SELFCAL_PROFILE.addField(new ProfileField(
            "pad",                        //$NON-NLS-1$
            251,
            13,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            padType));
    }
    

    /**
     * Create a new AfeSelfCalDataMessage by forwarding to superclass constructor.
     */
    public AfeSelfCalDataMessage() {
        // Builds the instance from the factory's message for 453; keep this number in step with
        // AFE_SELFCAL_PROFILE.
        super(MessageFactory.create(453));
        
    }
    
    /**
     * Create a new AfeSelfCalDataMessage by copying a FitMessage. Expects to be used by the factory.
     *  
     * @param copied the message to be copied
     */
    public AfeSelfCalDataMessage(FitMessage copied) {
        super(copied);
        
    }
    
    /**
     * Set timestamp_32k field data.
     * 
     * Units: s
     *
     * @param timestamp32k the field data
     */   
    public void setTimestamp32k(Float timestamp32k) {
        // Each setter here writes index 0 of its field; the first argument repeats the field id
        // constant and must change with it.
        setFieldValue(0, 0, timestamp32k, 0xFFFF);
        
    }

    /**
     * Set afe_channels field data.
     *
     * @param afeChannels the field data
     */   
    public void setAfeChannels(Short afeChannels) {
        setFieldValue(2, 0, afeChannels, 0xFFFF);
        
    }

    /**
     * Set afe_setup field data.
     *
     * @param afeSetup the field data
     */   
    public void setAfeSetup(Short afeSetup) {
        setFieldValue(3, 0, afeSetup, 0xFFFF);
        
    }

    /**
     * Set timestamp_ms field data.
     *
     * @param timestampMs the field data
     */   
    public void setTimestampMs(Long timestampMs) {
        setFieldValue(1, 0, timestampMs, 0xFFFF);
        
    }


    /**
     * Set pad field data.
     * 
     * @param pad the field data
     */   
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 0xFFFF);
        
    }

    /**
     * Set gain field data.
     * 
     * Units: lsb/V
     *
     * @param gain the field data
     */   
    public void setGain(Long gain) {
        setFieldValue(4, 0, gain, 0xFFFF);
        
    }

    /**
     * Set offset field data.
     * 
     * Units: lsb
     *
     * @param offset the field data
     */   
    public void setOffset(Long offset) {
        setFieldValue(5, 0, offset, 0xFFFF);
        
    }

    /**
     * Set checksum field data.
     * 
     * @param checksum the field data
     */   
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 0xFFFF);
        
    }

    /**
     * Get afe_channels field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Short getAfeChannels() {
        return getFieldShortValue(2, 0, 0xFFFF);
        
    }

    /**
     * Get afe_setup field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Short getAfeSetup() {
        return getFieldShortValue(3, 0, 0xFFFF);
        
    }

    /**
     * Get checksum field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 0xFFFF);
        
    }


    /**
     * Get gain field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Long getGain() {
        return getFieldLongValue(4, 0, 0xFFFF);
        
    }

    /**
     * Get offset field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Long getOffset() {
        return getFieldLongValue(5, 0, 0xFFFF);
        
    }

    /**
     * Get pad field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Byte getPad() {
        return getFieldByteValue(251, 0, 0xFFFF);
        
    }

    /**
     * Get timestamp_32k field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getTimestamp32k() {
        return getFieldFloatValue(0, 0, 0xFFFF);
        
    }

    /**
     * Get timestamp_ms field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Long getTimestampMs() {
        return getFieldLongValue(1, 0, 0xFFFF);
        
    }

    
}
