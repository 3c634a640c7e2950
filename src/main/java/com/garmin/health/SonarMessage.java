/*
 * Wraps the FIT message numbered 363, a sonar message event. It carries a timestamp, displayed and
 * formatted text, ids, a source ANT channel id, broadcast and acknowledgement flags, and checksum
 * and pad fields. The static block registers the field profiles on the shared SONAR_MESSAGE_EVENT
 * template. The typed setters and getters each address one field by number, at index 0, through
 * the inherited FitMessage accessors. Values of the wrapper types Bool, SonarPacketId, MessageType
 * and SonarAckType are stored as Short codes: setters store the value field, and getters read a
 * Short and map it back, returning null when the field is absent.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class SonarMessage extends FitMessage {
    public static final int TIMESTAMP_FIELD_NUM = 253;
    public static final int DISPLAYED_MESSAGE_FIELD_NUM = 0;
    public static final int MESSAGE_UNKNOWN_FIELD_NUM = 1;
    public static final int SONAR_PACKET_ID_FIELD_NUM = 2;
    public static final int MESSAGE_ID_FIELD_NUM = 3;
    public static final int MESSAGE_DATA_FIELD_NUM = 4;
    public static final int FORMATTED_MESSAGE_DATA_FIELD_NUM = 5;
    public static final int MESSAGE_TYPE_FIELD_NUM = 6;
    public static final int SOURCE_ANT_ID_FIELD_NUM = 7;
    public static final int BROADCAST_FIELD_NUM = 8;
    public static final int ACK_TYPE_FIELD_NUM = 9;
    public static final int CHECKSUM_FIELD_NUM = 252;
    public static final int PAD_FIELD_NUM = 251;
    /**
     * Shared template for message 363, filled once by the static block when the class initializes;
     * the no-argument constructor builds from the same number.
     */
    protected static final FitMessage SONAR_MESSAGE_EVENT = new FitMessage("sonar_message_event", 363);

    static {
        SONAR_MESSAGE_EVENT.addField(new ProfileField("timestamp", 253, 134, 1.0d, 0.0d, "s", false, BaseType.DATE_TIME));
        // Fields 0 and 5 hold STRING values and are read back with getFieldStringValue rather than
        // a numeric accessor.
        SONAR_MESSAGE_EVENT.addField(new ProfileField("displayed_message", 0, 7, 1.0d, 0.0d, "", false, BaseType.STRING));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("message_unknown", 1, 0, 1.0d, 0.0d, "", false, BaseType.BOOL));
        // Fields 1, 2, 6, 8 and 9 use dedicated base types and are set through the matching
        // wrapper types below.
        SONAR_MESSAGE_EVENT.addField(new ProfileField("sonar_packet_id", 2, 0, 1.0d, 0.0d, "", false, BaseType.SONAR_PACKET_ID));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("message_id", 3, 2, 1.0d, 0.0d, "", false, BaseType.UINT8));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("message_data", 4, 2, 1.0d, 0.0d, "", false, BaseType.UINT8));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("formatted_message_data", 5, 7, 1.0d, 0.0d, "", false, BaseType.STRING));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("message_type", 6, 0, 1.0d, 0.0d, "", false, BaseType.SONAR_MESSAGE_TYPE));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("source_ant_id", 7, 140, 1.0d, 0.0d, "", false, BaseType.ANT_CHANNEL_ID));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("broadcast", 8, 0, 1.0d, 0.0d, "", false, BaseType.BOOL));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("ack_type", 9, 0, 1.0d, 0.0d, "", false, BaseType.SONAR_ACK_TYPE));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, BaseType.CHECKSUM));
        SONAR_MESSAGE_EVENT.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, BaseType.BYTE));
    }

    public SonarMessage() {
        super(MessageFactory.create(363));
    }

    public SonarMessage(FitMessage proto) {
        super(proto);
    }

    public void setTimestamp(DateTime value) {
        // A null DateTime throws NullPointerException when getTimestamp is called on it.
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    public void setDisplayedMessage(String value) {
        setFieldValue(0, 0, value, 65535);
    }

    public void setMessageUnknown(Bool value) {
        // Takes a Bool and stores its numeric value. A null argument throws
        // NullPointerException.
        setFieldValue(1, 0, Short.valueOf(value.value), 65535);
    }

    public void setSonarPacketId(SonarPacketId value) {
        // Stores the packet id's numeric code; like every wrapper-typed setter here, a null
        // argument throws NullPointerException when its value field is read.
        setFieldValue(2, 0, Short.valueOf(value.value), 65535);
    }

    public void setMessageId(Short value) {
        setFieldValue(3, 0, value, 65535);
    }

    public void setMessageData(Short value) {
        setFieldValue(4, 0, value, 65535);
    }

    public void setFormattedMessageData(String value) {
        setFieldValue(5, 0, value, 65535);
    }

    public void setMessageType(MessageType value) {
        setFieldValue(6, 0, Short.valueOf(value.value), 65535);
    }

    public void setSourceAntId(Long value) {
        // The ANT channel id is stored as a Long, matching getSourceAntId on field 7.
        setFieldValue(7, 0, value, 65535);
    }

    public void setBroadcast(Bool value) {
        setFieldValue(8, 0, Short.valueOf(value.value), 65535);
    }

    public void setAckType(SonarAckType value) {
        setFieldValue(9, 0, Short.valueOf(value.value), 65535);
    }

    public void setChecksum(Short value) {
        // Uses the named constant for field 252, which equals the literal used in the profile
        // registration above.
        setFieldValue(CHECKSUM_FIELD_NUM, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setFieldValue(PAD_FIELD_NUM, 0, value, 65535);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    public String getDisplayedMessage() {
        return getFieldStringValue(0, 0, 65535);
    }

    public Bool getMessageUnknown() {
        // An absent field returns null before any lookup, so callers get null rather than a
        // default Bool.
        Short value = getFieldShortValue(1, 0, 65535);
        if (value == null) {
            return null;
        }
        return Bool.getByValue(value);
    }

    public SonarPacketId getSonarPacketId() {
        Short value = getFieldShortValue(2, 0, 65535);
        if (value == null) {
            return null;
        }
        return SonarPacketId.getByValue(value);
    }

    public Short getMessageId() {
        return getFieldShortValue(3, 0, 65535);
    }

    public Short getMessageData() {
        return getFieldShortValue(4, 0, 65535);
    }

    public String getFormattedMessageData() {
        return getFieldStringValue(5, 0, 65535);
    }

    public MessageType getMessageType() {
        Short value = getFieldShortValue(6, 0, 65535);
        if (value == null) {
            return null;
        }
        // MessageType is decoded with fromValue, while the other wrapper getters here use
        // getByValue.
        return MessageType.fromValue(value);
    }

    public Long getSourceAntId() {
        return getFieldLongValue(7, 0, 65535);
    }

    public Bool getBroadcast() {
        Short value = getFieldShortValue(8, 0, 65535);
        if (value == null) {
            return null;
        }
        return Bool.getByValue(value);
    }

    public SonarAckType getAckType() {
        Short value = getFieldShortValue(9, 0, 65535);
        if (value == null) {
            return null;
        }
        return SonarAckType.getByValue(value);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_FIELD_NUM, 0, 65535);
    }

    public Byte getPad() {
        // Reads field 251 as a Byte, matching setPad.
        return getFieldByteValue(PAD_FIELD_NUM, 0, 65535);
    }
}
