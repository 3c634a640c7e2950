/*
 * Describes the FIT location message and gives typed access to its fields. A static block builds
 * the shared LOCATION_MESG template once at class load, registering each field's name, number,
 * base type, units and numeric settings. Instances are either created from MessageFactory with the
 * same message number 29 or wrap an existing FitMessage. Every accessor reads or writes one field
 * by number through inherited get and set calls, converting enum-style types to and from short
 * codes. Most accessors use literal field numbers instead of the *_NUM constants, so both must
 * stay in step with the registrations.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class LocationMesg extends FitMessage {

    /**
     * Numbers 0 to 20 are the location's own data fields; 251 to 254 are pad, checksum, timestamp
     * and message index, registered the same way as the rest.
     */
    public static final int HAS_TRANSFER_UUID_NUM = 17;
    public static final int TRANSFER_UUID_NUM = 18;
    public static final int COLOR_NUM = 19;
    public static final int SYMBOL_STYLE_NUM = 20;
    public static final int CHECKSUM_NUM = 252;
    public static final int PAD_NUM = 251;
    public static final int MESSAGE_INDEX_NUM = 254;
    public static final int TIMESTAMP_NUM = 253;
    public static final int NAME_NUM = 0;
    public static final int POSITION_LAT_NUM = 1;
    public static final int POSITION_LONG_NUM = 2;
    public static final int SYMBOL_NUM = 3;
    public static final int ALTITUDE_NUM = 4;
    public static final int ALTITUDE_REFERENCE_RADIUS_NUM = 5;
    public static final int COMMENT_NUM = 6;
    public static final int DEPTH_NUM = 7;
    public static final int ORIGIN_LAT_NUM = 8;
    public static final int ORIGIN_LONG_NUM = 9;
    public static final int GPS_ERROR_NUM = 10;
    public static final int RANGE_NUM = 11;
    public static final int ORIGIN_SLOPE_NUM = 12;
    public static final int SLOPE_ERROR_NUM = 13;
    public static final int HEADING_ERROR_NUM = 14;
    public static final int ORIGIN_ELEVATION_NUM = 15;
    public static final int RANGE_ERROR_NUM = 16;
    /**
     * One template named "location" with number 29, filled by the static block below when the
     * class loads.
     */
    protected static final FitMessage LOCATION_MESG = new FitMessage("location", 29);

    static {
        // One variable is reused for every registration. Each ProfileField receives name, field
        // number, an integer code, two doubles, units, a flag and the base type. When adding a
        // field, copy the integer code from a field with the same base type; for example, every
        // UINT16 field here uses 132 and every SINT32 field uses 133.
        ProfileField f;
        // message index 254, field type MessageIndex
        f = new ProfileField(
                "message_index",
                MESSAGE_INDEX_NUM,
                132,
                1.0d,
                0.0d,
                "",
                false,
                BaseType.MESSAGE_INDEX);
        LOCATION_MESG.addField(f);

        // timestamp 253, field type DateTime
        f = new ProfileField("timestamp", TIMESTAMP_NUM, 134, 1.0d, 0.0d, "", false, BaseType.DATE_TIME);
        LOCATION_MESG.addField(f);

        // name 0, field type String
        f = new ProfileField("name", 0, 7, 1.0d, 0.0d, "", false, BaseType.STRING);
        LOCATION_MESG.addField(f);

        // position_lat 1, field type Sint32 with units Semicircles
        f = new ProfileField("position_lat", 1, 133, 1.0d, 0.0d, "semicircles", false, BaseType.SINT32);
        LOCATION_MESG.addField(f);

        // position_long 2, field type Sint32 with units Semicircles
        f = new ProfileField("position_long", 2, 133, 1.0d, 0.0d, "semicircles", false, BaseType.SINT32);
        LOCATION_MESG.addField(f);

        // symbol 3, field type LocationSymbol
        f = new ProfileField("symbol", 3, 132, 1.0d, 0.0d, "", false, BaseType.LOCATION_SYMBOL);
        LOCATION_MESG.addField(f);

        // altitude 4, field type Uint16 with units M
        f = new ProfileField("altitude", 4, 132, 5.0d, 500.0d, "m", false, BaseType.UINT16);
        LOCATION_MESG.addField(f);

        // altitude_reference_radius 5, field type Uint16 with units M
        f = new ProfileField("altitude_reference_radius", 5, 132, 1.0d, 0.0d, "m", false, BaseType.UINT16);
        LOCATION_MESG.addField(f);

        // comment 6, field type String
        f = new ProfileField("comment", 6, 7, 1.0d, 0.0d, "", false, BaseType.STRING);
        LOCATION_MESG.addField(f);

        // depth 7, field type Uint32 with units M
        f = new ProfileField("depth", 7, 134, 1000.0d, 0.0d, "m", false, BaseType.UINT32);
        LOCATION_MESG.addField(f);

        // origin_lat 8, field type Sint32 with units Semicircles
        f = new ProfileField("origin_lat", 8, 133, 1.0d, 0.0d, "semicircles", false, BaseType.SINT32);
        LOCATION_MESG.addField(f);

        // origin_long 9, field type Sint32 with units Semicircles
        f = new ProfileField("origin_long", 9, 133, 1.0d, 0.0d, "semicircles", false, BaseType.SINT32);
        LOCATION_MESG.addField(f);

        // gps_error 10, field type Uint16 with units M
        f = new ProfileField("gps_error", 10, 132, 100.0d, 0.0d, "m", false, BaseType.UINT16);
        LOCATION_MESG.addField(f);

        // range 11, field type Uint32 with units M
        f = new ProfileField("range", 11, 134, 100.0d, 0.0d, "m", false, BaseType.UINT32);
        LOCATION_MESG.addField(f);

        // origin_slope 12, field type Sint16 with units Radians
        f = new ProfileField("origin_slope", 12, 131, 10000.0d, 0.0d, "radians", false, BaseType.SINT16);
        LOCATION_MESG.addField(f);

        // slope_error 13, field type Uint16 with units Radians
        f = new ProfileField("slope_error", 13, 132, 10000.0d, 0.0d, "radians", false, BaseType.UINT16);
        LOCATION_MESG.addField(f);

        // heading_error 14, field type Uint16 with units Radians
        f = new ProfileField("heading_error", 14, 132, 10000.0d, 0.0d, "radians", false, BaseType.UINT16);
        LOCATION_MESG.addField(f);

        // origin_elevation 15, field type Uint16 with units M
        f = new ProfileField("origin_elevation", 15, 132, 5.0d, 500.0d, "m", false, BaseType.UINT16);
        LOCATION_MESG.addField(f);

        // range_error 16, field type Uint16 with units M
        f = new ProfileField("range_error", 16, 132, 100.0d, 0.0d, "m", false, BaseType.UINT16);
        LOCATION_MESG.addField(f);

        // has_transfer_uuid 17, field type Boolean
        f = new ProfileField("has_transfer_uuid", 17, 0, 1.0d, 0.0d, "", false, BaseType.BOOL);
        LOCATION_MESG.addField(f);

        // transfer_uuid 18, field type Uint8
        f = new ProfileField("transfer_uuid", 18, 2, 1.0d, 0.0d, "", false, BaseType.UINT8);
        LOCATION_MESG.addField(f);

        // color 19, field type LocationColor
        f = new ProfileField("color", 19, 0, 1.0d, 0.0d, "", false, BaseType.LOCATION_COLOR);
        LOCATION_MESG.addField(f);

        // symbol_style 20, field type LocationSymbolStyle
        f = new ProfileField("symbol_style", 20, 0, 1.0d, 0.0d, "", false, BaseType.LOCATION_SYMBOL_STYLE);
        LOCATION_MESG.addField(f);

        // checksum 252, field type Checksum
        f = new ProfileField("checksum", 252, 2, 1.0d, 0.0d, "", false, BaseType.CHECKSUM);
        LOCATION_MESG.addField(f);

        // pad 251, field type Byte
        f = new ProfileField("pad", 251, 13, 1.0d, 0.0d, "", false, BaseType.BYTE);
        LOCATION_MESG.addField(f);
    }

    public LocationMesg() {
        // Uses the same number 29 that was given to LOCATION_MESG; the two should be kept
        // matching.
        super(MessageFactory.create(29));
    }

    public void setTimestamp(DateTime timestamp) {
        // timestamp is dereferenced before the call, so null throws NullPointerException; the
        // value stored is DateTime.getTimestamp().
        setFieldValue(TIMESTAMP_NUM, 0, timestamp.getTimestamp(), 65535);
    }

    public void setMessageIndex(Integer messageIndex) {
        setFieldValue(MESSAGE_INDEX_NUM, 0, messageIndex, 65535);
    }

    public void setOriginLat(Integer originLat) {
        setFieldValue(ORIGIN_LAT_NUM, 0, originLat, 65535);
    }

    public void setOriginLong(Integer originLong) {
        setFieldValue(ORIGIN_LONG_NUM, 0, originLong, 65535);
    }

    public void setPositionLat(Integer positionLat) {
        setFieldValue(POSITION_LAT_NUM, 0, positionLat, 65535);
    }

    public void setPositionLong(Integer positionLong) {
        setFieldValue(POSITION_LONG_NUM, 0, positionLong, 65535);
    }

    @Override
    public String getName() {
        // The override returns field 0's stored text, so asking this message for its name gives
        // the location name written by setName.
        return getFieldStringValue(0, 0, 65535);
    }

    /**
     * Radius is registered with 1.0 and 0.0, which is why it stays an Integer while altitude is a
     * Float.
     */
    public Integer getAltitudeReferenceRadius() {
        return getFieldIntegerValue(5, 0, 65535);
    }

    public void setName(String name) {
        setFieldValue(0, 0, name, 65535);
    }

    /**
     * Reads one element of the indexed transfer_uuid field; getTransferUuidCount gives how many
     * elements are stored.
     */
    public Short getTransferUuid(int index) {
        return getFieldShortValue(18, index, 65535);
    }

    /**
     * Wraps an existing message so the typed accessors can read and write its fields.
     */
    public LocationMesg(FitMessage msg) {
        super(msg);
    }

    public void setAltitude(Float altitude) {
        setFieldValue(4, 0, altitude, 65535);
    }

    public void setDepth(Float depth) {
        setFieldValue(7, 0, depth, 65535);
    }

    public void setGpsError(Float gpsError) {
        setFieldValue(10, 0, gpsError, 65535);
    }

    public void setHeadingError(Float headingError) {
        setFieldValue(14, 0, headingError, 65535);
    }

    public void setOriginElevation(Float originElevation) {
        setFieldValue(15, 0, originElevation, 65535);
    }

    public void setOriginSlope(Float originSlope) {
        setFieldValue(12, 0, originSlope, 65535);
    }

    public void setSymbol(Integer symbol) {
        setFieldValue(3, 0, symbol, 65535);
    }

    public void setComment(String comment) {
        setFieldValue(6, 0, comment, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM_NUM, 0, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(PAD_NUM, 0, 65535);
    }

    public void setAltitudeReferenceRadius(Integer altitudeReferenceRadius) {
        setFieldValue(5, 0, altitudeReferenceRadius, 65535);
    }

    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM_NUM, 0, checksum, 65535);
    }

    public void setRange(Float range) {
        setFieldValue(11, 0, range, 65535);
    }

    public void setHasTransferUuid(Bool hasTransferUuid) {
        // The argument's value is read before storing, so null throws NullPointerException.
        // setColor and setSymbolStyle follow the same pattern with code and value.
        setFieldValue(17, 0, Short.valueOf(hasTransferUuid.value), 65535);
    }

    public void setTransferUuid(int index, Short value) {
        setFieldValue(18, index, value, 65535);
    }

    public void setColor(LedColor color) {
        setFieldValue(19, 0, Short.valueOf(color.code), 65535);
    }

    public void setSymbolStyle(SymbolStyle symbolStyle) {
        setFieldValue(20, 0, Short.valueOf(symbolStyle.value), 65535);
    }

    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }

    public Integer getPositionLat() {
        return getFieldIntegerValue(1, 0, 65535);
    }

    public Integer getPositionLong() {
        return getFieldIntegerValue(2, 0, 65535);
    }

    public Float getRange() {
        return getFieldFloatValue(11, 0, 65535);
    }

    public Float getRangeError() {
        return getFieldFloatValue(16, 0, 65535);
    }

    public Float getSlopeError() {
        return getFieldFloatValue(13, 0, 65535);
    }

    public Integer getSymbol() {
        return getFieldIntegerValue(3, 0, 65535);
    }

    public SymbolStyle getSymbolStyle() {
        Short s = getFieldShortValue(20, 0, 65535);
        // An unset field yields null; otherwise the stored short is mapped through
        // SymbolStyle.getByValue.
        return s == null ? null : SymbolStyle.getByValue(s);
    }

    public Short[] getTransferUuids() {
        // Returns every stored transfer_uuid value at once, while getTransferUuid reads a single
        // index.
        return getFieldShortValues(18, 65535);
    }

    public DateTime getTimestamp() {
        // Reads the raw long from field 253 and converts it through toDateTime, matching what
        // setTimestamp stores.
        return toDateTime(getFieldLongValue(253, 0, 65535));
    }

    public void setRangeError(Float rangeError) {
        setFieldValue(16, 0, rangeError, 65535);
    }

    public void setSlopeError(Float slopeError) {
        setFieldValue(13, 0, slopeError, 65535);
    }

    public Float getAltitude() {
        return getFieldFloatValue(4, 0, 65535);
    }

    public LedColor getColor() {
        Short color = getFieldShortValue(19, 0, 65535);
        // Uses the same null-then-map pattern as getSymbolStyle, here with LedColor.fromCode.
        return color == null ? null : LedColor.fromCode(color);
    }

    public String getComment() {
        return getFieldStringValue(6, 0, 65535);
    }

    public Float getDepth() {
        return getFieldFloatValue(7, 0, 65535);
    }

    public Float getGpsError() {
        return getFieldFloatValue(10, 0, 65535);
    }

    public Bool getHasTransferUuid() {
        Short hasTransferUuid = getFieldShortValue(17, 0, 65535);
        // If the field is unset this returns null, not a Bool; otherwise the short maps through
        // Bool.getByValue.
        return hasTransferUuid == null ? null : Bool.getByValue(hasTransferUuid);
    }

    public Float getHeadingError() {
        return getFieldFloatValue(14, 0, 65535);
    }

    public Integer getMessageIndex() {
        return getFieldIntegerValue(MESSAGE_INDEX_NUM, 0, 65535);
    }

    public int getTransferUuidCount() {
        return getNumFieldValues(18, 65535);
    }

    public Float getOriginElevation() {
        return getFieldFloatValue(15, 0, 65535);
    }

    public Integer getOriginLat() {
        return getFieldIntegerValue(8, 0, 65535);
    }

    public Integer getOriginLong() {
        return getFieldIntegerValue(9, 0, 65535);
    }

    public Float getOriginSlope() {
        return getFieldFloatValue(12, 0, 65535);
    }
}
