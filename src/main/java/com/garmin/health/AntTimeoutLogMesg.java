package com.garmin.health;

/**
 * Field Types for "ant_timeout_log" message
 */
public class AntTimeoutLogMesg extends FitMessage {
    public static final int TIMESTAMP = 253;
    public static final int FRACTIONAL_TIMESTAMP = 0;
    public static final int CHANNEL_NUMBER = 1;
    public static final int DATA = 2;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;

    protected static final FitMessage PROFILE;

    static {
        // 166 is the message number, and the no-arg constructor passes the same number to
        // MessageFactory.
        PROFILE = new FitMessage("ant_timeout_log", 166);

       PROFILE.addField(new ProfileField("timestamp", 253, 134, 1, 0, "s", false, FitTypes.BaseType.DATE_TIME));
       // Scale 32768 turns the raw uint16 into seconds. For example, raw 16384 reads as 0.5 s, so
       // the field covers fractions below 2 s.
       PROFILE.addField(new ProfileField("fractional_timestamp", 0, 132, 32768, 0, "s", false, FitTypes.BaseType.UINT16));
       PROFILE.addField(new ProfileField("channel_number", 1, 2, 1, 0, "", false, FitTypes.BaseType.UINT8));
       PROFILE.addField(new ProfileField("data", 2, 13, 1, 0, "", false, FitTypes.BaseType.BYTE));
       PROFILE.addField(new ProfileField("checksum", 252, 2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
       PROFILE.addField(new ProfileField("pad", 251, 13, 1, 0, "", false, FitTypes.BaseType.BYTE));
    }

    public AntTimeoutLogMesg() {
        super(MessageFactory.create(166));
    }

    public AntTimeoutLogMesg(FitMessage message) {
        super(message);
    }

    /**
     * Set timestamp field
     */
    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException before anything is stored; the field keeps
        // the DateTime's raw timestamp.
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 0xFFFF);
    }

    /**
     * Set fractional_timestamp field
     */
    public void setFractionalTimestamp(Float fractionalTimestamp) {
        setFieldValue(FRACTIONAL_TIMESTAMP, 0, fractionalTimestamp, 0xFFFF);
    }

    /**
     * Set data field
     */
    public void setData(int index, Byte data) {
        // data is a multi-value byte field; index selects the element, and getDataCount gives how
        // many are stored.
        setFieldValue(DATA, index, data, 0xFFFF);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 0xFFFF);
    }

    /**
     * Set channel_number field
     */
    public void setChannelNumber(Short channelNumber) {
        setFieldValue(CHANNEL_NUMBER, 0, channelNumber, 0xFFFF);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 0xFFFF);
    }

    /**
     * Get timestamp field
     *
     * @return timestamp
     */
    public DateTime getTimestamp() {
        // Converts the stored raw timestamp back into a DateTime.
        return timestampToDateTime(getFieldLongValue(TIMESTAMP, 0, 0xFFFF));
    }

    /**
     * Get channel_number field
     *
     * @return channel_number
     */
    public Short getChannelNumber() {
        return getFieldShortValue(CHANNEL_NUMBER, 0, 0xFFFF);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 0xFFFF);
    }

    /**
     * Get data field
     *
     * @return data field array
     */
    public Byte[] getDataArray() {
        return getFieldByteValues(DATA, 0xFFFF);
    }

    /**
     * Get fractional_timestamp field
     *
     * @return fractional_timestamp
     */
    public Float getFractionalTimestamp() {
        return getFieldFloatValue(FRACTIONAL_TIMESTAMP, 0, 0xFFFF);
    }

    /**
     * Get data field count
     *
     * @return data count
     */
    public int getDataCount() {
        return getNumFieldValues(DATA, 0xFFFF);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 0xFFFF);
    }

    /**
     * Get data field of element specified by index
     *
     * @param index element index
     * @return data field
     */
    public Byte getDataAt(int index) {
        return getFieldByteValue(DATA, index, 0xFFFF);
    }

}
