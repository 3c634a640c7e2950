/*
 * Typed view of FIT message 414 layered on FitMessage. The static block registers the field
 * profiles in MESG_INFO once, and each getter or setter reaches one single-value field at index 0
 * through the inherited helpers, passing 65535. Waypoint type is stored as a short code and
 * converted to and from LocationSource; the timestamp goes through toDateTime and
 * DateTime.getTimestamp.
 */
package com.garmin.health;

public class UnderwaterWaypointMesg extends FitMessage {
    public static final int FIELD_CHECKSUM = 252;
    public static final int FIELD_DEPTH = 1;
    public static final int FIELD_PAD = 251;
    public static final int FIELD_POSITION_LAT = 2;
    public static final int FIELD_POSITION_LONG = 3;
    public static final int FIELD_SOURCE_NAME = 4;
    public static final int FIELD_TIMESTAMP = 253;
    public static final int FIELD_WAYPOINT_TYPE = 0;
    protected static final FitMessage MESG_INFO = new FitMessage("underwater_waypoint", 414);

    static {
        MESG_INFO.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        MESG_INFO.addField(new ProfileField("waypoint_type", 0, 0, 1.0, 0.0, "", false, FitTypes.BaseType.UNDERWATER_WAYPOINT_TYPE));
        // Depth is the only field here with 1000.0 as its first numeric argument and a unit, m.
        MESG_INFO.addField(new ProfileField("depth", 1, 134, 1000.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        // Latitude and longitude are signed 32-bit values in semicircles; the getters return them
        // unconverted as Integer.
        MESG_INFO.addField(new ProfileField("position_lat", 2, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        MESG_INFO.addField(new ProfileField("position_long", 3, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        MESG_INFO.addField(new ProfileField("source_name", 4, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
        MESG_INFO.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG_INFO.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public UnderwaterWaypointMesg() {
        super(MessageFactory.create(414));
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Depth is read as a Float even though its profiled base type is UINT32.
     */
    public Float getDepth() {
        return getFieldFloatValue(1, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    public Integer getPositionLat() {
        return getFieldIntegerValue(2, 0, 65535);
    }

    public Integer getPositionLong() {
        return getFieldIntegerValue(3, 0, 65535);
    }

    public String getSourceName() {
        return getFieldStringValue(4, 0, 65535);
    }

    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Field 0 is decoded with LocationSource.fromCode; an absent field yields null.
     */
    public LocationSource getWaypointType() {
        Short code = getFieldShortValue(0, 0, 65535);
        if (code == null) {
            return null;
        }
        return LocationSource.fromCode(code);
    }

    /**
     * Wraps an existing FitMessage so the typed accessors can read it.
     */
    public UnderwaterWaypointMesg(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

    public void setDepth(Float depth) {
        setFieldValue(1, 0, depth, 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    public void setPositionLat(Integer positionLat) {
        setFieldValue(2, 0, positionLat, 65535);
    }

    public void setPositionLong(Integer positionLong) {
        setFieldValue(3, 0, positionLong, 65535);
    }

    public void setSourceName(String sourceName) {
        setFieldValue(4, 0, sourceName, 65535);
    }

    public void setTimestamp(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    public void setWaypointType(LocationSource waypointType) {
        // Reads waypointType.code directly, so a null argument throws NullPointerException.
        setFieldValue(0, 0, Short.valueOf(waypointType.code), 65535);
    }
}
