package com.garmin.health;

/**
 * Battery save mode settings FIT message.
 */
public class BatterySaveModeSettingsMessage extends FitMessage {

    /**
     * FIT message field constant.
     */
    public static final int MESSAGE_INDEX = 254;

    /**
     * FIT message field constant.
     */
    public static final int ENABLED = 0;

    /**
     * FIT message field constant.
     */
    public static final int ALERTS = 1;

    /**
     * FIT message field constant.
     */
    public static final int PHONE_NOTIFICATION_FILTERS = 2;

    /**
     * FIT message field constant.
     */
    public static final int CHECKSUM = 252;

    /**
     * FIT message field constant.
     */
    public static final int PAD = 251;

    /**
     * Field layout for global message 215. The default constructor must use the same number.
     */
    protected static final FitMessage PROFILE = new FitMessage("battery_save_mode_settings", 215);

    static {
        //Configure the message fields
        PROFILE.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        PROFILE.addField(new ProfileField("enabled", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BOOL));
        // Alerts uses base type code 140 and is read and written as Long.
        PROFILE.addField(new ProfileField("alerts", 1, 140, 1.0, 0.0, "", false, FitTypes.BaseType.BATTERY_SAVE_MODE_ALERTS));
        // phone_notification_filters is multi-valued. Its accessors take an element index where
        // scalar fields pass 0.
        PROFILE.addField(new ProfileField("phone_notification_filters", 2, 10, 1.0, 0.0, "", false, FitTypes.BaseType.PHONE_NOTIFICATION_FILTER_0));
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * @param definition FitMessage, which provides valid field definition.
     */
    public BatterySaveModeSettingsMessage(FitMessage definition) {
        super(definition);
    }

    public BatterySaveModeSettingsMessage() {
        super(MessageFactory.create(215));
    }

    /**
     * Set messageIndex value.
     *
     * @param messageIndex Field value in unitless
     */

    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(254, 0, messageIndex, 65535);
    }

    /**
     * Set enabled value.
     *
     * @param enabled Field value in enum
     */

    public void setEnabled(Bool enabled) {
        // A null enabled throws NullPointerException because its code is read.
        setFieldValue(0, 0, Short.valueOf(enabled.code), 65535);
    }

    /**
     * Set checksum value.
     *
     * @param checksum Field value in unitless
     */

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Set alerts value.
     *
     * @param alerts Field value in enum
     */

    public void setAlerts(Long alerts) {
        setFieldValue(1, 0, alerts, 65535);
    }

    /**
     * Set pad value.
     *
     * @param pad Field value in unitless
     */

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    /**
     * Set phoneNotificationFilter value.
     *
     * @param index             element index
     * @param phoneNotification Field value in enum
     */

    public void setPhoneNotificationFilter(int index, Short phoneNotification) {
        // index selects the array element, and 65535 selects the plain field rather than a
        // subfield.
        setFieldValue(2, index, phoneNotification, 65535);
    }

    /**
     * Get messageIndex value.
     *
     * @return field value in unitless, null if undefined
     */

    public Integer getMessageIndex() {
        return getFieldIntegerValue(254, 0, 65535);
    }

    /**
     * Get alerts value.
     *
     * @return field value in enum, null if undefined
     */

    public Long getAlerts() {
        return getFieldLongValue(1, 0, 65535);
    }

    /**
     * Get checksum value.
     *
     * @return field value in unitless, null if undefined
     */

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Get enabled value.
     *
     * @return field value in enum, null if undefined
     */

    public Bool getEnabled() {
        Short raw = getFieldShortValue(0, 0, 65535);
        // Returns null when the field is unset.
        return raw == null ? null : Bool.fromCode(raw);
    }

    /**
     * Get pad value.
     *
     * @return field value in unitless, null if undefined
     */

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Get the number of phoneNotificationFilters values.
     *
     * @return number of values in the phoneNotificationFilters field
     */

    public int getPhoneNotificationFilterCount() {
        // Number of elements currently held in field 2, for bounding index-based reads.
        return getNumFieldValues(2, 65535);
    }

    /**
     * Get phoneNotificationFilters values.
     *
     * @return enum values array of phoneNotificationFilters field
     */

    public Short[] getPhoneNotificationFilters() {
        // Returns every element of field 2 at once, instead of one call per index.
        return getFieldShortValues(2, 65535);
    }

    /**
     * Get phoneNotificationFilters value.
     *
     * @param index element index
     * @return enum value in phoneNotificationFilters field on given index
     */
    public Short getPhoneNotificationFilter(int index) {
        return getFieldShortValue(2, index, 65535);
    }
}
