package com.garmin.health;

/**
 * The type Bike data message.
 */
public class BikeDataMessage extends FitMessage {
    /**
     * The constant EVENT_TIMESTAMP_FIELD_NUM.
     */
    public static final int EVENT_TIMESTAMP_FIELD_NUM = 0;

    /**
     * The constant EVENT_COUNT_FIELD_NUM.
     */
    public static final int EVENT_COUNT_FIELD_NUM = 1;

    /**
     * The constant TYPE_FIELD_NUM.
     */
    public static final int TYPE_FIELD_NUM = 2;

    /**
     * The constant TIMESTAMP_FIELD_NUM.
     */
    public static final int TIMESTAMP_FIELD_NUM = 253;

    /**
     * The constant CHECKSUM_FIELD_NUM.
     */
    public static final int CHECKSUM_FIELD_NUM = 252;

    /**
     * The constant PAD_FIELD_NUM.
     */
    public static final int PAD_FIELD_NUM = 251;

    /**
     * Shared field layout for message number 50; the default constructor must build the same
     * number.
     */
    protected static final FitMessage PROTOTYPE = new FitMessage("bike_data", 50);

    static {
        ProfileField field = new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME);
        PROTOTYPE.addField(field);
        // uint16 with scale 1024: raw 2048 is 2.0 s, and the largest raw value, 65535, is about 64
        // s at 1/1024 s resolution.
        field = new ProfileField("event_timestamp", 0, 132, 1024.0, 0.0, "s", false, FitTypes.BaseType.UINT16);
        PROTOTYPE.addField(field);
        field = new ProfileField("event_count", 1, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16);
        PROTOTYPE.addField(field);
        // Base type 0 is the FIT enum type, read and written as a Short code.
        field = new ProfileField("type", 2, 0, 1.0, 0.0, "", false, FitTypes.BaseType.BIKE_DATA_TYPE);
        PROTOTYPE.addField(field);
        field = new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM);
        PROTOTYPE.addField(field);
        field = new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE);
        PROTOTYPE.addField(field);
    }

    /**
     * Instantiates a new Bike data message.
     */
    public BikeDataMessage() {
        // Must match the message number given to PROTOTYPE.
        super(MessageFactory.create(50));
    }

    /**
     * Instantiates a new Bike data message.
     *
     * @param mesg the message
     */
    public BikeDataMessage(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Get timestamp.
     *
     * @return the timestamp
     */
    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Sets timestamp.
     *
     * @param timestamp the timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException.
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    /**
     * Gets event timestamp.
     *
     * @return Units: s
     */
    public Float getEventTimestamp() {
        return getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Sets event timestamp.
     *
     * @param EventTimestamp Units: s
     */
    public void setEventTimestamp(Float EventTimestamp) {
        setFieldValue(0, 0, EventTimestamp, 65535);
    }

    /**
     * Gets event count.
     *
     * @return the event count
     */
    public Integer getEventCount() {
        return getFieldIntegerValue(1, 0, 65535);
    }

    /**
     * Sets event count.
     *
     * @param EventCount the event count
     */
    public void setEventCount(Integer EventCount) {
        setFieldValue(1, 0, EventCount, 65535);
    }

    /**
     * Gets type.
     *
     * @return the type, or null if not set
     */
    public BikeDataType getType() {
        // Null only when the field is absent; any present code is passed to BikeDataType.fromCode.
        Short rawData = getFieldShortValue(2, 0, 65535);
        if (rawData == null) {
            return null;
        }

        return BikeDataType.fromCode(rawData);
    }

    /**
     * Sets type.
     *
     * @param Type the type
     */
    public void setType(BikeDataType Type) {
        // Reads the code field directly, so a null Type throws NullPointerException.
        setFieldValue(2, 0, Type.code, 65535);
    }

    /**
     * Gets checksum.
     *
     * @return the checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Sets checksum.
     *
     * @param checksum the checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Gets pad.
     *
     * @return the pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Sets pad.
     *
     * @param pad the pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }
}
