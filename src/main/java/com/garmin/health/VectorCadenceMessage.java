/*
 * Gives typed access to FIT message 153. A static block builds a PROFILE of seven fields once, and
 * each accessor reads or writes the wrapped FitMessage by field number, with 65535 as the last
 * argument. Three fields whose base types are integer types are exposed as Float.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class VectorCadenceMessage extends FitMessage {
    public static final int TIMESTAMP = 253;
    /**
     * The field numbers in use are 0, 1, 2 and 4; no field 3 is declared.
     */
    public static final int TIME256 = 0;
    public static final int CRANK_ANGLE = 1;
    public static final int REVOLUTION_COUNT = 2;
    public static final int FRACTIONAL_TIMESTAMP = 4;
    public static final int CHECKSUM = 252;
    public static final int PAD = 251;
    protected static final FitMessage PROFILE;

    static {
        FitMessage fitMessage = new FitMessage("vector_cadence_truth", 153);
        PROFILE = fitMessage;
        BaseType baseType = BaseType.DATE_TIME;
        fitMessage.addField(new ProfileField("timestamp", 253, 134, 1.0d, 0.0d, "s", false, baseType));
        BaseType baseType2 = BaseType.UINT8;
        PROFILE.addField(new ProfileField("time256", 0, 2, 256.0d, 0.0d, "s", false, baseType2));
        // Attaches a component to fields.get(1), the second field added, which is time256.
        // Reordering the addField calls would attach it to a different field. Its first argument,
        // 4, equals the fractional_timestamp field number.
        PROFILE.fields.get(1).components.add(new ComponentDefinition(4, false, 0, 256.0d, 0.0d));
        BaseType baseType3 = BaseType.UINT16;
        // crank_angle and fractional_timestamp share the UINT16 local. revolution_count is SINT16,
        // which matches Java short's range of -32768 to 32767.
        PROFILE.addField(new ProfileField("crank_angle", 1, 132, 6.5536E4d, 0.0d, "brads", false, baseType3));
        BaseType baseType4 = BaseType.SINT16;
        PROFILE.addField(new ProfileField("revolution_count", 2, 131, 1.0d, 0.0d, "", false, baseType4));
        PROFILE.addField(new ProfileField("fractional_timestamp", 4, 132, 32768.0d, 0.0d, "s", false, baseType3));
        BaseType baseType5 = BaseType.CHECKSUM;
        PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, baseType5));
        BaseType baseType6 = BaseType.BYTE;
        PROFILE.addField(new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, baseType6));
    }

    /**
     * Starts from MessageFactory's layout for 153, the number the PROFILE declares.
     */
    public VectorCadenceMessage() {
        super(MessageFactory.create(153));
    }

    public VectorCadenceMessage(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setTimestamp(DateTime dateTime) {
        setField(253, 0, dateTime.getTimestamp(), 65535);
    }

    /**
     * time256, crank_angle and fractional_timestamp take and return Float, although their profile
     * base types are UINT8 and UINT16.
     */
    public void setTime256(Float f) {
        setField(0, 0, f, 65535);
    }

    public void setCrankAngle(Float f) {
        setField(1, 0, f, 65535);
    }

    public void setRevolutionCount(Short value) {
        setField(2, 0, value, 65535);
    }

    public void setFractionalTimestamp(Float f) {
        setField(4, 0, f, 65535);
    }

    public void setChecksum(Short value) {
        setField(252, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setField(251, 0, value, 65535);
    }

    /**
     * Converts the stored value, declared in units "s", with toDateTime.
     */
    public DateTime getTimestamp() {
        return toDateTime(getLong(253, 0, 65535));
    }

    public Float getTime256() {
        return getFloat(0, 0, 65535);
    }

    public Float getCrankAngle() {
        return getFloat(1, 0, 65535);
    }

    public Short getRevolutionCount() {
        return getShort(2, 0, 65535);
    }

    public Float getFractionalTimestamp() {
        return getFloat(4, 0, 65535);
    }

    public Short getChecksum() {
        return getShort(252, 0, 65535);
    }

    public Byte getPad() {
        return getByte(251, 0, 65535);
    }
}
