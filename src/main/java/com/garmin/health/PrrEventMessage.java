package com.garmin.health;

/** 
 * Collection of fields for PRR event.
 */
public class PrrEventMessage extends FitMessage {
    /**
     * The field id for timestamp field
    */
    public static final int TIMESTAMP_FIELD = 253;
    /**
     * The field id for max field
    */
    public static final int MAX_FIELD = 1;
    /**
     * The field id for exercise field
    */
    public static final int EXERCISE_FIELD = 2;
    /**
     * The field id for checksum field
    */
    public static final int CHECKSUM_FIELD = 252;
    /**
     * The field id for pad field
    */
    public static final int PAD_FIELD = 251;
    
    /**
     * The name and message number 332 here must match the 332 the no-argument constructor passes
     * to MessageFactory, and each field id added below must match its *_FIELD constant and the
     * literal used in the accessors.
     */
    protected static final FitMessage PRR_EVENT_PROFILE = new FitMessage("prr_event", 332); // $NON-NLS-1$
    
    static {
        // Timestamp is UINT32, so its accessors use Long: a Java int cannot hold values above
        // 2147483647.
        PRR_EVENT_PROFILE.addField(new ProfileField(
            "timestamp",                       //$NON-NLS-1$
            253,
            134,
            1.0,
            0.0,
            "",                               //$NON-NLS-1$
            false,
            FitTypes.BaseType.UINT32));
        // Max carries a 100.0 factor in kg, so a raw 7550 reads back from getMax as 75.5 kg; that
        // fractional result is why max is handled as Float over a UINT16 base type.
        PRR_EVENT_PROFILE.addField(new ProfileField(
            "max",                              //$NON-NLS-1$
            1,
            132,
            100.0,
            0.0,
            "kg",    //$NON-NLS-1$
            false,
            FitTypes.BaseType.UINT16));
        PRR_EVENT_PROFILE.addField(new ProfileField(
            "exercise",                        //$NON-NLS-1$
            2,
            2,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            FitTypes.BaseType.PR_REP_EXERCISE));
        PRR_EVENT_PROFILE.addField(new ProfileField(
            "checksum",                        //$NON-NLS-1$
            252,
            2,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            FitTypes.BaseType.CHECKSUM));
        PRR_EVENT_PROFILE.addField(new ProfileField(
            "pad",                        //$NON-NLS-1$
            251,
            13,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            FitTypes.BaseType.BYTE));
    }
    

    /**
     * Create a new PrrEventMessage by forwarding to superclass constructor.
     */
    public PrrEventMessage() {
        // Builds the instance from the factory's message for number 332, not from
        // PRR_EVENT_PROFILE directly, so both numbers must stay in step.
        super(MessageFactory.create(332));
        
    }
    
    /**
     * Create a new PrrEventMessage by copying a FitMessage. Expects to be used by the factory.
     *  
     * @param copied the message to be copied
     */
    public PrrEventMessage(FitMessage copied) {
        super(copied);
        
    }
    
    /**
     * Set MAX field data.
     * 
     * Units: kg
     *
     * @param max the field data
     */   
    public void setMax(Float max) {
        // Every single-value setter here writes index 0 of its field; the id literal repeats
        // MAX_FIELD and must change with it.
        setFieldValue(1, 0, max, 0xFFFF);
        
    }

    /**
     * Set EXERCISE field data.
     * 
     * @param exercise the field data
     */   
    public void setExercise(Short exercise) {
        setFieldValue(2, 0, exercise, 0xFFFF);
        
    }

    /**
     * Set CHECKSUM field data.
     * 
     * @param checksum the field data
     */   
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 0xFFFF);
        
    }

    /**
     * Set PAD field data.
     * 
     * @param pad the field data
     */   
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 0xFFFF);
        
    }



    /**
     * Set timestamp field data.
     *
     * @param timestamp the field data
     */   
    public void setTimestamp(Long timestamp) {
        // Field 253 must stay equal to TIMESTAMP_FIELD and to the profile entry above.
        setFieldValue(253, 0, timestamp, 0xFFFF);
        
    }


    /**
     * Get exercise field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Short getExercise() {
        return getFieldShortValue(2, 0, 0xFFFF);
        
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
     * Get max field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getMax() {
        return getFieldFloatValue(1, 0, 0xFFFF);
        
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
     * Get timestamp field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Long getTimestamp() {
        return getFieldLongValue(253, 0, 0xFFFF);
        
    }
}
