/*
 * Reads and writes FIT message number 395, a score card with a message index, a timestamp, a
 * MatchOutcome status and integer rank, ranks_possible, number_won and avg_wins fields, plus
 * checksum and pad. The static profile registers each field once at class load. Instances are made
 * through MessageFactory.create(395) or wrap an existing FitMessage. Every accessor uses index 0
 * of one field number, and the numbers skip 4, so no field 4 is registered.
 */
package com.garmin.health;

public class SplitScoreCardMessage extends FitMessage {
    public static final int MESSAGE_INDEX_FIELD_ID = 254;
    public static final int TIMESTAMP_FIELD_ID = 253;
    public static final int STATUS_FIELD_ID = 0;
    public static final int RANK_FIELD_ID = 1;
    public static final int RANKS_POSSIBLE_FIELD_ID = 2;
    public static final int NUMBER_WON_FIELD_ID = 3;
    public static final int AVG_WINS_FIELD_ID = 5;
    public static final int CHECKSUM_FIELD_ID = 252;
    public static final int PAD_FIELD_ID = 251;

    /**
     * Shared profile for message 395; a new field needs a constant, an addField entry here and
     * accessors that all use the same number.
     */
    protected static final FitMessage SPLIT_SCORE_CARD_TYPE = new FitMessage("split_score_card", 395);

    static {
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("message_index", 254, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("timestamp", 253, 134, 1.0d, 0.0d, "", false, FitTypes.BaseType.DATE_TIME));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("status", 0, 0, 1.0d, 0.0d, "", false, FitTypes.BaseType.SPLIT_SCORE_CARD_STATUS));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("rank", 1, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("ranks_possible", 2, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("number_won", 3, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("avg_wins", 5, 132, 1.0d, 0.0d, "", false, FitTypes.BaseType.UINT16));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, FitTypes.BaseType.CHECKSUM));
        SPLIT_SCORE_CARD_TYPE.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, FitTypes.BaseType.BYTE));
    }

    public SplitScoreCardMessage() {
        // Starts from the message MessageFactory builds for number 395, the same number the static
        // profile uses.
        super(MessageFactory.create(395));
    }

    public void setTimestamp(DateTime value) {
        // Stores DateTime.getValue, which getTimestamp turns back with toDateTime; a null argument
        // throws NullPointerException.
        setValue(253, 0, value.getValue(), 65535);
    }

    public void setMessageIndex(Integer value) {
        setValue(254, 0, value, 65535);
    }

    public SplitScoreCardMessage(FitMessage mesg) {
        super(mesg);
    }

    public void setStatus(MatchOutcome value) {
        // Stores the MatchOutcome's value as a Short, which getStatus maps back through
        // MatchOutcome.fromCode; a null argument throws NullPointerException.
        setValue(0, 0, Short.valueOf(value.value), 65535);
    }

    public void setChecksum(Short value) {
        setValue(252, 0, value, 65535);
    }

    public void setAvgWins(Integer value) {
        setValue(5, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setValue(251, 0, value, 65535);
    }

    public void setNumberWon(Integer value) {
        setValue(3, 0, value, 65535);
    }

    public void setRank(Integer value) {
        setValue(1, 0, value, 65535);
    }

    public void setRanksPossible(Integer value) {
        setValue(2, 0, value, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getLong(253, 0, 65535));
    }

    public Integer getAvgWins() {
        return getInteger(5, 0, 65535);
    }

    public Short getChecksum() {
        return getShort(252, 0, 65535);
    }

    public Integer getMessageIndex() {
        return getInteger(254, 0, 65535);
    }

    public Integer getNumberWon() {
        return getInteger(3, 0, 65535);
    }

    public Byte getPad() {
        return getByte(251, 0, 65535);
    }

    public Integer getRank() {
        return getInteger(1, 0, 65535);
    }

    public Integer getRanksPossible() {
        return getInteger(2, 0, 65535);
    }

    public MatchOutcome getStatus() {
        Short value = getShort(0, 0, 65535);
        // An absent status gives null, not a MatchOutcome constant.
        if (value == null) {
            return null;
        }
        return MatchOutcome.fromCode(value);
    }
}
