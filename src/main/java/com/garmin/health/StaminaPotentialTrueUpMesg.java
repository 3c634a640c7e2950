package com.garmin.health;

/**
 * StaminaPotentialTrueUp message
 */
public class StaminaPotentialTrueUpMesg extends FitMessage {

    /**
     * timestamp field
     */
    public static final int TIMESTAMP_FIELD = 253;

    /**
     * load_based_stamina_potential field
     */
    public static final int LOAD_BASED_STAMINA_POTENTIAL_FIELD = 0;

    /**
     * distance_based_stamina_potential field
     */
    public static final int DISTANCE_BASED_STAMINA_POTENTIAL_FIELD = 1;

    /**
     * latest_recovery_time field
     */
    public static final int LATEST_RECOVERY_TIME_FIELD = 2;

    /**
     * checksum field
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * pad field
     */
    public static final int PAD_FIELD = 251;

    /**
     * message info.
     */
    protected static final FitMessage MESG_INFO = new FitMessage("stamina_potential_true_up", 357);

    static {
        // The third argument pairs with the base type throughout these profiles: 134 with
        // DATE_TIME, 132 with UINT16, 2 with UINT8 and CHECKSUM, 13 with BYTE. Scale 1.0 and
        // offset 0.0 mean the stored value is returned unchanged.
        MESG_INFO.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        // UINT8 holds 0..255, so the getter returns Short; Java's signed byte tops out at 127.
        MESG_INFO.addField(new ProfileField("load_based_stamina_potential", 0, 2, 1.0, 0.0, "%", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("distance_based_stamina_potential", 1, 2, 1.0, 0.0, "%", false, FitTypes.BaseType.UINT8));
        // UINT16 holds 0..65535 minutes, more than Short can hold, so the accessors use Integer.
        MESG_INFO.addField(new ProfileField("latest_recovery_time", 2, 132, 1.0, 0.0, "minutes", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG_INFO.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Create the message.
     */
    public StaminaPotentialTrueUpMesg() {
        // The global number 357 must match the one given to MESG_INFO, or the new message gets
        // another profile.
        super(MessageFactory.create(357));
    }

    /**
     * Create a message based on another one.
     * 
     * @param mesg message to copy.
     */
    public StaminaPotentialTrueUpMesg(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Retrieves the timestamp field
     * 
     * @return timestamp
     */
    public DateTime getTimestamp() {
        // The last argument 65535 selects the plain field rather than a subfield; DebugEventMesg
        // passes 0 to reach a subfield.
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Sets the timestamp field
     * 
     * @param timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException here, before anything is written.
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }


    /**
     * Retrieves the latest_recovery_time field
     * Units: minutes
     * @return latest_recovery_time
     */
    public Integer getLatestRecoveryTime() {
        return getFieldIntegerValue(2, 0, 65535);
    }

    /**
     * Sets the latest_recovery_time field
     * Units: minutes
     * @param latestRecoveryTime
     */
    public void setLatestRecoveryTime(Integer latestRecoveryTime) {
        setFieldValue(2, 0, latestRecoveryTime, 65535);
    }


    /**
     * Retrieves the pad field
     * 
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Sets the pad field
     * 
     * @param pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * Retrieves the checksum field
     * 
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Sets the checksum field
     * 
     * @param checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }


    /**
     * Retrieves the distance_based_stamina_potential field
     * Units: %
     * @return distance_based_stamina_potential
     */
    public Short getDistanceBasedStaminaPotential() {
        return getFieldShortValue(1, 0, 65535);
    }

    /**
     * Sets the distance_based_stamina_potential field
     * Units: %
     * @param distanceBasedStaminaPotential
     */
    public void setDistanceBasedStaminaPotential(Short distanceBasedStaminaPotential) {
        setFieldValue(1, 0, distanceBasedStaminaPotential, 65535);
    }


    /**
     * Retrieves the load_based_stamina_potential field
     * Units: %
     * @return load_based_stamina_potential
     */
    public Short getLoadBasedStaminaPotential() {
        return getFieldShortValue(0, 0, 65535);
    }

    /**
     * Sets the load_based_stamina_potential field
     * Units: %
     * @param loadBasedStaminaPotential
     */
    public void setLoadBasedStaminaPotential(Short loadBasedStaminaPotential) {
        setFieldValue(0, 0, loadBasedStaminaPotential, 65535);
    }

}
