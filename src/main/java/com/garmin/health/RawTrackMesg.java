/*
 * Typed wrapper for message 429, a raw track point holding a message index, a timestamp, latitude
 * and longitude, a distance, and checksum and pad. Each field is read and written by its number
 * through FitMessage at element 0, with 65535 as the last argument.
 */
package com.garmin.health;

public class RawTrackMesg extends FitMessage {
    public static final int MESSAGE_INDEX_FIELD = 254;
    public static final int TIMESTAMP_FIELD = 253;
    public static final int POSITION_LAT_FIELD = 0;
    public static final int POSITION_LON_FIELD = 1;
    public static final int DISTANCE_FIELD = 2;
    public static final int CHECKSUM_FIELD = 252;
    public static final int PAD_FIELD = 251;
    protected static final FitMessage RAW_TRACK_MESG = new FitMessage("raw_track_mesg", 429);

    static {
        // message_index takes number 254; timestamp 253, checksum 252 and pad 251 are the same
        // numbers the other message classes here use for those fields.
        RAW_TRACK_MESG.addField(new ProfileField("message_index", 254, 132, 1.0D, 0.0D,
                "", false, FitTypes.BaseType.MESSAGE_INDEX));
        // Unlike the timestamps of the ANT measurement and glucose messages, this one has an empty
        // units string.
        RAW_TRACK_MESG.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D,
                "", false, FitTypes.BaseType.DATE_TIME));
        // Latitude and longitude are signed 32-bit values in semicircles with scale 1, exposed as
        // Integer; no conversion to degrees happens here.
        RAW_TRACK_MESG.addField(new ProfileField("position_lat", 0, 133, 1.0D, 0.0D,
                "semicircles", false, FitTypes.BaseType.SINT32));
        RAW_TRACK_MESG.addField(new ProfileField("position_lon", 1, 133, 1.0D, 0.0D,
                "semicircles", false, FitTypes.BaseType.SINT32));
        // distance is declared UINT32 with scale 100 and units m, yet setDistance and getDistance
        // use Float, so the profile scale is what links the stored integer to metres.
        RAW_TRACK_MESG.addField(new ProfileField("distance", 2, 134, 100.0D, 0.0D, "m",
                false, FitTypes.BaseType.UINT32));
        RAW_TRACK_MESG.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D,
                "", false, FitTypes.BaseType.CHECKSUM));
        RAW_TRACK_MESG.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "",
                false, FitTypes.BaseType.BYTE));
    }

    public RawTrackMesg() {
        super(MessageFactory.create(429));
    }

    public RawTrackMesg(FitMessage fitMessage) {
        super(fitMessage);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum,
                65535);
    }

    public void setDistance(Float distance) {
        setFieldValue(2, 0, distance,
                65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad,
                65535);
    }

    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(254, 0, messageIndex,
                65535);
    }

    public void setPositionLat(Integer positionLat) {
        setFieldValue(0, 0, positionLat,
                65535);
    }

    public void setPositionLon(Integer positionLon) {
        setFieldValue(1, 0, positionLon,
                65535);
    }

    /**
     * timestamp must not be null, because getValue is called on it before storage.
     */
    public void setTimestamp(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getValue(),
                65535);
    }

    /**
     * Reads the stored long and converts it with toDateTime.
     */
    public DateTime getTimestamp() {
        return toDateTime(getLong(253,
                0, 65535));
    }

    public Short getChecksum() {
        return getShort(252, 0,
                65535);
    }

    public Float getDistance() {
        return getFloat(2, 0,
                65535);
    }

    public Integer getMessageIndex() {
        return getInteger(254, 0,
                65535);
    }

    public Byte getPad() {
        return getByte(251, 0,
                65535);
    }

    public Integer getPositionLat() {
        return getInteger(0, 0,
                65535);
    }

    public Integer getPositionLon() {
        return getInteger(1, 0,
                65535);
    }
}
