/*
 * Typed view over FIT message number 353. A static block registers sixteen profile fields on
 * PROFILE_TYPE, and each getter and setter pair reads or writes one field by number at value index
 * 0 through the FitMessage helpers. Fields whose profile entry has a factor other than 1.0
 * (distance, estimated duration, both grades, elevation change and both headings) are exposed as
 * Float, while the unscaled ones use Integer or Long.
 */
package com.garmin.health;

public class PowerGuidanceSplitMessage extends FitMessage {

    public static final int MESSAGE_INDEX_FIELD = 254;

    public static final int POWER_TARGET_FIELD = 1;

    public static final int DISTANCE_FIELD = 2;

    public static final int ESTIMATED_DURATION_FIELD = 3;

    public static final int MEAN_GRADE_FIELD = 4;

    public static final int MAX_GRADE_FIELD = 5;

    public static final int START_POSITION_LAT_FIELD = 6;

    public static final int START_POSITION_LONG_FIELD = 7;

    public static final int END_POSITION_LAT_FIELD = 8;

    public static final int END_POSITION_LONG_FIELD = 9;

    public static final int ELEVATION_CHANGE_FIELD = 10;

    public static final int HEADING_FIELD = 11;

    public static final int WIND_HEADING_FIELD = 12;

    public static final int WIND_SPEED_FIELD = 13;

    public static final int CHECKSUM_FIELD = 252;

    public static final int PAD_FIELD = 251;

    /**
     * Field numbers passed to addField match the public constants above, and the accessors below
     * repeat them as literals, so renumbering a field means changing all three places.
     */
    protected static final FitMessage PROFILE_TYPE = new FitMessage("power_guidance_split", 353);

    static {
        PROFILE_TYPE.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));
        // power_target has unit "%" and base type UINT32 with factor 1.0, and it is exposed as
        // Long, so it carries no fractional part.
        PROFILE_TYPE.addField(new ProfileField("power_target", 1, 134, 1.0, 0.0, "%", false, FitTypes.BaseType.UINT32));
        PROFILE_TYPE.addField(new ProfileField("distance", 2, 134, 100.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        PROFILE_TYPE.addField(new ProfileField("estimated_duration", 3, 134, 1000.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
        // mean_grade and max_grade are SINT16 entries, so they can hold negative grades, unlike
        // the unsigned distance and duration fields.
        PROFILE_TYPE.addField(new ProfileField("mean_grade", 4, 131, 100.0, 0.0, "%", false, FitTypes.BaseType.SINT16));
        PROFILE_TYPE.addField(new ProfileField("max_grade", 5, 131, 100.0, 0.0, "%", false, FitTypes.BaseType.SINT16));
        // The four position fields are unscaled SINT32 values in semicircles, and their accessors
        // expose them as raw Integer values.
        PROFILE_TYPE.addField(new ProfileField("start_position_lat", 6, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        PROFILE_TYPE.addField(new ProfileField("start_position_long", 7, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        PROFILE_TYPE.addField(new ProfileField("end_position_lat", 8, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        PROFILE_TYPE.addField(new ProfileField("end_position_long", 9, 133, 1.0, 0.0, "semicircles", false, FitTypes.BaseType.SINT32));
        PROFILE_TYPE.addField(new ProfileField("elevation_change", 10, 133, 100.0, 0.0, "m", false, FitTypes.BaseType.SINT32));
        // heading and wind_heading share the 10000.0 factor and the radians unit; wind_speed has
        // no unit string.
        PROFILE_TYPE.addField(new ProfileField("heading", 11, 133, 10000.0, 0.0, "radians", false, FitTypes.BaseType.SINT32));
        PROFILE_TYPE.addField(new ProfileField("wind_heading", 12, 133, 10000.0, 0.0, "radians", false, FitTypes.BaseType.SINT32));
        PROFILE_TYPE.addField(new ProfileField("wind_speed", 13, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        PROFILE_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        PROFILE_TYPE.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public PowerGuidanceSplitMessage(FitMessage m) {
        super(m);
    }

    /**
     * Builds a fresh message through MessageFactory for number 353, the same number given to
     * PROFILE_TYPE; the other constructor wraps an existing message instead.
     */
    public PowerGuidanceSplitMessage() {
        super(MessageFactory.create(353));
    }

    public void setMessageIndex(Integer value) {
        setFieldValue(254, 0, value, 65535);
    }

    public Integer getMessageIndex() {
        return getFieldIntegerValue(254, 0, 65535);
    }

    public void setPowerTarget(Long value) {
        setFieldValue(1, 0, value, 65535);
    }

    public Long getPowerTarget() {
        return getFieldLongValue(1, 0, 65535);
    }

    public void setDistance(Float value) {
        setFieldValue(2, 0, value, 65535);
    }

    public Float getDistance() {
        return getFieldFloatValue(2, 0, 65535);
    }

    public void setEstimatedDuration(Float value) {
        setFieldValue(3, 0, value, 65535);
    }

    public Float getEstimatedDuration() {
        return getFieldFloatValue(3, 0, 65535);
    }

    public void setMeanGrade(Float value) {
        setFieldValue(4, 0, value, 65535);
    }

    public Float getMeanGrade() {
        return getFieldFloatValue(4, 0, 65535);
    }

    public void setMaxGrade(Float value) {
        setFieldValue(5, 0, value, 65535);
    }

    public Float getMaxGrade() {
        return getFieldFloatValue(5, 0, 65535);
    }

    /**
     * Start and end positions are separate latitude and longitude pairs: fields 6 and 7 hold the
     * start, and fields 8 and 9 hold the end.
     */
    public void setStartPositionLat(Integer value) {
        setFieldValue(6, 0, value, 65535);
    }

    public Integer getStartPositionLat() {
        return getFieldIntegerValue(6, 0, 65535);
    }

    public void setStartPositionLong(Integer value) {
        setFieldValue(7, 0, value, 65535);
    }

    public Integer getStartPositionLong() {
        return getFieldIntegerValue(7, 0, 65535);
    }

    public void setEndPositionLat(Integer value) {
        setFieldValue(8, 0, value, 65535);
    }

    public Integer getEndPositionLat() {
        return getFieldIntegerValue(8, 0, 65535);
    }

    public void setEndPositionLong(Integer value) {
        setFieldValue(9, 0, value, 65535);
    }

    public Integer getEndPositionLong() {
        return getFieldIntegerValue(9, 0, 65535);
    }

    public void setElevationChange(Float value) {
        setFieldValue(10, 0, value, 65535);
    }

    public Float getElevationChange() {
        return getFieldFloatValue(10, 0, 65535);
    }

    public void setHeading(Float value) {
        setFieldValue(11, 0, value, 65535);
    }

    public Float getHeading() {
        return getFieldFloatValue(11, 0, 65535);
    }

    public void setWindHeading(Float value) {
        setFieldValue(12, 0, value, 65535);
    }

    public Float getWindHeading() {
        return getFieldFloatValue(12, 0, 65535);
    }

    /**
     * wind_speed is UINT16 with factor 1.0, so it is exposed as Integer rather than Float.
     */
    public void setWindSpeed(Integer value) {
        setFieldValue(13, 0, value, 65535);
    }

    public Integer getWindSpeed() {
        return getFieldIntegerValue(13, 0, 65535);
    }

    public void setPad(Byte value) {
        setFieldValue(251, 0, value, 65535);
    }

    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Checksum and pad use numbers 252 and 251, as in EnduranceScoreContributorMessage and
     * RallyCalibrationMessage, and are accessed like any other field.
     */
    public void setChecksum(Short value) {
        setFieldValue(252, 0, value, 65535);
    }

    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }
}
