/*
 * Defines message number 163 ("vector_rider_position_truth") and gives typed access, always at
 * index 0, over the storage inherited from FitMessage. The timestamp is stored as seconds and
 * rebuilt with toDateTime. The position_truth field is stored as the Short from a BodyPosition and
 * mapped back through BodyPosition.fromValue, or returned as null when it has no value. The static
 * block also attaches a component to a field it has already registered, so the order of its
 * statements matters.
 */
package com.garmin.health;

public class VectorRiderPositionMesg extends FitMessage {
    public static final int TIMESTAMP_FIELD = 253;

    public static final int TIME256_FIELD = 0;

    public static final int FRACTIONAL_TIMESTAMP_FIELD = 1;

    public static final int INDEX_FIELD = 2;

    public static final int POSITION_TRUTH_FIELD = 3;

    public static final int COMMENTS_FIELD = 4;

    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    protected static final FitMessage TYPE = new FitMessage("vector_rider_position_truth", 163);

    static {

        TYPE.addField(new ProfileField("timestamp", TIMESTAMP_FIELD, 134, 1.0, 0.00000, "s", false, FitTypes.BaseType.DATE_TIME));

        // time256 and fractional_timestamp both use the unit "s" and take 256 and 32768 as their
        // fourth arguments instead of 1.0; their accessors use Float.
        TYPE.addField(new ProfileField("time256", TIME256_FIELD, 2, (double)256, 0.00000, "s", false, FitTypes.BaseType.UINT8));

// Looks up entry 1 of TYPE.fields, so this line depends on running after timestamp and time256 are
// added and before fractional_timestamp is; reordering the addField calls would change which field
// gets this component.
TYPE.fields.get(1).components.add(new ComponentDefinition(1, false, TIME256_FIELD, (double)256, 0.00000));
        TYPE.addField(new ProfileField("fractional_timestamp", FRACTIONAL_TIMESTAMP_FIELD, 132, (double)32768, 0.00000, "s", false, FitTypes.BaseType.UINT16));

        TYPE.addField(new ProfileField("index", INDEX_FIELD, 132, 1.0, 0.00000, "", false, FitTypes.BaseType.UINT16));

        TYPE.addField(new ProfileField("position_truth", POSITION_TRUTH_FIELD, 0, 1.0, 0.00000, "", false, FitTypes.BaseType.RIDER_POSITION));

        TYPE.addField(new ProfileField("comments", COMMENTS_FIELD, 7, 1.0, 0.00000, "", false, FitTypes.BaseType.STRING));

        TYPE.addField(new ProfileField("checksum", CHECKSUM_FIELD, 2, 1.0, 0.00000, "", false, FitTypes.BaseType.CHECKSUM));

        TYPE.addField(new ProfileField("pad", PAD_FIELD, 13, 1.0, 0.00000, "", false, FitTypes.BaseType.BYTE));
    }

    public VectorRiderPositionMesg() {
        super(MessageFactory.create(163));
    }

    public VectorRiderPositionMesg(FitMessage message) {
        super(message);
    }

    public void setTimestamp(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getSeconds(), 65535);
    }

    public void setTime256(Float time256) {
        setFieldValue(0, 0, time256, 65535);
    }

    public void setFractionalTimestamp(Float fractionalTimestamp) {
        setFieldValue(1, 0, fractionalTimestamp, 65535);
    }

    public void setIndex(Integer index) {
        setFieldValue(2, 0, index, 65535);
    }

    public void setPositionTruth(BodyPosition positionTruth) {
        // Writes positionTruth.value as a Short, so a null BodyPosition throws
        // NullPointerException.
        setFieldValue(3, 0, (Short)positionTruth.value, 65535);
    }

    public void setComments(String comments) {
        setFieldValue(4, 0, comments, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    public DateTime getTimestamp() {
        return toDateTime(getRawValue(253, 0, 65535));
    }

    public Float getTime256() {
        Float value= getFloatValue(0, 0, 65535);

        return value;
    }

    public Float getFractionalTimestamp() {
        Float value= getFloatValue(1, 0, 65535);

        return value;
    }

    public Integer getIndex() {
        Integer value= getIntegerValue(2, 0, 65535);

        return value;
    }

    public BodyPosition getPositionTruth() {
        Short value= getShortValue(3, 0, 65535);

        // Returns null when field 3 has no value; otherwise BodyPosition.fromValue maps the stored
        // Short back to a BodyPosition.
        if (value == null) return null;

        return BodyPosition.fromValue(value);
    }

    public String getComments() {
        String value= getFieldStringValue(4, 0, 65535);

        return value;
    }

    public Short getChecksum() {
        Short value= getShortValue(252, 0, 65535);

        return value;
    }

    public Byte getPad() {
        Byte value= getByteValue(251, 0, 65535);

        return value;
    }


}
