/*
 * Typed view of a FitMessage holding set summary data. Each constant is a field number. The
 * setters box values and write them with setFieldValue, and the getters read them back, turning
 * codes into MountLocation or BikeHandPosition and the timestamp into a DateTime. PROFILE is built
 * once in the static block; it declares message 295 with one ProfileField per constant. The no-arg
 * constructor starts from MessageFactory.create(295), the same message number, and the copy
 * constructor wraps an existing message.
 */
package com.garmin.health;

/**
 * Implements the SetSummary profile message.
 */
public class SetSummaryMesg extends FitMessage {

    /**
     * Each field number must equal the number given to its ProfileField in the static block, for
     * example 253 for time_stamp and 4 for cda.
     */
    public static final int TIMESTAMP_FIELD = 253;
	public static final int MESSAGE_INDEX_FIELD = 0;
	public static final int SET_NUMBER_FIELD = 1;
	public static final int BIKE_POSITION_FIELD = 2;
	public static final int BIKE_EQUIPMENT_FIELD = 3;
	public static final int CDA_FIELD = 4;
	public static final int ERROR_FIELD = 5;
	public static final int CHECKSUM_FIELD = 252;
	public static final int PAD_FIELD = 251;
    protected static final FitMessage PROFILE;

    public SetSummaryMesg() {
        super(MessageFactory.create(295));
    }

    public SetSummaryMesg(FitMessage mesg) {
        super(mesg);
    }


    /**
     * Set bike_equipment field
     */
    public void setBikeEquipment(MountLocation value) {
        // Stores the enum's code as a Short. A null value throws NullPointerException before any
        // field is written.
        setFieldValue(BIKE_EQUIPMENT_FIELD, 0, Short.valueOf(value.code), 65535);
    }
    
    /**
     * Set bike_position field
     */
    public void setBikePosition(BikeHandPosition value) {
        // Uses the value member of BikeHandPosition rather than a code member, and a null value
        // throws NullPointerException.
        setFieldValue(BIKE_POSITION_FIELD, 0, Short.valueOf(value.value), 65535);
    }
    
    /**
     * Set cda field
     */
    public void setCda(Float value) {
        // The setter takes a Float, while PROFILE declares cda as UINT16 with scale 1000.0.
        setFieldValue(CDA_FIELD, 0, value, 65535);
    }
    
    /**
     * Set checksum field
     */
    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 65535);
    }
    
    /**
     * Set error field
     */
    public void setError(Float value) {
        setFieldValue(ERROR_FIELD, 0, value, 65535);
    }
    
    /**
     * Set message_index field
     */
    public void setMessageIndex(Integer value) {
        setFieldValue(MESSAGE_INDEX_FIELD, 0, value, 65535);
    }
    
    /**
     * Set pad field
     */
    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD, 0, value, 65535);
    }
    
    /**
     * Set set_number field
     */
    public void setSetNumber(Integer value) {
        setFieldValue(SET_NUMBER_FIELD, 0, value, 65535);
    }
    
    /**
     * Set timestamp field
     */
    public void setTimestamp(DateTime value) {
        // Stores the long from getTimestamp, so a null DateTime throws NullPointerException.
        setFieldValue(TIMESTAMP_FIELD, 0, value.getTimestamp(), 65535);
    }
    
    /**
     * Get bike_equipment field
     *
     * @return bike_equipment
     */
    public MountLocation getBikeEquipment() {
        // An absent field gives null, and the method then returns null without calling fromCode.
        Short value = getFieldShortValue(BIKE_EQUIPMENT_FIELD, 0, 65535);
        if (value != null) {
            return MountLocation.fromCode(value);
        }
        return null;
    }

    /**
     * Get bike_position field
     *
     * @return bike_position
     */
    public BikeHandPosition getBikePosition() {
        Short value;
        // As with bike_equipment, a missing value short-circuits to null before fromValue is
        // called.
        value = getFieldShortValue(BIKE_POSITION_FIELD, 0, 65535);
        if (value != null) {
            return BikeHandPosition.fromValue(value);
        }
        return null;
    }

    /**
     * Get cda field
     *
     * @return cda
     */
    public Float getCda() {
        return getFieldFloatValue(CDA_FIELD, 0, 65535);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    /**
     * Get error field
     *
     * @return error
     */
    public Float getError() {
        return getFieldFloatValue(ERROR_FIELD, 0, 65535);
    }

    /**
     * Get message_index field
     *
     * @return message_index
     */
    public Integer getMessageIndex() {
        return getFieldIntegerValue(MESSAGE_INDEX_FIELD, 0, 65535);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     * Get set_number field
     *
     * @return set_number
     */
    public Integer getSetNumber() {
        return getFieldIntegerValue(SET_NUMBER_FIELD, 0, 65535);
    }

    /**
     * Get timestamp field
     *
     * @return timestamp
     */
    public DateTime getTimestamp() {
        // The raw long goes to timestampToDateTime exactly as read, including a null from a
        // missing field.
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }


    static {
        // Runs once at class load, so every instance of this class shares the same profile.
        PROFILE = new FitMessage("set_summary", 295);
        // The profile name "time_stamp" differs from the constant name, but the number 253 matches
        // TIMESTAMP_FIELD.
        PROFILE.addField(new ProfileField("time_stamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("message_index", 0, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
		PROFILE.addField(new ProfileField("set_number", 1, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
		PROFILE.addField(new ProfileField("bike_position", 2, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BIKE_POSITION));
		PROFILE.addField(new ProfileField("bike_equipment", 3, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BIKE_EQUIPMENT));
		// cda and error are the only fields with scale 1000.0 and units m^2. Every other field
		// uses scale 1.0, and all fields use offset 0.0.
		PROFILE.addField(new ProfileField("cda", 4, 132, 1000.0, 0.0, "m^2", false, FitTypes.BaseType.UINT16));
		PROFILE.addField(new ProfileField("error", 5, 132, 1000.0, 0.0, "m^2", false, FitTypes.BaseType.UINT16));
		PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
		PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }
}
