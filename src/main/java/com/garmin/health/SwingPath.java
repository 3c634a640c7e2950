/*
 * Describes message number 172, which holds a timestamp, four q values and three s values, as
 * field constants and accessors. The static block builds the SWING_PATH template once. Each
 * instance wraps a FitMessage, either one passed in or one made by MessageFactory for 172. Every
 * field is read and written at value index 0 through the inherited setFieldValue and
 * getField*Value calls, and the seven data fields are typed as Float.
 */
package com.garmin.health;

/**
 * 
 * swing_path message (global message number 172).
 * 
 */
public class SwingPath extends FitMessage {

    //region FIELDS

    /**
     * Unit: s
     */
    public static final int TIMESTAMP = 253;

    public static final int QX = 0;

    public static final int QY = 1;

    public static final int QZ = 2;

    public static final int QS = 3;

    public static final int SX = 4;

    public static final int SY = 5;

    public static final int SZ = 6;

    public static final int CHECKSUM = 252;

    public static final int PAD = 251;

    /**
     * Template filled by the static block; the accessors address fields only by their literal
     * numbers, not through these constants.
     */
    protected static final FitMessage SWING_PATH;

    static {
        SWING_PATH = new FitMessage("swing_path", 172);
        SWING_PATH.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        // qx, qy, qz and qs all pass 10000.0 as the fourth argument, with a SINT16 base type.
        SWING_PATH.addField(new ProfileField("qx", 0, 131, 10000.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        SWING_PATH.addField(new ProfileField("qy", 1, 131, 10000.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        SWING_PATH.addField(new ProfileField("qz", 2, 131, 10000.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        SWING_PATH.addField(new ProfileField("qs", 3, 131, 10000.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        // sx, sy and sz pass 10.0 in that position, not the 10000.0 of the q fields.
        SWING_PATH.addField(new ProfileField("sx", 4, 131, 10.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        SWING_PATH.addField(new ProfileField("sy", 5, 131, 10.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        SWING_PATH.addField(new ProfileField("sz", 6, 131, 10.0, 0.0, "", false, FitTypes.BaseType.SINT16));
        SWING_PATH.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        SWING_PATH.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    //endregion

    public SwingPath() {
        // Uses number 172, matching the static block.
        super(MessageFactory.create(172));
    }

    public SwingPath(FitMessage message) {
        super(message);
    }


    //region SETTERS

    /**
     * Unit: s
     */
    public void setTimestamp(DateTime value) {
        // A null value throws NullPointerException at getTimestamp() before field 253 is written.
        setFieldValue(253, 0, value.getTimestamp(), 65535);
    }

    /**
     * Passes the Float straight to field 0; setQy through setSz do the same for fields 1 to 6.
     */
    public void setQx(Float value) {
        setFieldValue(0, 0, value, 65535);
    }

    public void setQy(Float value) {
        setFieldValue(1, 0, value, 65535);
    }

    public void setQz(Float value) {
        setFieldValue(2, 0, value, 65535);
    }

    public void setQs(Float value) {
        setFieldValue(3, 0, value, 65535);
    }

    public void setSx(Float value) {
        setFieldValue(4, 0, value, 65535);
    }

    public void setSy(Float value) {
        setFieldValue(5, 0, value, 65535);
    }

    public void setSz(Float value) {
        setFieldValue(6, 0, value, 65535);
    }

    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

	//endregion

    //region GETTERS

    /**
     * Unit: s
     */
    public DateTime getTimestamp() {
        // Converts the long read from field 253 with timestampToDateTime.
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    public Float getQx() {
        return getFieldFloatValue(0, 0, 65535);
    }

    public Float getQy() {
        return getFieldFloatValue(1, 0, 65535);
    }

    public Float getQz() {
        return getFieldFloatValue(2, 0, 65535);
    }

    public Float getQs() {
        return getFieldFloatValue(3, 0, 65535);
    }

    public Float getSx() {
        return getFieldFloatValue(4, 0, 65535);
    }

    public Float getSy() {
        return getFieldFloatValue(5, 0, 65535);
    }

    public Float getSz() {
        return getFieldFloatValue(6, 0, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Checksum and pad, fields 252 and 251, are read back as Short and Byte respectively.
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

	//endregion
}
