/*
 * Typed accessors for the FIT message numbered 402, named hill_score in its static PROFILE. The
 * three UINT8 scores are stored and read as Short. Trend, classification and feedback_phrase are
 * written from enum members and decoded back through each enum's fromCode. The no-argument
 * constructor gets its definition from MessageFactory.create(402); the other wraps a definition
 * the caller supplies.
 */
package com.garmin.health;

public class HillScoreMessage extends FitMessage {
    /**
     * Stores the raw DateTime.getTimestamp() value; getTimestamp turns it back into a DateTime
     * through toDateTime.
     */
    public void setTimestamp(DateTime timestamp) {
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
    }

    /**
     * Writes the TrendDirection's code, the number getTrend later passes to
     * TrendDirection.fromCode.
     */
    public void setTrend(TrendDirection trend) {
        setFieldValue(TREND, 0, trend.code, 65535);
    }

    public static final int CLASSIFICATION = 4;

    /**
     * Stores classification.code, which getClassification maps back with
     * HillScoreClassification.fromCode.
     */
    public void setClassification(HillScoreClassification classification) {
        setFieldValue(CLASSIFICATION, 0, classification.code, 65535);
    }

    /**
     * Stores feedbackPhrase.value; getFeedbackPhrase decodes the slot with
     * HillScoreFeedback.fromCode.
     */
    public void setFeedbackPhrase(HillScoreFeedback feedbackPhrase) {
        setFieldValue(FEEDBACK_PHRASE, 0, feedbackPhrase.value, 65535);
    }

    public static final int PAD = 251;

    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 65535);
    }

    public static final int ENDURANCE_SCORE = 2;

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    public static final int STRENGTH_SCORE = 1;

    public void setEnduranceScore(Short enduranceScore) {
        setFieldValue(ENDURANCE_SCORE, 0, enduranceScore, 65535);
    }

    public static final int OVERALL_SCORE = 0;

    public void setOverallScore(Short overallScore) {
        setFieldValue(OVERALL_SCORE, 0, overallScore, 65535);
    }

    public HillScoreMessage() {
        super(MessageFactory.create(402));
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldValue(TIMESTAMP, 0, 65535));
    }

    public void setStrengthScore(Short strengthScore) {
        setFieldValue(STRENGTH_SCORE, 0, strengthScore, 65535);
    }

    public static final int TIMESTAMP = 253;

    public static final int CHECKSUM = 252;

    public static final int FEEDBACK_PHRASE = 5;

    /**
     * Uses number 402, the same number the no-argument constructor hands to MessageFactory.
     */
    protected static final FitMessage PROFILE = new FitMessage("hill_score",
            402);

    public static final int TREND = 3;

    static {
        // The three score fields share identical arguments apart from name and field number (0, 1
        // and 2). Timestamp, checksum and pad use the shared slots 253, 252 and 251.
        PROFILE.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0,
                "", false, FitTypes.BaseType.DATE_TIME));

        PROFILE.addField(new ProfileField("overall_score", OVERALL_SCORE, 2, 1.0,
                0.0, "", false, FitTypes.BaseType.UINT8));

        PROFILE.addField(new ProfileField("strength_score", STRENGTH_SCORE, 2, 1.0,
                0.0, "", false, FitTypes.BaseType.UINT8));

        PROFILE.addField(new ProfileField("endurance_score", ENDURANCE_SCORE, 2,
                1.0, 0.0, "", false, FitTypes.BaseType.UINT8));

        // trend, classification and feedback_phrase each use their own base type. The getters
        // decode them through TrendDirection, HillScoreClassification and HillScoreFeedback.
        PROFILE.addField(new ProfileField("trend", TREND, 0, 1.0, 0.0,
                "", false, FitTypes.BaseType.HILL_SCORE_TREND));

        PROFILE.addField(new ProfileField("classification", CLASSIFICATION,
                0, 1.0, 0.0, "", false,
                FitTypes.BaseType.HILL_SCORE_CLASSIFICATION));

        PROFILE.addField(new ProfileField("feedback_phrase", FEEDBACK_PHRASE,
                0, 1.0, 0.0, "", false,
                FitTypes.BaseType.HILL_SCORE_FEEDBACK));

        PROFILE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "",
                false, FitTypes.BaseType.CHECKSUM));

        PROFILE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false,
                FitTypes.BaseType.BYTE));
    }

    public HillScoreMessage(FitMessage def) {
        super(def);
    }

    /**
     * Read as Short, a type wide enough for the whole UINT8 range of 0 to 255; the other two score
     * getters do the same.
     */
    public Short getOverallScore() {
        return getFieldShort(OVERALL_SCORE, 0, 65535);
    }

    public Short getStrengthScore() {
        return getFieldShort(STRENGTH_SCORE, 0, 65535);
    }

    public Short getEnduranceScore() {
        return getFieldShort(ENDURANCE_SCORE, 0, 65535);
    }

    /**
     * Returns null when the trend slot holds no value; otherwise the stored Short goes through
     * TrendDirection.fromCode. The classification and feedback getters below follow the same
     * pattern.
     */
    public TrendDirection getTrend() {
        Short val = getFieldShort(TREND, 0, 65535);
        if (val != null) {
            return TrendDirection.fromCode(val);
        }
        return null;
    }

    public HillScoreClassification getClassification() {
        Short val = getFieldShort(CLASSIFICATION, 0, 65535);
        if (val != null) {
            return HillScoreClassification.fromCode(val);
        }
        return null;
    }

    public HillScoreFeedback getFeedbackPhrase() {
        Short val = getFieldShort(FEEDBACK_PHRASE, 0, 65535);
        if (val != null) {
            return HillScoreFeedback.fromCode(val);
        }
        return null;
    }

    public Byte getPad() {
        return getFieldByte(PAD, 0, 65535);
    }

    public Short getChecksum() {
        return getFieldShort(CHECKSUM, 0, 65535);
    }
}
