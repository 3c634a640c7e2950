/*
 * Wraps a FIT "subwave_diver_message_event" message (number 424) in typed getters and setters. The
 * static block registers thirteen field profiles on DESCRIPTOR once, when the class loads. Each
 * accessor reads or writes index 0 of one field number through FitMessage's generic field methods.
 * Enum and Bool fields are written as their numeric code and read back through the type's
 * fromCode, or as null when the field holds nothing. The timestamp is written as
 * DateTime.getTimestamp() and read back through timestampToDateTime.
 */
package com.garmin.health;

public class SubwaveDiverMessage extends FitMessage {

    /**
     * Message Direction
     **/
    public static final int MSG_DIRECTION_FIELD = 0;
    /**
     * Subwave Message Id
     **/
    public static final int SUBWAVE_MSG_ID_FIELD = 1;
    /**
     * Message Body as Text
     **/
    public static final int MESSAGE_BODY_TEXT_FIELD = 2;
    /**
     * Message Data as Text
     **/
    public static final int MESSAGE_DATA_TEXT_FIELD = 3;
    /**
     * Message Data
     **/
    public static final int MESSAGE_DATA_FIELD = 4;
    /**
     * Message Data Type
     **/
    public static final int MESSAGE_DATA_TYPE_FIELD = 5;
    /**
     * Source or Destination as String
     **/
    public static final int SRC_DEST_TEXT_FIELD = 6;
    /**
     * Source or Destination ANT ID
     **/
    public static final int SRC_DEST_ANT_ID_FIELD = 7;
    /**
     * Broadcast Message
     **/
    public static final int BROADCAST_FIELD = 8;
    /**
     * Message is for me
     **/
    public static final int MSG_ABOUT_ME_FIELD = 9;
    /**
     * The accessors use literal field numbers equal to these constants instead of naming them.
     * Changing a constant therefore does not move any accessor.
     */
    public static final int TIMESTAMP_FIELD = 253;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    /**
     * Shared by all instances and filled in by the static block. Its message number, 424, matches
     * the one the no-argument constructor passes to MessageFactory.
     */
    protected static final FitMessage DESCRIPTOR = new FitMessage("subwave_diver_message_event", 424);

    public SubwaveDiverMessage() {
        super(MessageFactory.create(424));
    }

    public SubwaveDiverMessage(FitMessage mesg) {
        super(mesg);
    }

    static {
        // The timestamp is registered as DATE_TIME with units "s". Its accessors convert between
        // DateTime and the stored Long.
        DESCRIPTOR.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "s", false, FitTypes.BaseType.DATE_TIME));
        DESCRIPTOR.addField(new ProfileField("msg_direction", 0, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.SUBWAVE_MSG_DIRECTION));
        DESCRIPTOR.addField(new ProfileField("subwave_msg_id", 1, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.SUBWAVE_MSG_ID));
        DESCRIPTOR.addField(new ProfileField("message_body_text", 2, 7, 1.0D, 0.0D, "", false, FitTypes.BaseType.STRING));
        DESCRIPTOR.addField(new ProfileField("message_data_text", 3, 7, 1.0D, 0.0D, "", false, FitTypes.BaseType.STRING));
        // message_data is declared UINT8, so its accessors use Short, which holds 128 to 255
        // without going negative.
        DESCRIPTOR.addField(new ProfileField("message_data", 4, 2, 1.0D, 0.0D, "s", false, FitTypes.BaseType.UINT8));
        DESCRIPTOR.addField(new ProfileField("message_data_type", 5, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.SUBWAVE_MESSAGE_DATA_TYPE));
        DESCRIPTOR.addField(new ProfileField("src_dest_text", 6, 7, 1.0D, 0.0D, "", false, FitTypes.BaseType.STRING));
        // src_dest_ant_id has the ANT_CHANNEL_ID base type, and its accessors read and write it as
        // a Long.
        DESCRIPTOR.addField(new ProfileField("src_dest_ant_id", 7, 140, 1.0D, 0.0D, "", false, FitTypes.BaseType.ANT_CHANNEL_ID));
        DESCRIPTOR.addField(new ProfileField("broadcast", 8, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
        DESCRIPTOR.addField(new ProfileField("msg_about_me", 9, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
        DESCRIPTOR.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
        DESCRIPTOR.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
    }

    public void setTimestamp(DateTime timestamp) {
        // Stores timestamp.getTimestamp(), so a null DateTime throws NullPointerException.
        this.setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public void setSrcDestAntId(Long srcDestAntId) {
        this.setFieldValue(7, 0, srcDestAntId, 65535);
    }

    public void setMessageBodyText(String messageBodyText) {
        this.setFieldValue(2, 0, messageBodyText, 65535);
    }

    public String getMessageBodyText() {
        return this.getFieldStringValue(2, 0, 65535);
    }

    public Short getMessageData() {
        return this.getFieldShortValue(4, 0, 65535);
    }

    public void setMsgDirection(SubwaveMsgDirection msgDirection) {
        // Like every enum and Bool setter here, this stores the argument's code. A null argument
        // throws NullPointerException and leaves the field unchanged.
        this.setFieldValue(0, 0, msgDirection.code, 65535);
    }

    public void setMsgAboutMe(Bool msgAboutMe) {
        this.setFieldValue(9, 0, msgAboutMe.code, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public void setMessageDataText(String messageDataText) {
        this.setFieldValue(3, 0, messageDataText, 65535);
    }

    public void setSrcDestText(String srcDestText) {
        this.setFieldValue(6, 0, srcDestText, 65535);
    }

    public void setSubwaveMsgId(SubwaveMsgId subwaveMsgId) {
        this.setFieldValue(1, 0, subwaveMsgId.code, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    public void setMessageDataType(PayloadType messageDataType) {
        this.setFieldValue(5, 0, messageDataType.code, 65535);
    }

    public void setBroadcast(Bool broadcast) {
        this.setFieldValue(8, 0, broadcast.code, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    public void setMessageData(Short messageData) {
        this.setFieldValue(4, 0, messageData, 65535);
    }

    public DateTime getTimestamp() {
        // The raw Long is null when the field is absent and is passed unchanged to
        // timestampToDateTime.
        Long timestamp = this.getFieldLongValue(253, 0, 65535);
        return timestampToDateTime(timestamp);
    }

    public Bool getBroadcast() {
        Short num = this.getFieldShortValue(8, 0, 65535);
        // The null check returns null for an absent field before Bool.fromCode is reached. The
        // same guard appears in every enum and Bool getter below.
        return num == null ? null : Bool.fromCode(num);
    }

    public String getMessageDataText() {
        return this.getFieldStringValue(3, 0, 65535);
    }

    public PayloadType getMessageDataType() {
        // Stored codes go through PayloadType.fromCode, matching the code setMessageDataType
        // writes.
        Short num = this.getFieldShortValue(5, 0, 65535);
        return num == null ? null : PayloadType.fromCode(num);
    }

    public Bool getMsgAboutMe() {
        Short num = this.getFieldShortValue(9, 0, 65535);
        return num == null ? null : Bool.fromCode(num);
    }

    public SubwaveMsgDirection getMsgDirection() {
        Short num = this.getFieldShortValue(0, 0, 65535);
        return num == null ? null : SubwaveMsgDirection.fromCode(num);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    public Long getSrcDestAntId() {
        return this.getFieldLongValue(7, 0, 65535);
    }

    public String getSrcDestText() {
        return this.getFieldStringValue(6, 0, 65535);
    }

    public SubwaveMsgId getSubwaveMsgId() {
        Short num = this.getFieldShortValue(1, 0, 65535);
        // Turns the stored code back into a SubwaveMsgId, the type setSubwaveMsgId takes.
        return num == null ? null : SubwaveMsgId.fromCode(num);
    }
}
