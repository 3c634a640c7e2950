/*
 * Typed wrapper over a FitMessage for message number 329, carrying an injected position:
 * timestamp, latitude and longitude, age, accuracy, altitude and altitude info, plus checksum and
 * pad fields. Every setter and getter delegates to the inherited FitMessage field helpers with a
 * literal field number, index 0 and 65535 as the final argument, so the values live in the base
 * message rather than in this class. The static MESG block records each field's name, number,
 * scale, offset, unit and base type.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class GnssInjectPosnMsg extends FitMessage {
    public static final int TIMESTAMP_FIELD_NUM = 253;
    public static final int POSN_LAT_FIELD_NUM = 0;
    public static final int POSN_LON_FIELD_NUM = 1;
    public static final int AGE_FIELD_NUM = 2;
    public static final int ACCURACY_FIELD_NUM = 3;
    public static final int ALTITUDE_FIELD_NUM = 4;
    public static final int ALT_INFO_FIELD_NUM = 5;
    public static final int CHECKSUM_FIELD_NUM = 252;
    public static final int PAD_FIELD_NUM = 251;
    /**
     * Static profile template for message 329, filled once by the static initializer; instances
     * are built separately, through MessageFactory or from an existing FitMessage.
     */
    protected static final FitMessage MESG;

    public GnssInjectPosnMsg() {
        super(MessageFactory.create(329));
    }

    public GnssInjectPosnMsg(FitMessage mesg) {
        super(mesg);
    }

    public void setTimestamp(DateTime timestamp) {
        // Stores the DateTime's raw timestamp in field 253, so a null timestamp throws
        // NullPointerException before anything is written.
        this.setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public DateTime getTimestamp() {
        return this.timestampToDateTime(this.getFieldLongValue(253, 0, 65535));
    }

    /**
     * Latitude and longitude are SINT32 values in semicircles, where 2^31 semicircles equal 180
     * degrees, so 1073741824 is 90 degrees north.
     */
    public void setPosnLat(Integer posnLat) {
        this.setFieldValue(0, 0, posnLat, 65535);
    }

    public Integer getPosnLat() {
        return this.getFieldIntegerValue(0, 0, 65535);
    }

    public void setPosnLon(Integer posnLon) {
        this.setFieldValue(1, 0, posnLon, 65535);
    }

    public Integer getPosnLon() {
        return this.getFieldIntegerValue(1, 0, 65535);
    }

    public void setAge(Long age) {
        this.setFieldValue(2, 0, age, 65535);
    }

    public Long getAge() {
        return this.getFieldLongValue(2, 0, 65535);
    }

    public void setAccuracy(Long accuracy) {
        this.setFieldValue(3, 0, accuracy, 65535);
    }

    public Long getAccuracy() {
        return this.getFieldLongValue(3, 0, 65535);
    }

    public void setAltitude(Float altitude) {
        this.setFieldValue(4, 0, altitude, 65535);
    }

    public Float getAltitude() {
        return this.getFieldFloatValue(4, 0, 65535);
    }

    public void setAltInfo(Short altInfo) {
        this.setFieldValue(5, 0, altInfo, 65535);
    }

    public Short getAltInfo() {
        return this.getFieldShortValue(5, 0, 65535);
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
        // Field numbers here must agree with the literals used by the accessors above; those
        // accessors do not reference the public constants, so renumbering a constant alone changes
        // nothing they touch.
        MESG = new FitMessage("gnss_injct_posn", 329);
        MESG.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, BaseType.DATE_TIME));
        MESG.addField(new ProfileField("posn_lat", 0, 133, 1.0, 0.0, "semicircles", false, BaseType.SINT32));
        MESG.addField(new ProfileField("posn_lon", 1, 133, 1.0, 0.0, "semicircles", false, BaseType.SINT32));
        MESG.addField(new ProfileField("age", 2, 134, 1.0, 0.0, "s", false, BaseType.UINT32));
        MESG.addField(new ProfileField("accuracy", 3, 134, 1.0, 0.0, "m", false, BaseType.UINT32));
        MESG.addField(new ProfileField("altitude", 4, 136, 1.0, 0.0, "m", false, BaseType.FLOAT32));
        MESG.addField(new ProfileField("alt_info", 5, 2, 1.0, 0.0, "enum", false, BaseType.UINT8));
        MESG.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
        MESG.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
    }
}
