/*
 * Typed view over FIT message number 404. A static block registers seven profile fields on
 * MESSAGE_TYPE, and the instance accessors read and write field values by number through the
 * FitMessage helpers, each at value index 0. Enum-typed fields are stored as their short codes and
 * mapped back on read, with the getter returning null when the field holds no value.
 */
package com.garmin.health;

public class EnduranceScoreContributorMessage extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;

    public static final int SPORT_FIELD = 0;

    public static final int SUB_SPORT_FIELD = 1;

    public static final int GROUP_FIELD = 2;

    public static final int CONTRIBUTION_FIELD = 3;

    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    /**
     * Each addField call below uses the same field number as the matching public constant, and the
     * accessors repeat those numbers as literals, so renumbering a field means changing all three
     * places together.
     */
    protected static final FitMessage MESSAGE_TYPE = new FitMessage("endurance_score_contributor", 404);

    static {
        MESSAGE_TYPE.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        MESSAGE_TYPE.addField(new ProfileField("sport", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SPORT));
        MESSAGE_TYPE.addField(new ProfileField("sub_sport", 1, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SUB_SPORT));
        MESSAGE_TYPE.addField(new ProfileField("group", 2, 0, 1.0, 0.0, "", false, FitTypes.BaseType.ENDURANCE_SCORE_CONTRIBUTOR_GROUP));
        // Only this field carries a factor of 100.0 in its profile entry, and it is also the only
        // field exposed as Float by its accessors.
        MESSAGE_TYPE.addField(new ProfileField("contribution", 3, 132, 100.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        MESSAGE_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESSAGE_TYPE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public EnduranceScoreContributorMessage(FitMessage m) {
        super(m);
    }

    /**
     * Starts from a fresh message that MessageFactory builds for number 404, the same number given
     * to MESSAGE_TYPE; the other constructor wraps an existing message instead.
     */
    public EnduranceScoreContributorMessage() {
        super(MessageFactory.create(404));
    }

    public void setTimestamp(DateTime value) {
        setFieldValue(TIMESTAMP_FIELD, 0, value.getTimestamp(), 65535);
    }

    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(TIMESTAMP_FIELD, 0, 65535));
    }

    /**
     * Enum setters read the constant's short value before storing it, so a null argument throws
     * NullPointerException; the getters undo this with Sport.fromValue, SubSport.fromValue and
     * EnduranceScoreContributorGroup.fromCode.
     */
    public void setSport(Sport value) {
        setFieldValue(0, 0, Short.valueOf(value.value), 65535);
    }

    public Sport getSport() {
        Short val = getFieldShortValue(0, 0, 65535);
        if (val == null) {
            return null;
        }
        return Sport.fromValue(val);
    }

    public void setSubSport(SubSport value) {
        setFieldValue(1, 0, Short.valueOf(value.value), 65535);
    }

    public SubSport getSubSport() {
        Short val = getFieldShortValue(1, 0, 65535);
        if (val == null) {
            return null;
        }
        return SubSport.fromValue(val);
    }

    public void setGroup(EnduranceScoreContributorGroup value) {
        setFieldValue(2, 0, Short.valueOf(value.code), 65535);
    }

    public EnduranceScoreContributorGroup getGroup() {
        Short val = getFieldShortValue(2, 0, 65535);
        if (val == null) {
            return null;
        }
        return EnduranceScoreContributorGroup.fromCode(val);
    }

    public void setContribution(Float value) {
        setFieldValue(3, 0, value, 65535);
    }

    public Float getContribution() {
        return getFieldFloatValue(3, 0, 65535);
    }

    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }
}
