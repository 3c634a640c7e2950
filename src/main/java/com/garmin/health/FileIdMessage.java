/*
 * Wraps a FIT file_id message (number 0) in typed accessors keyed by field numbers 0 to 5, each
 * reading or writing value index 0 through FitMessage's field helpers. The static PROFILE lists
 * each field's name, number and base type once for the class. The no-argument constructor builds a
 * new message 0 through MessageFactory, while the other wraps a message that has already been
 * decoded. The creation time is stored as a raw timestamp and converted to DateTime on read.
 */
package com.garmin.health;

/**
 * Wrapper over message 0, file_id: the type, maker and creation time of a FIT file.
 */
public class FileIdMessage extends FitMessage {
    /**
     * These numbers are both the ProfileField numbers in PROFILE and the keys the accessors use,
     * so the two must change together.
     */
    public static final int TYPE = 0;
    public static final int MANUFACTURER = 1;
    public static final int PRODUCT = 2;
    public static final int SERIAL_NUMBER = 3;
    public static final int TIME_CREATED = 4;
    public static final int NUMBER = 5;

    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("file_id", 0);
        PROFILE.addField(new ProfileField("type", TYPE, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ENUM));
        PROFILE.addField(new ProfileField("manufacturer", MANUFACTURER, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("product", PRODUCT, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("serial_number", SERIAL_NUMBER, 140, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32Z));
        PROFILE.addField(new ProfileField("time_created", TIME_CREATED, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("number", NUMBER, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    }

    public FileIdMessage() {
        super(MessageFactory.create(0));
    }

    public FileIdMessage(FitMessage message) {
        super(message);
    }

    public void setType(HealthFileType type) {
        // The type's code is boxed as a Short, matching the ENUM base type the profile gives this
        // field.
        setFieldValue(TYPE, 0, Short.valueOf(type.code), 65535);
    }

    public Integer getManufacturer() {
        return getFieldIntegerValue(MANUFACTURER, 0, 65535);
    }

    public void setManufacturer(Integer manufacturer) {
        setFieldValue(MANUFACTURER, 0, manufacturer, 65535);
    }

    public void setProduct(Integer product) {
        setFieldValue(PRODUCT, 0, product, 65535);
    }

    public void setSerialNumber(Long serialNumber) {
        setFieldValue(SERIAL_NUMBER, 0, serialNumber, 65535);
    }

    public DateTime getTimeCreated() {
        return toDateTime(getFieldLongValue(TIME_CREATED, 0, 65535));
    }

    public void setTimeCreated(DateTime timeCreated) {
        // timeCreated must be non-null, since getTimestamp is called on it directly.
        setFieldValue(TIME_CREATED, 0, timeCreated.getTimestamp(), 65535);
    }

    public void setNumber(Integer number) {
        setFieldValue(NUMBER, 0, number, 65535);
    }
}
