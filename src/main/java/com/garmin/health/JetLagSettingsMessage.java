package com.garmin.health;

/**
 * Jet lag settings
 * 
 */
public class JetLagSettingsMessage extends FitMessage{
    /**
     * Enabled
     */
    public static final int FIELD_ENABLED = 0;
    /**
     * Notifications enabled
     */
    public static final int FIELD_NOTIFICATIONS_ENABLED = 1;
    /**
     * Notification types
     */
    public static final int FIELD_NOTIFICATION_TYPES = 2;
    /**
     * Checksum of this message
     */
    public static final int FIELD_CHECKSUM = 252;
    /**
     * Pad
     */
    public static final int FIELD_PAD = 251;

    /**
     * Shared profile for message number 392; its fields are registered once, in the static block
     * when the class loads.
     */
    protected static final FitMessage DEFINITION = new FitMessage("jet_lag_settings", 392);
    static {
        FitTypes.BaseType ENABLED_BASE_TYPE = FitTypes.BaseType.BOOL;
        // enabled and notifications_enabled use the BOOL base type and are read and written
        // through Bool.
        DEFINITION.addField(new ProfileField(
            "enabled",
            FIELD_ENABLED,
            0,
            1.0,
            0.0,
            "",
            false,
            ENABLED_BASE_TYPE
        ));
        FitTypes.BaseType NOTIFICATIONS_ENABLED_BASE_TYPE = FitTypes.BaseType.BOOL;
        DEFINITION.addField(new ProfileField(
            "notifications_enabled",
            FIELD_NOTIFICATIONS_ENABLED,
            0,
            1.0,
            0.0,
            "",
            false,
            NOTIFICATIONS_ENABLED_BASE_TYPE
        ));
        FitTypes.BaseType NOTIFICATION_TYPES_BASE_TYPE = FitTypes.BaseType.JET_LAG_NOTIFICATION_TYPE_BITS;
        // notification_types is a bit field with one value per message; it is stored and returned
        // as a Long.
        DEFINITION.addField(new ProfileField(
            "notification_types",
            FIELD_NOTIFICATION_TYPES,
            140,
            1.0,
            0.0,
            "",
            false,
            NOTIFICATION_TYPES_BASE_TYPE
        ));
        FitTypes.BaseType CHECKSUM_BASE_TYPE = FitTypes.BaseType.CHECKSUM;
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

    public JetLagSettingsMessage() {
        // Starts from an empty message for number 392, the same number as DEFINITION.
        super(MessageFactory.create(392));
    }

    /**
    * Set Enabled
    *  
    * @param enabled Value to set Enabled
    * 
    */
    public void setEnabled(Bool enabled) {
        // Stores the Bool's code boxed as Short; a null enabled throws NullPointerException.
        setFieldValue(FIELD_ENABLED, 0, Short.valueOf(enabled.value), 0xffff);
    }

    /**
    * Set Notifications enabled
    *  
    * @param notifications_enabled Value to set Notifications enabled
    * 
    */
    public void setNotificationsEnabled(Bool notifications_enabled) {
        setFieldValue(FIELD_NOTIFICATIONS_ENABLED, 0, Short.valueOf(notifications_enabled.value), 0xffff);
    }

    /**
     * Create an message from the raw data of another.
     *
     * @param msg The message to copy the raw data from.
     */
    public JetLagSettingsMessage(FitMessage msg) {
        // Reuses the raw data of msg so its fields are readable through these accessors.
        super(msg);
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
    * Set Notification types
    *  
    * @param notification_types Value to set Notification types
    * 
    */
    public void setNotificationTypes(Long notification_types) {
        setFieldValue(FIELD_NOTIFICATION_TYPES, 0, notification_types, 0xffff);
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
    * Get checksum of this message
    *  
    * @returns Value of checksum of this message
    * 
    */
    public Short getChecksum() {
        return getFieldShortValue(FIELD_CHECKSUM, 0, 0xffff);
    }

    /**
    * Get Enabled
    *  
    * @returns Value of Enabled
    * 
    */
    public Bool getEnabled() {
        Short ret = getFieldShortValue(FIELD_ENABLED, 0, 0xffff);
        // An unset field returns null rather than a Bool; other codes go through Bool.fromValue.
        if (ret == null) {
            return null;
        }
        return Bool.fromValue(ret);
    }

    /**
    * Get Notification types
    *  
    * @returns Value of Notification types
    * 
    */
    public Long getNotificationTypes() {
        return getFieldLongValue(FIELD_NOTIFICATION_TYPES, 0, 0xffff);
    }

    /**
    * Get Notifications enabled
    *  
    * @returns Value of Notifications enabled
    * 
    */
    public Bool getNotificationsEnabled() {
        Short ret = getFieldShortValue(FIELD_NOTIFICATIONS_ENABLED, 0, 0xffff);
        // Same null handling as getEnabled.
        if (ret == null) {
            return null;
        }
        return Bool.fromValue(ret);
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

}
