package com.garmin.health;

/**
 * The field constants are field numbers. They are not the list positions that fields.get uses in
 * the static block.
 */
public class BikeRadarMessage extends FitMessage {
    /**
     * timestamp (mesgNum 214, field 253)
     */
    public static final int TIMESTAMP = 253;
    /**
     * time256 (mesgNum 214, field 0)
     */
    public static final int TIME256 = 0;
    /**
     * fractional_timestamp (mesgNum 214, field 1)
     */
    public static final int FRACTIONAL_TIMESTAMP = 1;
    /**
     * targets (mesgNum 214, field 2)
     */
    public static final int TARGETS = 2;
    /**
     * threat_level_target1 (mesgNum 214, field 3)
     */
    public static final int THREAT_LEVEL_TARGET1 = 3;
    /**
     * threat_level_target2 (mesgNum 214, field 4)
     */
    public static final int THREAT_LEVEL_TARGET2 = 4;
    /**
     * threat_level_target3 (mesgNum 214, field 5)
     */
    public static final int THREAT_LEVEL_TARGET3 = 5;
    /**
     * threat_level_target4 (mesgNum 214, field 6)
     */
    public static final int THREAT_LEVEL_TARGET4 = 6;
    /**
     * threat_level (mesgNum 214, field 7)
     */
    public static final int THREAT_LEVEL = 7;
    /**
     * threat_side_target1 (mesgNum 214, field 8)
     */
    public static final int THREAT_SIDE_TARGET1 = 8;
    /**
     * threat_side_target2 (mesgNum 214, field 9)
     */
    public static final int THREAT_SIDE_TARGET2 = 9;
    /**
     * threat_side_target3 (mesgNum 214, field 10)
     */
    public static final int THREAT_SIDE_TARGET3 = 10;
    /**
     * threat_side_target4 (mesgNum 214, field 11)
     */
    public static final int THREAT_SIDE_TARGET4 = 11;
    /**
     * threat_side (mesgNum 214, field 12)
     */
    public static final int THREAT_SIDE = 12;
    /**
     * range_target1 (mesgNum 214, field 13)
     */
    public static final int RANGE_TARGET1 = 13;
    /**
     * range_target2 (mesgNum 214, field 14)
     */
    public static final int RANGE_TARGET2 = 14;
    /**
     * range_target3 (mesgNum 214, field 15)
     */
    public static final int RANGE_TARGET3 = 15;
    /**
     * range_target4 (mesgNum 214, field 16)
     */
    public static final int RANGE_TARGET4 = 16;
    /**
     * target_range (mesgNum 214, field 17)
     */
    public static final int TARGET_RANGE = 17;
    /**
     * speed_target1 (mesgNum 214, field 18)
     */
    public static final int SPEED_TARGET1 = 18;
    /**
     * speed_target2 (mesgNum 214, field 19)
     */
    public static final int SPEED_TARGET2 = 19;
    /**
     * speed_target3 (mesgNum 214, field 20)
     */
    public static final int SPEED_TARGET3 = 20;
    /**
     * speed_target4 (mesgNum 214, field 21)
     */
    public static final int SPEED_TARGET4 = 21;
    /**
     * target_speed (mesgNum 214, field 22)
     */
    public static final int TARGET_SPEED = 22;
    /**
     * id_target1 (mesgNum 214, field 23)
     */
    public static final int ID_TARGET1 = 23;
    /**
     * id_target2 (mesgNum 214, field 24)
     */
    public static final int ID_TARGET2 = 24;
    /**
     * id_target3 (mesgNum 214, field 25)
     */
    public static final int ID_TARGET3 = 25;
    /**
     * id_target4 (mesgNum 214, field 26)
     */
    public static final int ID_TARGET4 = 26;
    /**
     * target_id (mesgNum 214, field 27)
     */
    public static final int TARGET_ID = 27;
    /**
     * Radar data checksum (mesgNum 214, field 252)
     */
    public static final int CHECKSUM = 252;
    /**
     * pad (mesgNum 214, field 251)
     */
    public static final int PAD = 251;

    /**
     * Shared definition of message 214. Each addField appends, so a field's position is the order
     * in which it was added, and the fields.get calls below depend on that order.
     */
    protected static final FitMessage BIKE_RADAR_DEF;

    static {
        // initialize bike radar message
        BIKE_RADAR_DEF = new FitMessage("bike_radar_data", 214);
        // fields are looked up by the position in which they were added
        BIKE_RADAR_DEF.addField(new ProfileField("timestamp", TIMESTAMP, 134, 1.0, 0.0, "", false, FitTypes.BaseType.DATE_TIME));
        // time256 is at position 1, after timestamp at 0. At scale 256, a stored 64 reads as 0.25
        // s.
        BIKE_RADAR_DEF.addField(new ProfileField("time256", TIME256, 2, 256.0, 0.0, "s", false, FitTypes.BaseType.UINT8));
        // time256 carries one 8-bit component into field 1, fractional_timestamp, at the same
        // scale of 256.
        BIKE_RADAR_DEF.fields.get(1).components.add(new ComponentDefinition(1, false, 8, 256.0, 0.0));
        // At scale 32768, a stored 16384 reads as 0.5 s.
        BIKE_RADAR_DEF.addField(new ProfileField("fractional_timestamp", FRACTIONAL_TIMESTAMP, 132, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        BIKE_RADAR_DEF.addField(new ProfileField("targets", TARGETS, 10, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_TARGETS));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_level_target1", THREAT_LEVEL_TARGET1, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_LEVEL));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_level_target2", THREAT_LEVEL_TARGET2, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_LEVEL));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_level_target3", THREAT_LEVEL_TARGET3, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_LEVEL));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_level_target4", THREAT_LEVEL_TARGET4, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_LEVEL));
        // threat_level is at position 8. Before it come timestamp, time256, fractional_timestamp,
        // targets and the four per-target levels.
        BIKE_RADAR_DEF.addField(new ProfileField("threat_level", THREAT_LEVEL, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // Four 2-bit components fill the 8 bits of threat_level and go to fields 3 to 6, one per
        // target. Each per-target level therefore spans 0 to 3.
        BIKE_RADAR_DEF.fields.get(8).components.add(new ComponentDefinition(3, false, 2, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(8).components.add(new ComponentDefinition(4, false, 2, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(8).components.add(new ComponentDefinition(5, false, 2, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(8).components.add(new ComponentDefinition(6, false, 2, 1.0, 0.0));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_side_target1", THREAT_SIDE_TARGET1, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_SIDE));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_side_target2", THREAT_SIDE_TARGET2, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_SIDE));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_side_target3", THREAT_SIDE_TARGET3, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_SIDE));
        BIKE_RADAR_DEF.addField(new ProfileField("threat_side_target4", THREAT_SIDE_TARGET4, 2, 1.0, 0.0, "", false, FitTypes.BaseType.RADAR_THREAT_SIDE));
        // threat_side is at position 13, after the four per-target sides at positions 9 to 12.
        BIKE_RADAR_DEF.addField(new ProfileField("threat_side", THREAT_SIDE, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // The same 2-bit split as threat_level, sent to fields 8 to 11.
        BIKE_RADAR_DEF.fields.get(13).components.add(new ComponentDefinition(8, false, 2, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(13).components.add(new ComponentDefinition(9, false, 2, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(13).components.add(new ComponentDefinition(10, false, 2, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(13).components.add(new ComponentDefinition(11, false, 2, 1.0, 0.0));
        // At scale 1000 with unit m, a stored 5000 reads as 5 m.
        BIKE_RADAR_DEF.addField(new ProfileField("range_target1", RANGE_TARGET1, 134, 1000.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        BIKE_RADAR_DEF.addField(new ProfileField("range_target2", RANGE_TARGET2, 134, 1000.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        BIKE_RADAR_DEF.addField(new ProfileField("range_target3", RANGE_TARGET3, 134, 1000.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        BIKE_RADAR_DEF.addField(new ProfileField("range_target4", RANGE_TARGET4, 134, 1000.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        // target_range is at position 18, after range_target1 to range_target4 at positions 14 to
        // 17.
        BIKE_RADAR_DEF.addField(new ProfileField("target_range", TARGET_RANGE, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
        // Four 6-bit components, 24 bits in all, go to fields 13 to 16. A 6-bit raw value tops out
        // at 63, and 63 / 0.32 is about 197 m.
        BIKE_RADAR_DEF.fields.get(18).components.add(new ComponentDefinition(13, false, 6, 0.319999993, 0.0));
        BIKE_RADAR_DEF.fields.get(18).components.add(new ComponentDefinition(14, false, 6, 0.319999993, 0.0));
        BIKE_RADAR_DEF.fields.get(18).components.add(new ComponentDefinition(15, false, 6, 0.319999993, 0.0));
        BIKE_RADAR_DEF.fields.get(18).components.add(new ComponentDefinition(16, false, 6, 0.319999993, 0.0));
        // At scale 100 with unit m/s, a stored 250 reads as 2.5 m/s.
        BIKE_RADAR_DEF.addField(new ProfileField("speed_target1", SPEED_TARGET1, 132, 100.0, 0.0, "m/s", false, FitTypes.BaseType.UINT16));
        BIKE_RADAR_DEF.addField(new ProfileField("speed_target2", SPEED_TARGET2, 132, 100.0, 0.0, "m/s", false, FitTypes.BaseType.UINT16));
        BIKE_RADAR_DEF.addField(new ProfileField("speed_target3", SPEED_TARGET3, 132, 100.0, 0.0, "m/s", false, FitTypes.BaseType.UINT16));
        BIKE_RADAR_DEF.addField(new ProfileField("speed_target4", SPEED_TARGET4, 132, 100.0, 0.0, "m/s", false, FitTypes.BaseType.UINT16));
        // target_speed is at position 23, after speed_target1 to speed_target4 at positions 19 to
        // 22.
        BIKE_RADAR_DEF.addField(new ProfileField("target_speed", TARGET_SPEED, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        // Four 4-bit components fill the 16 bits of target_speed and go to fields 18 to 21. 15 /
        // 0.329 is about 45.6 m/s, the highest speed one component can express.
        BIKE_RADAR_DEF.fields.get(23).components.add(new ComponentDefinition(18, false, 4, 0.328947365, 0.0));
        BIKE_RADAR_DEF.fields.get(23).components.add(new ComponentDefinition(19, false, 4, 0.328947365, 0.0));
        BIKE_RADAR_DEF.fields.get(23).components.add(new ComponentDefinition(20, false, 4, 0.328947365, 0.0));
        BIKE_RADAR_DEF.fields.get(23).components.add(new ComponentDefinition(21, false, 4, 0.328947365, 0.0));
        BIKE_RADAR_DEF.addField(new ProfileField("id_target1", ID_TARGET1, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        BIKE_RADAR_DEF.addField(new ProfileField("id_target2", ID_TARGET2, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        BIKE_RADAR_DEF.addField(new ProfileField("id_target3", ID_TARGET3, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        BIKE_RADAR_DEF.addField(new ProfileField("id_target4", ID_TARGET4, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // target_id is at position 28, after id_target1 to id_target4 at positions 24 to 27.
        BIKE_RADAR_DEF.addField(new ProfileField("target_id", TARGET_ID, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // Four 8-bit components go to fields 23 to 26, one unscaled id per target.
        BIKE_RADAR_DEF.fields.get(28).components.add(new ComponentDefinition(23, false, 8, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(28).components.add(new ComponentDefinition(24, false, 8, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(28).components.add(new ComponentDefinition(25, false, 8, 1.0, 0.0));
        BIKE_RADAR_DEF.fields.get(28).components.add(new ComponentDefinition(26, false, 8, 1.0, 0.0));
        // checksum and pad close the list at positions 29 and 30. Inserting a field earlier shifts
        // every later position and breaks the fields.get indexes above.
        BIKE_RADAR_DEF.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        BIKE_RADAR_DEF.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Constructor for BikeRadarMessage accepting a FitMessage of unknown message type.
     *
     * @param mesg message of unknown type to be converted to a BikeRadarMessage
     */
    public BikeRadarMessage(FitMessage mesg) {
        // The typed getters and setters read and write whatever fields the given message carries.
        super(mesg);
    }

    /**
     * Constructor for a new BikeRadarMessage built on a newly created bike_radar_data (214)
     * message, so that getters and setters are available.
     */
    public BikeRadarMessage() {
        // This is the same message number as BIKE_RADAR_DEF.
        super(MessageFactory.create(214));
    }

    /**
     * Get timestamp field
     *
     * @return Field value or null if not set
     */
    public DateTime getTimestamp() {
        return toDateTime(getFieldLongValue(TIMESTAMP, 0, 65535));
    }

    /**
     * Set timestamp field
     *
     * @param timestamp DateTime field
     */
    public void setTimestamp(DateTime timestamp) {
        // A null timestamp throws NullPointerException before anything is set.
        setFieldValue(TIMESTAMP, 0, timestamp.getTimestamp(), 65535);
    }


    /**
     * Get time256 field
     *
     * @return Field value or null if not set
     */
    public Float getTime256() {
        return getFieldFloatValue(TIME256, 0, 65535);
    }

    /**
     * Set time256 field
     *
     * @param time_256 Field
     */
    public void setTime256(Float time_256) {
        setFieldValue(TIME256, 0, time_256, 65535);
    }

    /**
     * Get fractional_timestamp field
     *
     * @return Field value or null if not set
     */
    public Float getFractionalTimestamp() {
        return getFieldFloatValue(FRACTIONAL_TIMESTAMP, 0, 65535);
    }

    /**
     * Set fractional_timestamp field
     *
     * @param arrayValues Field value
     */
    public void setFractionalTimestamp(Float arrayValues) {
        setFieldValue(FRACTIONAL_TIMESTAMP, 0, arrayValues, 65535);
    }

    /**
     * Get targets field
     *
     * @return Field value or null if not set
     */
    public Short getTargets() {
        return getFieldShortValue(TARGETS, 0, 65535);
    }

    /**
     * Set targets field
     *
     * @param arrayValues Field value
     */
    public void setTargets(Short arrayValues) {
        setFieldValue(TARGETS, 0, arrayValues, 65535);
    }

    /**
     * Get threat_level_target1 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatLevelTarget1() {
        return getFieldShortValue(THREAT_LEVEL_TARGET1, 0, 65535);
    }

    /**
     * Set threat_level_target1 field
     *
     * @param threat_level_target1 Field
     */
    public void setThreatLevelTarget1(Short threat_level_target1) {
        setFieldValue(THREAT_LEVEL_TARGET1, 0, threat_level_target1, 65535);
    }

    /**
     * Get threat_level_target2 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatLevelTarget2() {
        return getFieldShortValue(THREAT_LEVEL_TARGET2, 0, 65535);
    }

    /**
     * Set threat_level_target2 field
     *
     * @param threat_level_target2 Field
     */
    public void setThreatLevelTarget2(Short threat_level_target2) {
        setFieldValue(THREAT_LEVEL_TARGET2, 0, threat_level_target2, 65535);
    }

    /**
     * Get threat_level_target3 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatLevelTarget3() {
        return getFieldShortValue(THREAT_LEVEL_TARGET3, 0, 65535);
    }

    /**
     * Set threat_level_target3 field
     *
     * @param threat_level_target3 Field
     */
    public void setThreatLevelTarget3(Short threat_level_target3) {
        setFieldValue(THREAT_LEVEL_TARGET3, 0, threat_level_target3, 65535);
    }

    /**
     * Get threat_level_target4 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatLevelTarget4() {
        return getFieldShortValue(THREAT_LEVEL_TARGET4, 0, 65535);
    }

    /**
     * Set threat_level_target4 field
     *
     * @param threat_level_target4 Field
     */
    public void setThreatLevelTarget4(Short threat_level_target4) {
        setFieldValue(THREAT_LEVEL_TARGET4, 0, threat_level_target4, 65535);
    }

    /**
     * Get threat_level field
     *
     * @return Field value or null if not set
     */
    public Short getThreatLevel() {
        // This is the packed byte holding the four 2-bit per-target levels. Single levels come
        // from getThreatLevelTarget1 to getThreatLevelTarget4.
        return getFieldShortValue(THREAT_LEVEL, 0, 65535);
    }

    /**
     * Set threat_level field
     *
     * @param threat_level Field
     */
    public void setThreatLevel(Short threat_level) {
        setFieldValue(THREAT_LEVEL, 0, threat_level, 65535);
    }

    /**
     * Get threat_side_target1 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatSideTarget1() {
        return getFieldShortValue(THREAT_SIDE_TARGET1, 0, 65535);
    }

    /**
     * Set threat_side_target1 field
     *
     * @param threat_side_target1 Field
     */
    public void setThreatSideTarget1(Short threat_side_target1) {
        setFieldValue(THREAT_SIDE_TARGET1, 0, threat_side_target1, 65535);
    }

    /**
     * Get threat_side_target2 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatSideTarget2() {
        return getFieldShortValue(THREAT_SIDE_TARGET2, 0, 65535);
    }

    /**
     * Set threat_side_target2 field
     *
     * @param threat_side_target2 Field
     */
    public void setThreatSideTarget2(Short threat_side_target2) {
        setFieldValue(THREAT_SIDE_TARGET2, 0, threat_side_target2, 65535);
    }

    /**
     * Get threat_side_target3 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatSideTarget3() {
        return getFieldShortValue(THREAT_SIDE_TARGET3, 0, 65535);
    }

    /**
     * Set threat_side_target3 field
     *
     * @param threat_side_target3 Field
     */
    public void setThreatSideTarget3(Short threat_side_target3) {
        setFieldValue(THREAT_SIDE_TARGET3, 0, threat_side_target3, 65535);
    }

    /**
     * Get threat_side_target4 field
     *
     * @return Field value or null if not set
     */
    public Short getThreatSideTarget4() {
        return getFieldShortValue(THREAT_SIDE_TARGET4, 0, 65535);
    }

    /**
     * Set threat_side_target4 field
     *
     * @param threat_side_target4 Field
     */
    public void setThreatSideTarget4(Short threat_side_target4) {
        setFieldValue(THREAT_SIDE_TARGET4, 0, threat_side_target4, 65535);
    }

    /**
     * Get threat_side field
     *
     * @return Field value or null if not set
     */
    public Short getThreatSide() {
        // This is the packed byte holding the four per-target sides. Single sides come from
        // getThreatSideTarget1 to getThreatSideTarget4.
        return getFieldShortValue(THREAT_SIDE, 0, 65535);
    }

    /**
     * Set threat_side field
     *
     * @param threat_side Field
     */
    public void setThreatSide(Short threat_side) {
        setFieldValue(THREAT_SIDE, 0, threat_side, 65535);
    }

    /**
     * Get range_target1 field
     *
     * @return Field value or null if not set
     */
    public Float getRangeTarget1() {
        return getFieldFloatValue(RANGE_TARGET1, 0, 65535);
    }

    /**
     * Set range_target1 field
     *
     * @param range_target1 Field
     */
    public void setRangeTarget1(Float range_target1) {
        setFieldValue(RANGE_TARGET1, 0, range_target1, 65535);
    }

    /**
     * Get range_target2 field
     *
     * @return Field value or null if not set
     */
    public Float getRangeTarget2() {
        return getFieldFloatValue(RANGE_TARGET2, 0, 65535);
    }

    /**
     * Set range_target2 field
     *
     * @param range_target2 Field
     */
    public void setRangeTarget2(Float range_target2) {
        setFieldValue(RANGE_TARGET2, 0, range_target2, 65535);
    }

    /**
     * Get range_target3 field
     *
     * @return Field value or null if not set
     */
    public Float getRangeTarget3() {
        return getFieldFloatValue(RANGE_TARGET3, 0, 65535);
    }

    /**
     * Set range_target3 field
     *
     * @param range_target3 Field
     */
    public void setRangeTarget3(Float range_target3) {
        setFieldValue(RANGE_TARGET3, 0, range_target3, 65535);
    }

    /**
     * Get range_target4 field
     *
     * @return Field value or null if not set
     */
    public Float getRangeTarget4() {
        return getFieldFloatValue(RANGE_TARGET4, 0, 65535);
    }

    /**
     * Set range_target4 field
     *
     * @param range_target4 Field
     */
    public void setRangeTarget4(Float range_target4) {
        setFieldValue(RANGE_TARGET4, 0, range_target4, 65535);
    }

    /**
     * Get target_range field value at the given index
     *
     * @param idx index of the value
     * @return Field value or null if not set
     */
    public Byte getTargetRange(int idx) {
        // idx selects one element of the byte array. The single-value accessors in this class
        // always use index 0.
        return getFieldByteValue(TARGET_RANGE, idx, 65535);
    }

    /**
     * Get target_range field
     *
     * @return Array of field values
     */
    public Byte[] getTargetRanges() {
        return getFieldByteValues(TARGET_RANGE, 65535);
    }

    /**
     * Get number of target_range values
     *
     * @return Number of field values
     */
    public int getTargetRangeValue() {
        return getNumFieldValues(TARGET_RANGE, 65535);
    }

    /**
     * Set target_range field
     *
     * @param target_range Field
     */
    public void setTargetRange(int idx, Byte target_range) {
        setFieldValue(TARGET_RANGE, idx, target_range, 65535);
    }

    /**
     * Get speed_target1 field
     *
     * @return Field value or null if not set
     */
    public Float getSpeedTarget1() {
        return getFieldFloatValue(SPEED_TARGET1, 0, 65535);
    }

    /**
     * Set speed_target1 field
     *
     * @param speed_target1 Field
     */
    public void setSpeedTarget1(Float speed_target1) {
        setFieldValue(SPEED_TARGET1, 0, speed_target1, 65535);
    }

    /**
     * Get speed_target2 field
     *
     * @return Field value or null if not set
     */
    public Float getSpeedTarget2() {
        return getFieldFloatValue(SPEED_TARGET2, 0, 65535);
    }

    /**
     * Set speed_target2 field
     *
     * @param speed_target2 Field
     */
    public void setSpeedTarget2(Float speed_target2) {
        setFieldValue(SPEED_TARGET2, 0, speed_target2, 65535);
    }

    /**
     * Get speed_target3 field
     *
     * @return Field value or null if not set
     */
    public Float getSpeedTarget3() {
        return getFieldFloatValue(SPEED_TARGET3, 0, 65535);
    }

    /**
     * Set speed_target3 field
     *
     * @param speed_target3 Field
     */
    public void setSpeedTarget3(Float speed_target3) {
        setFieldValue(SPEED_TARGET3, 0, speed_target3, 65535);
    }

    /**
     * Get speed_target4 field
     *
     * @return Field value or null if not set
     */
    public Float getSpeedTarget4() {
        return getFieldFloatValue(SPEED_TARGET4, 0, 65535);
    }

    /**
     * Set speed_target4 field
     *
     * @param speed_target4 Field
     */
    public void setSpeedTarget4(Float speed_target4) {
        setFieldValue(SPEED_TARGET4, 0, speed_target4, 65535);
    }

    /**
     * Get target_speed field.
     *
     * @return Field value or null if not set
     */
    public Integer getTargetSpeed() {
        // This returns the packed 16-bit value holding all four speed components, not a speed in
        // m/s. Per-target speeds come from getSpeedTarget1 to getSpeedTarget4.
        return getFieldIntegerValue(TARGET_SPEED, 0, 65535);
    }

    /**
     * Set target_speed field
     *
     * @param target_speed Field
     */
    public void setTargetSpeed(Integer target_speed) {
        setFieldValue(TARGET_SPEED, 0, target_speed, 65535);
    }

    /**
     * Get id_target1 field
     *
     * @return Field value or null if not set
     */
    public Short getIdTarget1() {
        return getFieldShortValue(ID_TARGET1, 0, 65535);
    }

    /**
     * Set id_target1 field
     *
     * @param id_target1 Field
     */
    public void setIdTarget1(Short id_target1) {
        setFieldValue(ID_TARGET1, 0, id_target1, 65535);
    }

    /**
     * Get id_target2 field
     *
     * @return Field value or null if not set
     */
    public Short getIdTarget2() {
        return getFieldShortValue(ID_TARGET2, 0, 65535);
    }

    /**
     * Set id_target2 field
     *
     * @param id_target2 Field
     */
    public void setIdTarget2(Short id_target2) {
        setFieldValue(ID_TARGET2, 0, id_target2, 65535);
    }

    /**
     * Get id_target3 field
     *
     * @return Field value or null if not set
     */
    public Short getIdTarget3() {
        return getFieldShortValue(ID_TARGET3, 0, 65535);
    }

    /**
     * Set id_target3 field
     *
     * @param id_target3 Field
     */
    public void setIdTarget3(Short id_target3) {
        setFieldValue(ID_TARGET3, 0, id_target3, 65535);
    }

    /**
     * Get id_target4 field
     *
     * @return Field value or null if not set
     */
    public Short getIdTarget4() {
        return getFieldShortValue(ID_TARGET4, 0, 65535);
    }

    /**
     * Set id_target4 field
     *
     * @param id_target4 Field
     */
    public void setIdTarget4(Short id_target4) {
        setFieldValue(ID_TARGET4, 0, id_target4, 65535);
    }

    /**
     * Get target_id field value at the given index
     *
     * @param idx index of the value
     * @return Field value or null if not set
     */
    public Short getTargetId(int idx) {
        // idx selects one element of the target_id array.
        return getFieldShortValue(TARGET_ID, idx, 65535);
    }

    /**
     * Get target_id field
     *
     * @return Array of field values
     */
    public Short[] getTargetIds() {
        return getFieldShortValues(TARGET_ID, 65535);
    }

    /**
     * Get number of target_id values
     *
     * @return Number of field values
     */
    public int getTargetIdValue() {
        return getNumFieldValues(TARGET_ID, 65535);
    }

    /**
     * Set target_id field
     *
     * @param target_id Field
     */
    public void setTargetId(int idx, Short target_id) {
        setFieldValue(TARGET_ID, idx, target_id, 65535);
    }

    /**
     * Get checksum field
     *
     * @return Field value or null if not set
     */
    public Short getChecksum() {
        return getFieldShortValue(CHECKSUM, 0, 65535);
    }

    /**
     * Set checksum field
     *
     * @param checksum Field
     */
    public void setChecksum(Short checksum) {
        setFieldValue(CHECKSUM, 0, checksum, 65535);
    }

    /**
     * Get pad field
     *
     * @return Field value or null if not set
     */
    public Byte getPad() {
        return getFieldByteValue(PAD, 0, 65535);
    }

    /**
     * Set pad field
     *
     * @param pad Field
     */
    public void setPad(Byte pad) {
        setFieldValue(PAD, 0, pad, 65535);
    }

}
