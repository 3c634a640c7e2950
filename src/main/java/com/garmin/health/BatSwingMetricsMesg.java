package com.garmin.health;

/**
 * Message 237, bat_swing_metrics. Every accessor addresses its field by a literal number that must
 * match the corresponding *_NUM constant and the field registered in the static block.
 */
public class BatSwingMetricsMesg extends FitMessage {

    public static final int TIMESTAMP_NUM = 253;
    public static final int BAT_SPEED_NUM = 1;
    public static final int HAND_SPEED_NUM = 2;
    public static final int TIME_TO_IMPACT_NUM = 3;
    public static final int ATTACK_ANGLE_NUM = 4;
    public static final int ELEVATION_ANGLE_NUM = 5;
    public static final int SAMPLING_INTERVAL_NUM = 6;
    public static final int COACHING_TIP_INDEX_NUM = 7;
    public static final int NUM_BAT_SWING_PATH_RECORDS_NUM = 8;
    public static final int SWING_START_TIME_NUM = 9;
    public static final int CHECKSUM_NUM = 252;
    public static final int PAD_NUM = 251;
    /**
     * Field definitions for message 237, filled once in the static initializer below.
     */
    protected static final FitMessage metricsType;
    static {
        // The number must match what the no-argument constructor passes to MessageFactory.
        metricsType = new FitMessage("bat_swing_metrics", 237);

        metricsType.addField(new ProfileField("timestamp", TIMESTAMP_NUM, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        metricsType.addField(new ProfileField("bat_speed", BAT_SPEED_NUM, 136, 1.0, 0.0, "kph", false, FitTypes.BaseType.FLOAT32));
        metricsType.addField(new ProfileField("hand_speed", HAND_SPEED_NUM, 136, 1.0, 0.0, "kph", false, FitTypes.BaseType.FLOAT32));
        metricsType.addField(new ProfileField("time_to_impact", TIME_TO_IMPACT_NUM, 136, 1.0, 0.0, "s", false, FitTypes.BaseType.FLOAT32));
        metricsType.addField(new ProfileField("attack_angle", ATTACK_ANGLE_NUM, 136, 1.0, 0.0, "degrees", false, FitTypes.BaseType.FLOAT32));
        metricsType.addField(new ProfileField("elevation_angle", ELEVATION_ANGLE_NUM, 136, 1.0, 0.0, "degrees", false, FitTypes.BaseType.FLOAT32));
        metricsType.addField(new ProfileField("sampling_interval", SAMPLING_INTERVAL_NUM, 136, 1.0, 0.0, "s", false, FitTypes.BaseType.FLOAT32));
        metricsType.addField(new ProfileField("coaching_tip_index", COACHING_TIP_INDEX_NUM, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        metricsType.addField(new ProfileField("num_bat_swing_path_records", NUM_BAT_SWING_PATH_RECORDS_NUM, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        metricsType.addField(new ProfileField("swing_start_time", SWING_START_TIME_NUM, 136, 1.0, 0.0, "s", false, FitTypes.BaseType.FLOAT32));
        // Checksum and pad use numbers 252 and 251, next to timestamp's 253, rather than
        // continuing after 9. The accessors below repeat these numbers literally.
        metricsType.addField(new ProfileField("checksum", CHECKSUM_NUM, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        metricsType.addField(new ProfileField("pad", PAD_NUM, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    public BatSwingMetricsMesg() {
        // Uses the same message number, 237, as metricsType.
        super(MessageFactory.create(237));
    }
    /**
     * Set timestamp field
     * Units: s
     * @param timestamp timestamp
     */

    public void setTimestamp(DateTime timestamp) {
        // Stores the DateTime's raw timestamp. getTimestamp is called on the argument, so a null
        // DateTime throws.
        this.setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }

    /**
     * Set bat_speed field
     * Units: kph
     * @param batSpeed bat_speed
     */

    public void setBatSpeed(Float batSpeed) {
        // Field 1 is BAT_SPEED_NUM. If that constant changes, every literal 1 in the setter and
        // getter must change with it.
        this.setFieldValue(1, 0, batSpeed, 65535);
    }

    /**
     * Construct object from another message
     * @param message the message to copy
     */
    public BatSwingMetricsMesg(FitMessage message) {
        super(message);
    }

    /**
     * Set attack_angle field
     * Units: degrees
     * @param attackAngle attack_angle
     */

    public void setAttackAngle(Float attackAngle) {
        this.setFieldValue(4, 0, attackAngle, 65535);
    }

    /**
     * Set num_bat_swing_path_records field
     * @param numBatSwingPathRecords num_bat_swing_path_records
     */

    public void setNumBatSwingPathRecords(Integer numBatSwingPathRecords) {
        // The field is registered as UINT16, so only 0 to 65535 fits the declared type even though
        // an Integer is accepted.
        this.setFieldValue(8, 0, numBatSwingPathRecords, 65535);
    }

    /**
     * Set coaching_tip_index field
     * @param coachingTipIndex coaching_tip_index
     */

    public void setCoachingTipIndex(Integer coachingTipIndex) {
        // Field 7 is COACHING_TIP_INDEX_NUM and is also registered as UINT16, so the range is 0 to
        // 65535.
        this.setFieldValue(7, 0, coachingTipIndex, 65535);
    }

    /**
     * Set checksum field
     * @param checksum checksum
     */

    public void setChecksum(Short checksum) {
        // Field 252 is CHECKSUM_NUM, registered with the CHECKSUM base type.
        this.setFieldValue(252, 0, checksum, 65535);
    }

    /**
     * Set pad field
     * @param pad pad
     */

    public void setPad(Byte pad) {
        this.setFieldValue(251, 0, pad, 65535);
    }

    /**
     * Set elevation_angle field
     * Units: degrees
     * @param elevationAngle elevation_angle
     */

    public void setElevationAngle(Float elevationAngle) {
        this.setFieldValue(5, 0, elevationAngle, 65535);
    }

    /**
     * Set hand_speed field
     * Units: kph
     * @param handSpeed hand_speed
     */

    public void setHandSpeed(Float handSpeed) {
        this.setFieldValue(2, 0, handSpeed, 65535);
    }

    /**
     * Set sampling_interval field
     * Units: s
     * @param samplingInterval sampling_interval
     */

    public void setSamplingInterval(Float samplingInterval) {
        this.setFieldValue(6, 0, samplingInterval, 65535);
    }

    /**
     * Set swing_start_time field
     * Units: s
     * @param swingStartTime swing_start_time
     */

    public void setSwingStartTime(Float swingStartTime) {
        this.setFieldValue(9, 0, swingStartTime, 65535);
    }

    /**
     * Set time_to_impact field
     * Units: s
     * @param timeToImpact time_to_impact
     */

    public void setTimeToImpact(Float timeToImpact) {
        this.setFieldValue(3, 0, timeToImpact, 65535);
    }

    /**
     * Get timestamp field
     * Units: s
     *
     * @return timestamp
     */
    public DateTime getTimestamp() {
        // Reads the field as a long and wraps it with toDateTime, matching the raw value stored by
        // setTimestamp.
        return this.toDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Get attack_angle field
     * Units: degrees
     *
     * @return attack_angle
     */
    public Float getAttackAngle() {
        return getFieldFloatValue(4, 0, 65535);
    }

    /**
     * Get bat_speed field
     * Units: kph
     *
     * @return bat_speed
     */
    public Float getBatSpeed() {
        return getFieldFloatValue(1, 0, 65535);
    }

    /**
     * Get checksum field
     *
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Get coaching_tip_index field
     *
     * @return coaching_tip_index
     */
    public Integer getCoachingTipIndex() {
        // A UINT16 field is read as Integer, so values up to 65535 do not wrap negative.
        return getFieldIntegerValue(7, 0, 65535);
    }

    /**
     * Get elevation_angle field
     * Units: degrees
     *
     * @return elevation_angle
     */
    public Float getElevationAngle() {
        return getFieldFloatValue(5, 0, 65535);
    }

    /**
     * Get hand_speed field
     * Units: kph
     *
     * @return hand_speed
     */
    public Float getHandSpeed() {
        return getFieldFloatValue(2, 0, 65535);
    }

    /**
     * Get num_bat_swing_path_records field
     *
     * @return num_bat_swing_path_records
     */
    public Integer getNumBatSwingPathRecords() {
        return getFieldIntegerValue(8, 0, 65535);
    }

    /**
     * Get pad field
     *
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Get sampling_interval field
     * Units: s
     *
     * @return sampling_interval
     */
    public Float getSamplingInterval() {
        return getFieldFloatValue(6, 0, 65535);
    }

    /**
     * Get swing_start_time field
     * Units: s
     *
     * @return swing_start_time
     */
    public Float getSwingStartTime() {
        return getFieldFloatValue(9, 0, 65535);
    }

    /**
     * Get time_to_impact field
     * Units: s
     *
     * @return time_to_impact
     */
    public Float getTimeToImpact() {
        return getFieldFloatValue(3, 0, 65535);
    }
}
