package com.garmin.health;

/**
 * Stride message
 */
public class StrideMesg extends FitMessage {

    /**
     * gear field
     */
    public static final int GEAR_FIELD = 18;

    /**
     * global_event_count field
     */
    public static final int GLOBAL_EVENT_COUNT_FIELD = 19;

    /**
     * torso_e_flag field
     */
    public static final int TORSO_E_FLAG_FIELD = 20;

    /**
     * checksum field
     */
    public static final int CHECKSUM_FIELD = 252;

    /**
     * pad field
     */
    public static final int PAD_FIELD = 251;

    /**
     * timestamp field
     */
    public static final int TIMESTAMP_FIELD = 253;

    /**
     * time256 field
     */
    public static final int TIME256_FIELD = 0;

    /**
     * duration field
     */
    public static final int DURATION_FIELD = 1;

    /**
     * speed field
     */
    public static final int SPEED_FIELD = 2;

    /**
     * distance field
     */
    public static final int DISTANCE_FIELD = 3;

    /**
     * cum_distance field
     */
    public static final int CUM_DISTANCE_FIELD = 4;

    /**
     * count field
     */
    public static final int COUNT_FIELD = 5;

    /**
     * filtered_speed field
     */
    public static final int FILTERED_SPEED_FIELD = 6;

    /**
     * filtered_cadence field
     */
    public static final int FILTERED_CADENCE_FIELD = 7;

    /**
     * fractional_timestamp field
     */
    public static final int FRACTIONAL_TIMESTAMP_FIELD = 8;

    /**
     * event_time field
     */
    public static final int EVENT_TIME_FIELD = 9;

    /**
     * type field
     */
    public static final int TYPE_FIELD = 10;

    /**
     * event_status field
     */
    public static final int EVENT_STATUS_FIELD = 11;

    /**
     * timeout_flag field
     */
    public static final int TIMEOUT_FLAG_FIELD = 12;

    /**
     * stride_flag field
     */
    public static final int STRIDE_FLAG_FIELD = 13;

    /**
     * cycle_flag field
     */
    public static final int CYCLE_FLAG_FIELD = 14;

    /**
     * reserved_flag field
     */
    public static final int RESERVED_FLAG_FIELD = 15;

    /**
     * events_since_idle field
     */
    public static final int EVENTS_SINCE_IDLE_FIELD = 16;

    /**
     * stride_status field
     */
    public static final int STRIDE_STATUS_FIELD = 17;

    /**
     * message info.
     */
    protected static final FitMessage MESG_INFO = new FitMessage("stride", 45);

    static {
        // Fields are appended in this order. Later components.get(n) calls index this list by
        // position, not by field number.
        MESG_INFO.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));
        // Scale 256 turns a stored 384 into 1.5 s when read through getTime256.
        MESG_INFO.addField(new ProfileField("time256", 0, 2, 256.0, 0.0, "s", false, FitTypes.BaseType.UINT8));
        // Position 1 is time256, the second field added. Its 8 bits expand into field 8,
        // fractional_timestamp, with scale 256. A raw 128 gives 0.5 s. This line must follow the
        // addField on 450, or the index has no entry yet.
        MESG_INFO.fields.get(1).components.add(new ComponentDefinition(8, false, 8, 256.0, 0.0));
        MESG_INFO.addField(new ProfileField("duration", 1, 132, 256.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("speed", 2, 132, 256.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("distance", 3, 132, 256.0, 0.0, "m", false, FitTypes.BaseType.UINT16));
        // cum_distance is UINT32 with scale 256, so a stored 512 reads as 2.0 m.
        MESG_INFO.addField(new ProfileField("cum_distance", 4, 134, 256.0, 0.0, "m", false, FitTypes.BaseType.UINT32));
        MESG_INFO.addField(new ProfileField("count", 5, 132, 1.0, 0.0, "strides", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("filtered_speed", 6, 132, 256.0, 0.0, "m/s", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("filtered_cadence", 7, 2, 1.0, 0.0, "strides/min", false, FitTypes.BaseType.UINT8));
        // Scale 32768 gives sub-second steps: a stored 16384 reads as 0.5 s.
        MESG_INFO.addField(new ProfileField("fractional_timestamp", 8, 132, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("event_time", 9, 132, 256.0, 0.0, "s", false, FitTypes.BaseType.UINT16));
        // Code 0 pairs with an enum base type. The value stays a small number read through
        // getType.
        MESG_INFO.addField(new ProfileField("type", 10, 0, 1.0, 0.0, "", false, FitTypes.BaseType.DSI_MOTION_EVENT_TYPE));
        MESG_INFO.addField(new ProfileField("event_status", 11, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        // Position 12 is event_status (field 11), the thirteenth field added, not field 12. Its
        // bits are split in list order into fields 12, 13, 14, 15, 16, 20 and 15 again, with
        // widths 1, 1, 1, 1, 4, 1 and 7. Reordering these lines changes which bits land in which
        // field.
        MESG_INFO.fields.get(12).components.add(new ComponentDefinition(12, false, 1, 1.0, 0.0));
        MESG_INFO.fields.get(12).components.add(new ComponentDefinition(13, false, 1, 1.0, 0.0));
        MESG_INFO.fields.get(12).components.add(new ComponentDefinition(14, false, 1, 1.0, 0.0));
        MESG_INFO.fields.get(12).components.add(new ComponentDefinition(15, false, 1, 1.0, 0.0));
        MESG_INFO.fields.get(12).components.add(new ComponentDefinition(16, false, 4, 1.0, 0.0));
        MESG_INFO.fields.get(12).components.add(new ComponentDefinition(20, false, 1, 1.0, 0.0));
        MESG_INFO.fields.get(12).components.add(new ComponentDefinition(15, false, 7, 1.0, 0.0));
        // The component targets above are registered only from here on, while the components were
        // attached earlier to event_status.
        MESG_INFO.addField(new ProfileField("timeout_flag", 12, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("stride_flag", 13, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("cycle_flag", 14, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("reserved_flag", 15, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("events_since_idle", 16, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("stride_status", 17, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("gear", 18, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("global_event_count", 19, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
        MESG_INFO.addField(new ProfileField("torso_e_flag", 20, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
        MESG_INFO.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
        MESG_INFO.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    }

    /**
     * Create the message.
     */
    public StrideMesg() {
        super(MessageFactory.create(45));
    }

    /**
     * Create a message based on another one.
     * 
     * @param mesg message to copy.
     */
    public StrideMesg(FitMessage mesg) {
        super(mesg);
    }

    /**
     * Retrieves the timestamp field
     * Units: s
     * @return timestamp
     */
    public DateTime getTimestamp() {
        return timestampToDateTime(getFieldLongValue(253, 0, 65535));
    }

    /**
     * Sets the timestamp field
     * Units: s
     * @param timestamp
     */
    public void setTimestamp(DateTime timestamp) {
        setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
    }


    /**
     * Retrieves the time256 field
     * Units: s
     * @return time256
     */
    public Float getTime256() {
        // Returns the scaled value. For time256 a stored 384 gives 1.5 s.
        return getFieldFloatValue(0, 0, 65535);
    }

    /**
     * Sets the time256 field
     * Units: s
     * @param time256
     */
    public void setTime256(Float time256) {
        // The float is stored with the same scale 256, so 1.5 s is kept as 384.
        setFieldValue(0, 0, time256, 65535);
    }


    /**
     * Retrieves the duration field
     * 
     * @return duration
     */
    public Float getDuration() {
        return getFieldFloatValue(1, 0, 65535);
    }

    /**
     * Sets the duration field
     * 
     * @param duration
     */
    public void setDuration(Float duration) {
        setFieldValue(1, 0, duration, 65535);
    }


    /**
     * Retrieves the speed field
     * 
     * @return speed
     */
    public Float getSpeed() {
        // speed has scale 256 and no unit in the profile. A stored 768 reads as 3.0.
        return getFieldFloatValue(2, 0, 65535);
    }

    /**
     * Sets the speed field
     * 
     * @param speed
     */
    public void setSpeed(Float speed) {
        setFieldValue(2, 0, speed, 65535);
    }


    /**
     * Retrieves the distance field
     * Units: m
     * @return distance
     */
    public Float getDistance() {
        return getFieldFloatValue(3, 0, 65535);
    }

    /**
     * Sets the distance field
     * Units: m
     * @param distance
     */
    public void setDistance(Float distance) {
        setFieldValue(3, 0, distance, 65535);
    }


    /**
     * Retrieves the cum_distance field
     * Units: m
     * @return cum_distance
     */
    public Float getCumDistance() {
        // With scale 256 and a UINT32 base, distances well beyond UINT16's 255.99 m fit.
        return getFieldFloatValue(4, 0, 65535);
    }

    /**
     * Sets the cum_distance field
     * Units: m
     * @param cumDistance
     */
    public void setCumDistance(Float cumDistance) {
        setFieldValue(4, 0, cumDistance, 65535);
    }


    /**
     * Retrieves the count field
     * Units: strides
     * @return count
     */
    public Integer getCount() {
        // count is UINT16 (0..65535), which exceeds Short's 32767, hence Integer.
        return getFieldIntegerValue(5, 0, 65535);
    }

    /**
     * Sets the count field
     * Units: strides
     * @param count
     */
    public void setCount(Integer count) {
        setFieldValue(5, 0, count, 65535);
    }


    /**
     * Retrieves the filtered_speed field
     * Units: m/s
     * @return filtered_speed
     */
    public Float getFilteredSpeed() {
        // filtered_speed scale 256: a stored 640 reads as 2.5 m/s.
        return getFieldFloatValue(6, 0, 65535);
    }

    /**
     * Sets the filtered_speed field
     * Units: m/s
     * @param filteredSpeed
     */
    public void setFilteredSpeed(Float filteredSpeed) {
        setFieldValue(6, 0, filteredSpeed, 65535);
    }


    /**
     * Retrieves the filtered_cadence field
     * Units: strides/min
     * @return filtered_cadence
     */
    public Short getFilteredCadence() {
        return getFieldShortValue(7, 0, 65535);
    }

    /**
     * Sets the filtered_cadence field
     * Units: strides/min
     * @param filteredCadence
     */
    public void setFilteredCadence(Short filteredCadence) {
        setFieldValue(7, 0, filteredCadence, 65535);
    }


    /**
     * Retrieves the fractional_timestamp field
     * Units: s
     * @return fractional_timestamp
     */
    public Float getFractionalTimestamp() {
        return getFieldFloatValue(8, 0, 65535);
    }

    /**
     * Sets the fractional_timestamp field
     * Units: s
     * @param fractionalTimestamp
     */
    public void setFractionalTimestamp(Float fractionalTimestamp) {
        setFieldValue(8, 0, fractionalTimestamp, 65535);
    }


    /**
     * Retrieves the event_time field
     * Units: s
     * @return event_time
     */
    public Float getEventTime() {
        return getFieldFloatValue(9, 0, 65535);
    }

    /**
     * Sets the event_time field
     * Units: s
     * @param eventTime
     */
    public void setEventTime(Float eventTime) {
        setFieldValue(9, 0, eventTime, 65535);
    }


    /**
     * Retrieves the type field
     * 
     * @return type
     */
    public MotionEventType getType() {
        // The type is read as a raw short and mapped to an enum afterwards.
        Short value = getFieldShortValue(10, 0, 65535);
        // An absent field returns null instead of handing null to fromValue.
        if (value == null) {
            return null;
        }
        return MotionEventType.fromValue(value);
    }

    /**
     * Sets the type field
     * 
     * @param type
     */
    public void setType(MotionEventType type) {
        // A null type throws NullPointerException. Only the enum's numeric value is stored.
        setFieldValue(10, 0, Short.valueOf(type.value), 65535);
    }


    /**
     * Retrieves the event_status field
     * 
     * @return event_status
     */
    public Short getEventStatus() {
        // event_status feeds the bit components defined in the static block. Its UINT8 range is
        // 0..255.
        return getFieldShortValue(11, 0, 65535);
    }

    /**
     * Sets the event_status field
     * 
     * @param eventStatus
     */
    public void setEventStatus(Short eventStatus) {
        setFieldValue(11, 0, eventStatus, 65535);
    }


    /**
     * Retrieves the timeout_flag field
     * 
     * @return timeout_flag
     */
    public Short getTimeoutFlag() {
        return getFieldShortValue(12, 0, 65535);
    }

    /**
     * Sets the timeout_flag field
     * 
     * @param timeoutFlag
     */
    public void setTimeoutFlag(Short timeoutFlag) {
        setFieldValue(12, 0, timeoutFlag, 65535);
    }


    /**
     * Retrieves the stride_flag field
     * 
     * @return stride_flag
     */
    public Short getStrideFlag() {
        return getFieldShortValue(13, 0, 65535);
    }

    /**
     * Sets the stride_flag field
     * 
     * @param strideFlag
     */
    public void setStrideFlag(Short strideFlag) {
        setFieldValue(13, 0, strideFlag, 65535);
    }


    /**
     * Retrieves the cycle_flag field
     * 
     * @return cycle_flag
     */
    public Short getCycleFlag() {
        return getFieldShortValue(14, 0, 65535);
    }

    /**
     * Sets the cycle_flag field
     * 
     * @param cycleFlag
     */
    public void setCycleFlag(Short cycleFlag) {
        setFieldValue(14, 0, cycleFlag, 65535);
    }


    /**
     * Retrieves the reserved_flag field
     * 
     * @return reserved_flag
     */
    public Short getReservedFlag() {
        return getFieldShortValue(15, 0, 65535);
    }

    /**
     * Sets the reserved_flag field
     * 
     * @param reservedFlag
     */
    public void setReservedFlag(Short reservedFlag) {
        setFieldValue(15, 0, reservedFlag, 65535);
    }


    /**
     * Retrieves the events_since_idle field
     * 
     * @return events_since_idle
     */
    public Short getEventsSinceIdle() {
        return getFieldShortValue(16, 0, 65535);
    }

    /**
     * Sets the events_since_idle field
     * 
     * @param eventsSinceIdle
     */
    public void setEventsSinceIdle(Short eventsSinceIdle) {
        setFieldValue(16, 0, eventsSinceIdle, 65535);
    }


    /**
     * Retrieves the stride_status field
     * 
     * @return stride_status
     */
    public Integer getStrideStatus() {
        // stride_status is UINT16, so Integer holds its full 0..65535 range.
        return getFieldIntegerValue(17, 0, 65535);
    }

    /**
     * Sets the stride_status field
     * 
     * @param strideStatus
     */
    public void setStrideStatus(Integer strideStatus) {
        setFieldValue(17, 0, strideStatus, 65535);
    }


    /**
     * Retrieves the torso_e_flag field
     * 
     * @return torso_e_flag
     */
    public Short getTorsoEFlag() {
        return getFieldShortValue(20, 0, 65535);
    }

    /**
     * Sets the torso_e_flag field
     * 
     * @param torsoEFlag
     */
    public void setTorsoEFlag(Short torsoEFlag) {
        setFieldValue(20, 0, torsoEFlag, 65535);
    }


    /**
     * Retrieves the pad field
     * 
     * @return pad
     */
    public Byte getPad() {
        return getFieldByteValue(251, 0, 65535);
    }

    /**
     * Sets the pad field
     * 
     * @param pad
     */
    public void setPad(Byte pad) {
        setFieldValue(251, 0, pad, 65535);
    }


    /**
     * Retrieves the global_event_count field
     * 
     * @return global_event_count
     */
    public Integer getGlobalEventCount() {
        // global_event_count is UINT16, returned as Integer for the same range reason.
        return getFieldIntegerValue(19, 0, 65535);
    }

    /**
     * Sets the global_event_count field
     * 
     * @param globalEventCount
     */
    public void setGlobalEventCount(Integer globalEventCount) {
        setFieldValue(19, 0, globalEventCount, 65535);
    }


    /**
     * Retrieves the gear field
     * 
     * @return gear
     */
    public Short getGear() {
        return getFieldShortValue(18, 0, 65535);
    }

    /**
     * Sets the gear field
     * 
     * @param gear
     */
    public void setGear(Short gear) {
        setFieldValue(18, 0, gear, 65535);
    }


    /**
     * Retrieves the checksum field
     * 
     * @return checksum
     */
    public Short getChecksum() {
        return getFieldShortValue(252, 0, 65535);
    }

    /**
     * Sets the checksum field
     * 
     * @param checksum
     */
    public void setChecksum(Short checksum) {
        setFieldValue(252, 0, checksum, 65535);
    }

}
