/*
 * Typed view over a generic FitMessage for challenge_participant, number 271. A static template
 * registers a message index, a unit id, a string name, a data value, a position, and checksum and
 * pad fields. Each typed setter and getter forwards to the inherited field helpers at element
 * index 0, keyed by the field-number constants. The empty constructor builds the message through
 * MessageFactory with the same number, 271. The copy constructor wraps an existing parsed message.
 */
package com.garmin.health;

/**
 * challenge_participant message
 */
public class ChallengeParticipantMessage extends com.garmin.health.FitMessage {

    /**
     * The message index uses field number 254, far from the data fields 0–3.
     */
    public static final int MESSAGE_INDEX = 254;

    public static final int UNIT_ID = 0;

    public static final int NAME = 1;

    public static final int DATA = 2;

    public static final int POSITION = 3;

    public static final int CHECKSUM = 252;

    public static final int PAD = 251;

    /**
     * Field template shared by every instance; its number, 271, must match the one used in the
     * empty constructor.
     */
    protected static final com.garmin.health.FitMessage CHALLENGE_PARTICIPANT;

    static {
        {
            CHALLENGE_PARTICIPANT = new com.garmin.health.FitMessage("challenge_participant", 271);
            CHALLENGE_PARTICIPANT.addField(new ProfileField("message_index", ChallengeParticipantMessage.MESSAGE_INDEX, 0x84, 1, 0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
            // Unit id and data are UINT32, so they are exposed as Long: values up to 4294967295 do
            // not fit in int.
            CHALLENGE_PARTICIPANT.addField(new ProfileField("unit_id", ChallengeParticipantMessage.UNIT_ID, 0x86, 1, 0, "", false, FitTypes.BaseType.UINT32));
            // The name is the only STRING field and is read and written through the String
            // accessors.
            CHALLENGE_PARTICIPANT.addField(new ProfileField("name", ChallengeParticipantMessage.NAME, 0x7, 1, 0, "", false, FitTypes.BaseType.STRING));
            CHALLENGE_PARTICIPANT.addField(new ProfileField("data", ChallengeParticipantMessage.DATA, 0x86, 1, 0, "", false, FitTypes.BaseType.UINT32));
            // Position is UINT16, exposed as Integer because values up to 65535 exceed the range
            // of short.
            CHALLENGE_PARTICIPANT.addField(new ProfileField("position", ChallengeParticipantMessage.POSITION, 0x84, 1, 0, "", false, FitTypes.BaseType.UINT16));
            CHALLENGE_PARTICIPANT.addField(new ProfileField("checksum", ChallengeParticipantMessage.CHECKSUM, 0x2, 1, 0, "", false, FitTypes.BaseType.CHECKSUM));
            CHALLENGE_PARTICIPANT.addField(new ProfileField("pad", ChallengeParticipantMessage.PAD, 0xD, 1, 0, "", false, FitTypes.BaseType.BYTE));
        }
    }

    /**
     * Create an empty ChallengeParticipantMessage
     */
    public ChallengeParticipantMessage() {
        // Obtains a fresh message 271 from the factory and copies it into this typed wrapper.
        super(com.garmin.health.MessageFactory.create(271));
    }

    /**
     * Create a ChallengeParticipantMessage with the fields populated from {@code source}
     */
    public ChallengeParticipantMessage(com.garmin.health.FitMessage source) {
        super(source);
    }

    /**
     * Set checksum field
     */
    public void setChecksum(Short checksum) {
        setFieldValue(ChallengeParticipantMessage.CHECKSUM, 0, checksum, 0xFFFF);
    }

    /**
     * Set data field
     */
    public void setData(Long data) {
        setFieldValue(ChallengeParticipantMessage.DATA, 0, data, 0xFFFF);
    }

    /**
     * Set message_index field
     */
    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(ChallengeParticipantMessage.MESSAGE_INDEX, 0, messageIndex, 0xFFFF);
    }

    /**
     * Set name field
     */
    public void setName(String name) {
        // Stores the participant name field at index 0 through the generic setter.
        setFieldValue(ChallengeParticipantMessage.NAME, 0, name, 0xFFFF);
    }

    /**
     * Set pad field
     */
    public void setPad(Byte pad) {
        setFieldValue(ChallengeParticipantMessage.PAD, 0, pad, 0xFFFF);
    }

    /**
     * Set position field
     */
    public void setPosition(Integer position) {
        setFieldValue(ChallengeParticipantMessage.POSITION, 0, position, 0xFFFF);
    }

    /**
     * Set unit_id field
     */
    public void setUnitId(Long unitId) {
        setFieldValue(ChallengeParticipantMessage.UNIT_ID, 0, unitId, 0xFFFF);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(ChallengeParticipantMessage.CHECKSUM, 0, 0xFFFF);
    }

    /**
     * Get data field
     *
     * @return data
     */
    public Long getData() {
        return getFieldLongValue(ChallengeParticipantMessage.DATA, 0, 0xFFFF);
    }

    /**
     * Get message_index field
     *
     * @return message_index
     */
    public Integer getMessageIndex() {
        return getFieldIntegerValue(ChallengeParticipantMessage.MESSAGE_INDEX, 0, 0xFFFF);
    }

    /**
     * Get name field
     *
     * @return name
     */
    @Override
    public String getName() {
        return getFieldStringValue(ChallengeParticipantMessage.NAME, 0, 0xFFFF);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(ChallengeParticipantMessage.PAD, 0, 0xFFFF);
    }

    /**
     * Get position field
     *
     * @return position
     */
    public Integer getPosition() {
        return getFieldIntegerValue(ChallengeParticipantMessage.POSITION, 0, 0xFFFF);
    }

    /**
     * Get unit_id field
     *
     * @return unit_id
     */
    public Long getUnitId() {
        // Returns a Long, matching the UINT32 width of unit_id.
        return getFieldLongValue(ChallengeParticipantMessage.UNIT_ID, 0, 0xFFFF);
    }
}
