/*
 * Typed wrapper over a FitMessage for message number 374, recording a timestamp and counts of
 * voice assistant use and of incoming and outgoing Bluetooth calls, plus checksum and pad fields.
 * Accessors delegate to inherited FitMessage helpers with literal field numbers, and the static
 * MESG block declares the profile with a scale of 1 throughout.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class VoiceUserBehaviorMsg extends FitMessage {
    public static final int TIMESTAMP_FIELD_NUM = 253;
    public static final int VOICE_ASSISTANT_COUNT_FIELD_NUM = 0;
    public static final int INCOMING_BT_CALL_COUNT_FIELD_NUM = 1;
    public static final int OUTGOING_BT_CALL_COUNT_FIELD_NUM = 2;
    public static final int CHECKSUM_FIELD_NUM = 252;
    public static final int PAD_FIELD_NUM = 251;
    protected static final FitMessage MESG;

    public VoiceUserBehaviorMsg() {
        // Creates the underlying message through MessageFactory for number 374, matching the
        // number MESG is registered under.
        super(MessageFactory.create(374));
    }

    public VoiceUserBehaviorMsg(FitMessage mesg) {
        super(mesg);
    }

    public void setTimestamp(DateTime timestamp) {
        // Writes the DateTime's raw timestamp to field 253; a null argument throws
        // NullPointerException.
        this.setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public DateTime getTimestamp() {
        return this.timestampToDateTime(this.getFieldLongValue(253, 0, 65535));
    }

    /**
     * Counts are UINT16 on the wire with scale 1, so the values the profile describes span 0 to
     * 65535.
     */
    public void setVoiceAssistantCount(Integer voiceAssistantCount) {
        this.setFieldValue(0, 0, voiceAssistantCount, 65535);
    }

    public Integer getVoiceAssistantCount() {
        return this.getFieldIntegerValue(0, 0, 65535);
    }

    public void setIncomingBtCallCount(Integer incomingBtCallCount) {
        this.setFieldValue(1, 0, incomingBtCallCount, 65535);
    }

    public Integer getIncomingBtCallCount() {
        return this.getFieldIntegerValue(1, 0, 65535);
    }

    public void setOutgoingBtCallCount(Integer outgoingBtCallCount) {
        this.setFieldValue(2, 0, outgoingBtCallCount, 65535);
    }

    public Integer getOutgoingBtCallCount() {
        return this.getFieldIntegerValue(2, 0, 65535);
    }

    public void setChecksum(Short checksum) {
        this.setFieldValue(252, 0, checksum, 65535);
    }

    public Short getChecksum() {
        return this.getFieldShortValue(252, 0, 65535);
    }

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    public Byte getPad() {
        return this.getFieldByteValue(251, 0, 65535);
    }

    static {
        // Field names registered here, such as incoming_bluetooth_call_count, differ from the
        // accessor names; only the field numbers tie the two together.
        MESG = new FitMessage("voice_user_behavior", 374);
        MESG.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, BaseType.DATE_TIME));
        MESG.addField(new ProfileField("voice_assistant_count", 0, 132, 1.0, 0.0, "", false, BaseType.UINT16));
        MESG.addField(new ProfileField("incoming_bluetooth_call_count", 1, 132, 1.0, 0.0, "", false, BaseType.UINT16));
        MESG.addField(new ProfileField("outgoing_bluetooth_call_count", 2, 132, 1.0, 0.0, "", false, BaseType.UINT16));
        MESG.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
        MESG.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
    }
}
