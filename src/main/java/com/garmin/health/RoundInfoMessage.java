package com.garmin.health;

/**
 * Standalone message for Round Info
 */
public class RoundInfoMessage extends FitMessage {
    /**
     * Time and date of the message
     */
    public static final int TIMESTAMP_FIELD = 253;

    /**
     * Identifies this FitMessage in the message sequence
     */
    public static final int MESSAGE_INDEX_FIELD = 254;

    /**
     * This field indicates if a second tee box was used on this hole.
     */
    public static final int SECOND_TEE_BOX_USED_FIELD = 0;

    /**
     * The slope factor used for the second tee box calculations.
     */
    public static final int SECOND_TEE_BOX_SLOPE_FIELD = 1;

    /**
     * The rating used for the second tee box calculations.
     */
    public static final int SECOND_TEE_BOX_RATING_FIELD = 2;

    /**
     * The type of the second tee box.
     */
    public static final int SECOND_TEE_BOX_TYPE_FIELD = 3;

    /**
     * Enables to ensure that the message has been transmitted entirely and without errors
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * This field enables to skip fields when reading data
     */
    public static final int PAD_FIELD = 251;


    /**
     * Field numbers 0 to 3 belong to this message. Pad, checksum, timestamp and message index use
     * 251 to 254.
     */
    protected static final FitMessage ROUND_INFO_DEF;

    static {
        // Message number 286 here must match the number passed to MessageFactory in the
        // no-argument constructor.
        ROUND_INFO_DEF = new FitMessage("round_info_2", 286);

        // Every field uses scale 1.0 and offset 0, so stored values equal what the setters
        // receive.
        ROUND_INFO_DEF.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0, "s", false, FitTypes.BaseType.DATE_TIME));
        ROUND_INFO_DEF.addField(new ProfileField("message_index", MESSAGE_INDEX_FIELD, 132, 1.0, 0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        ROUND_INFO_DEF.addField(new ProfileField("second_tee_box_used", SECOND_TEE_BOX_USED_FIELD, 7, 1.0, 0, "", false, FitTypes.BaseType.STRING));
        ROUND_INFO_DEF.addField(new ProfileField("second_tee_box_slope", SECOND_TEE_BOX_SLOPE_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.UINT8));
        ROUND_INFO_DEF.addField(new ProfileField("second_tee_box_rating", SECOND_TEE_BOX_RATING_FIELD, 136, 1.0, 0, "", false, FitTypes.BaseType.FLOAT32));
        ROUND_INFO_DEF.addField(new ProfileField("second_tee_box_type", SECOND_TEE_BOX_TYPE_FIELD, 0, 1.0, 0, "", false, FitTypes.BaseType.GOLF_TEE_BOX));
        ROUND_INFO_DEF.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        ROUND_INFO_DEF.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public RoundInfoMessage() {
        // Creates message 286 through the factory; fields are then written through the setters.
        super(MessageFactory.create(286));
    }

    /**
     * val must not be null. Only its getTimestamp() value is stored.
     */
    public void setTimestamp(final DateTime val) {
        setFieldValue(TIMESTAMP_FIELD, 0, val.getTimestamp(), 65535);
    }

    public Integer getMessageIndex() {
        // Every accessor passes 65535 as its last argument, and new accessors follow the same
        // pattern.
        return getFieldIntegerValue(MESSAGE_INDEX_FIELD, 0, 65535);
    }

    /**
     * Constructor from Message definition
     * @param msg an instance of the base Message Definition
     */
    public RoundInfoMessage(final FitMessage msg) {
        // Lets a message built elsewhere be read and written through these typed accessors.
        super(msg);
    }

    public void setMessageIndex(final Integer val) {
        setFieldValue(MESSAGE_INDEX_FIELD, 0, val, 65535);
    }

    /**
     * This field indicates if a second tee box was used on this hole.
     */
    public void setSecondTeeBoxUsed(final String val) {
        setFieldValue(SECOND_TEE_BOX_USED_FIELD, 0, val, 65535);
    }

    /**
     * The rating used for the second tee box calculations.
     */
    public void setSecondTeeBoxRating(final Float val) {
        setFieldValue(SECOND_TEE_BOX_RATING_FIELD, 0, val, 65535);
    }

    /**
     * The type of the second tee box.
     */
    public void setSecondTeeBoxType(final DemographicGroup val) {
        // Stores the enum's code. A null val throws before anything is written.
        setFieldValue(SECOND_TEE_BOX_TYPE_FIELD, 0, val.code, 65535);
    }

    /**
     * This field enables to skip fields when reading data
     */
    public void setPad(final Byte val) {
        setFieldValue(PAD_FIELD, 0, val, 65535);
    }

    /**
     * Enables to ensure that the message has been transmitted entirely and without errors
     */
    public void setChecksum(final Short val) {
        setFieldValue(CHECKSUM_FIELD, 0, val, 65535);
    }

    /**
     * The slope factor used for the second tee box calculations.
     */
    public void setSecondTeeBoxSlope(final Short val) {
        setFieldValue(SECOND_TEE_BOX_SLOPE_FIELD, 0, val, 65535);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     * The rating used for the second tee box calculations.
     */
    public Float getSecondTeeBoxRating() {
        return getFieldFloatValue(SECOND_TEE_BOX_RATING_FIELD, 0, 65535);
    }

    /**
     * The slope factor used for the second tee box calculations.
     */
    public Short getSecondTeeBoxSlope() {
        return getFieldShortValue(SECOND_TEE_BOX_SLOPE_FIELD, 0, 65535);
    }

    /**
     * The type of the second tee box.
     */
    public DemographicGroup getSecondTeeBoxType() {
        // An unset field reads as null and is returned as null, not passed to fromCode.
        final Short readValue = getFieldShortValue(SECOND_TEE_BOX_TYPE_FIELD, 0, 65535);
        if (readValue == null) {
            return null;
        }
        return DemographicGroup.fromCode(readValue);
    }

    /**
     * This field indicates if a second tee box was used on this hole.
     */
    public String getSecondTeeBoxUsed() {
        return getFieldStringValue(SECOND_TEE_BOX_USED_FIELD, 0, 65535);
    }
}
