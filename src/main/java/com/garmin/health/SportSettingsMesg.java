/*
 * Typed view of a FitMessage holding sport settings. Setters write boxed values with
 * setFieldValue, and getters read them back, turning codes into Sport and SubSport. PROFILE is
 * built once in the static block; it declares message 296 with one ProfileField per constant. The
 * no-arg constructor uses MessageFactory.create(296) with the same number, and the copy
 * constructor wraps an existing message. Every accessor passes 0 and 65535 as its second and
 * fourth arguments.
 */
package com.garmin.health;

/**
 * Implements the SportSettings profile message.
 */
public class SportSettingsMesg extends FitMessage {

	/**
	 * message_index is field 254 here, unlike SetSummaryMesg, where it is 0. The ProfileField for
	 * message_index in the static block also uses 254.
	 */
	public static final int MESSAGE_INDEX_FIELD = 254;
	public static final int SPORT_FIELD = 0;
	public static final int SUB_SPORT_FIELD = 1;
	public static final int START_THRESHOLD_FIELD = 2;
	public static final int CHECKSUM_FIELD = 252;
	public static final int PAD_FIELD = 251;
    protected static final FitMessage PROFILE;

    public SportSettingsMesg() {
        super(MessageFactory.create(296));
    }

    public SportSettingsMesg(FitMessage mesg) {
        super(mesg);
    }


    /**
     * Set checksum field
     */
    public void setChecksum(Short value) {
        setFieldValue(CHECKSUM_FIELD, 0, value, 65535);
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
     * Set sport field
     */
    public void setSport(Sport value) {
        // Stores Sport.value as a Short. A null value throws NullPointerException.
        setFieldValue(SPORT_FIELD, 0, Short.valueOf(value.value), 65535);
    }
    
    /**
     * Set start_threshold field
     */
    public void setStartThreshold(Short value) {
        setFieldValue(START_THRESHOLD_FIELD, 0, value, 65535);
    }
    
    /**
     * Set sub_sport field
     */
    public void setSubSport(SubSport value) {
        // Uses the value member of SubSport, so a null value throws here as well.
        setFieldValue(SUB_SPORT_FIELD, 0, Short.valueOf(value.value), 65535);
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
     * Get sport field
     *
     * @return sport
     */
    public Sport getSport() {
        Short value = getFieldShortValue(SPORT_FIELD, 0, 65535);
        if (value != null) {
            // This is reached only for a present field, so a missing sport gives null rather than
            // a Sport constant.
            return Sport.fromValue(value);
        }
        return null;
    }

    /**
     * Get start_threshold field
     *
     * @return start_threshold
     */
    public Short getStartThreshold() {
        // The field is declared UINT8 in PROFILE but is read and written as a Short.
        return getFieldShortValue(START_THRESHOLD_FIELD, 0, 65535);
    }

    /**
     * Get sub_sport field
     *
     * @return sub_sport
     */
    public SubSport getSubSport() {
        Short value = getFieldShortValue(SUB_SPORT_FIELD, 0, 65535);
        if (value != null) {
            return SubSport.fromValue(value);
        }
        return null;
    }


    static {
        // Runs once at class load. All fields here use scale 1.0 and offset 0.0, so no field
        // carries a scaled unit.
        PROFILE = new FitMessage("sport_settings", 296);
        PROFILE.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        PROFILE.addField(new ProfileField("sport", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPORT));
        PROFILE.addField(new ProfileField("sub_sport", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SUB_SPORT));
        PROFILE.addField(new ProfileField("start_threshold", 2, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }
}
