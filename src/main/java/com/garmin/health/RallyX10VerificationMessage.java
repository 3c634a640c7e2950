package com.garmin.health;

/** 
 * Collection of fields for rally x10 verification.
 */
public class RallyX10VerificationMessage extends FitMessage {
    /**
     * The field id for segment field
    */
    public static final int SEGMENT_FIELD = 0;
    /**
     * The field id for force field
    */
    public static final int FORCE_FIELD = 1;
    /**
     * The field id for force_error_avg field
    */
    public static final int FORCE_ERROR_AVG_FIELD = 2;
    /**
     * The field id for force_error_min field
    */
    public static final int FORCE_ERROR_MIN_FIELD = 3;
    /**
     * The field id for force_error_max field
    */
    public static final int FORCE_ERROR_MAX_FIELD = 4;
    /**
     * The field id for force_error_stdev field
    */
    public static final int FORCE_ERROR_STDEV_FIELD = 5;
    /**
     * The field id for pco field
    */
    public static final int PCO_FIELD = 6;
    /**
     * The field id for pco_error_avg field
    */
    public static final int PCO_ERROR_AVG_FIELD = 7;
    /**
     * The field id for pco_error_min field
    */
    public static final int PCO_ERROR_MIN_FIELD = 8;
    /**
     * The field id for pco_error_max field
    */
    public static final int PCO_ERROR_MAX_FIELD = 9;
    /**
     * The field id for pco_error_stdev field
    */
    public static final int PCO_ERROR_STDEV_FIELD = 10;
    /**
     * The field id for checksum field
    */
    public static final int CHECKSUM_FIELD = 252;
    /**
     * The field id for pad field
    */
    public static final int PAD_FIELD = 251;
    
    /**
     * Message number 441 must match the 441 the no-argument constructor passes to MessageFactory;
     * field ids below must match the *_FIELD constants and the literals in the accessors.
     */
    protected static final FitMessage RALLY_VERIFICATION_PROFILE = new FitMessage("rally_x10_verification", 441); // $NON-NLS-1$
    
    static {
        // Each base type is read once into a local and reused; the assignment order below does not
        // matter because all three are set before the first addField.
        final FitTypes.BaseType floatType;
        final FitTypes.BaseType checksumType;
        final FitTypes.BaseType padType;
        padType = FitTypes.BaseType.BYTE;
        floatType = FitTypes.BaseType.FLOAT32;
        checksumType = FitTypes.BaseType.CHECKSUM;
        
        // segment shares the BYTE base type with pad, so its accessors take and return Byte; Java
        // bytes are signed, so only -128 to 127 fit the parameter.
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "segment",                       //$NON-NLS-1$
            0,
            13,
            1.0,
            0.0,
            "",                               //$NON-NLS-1$
            false,
            padType));
        // force and the force_error fields are FLOAT32 in N with a 1.0 factor and 0.0 offset, so
        // getters return the stored number unchanged.
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "force",                              //$NON-NLS-1$
            1,
            136,
            1.0,
            0.0,
            "N",    //$NON-NLS-1$
            false,
            floatType));
        // force_error_avg, _min, _max and _stdev, ids 2 to 5, are the only fields here with
        // indexed At, Array and Count accessors; the pco_error fields are read and written at
        // index 0 only.
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "force_error_avg",                        //$NON-NLS-1$
            2,
            136,
            1.0,
            0.0,
            "N",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "force_error_min",                        //$NON-NLS-1$
            3,
            136,
            1.0,
            0.0,
            "N",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "force_error_max",                        //$NON-NLS-1$
            4,
            136,
            1.0,
            0.0,
            "N",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "force_error_stdev",                        //$NON-NLS-1$
            5,
            136,
            1.0,
            0.0,
            "N",          //$NON-NLS-1$
            false,
            floatType));
        // pco and the pco_error fields, ids 6 to 10, are FLOAT32 in mm and have only index-0
        // accessors.
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "pco",                        //$NON-NLS-1$
            6,
            136,
            1.0,
            0.0,
            "mm",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "pco_error_avg",                        //$NON-NLS-1$
            7,
            136,
            1.0,
            0.0,
            "mm",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "pco_error_min",                        //$NON-NLS-1$
            8,
            136,
            1.0,
            0.0,
            "mm",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "pco_error_max",                        //$NON-NLS-1$
            9,
            136,
            1.0,
            0.0,
            "mm",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "pco_error_stdev",                        //$NON-NLS-1$
            10,
            136,
            1.0,
            0.0,
            "mm",          //$NON-NLS-1$
            false,
            floatType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
            "checksum",                        //$NON-NLS-1$
            252,
            2,
            1.0,
            0.0,
            "",          //$NON-NLS-1$
            false,
            checksumType));
        RALLY_VERIFICATION_PROFILE.addField(new ProfileField(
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
     * Create a new RallyX10VerificationMessage by forwarding to superclass constructor.
     */
    public RallyX10VerificationMessage() {
        // Builds the instance from the factory's message for 441; keep in step with
        // RALLY_VERIFICATION_PROFILE.
        super(MessageFactory.create(441));
        
    }
    
    /**
     * Create a new RallyX10VerificationMessage by copying a FitMessage. Expects to be used by the factory.
     *  
     * @param copied the message to be copied
     */
    public RallyX10VerificationMessage(FitMessage copied) {
        super(copied);
        
    }
    
    /**
     * Set SEGMENT field data.
     * 
     * @param segment the field data
     */   
    public void setSegment(Byte segment) {
        // Plain setters write index 0 of their field; the first argument is the field id and must
        // match its constant.
        setFieldValue(0, 0, segment, 0xFFFF);
        
    }

    /**
     * Set FORCE field data.
     * 
     * @param force the field data
     */   
    public void setForce(Float force) {
        // force is written at index 0 only; unlike the force_error fields, it has no indexed
        // setter.
        setFieldValue(1, 0, force, 0xFFFF);
        
    }

    /**
     * Set pco_error_stdev field data.
     * 
     * Units: mm
     *
     * @param pcoErrorStdev the field data
     */   
    public void setPcoErrorStdev(Float pcoErrorStdev) {
        // Field 10 is the highest data id in this message and must stay equal to
        // PCO_ERROR_STDEV_FIELD.
        setFieldValue(10, 0, pcoErrorStdev, 0xFFFF);
        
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
     * Set FORCE_ERROR_MAX field data.
     * 
     * @param forceErrorMax the field data
     */   
    public void setForceErrorMaxAt(int offset, Float forceErrorMax) {
        // offset picks which value of the multi-value field to write; offset 0 is the same slot
        // the index-0 accessors use.
        setFieldValue(4, offset, forceErrorMax, 0xFFFF);
        
    }

    /**
     * Set PCO field data.
     * 
     * @param pco the field data
     */   
    public void setPco(Float pco) {
        setFieldValue(6, 0, pco, 0xFFFF);
        
    }


    /**
     * Set FORCE_ERROR_AVG field data.
     * 
     * @param forceErrorAvg the field data
     */   
    public void setForceErrorAvgAt(int offset, Float forceErrorAvg) {
        // Writes force_error_avg at position offset; ids 2 to 5 are the only fields with indexed
        // setters in this class.
        setFieldValue(2, offset, forceErrorAvg, 0xFFFF);
        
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
     * Set PCO_ERROR_AVG field data.
     * 
     * @param pcoErrorAvg the field data
     */   
    public void setPcoErrorAvg(Float pcoErrorAvg) {
        setFieldValue(7, 0, pcoErrorAvg, 0xFFFF);
        
    }

    /**
     * Set PCO_ERROR_MAX field data.
     * 
     * @param pcoErrorMax the field data
     */   
    public void setPcoErrorMax(Float pcoErrorMax) {
        setFieldValue(9, 0, pcoErrorMax, 0xFFFF);
        
    }

    /**
     * Set FORCE_ERROR_MIN field data.
     * 
     * @param forceErrorMin the field data
     */   
    public void setForceErrorMinAt(int offset, Float forceErrorMin) {
        // Indexed like the other force_error setters; offset 0 is the first value.
        setFieldValue(3, offset, forceErrorMin, 0xFFFF);
        
    }

    /**
     * Set PCO_ERROR_MIN field data.
     * 
     * @param pcoErrorMin the field data
     */   
    public void setPcoErrorMin(Float pcoErrorMin) {
        setFieldValue(8, 0, pcoErrorMin, 0xFFFF);
        
    }

    /**
     * Set FORCE_ERROR_STDEV field data.
     * 
     * @param forceErrorStdev the field data
     */   
    public void setForceErrorStdevAt(int offset, Float forceErrorStdev) {
        // Indexed like the other force_error setters; offset 0 is the first value.
        setFieldValue(5, offset, forceErrorStdev, 0xFFFF);
        
    }

    /**
     * Get pco_error_stdev field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getPcoErrorStdev() {
        return getFieldFloatValue(10, 0, 0xFFFF);
        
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
     * Get FORCE_ERROR_MAX field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getForceErrorMaxAt(int offset) {
        // Reads the value at position offset; offset 2 is the third value of field 4.
        return getFieldFloatValue(4, offset, 0xFFFF);
        
    }

    /**
     * Get PCO field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getPco() {
        return getFieldFloatValue(6, 0, 0xFFFF);
        
    }

    /**
     * Get force field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getForce() {
        return getFieldFloatValue(1, 0, 0xFFFF);
        
    }

    /**
     * Get segment field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Byte getSegment() {
        // segment comes back as a signed Byte, so a caller needing 0 to 255 must mask it with
        // 0xFF.
        return getFieldByteValue(0, 0, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_AVG field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getForceErrorAvgAt(int offset) {
        return getFieldFloatValue(2, offset, 0xFFFF);
        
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
     * Get PCO_ERROR_AVG field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getPcoErrorAvg() {
        return getFieldFloatValue(7, 0, 0xFFFF);
        
    }

    /**
     * Get PCO_ERROR_MAX field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getPcoErrorMax() {
        return getFieldFloatValue(9, 0, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_MIN array using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float[] getForceErrorMinArray() {
        // Returns every stored value of field 3; use getForceErrorMinCount() for how many there
        // are before indexing with getForceErrorMinAt.
        return getFieldFloatValues(3, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_MIN count.
     * @return the number of values in the field
     */   
    public int getForceErrorMinCount() {
        // Offsets for getForceErrorMinAt run from 0 to this count minus 1; with a count of 4,
        // offsets 0 to 3.
        return getNumFieldValues(3, 0xFFFF);
        
    }

    /**
     * Get PCO_ERROR_MIN field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getPcoErrorMin() {
        return getFieldFloatValue(8, 0, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_STDEV array using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float[] getForceErrorStdevArray() {
        // Returns every stored value of field 5, the indexed counterpart of getForceErrorStdevAt.
        return getFieldFloatValues(5, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_STDEV count.
     * @return the number of values in the field
     */   
    public int getForceErrorStdevCount() {
        // Same rule as the other counts: offsets 0 up to this value minus 1 are valid for
        // getForceErrorStdevAt.
        return getNumFieldValues(5, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_AVG array using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float[] getForceErrorAvgArray() {
        // Returns every stored value of field 2, the indexed counterpart of getForceErrorAvgAt.
        return getFieldFloatValues(2, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_AVG count.
     * @return the number of values in the field
     */   
    public int getForceErrorAvgCount() {
        // Same rule as the other counts: offsets 0 up to this value minus 1 are valid for
        // getForceErrorAvgAt.
        return getNumFieldValues(2, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_MAX array using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float[] getForceErrorMaxArray() {
        // Returns every stored value of field 4, the indexed counterpart of getForceErrorMaxAt.
        return getFieldFloatValues(4, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_MAX count.
     * @return the number of values in the field
     */   
    public int getForceErrorMaxCount() {
        // Same rule as the other counts: offsets 0 up to this value minus 1 are valid for
        // getForceErrorMaxAt.
        return getNumFieldValues(4, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_MIN field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getForceErrorMinAt(int offset) {
        return getFieldFloatValue(3, offset, 0xFFFF);
        
    }

    /**
     * Get FORCE_ERROR_STDEV field using the profile's scale & offset settings.
     *  Presents the field data in the units defined by the profile. The input field data is not modified. 
     * @return the cooked field data
     */   
    public Float getForceErrorStdevAt(int offset) {
        return getFieldFloatValue(5, offset, 0xFFFF);
        
    }

    
}
