package com.garmin.health;

/**
 * Message carrying extended BLE data
 */
public class BleDataExtMessage extends FitMessage {
    /**
     * determines number of data values in data FIELD
     */
    public static final int DATA_LENGTH_FIELD = 0;

    /**
     * array containing transmitted data
     */
    public static final int DATA_FIELD = 1;

    /**
     * identifies the packet parts order
     */
    public static final int PACKET_ID_FIELD = 2;

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * This field enables to skip fields when reading data
     */
    public static final int PAD_FIELD = 251;


    /**
     * data_length, data and packet_id are all one-byte unsigned values. They are exposed as Short
     * so that 0 to 255 stay positive.
     */
    protected static final FitMessage BLE_DATA_EXT_DEF;

    static {
        // Message number 246 must match the number in the no-argument constructor.
        BLE_DATA_EXT_DEF = new FitMessage("ble_data_ext", 246);

        BLE_DATA_EXT_DEF.addField(new ProfileField("data_length", DATA_LENGTH_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.UINT8));
        // data holds many values. data_length is a separate field and is not updated when entries
        // are written through setData.
        BLE_DATA_EXT_DEF.addField(new ProfileField("data", DATA_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.UINT8));
        BLE_DATA_EXT_DEF.addField(new ProfileField("packet_id", PACKET_ID_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.UINT8));
        BLE_DATA_EXT_DEF.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0, "", false, FitTypes.BaseType.CHECKSUM));
        BLE_DATA_EXT_DEF.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public BleDataExtMessage() {
        super(MessageFactory.create(246));
    }

    /**
     * array containing transmitted data
     */
    public void setData(final int index, final Short val) {
        // Writes one entry at index. Call setDataLength separately to keep the two fields in step.
        setFieldValue(DATA_FIELD, index, val, 65535);
    }

    /**
     * Constructor from Message definition
     * @param msg an instance of the base Message Definition
     */
    public BleDataExtMessage(final FitMessage msg) {
        super(msg);
    }

    /**
     * This field enables to skip fields when reading data
     */
    public void setPad(final Byte val) {
        setFieldValue(PAD_FIELD, 0, val, 65535);
    }

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public void setChecksum(final Short val) {
        setFieldValue(CHECKSUM_FIELD, 0, val, 65535);
    }

    /**
     * determines number of data values in data FIELD
     */
    public void setDataLength(final Short val) {
        setFieldValue(DATA_LENGTH_FIELD, 0, val, 65535);
    }

    /**
     * identifies the packet parts order
     */
    public void setPacketId(final Short val) {
        setFieldValue(PACKET_ID_FIELD, 0, val, 65535);
    }

    /**
     * This field enables to check if the message has been transmitted entirely and without errors
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD, 0, 65535);
    }

    /**
     * array containing transmitted data
     */
    public Short[] getData() {
        return getFieldShortValues(DATA_FIELD, 65535);
    }

    /**
     * determines number of data values in data FIELD
     */
    public Short getDataLength() {
        return getFieldShortValue(DATA_LENGTH_FIELD, 0, 65535);
    }

    /**
     * Counts the entries actually stored. This can differ from getDataLength if the two fields
     * were written inconsistently.
     */
    public int getDataCount() {
        return getNumFieldValues(DATA_FIELD, 65535);
    }

    /**
     * identifies the packet parts order
     */
    public Short getPacketId() {
        return getFieldShortValue(PACKET_ID_FIELD, 0, 65535);
    }

    /**
     * This field enables to skip fields when reading data
     */
    public Byte getPad() {
        return getFieldByteValue(PAD_FIELD, 0, 65535);
    }

    /**
     * array containing transmitted data
     */
    public Short getDataAt(final int index) {
        return getFieldShortValue(DATA_FIELD, index, 65535);
    }
}
