/*
 * Wraps a FIT device_info message (number 23) with typed getters and setters that address its
 * fields by number. The static PROFILE records each field's name, number, base type code, scale,
 * offset and units. The no-argument constructor starts from the empty message 23 that
 * MessageFactory builds. The copy constructor wraps a message that has already been decoded. Every
 * accessor reads or writes only the value at index 0 of its field.
 */
package com.garmin.health;

/**
 * Wrapper over message 23, device_info: the maker, product and software of one device.
 */
public class DeviceInfoMessage extends FitMessage {
    public static final int TIMESTAMP = 253;
    public static final int DEVICE_INDEX = 0;
    public static final int MANUFACTURER = 2;
    public static final int SERIAL_NUMBER = 3;
    public static final int PRODUCT = 4;
    public static final int SOFTWARE_VERSION = 5;
    public static final int PRODUCT_NAME = 27;

    /**
     * Field layout for message 23, filled once in the static block below.
     */
    protected static final FitMessage PROFILE;

    static {
        PROFILE = new FitMessage("device_info", 23);
        // 253 is the field number FIT shares for timestamps across messages, the same number
        // DataMessage reads.
        PROFILE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        PROFILE.addField(new ProfileField("device_index", DEVICE_INDEX, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        PROFILE.addField(new ProfileField("manufacturer", MANUFACTURER, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("serial_number", SERIAL_NUMBER, 140, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32Z));
        PROFILE.addField(new ProfileField("product", PRODUCT, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        // Under FIT's scale rule the stored integer is the value times 100, so a stored 250 stands
        // for 2.50.
        PROFILE.addField(new ProfileField("software_version", SOFTWARE_VERSION, 132, 100.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE.addField(new ProfileField("product_name", PRODUCT_NAME, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
    }

    public DeviceInfoMessage() {
        super(MessageFactory.create(23));
    }

    public DeviceInfoMessage(FitMessage message) {
        super(message);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(TIMESTAMP, 0, 65535));
    }

    /**
     * Stores the seconds since the FIT base; a null timestamp throws NullPointerException.
     */
    public void setTimestamp(DateTime timestamp) {
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
    }

    public Short getDeviceIndex() {
        return getFieldShortValue(DEVICE_INDEX, 0, 65535);
    }

    public void setDeviceIndex(Short deviceIndex) {
        setFieldValue(DEVICE_INDEX, 0, deviceIndex, 65535);
    }

    public void setManufacturer(Integer manufacturer) {
        setFieldValue(MANUFACTURER, 0, manufacturer, 65535);
    }

    public void setSerialNumber(Long serialNumber) {
        setFieldValue(SERIAL_NUMBER, 0, serialNumber, 65535);
    }

    public void setProduct(Integer product) {
        setFieldValue(PRODUCT, 0, product, 65535);
    }

    public void setSoftwareVersion(Float softwareVersion) {
        setFieldValue(SOFTWARE_VERSION, 0, softwareVersion, 65535);
    }

    public void setProductName(String productName) {
        setFieldValue(PRODUCT_NAME, 0, productName, 65535);
    }
}
