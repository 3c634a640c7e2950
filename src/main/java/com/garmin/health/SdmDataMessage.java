/*
 * Gives typed access to FIT message number 58, which carries running-sensor readings. The static
 * block first adds full-resolution fields such as distance, speed and cadence, then a set of
 * compact x_ fields. Each x_ field is followed by ComponentDefinition entries whose first argument
 * is the number of a field it feeds; for example, x_speed_cad16 feeds speed (2) and cadence (4).
 * Accessors address fields by the numbers held in the public constants.
 */
package com.garmin.health;

public class SdmDataMessage extends FitMessage {
  public static final int TIMESTAMP = 253;
  public static final int EVENT_TIMESTAMP = 0;
  public static final int DISTANCE = 1;
  public static final int SPEED = 2;
  public static final int STRIDE_COUNT = 3;
  public static final int CADENCE = 4;
  public static final int CALORIES = 5;
  public static final int STATUS = 6;
  public static final int EVENT_LATENCY = 7;
  public static final int X_EVENT_TIMESTAMP200 = 8;
  public static final int X_EVENT_TIMESTAMP = 9;
  public static final int X_DISTANCE = 10;
  public static final int X_SPEED_DIST16 = 11;
  public static final int X_SPEED256 = 12;
  public static final int X_STRIDE_COUNT = 13;
  public static final int X_CADENCE = 14;
  public static final int X_SPEED_CAD16 = 15;
  public static final int X_CALORIES = 16;
  public static final int X_DISTANCE256 = 17;
  public static final int X_EVENT_TIMESTAMP256 = 18;
  public static final int CHECKSUM = 252;
  public static final int PAD = 251;
  protected static final FitMessage DEFINITION;

  static {
    DEFINITION = new FitMessage("sdm_data", 58);
    DEFINITION.addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "",
        false, FitTypes.BaseType.DATE_TIME));

    // The fields added with true as the seventh argument are event_timestamp, distance,
    // stride_count and calories. The components below marked true in their second argument target
    // exactly these four fields.
    DEFINITION.addField(new ProfileField("event_timestamp", 0, 134, 256.0, 0.0,
        "s", true, FitTypes.BaseType.UINT32));

    DEFINITION.addField(new ProfileField("distance", 1, 134, 256.0, 0.0, "m", true,
        FitTypes.BaseType.UINT32));

    // Scale 256 goes with a Float accessor: every field here whose scale is not 1.0 is read and
    // written as Float. Every scale-1.0 field uses an integer wrapper one size above its unsigned
    // base type, for example UINT8 to Short and UINT32 to Long.
    DEFINITION.addField(new ProfileField("speed", 2, 132, 256.0, 0.0, "m/s", false,
        FitTypes.BaseType.UINT16));

    DEFINITION.addField(new ProfileField("stride_count", 3, 134, 1.0, 0.0,
        "strides", true, FitTypes.BaseType.UINT32));

    DEFINITION.addField(new ProfileField("cadence", 4, 132, 256.0, 0.0,
        "strides/min", false, FitTypes.BaseType.UINT16));

    DEFINITION.addField(new ProfileField("calories", 5, 134, 1.0, 0.0, "kcal",
        true, FitTypes.BaseType.UINT32));

    DEFINITION.addField(new ProfileField("status", 6, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.SDM_STATUS));

    DEFINITION.addField(new ProfileField("event_latency", 7, 2, 32.0, 0.0, "s",
        false, FitTypes.BaseType.UINT8));

    DEFINITION.addField(new ProfileField("x_event_timestamp200", 8, 2, 200.0, 0.0,
        "s", false, FitTypes.BaseType.UINT8));

    // The index given to fields.get counts fields in the order they were added, with timestamp at
    // zero, so it is one above the field number. x_event_timestamp200, field 8, is the tenth field
    // added, which gives index 9. Adding or moving a field earlier in this block shifts every
    // later index.
    DEFINITION.fields.get(9).components.add(new ComponentDefinition(18, false, 8, 200.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_event_timestamp", 9, 2, 1.0, 0.0, "s",
        false, FitTypes.BaseType.UINT8));

    DEFINITION.fields.get(10).components.add(new ComponentDefinition(18, false, 8, 1.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_distance", 10, 2, 1.0, 0.0, "m",
        false, FitTypes.BaseType.UINT8));

    DEFINITION.fields.get(11).components.add(new ComponentDefinition(17, false, 8, 1.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_speed_dist16", 11, 2, 1.0, 0.0, "",
        false, FitTypes.BaseType.UINT8));

    // x_speed_dist16 gets two components, one feeding speed (2) and one feeding x_distance256
    // (17). Their third arguments of 4 each add up to the 8 used by the single components on the
    // other UINT8 fields.
    DEFINITION.fields.get(12).components.add(new ComponentDefinition(2, false, 4, 1.0,
        0.0));

    DEFINITION.fields.get(12).components.add(new ComponentDefinition(17, false, 4, 16.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_speed256", 12, 2, 256.0, 0.0, "m/s",
        false, FitTypes.BaseType.UINT8));

    // x_speed256 has scale 256 and feeds speed, which also has scale 256, and its component
    // carries that same 256.0.
    DEFINITION.fields.get(13).components.add(new ComponentDefinition(2, false, 8, 256.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_stride_count", 13, 2, 1.0, 0.0,
        "strides", false, FitTypes.BaseType.UINT8));

    DEFINITION.fields.get(14).components.add(new ComponentDefinition(3, true, 8, 1.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_cadence", 14, 10, 1.0, 0.0,
        "strides/min", false, FitTypes.BaseType.UINT8Z));

    DEFINITION.fields.get(15).components.add(new ComponentDefinition(4, false, 8, 1.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_speed_cad16", 15, 10, 1.0, 0.0, "",
        false, FitTypes.BaseType.UINT8Z));

    // As with x_speed_dist16, the two components have third arguments of 4 and 4. The one feeding
    // speed carries 16.0, while the one feeding cadence carries 1.0.
    DEFINITION.fields.get(16).components.add(new ComponentDefinition(2, false, 4, 16.0,
        0.0));

    DEFINITION.fields.get(16).components.add(new ComponentDefinition(4, false, 4, 1.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_calories", 16, 2, 1.0, 0.0, "kcal",
        false, FitTypes.BaseType.UINT8));

    DEFINITION.fields.get(17).components.add(new ComponentDefinition(5, true, 8, 1.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_distance256", 17, 132, 256.0, 0.0,
        "m", false, FitTypes.BaseType.UINT16));

    // The UINT16 fields x_distance256 and x_event_timestamp256 carry 16 as the third component
    // argument, where the UINT8 fields' single components carry 8. They carry 256.0, the scale of
    // distance and event_timestamp.
    DEFINITION.fields.get(18).components.add(new ComponentDefinition(1, true, 16, 256.0,
        0.0));

    DEFINITION.addField(new ProfileField("x_event_timestamp256", 18, 132, 256.0,
        0.0, "s", false, FitTypes.BaseType.UINT16));

    DEFINITION.fields.get(19).components.add(new ComponentDefinition(0, true, 16, 256.0,
        0.0));

    DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.CHECKSUM));

    DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false,
        FitTypes.BaseType.BYTE));
  }

  public SdmDataMessage(FitMessage message) {
    super(message);
  }

  public SdmDataMessage() {
    // Gets a fresh message numbered 58 from MessageFactory, the number DEFINITION is created with.
    super(MessageFactory.create(58));
  }

  public Float getXEventTimestamp256() {
    return getFieldFloatValue(18, 0, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  public void setXCadence(Short value) {
    setFieldValue(14, 0, value, 65535);
  }

  public Float getXDistance256() {
    return getFieldFloatValue(17, 0, 65535);
  }

  public void setCadence(Float value) {
    setFieldValue(4, 0, value, 65535);
  }

  public void setXEventTimestamp256(Float value) {
    setFieldValue(18, 0, value, 65535);
  }

  public Float getXSpeed256() {
    return getFieldFloatValue(12, 0, 65535);
  }

  public Float getXEventTimestamp200() {
    return getFieldFloatValue(8, 0, 65535);
  }

  public void setEventLatency(Float value) {
    setFieldValue(7, 0, value, 65535);
  }

  public Short getXSpeedCad16() {
    return getFieldShortValue(15, 0, 65535);
  }

  public void setEventTimestamp(Float value) {
    setFieldValue(0, 0, value, 65535);
  }

  public Short getXDistance() {
    return getFieldShortValue(10, 0, 65535);
  }

  public Float getEventTimestamp() {
    return getFieldFloatValue(0, 0, 65535);
  }

  public Short getXSpeedDist16() {
    return getFieldShortValue(11, 0, 65535);
  }

  public void setCalories(Long value) {
    setFieldValue(5, 0, value, 65535);
  }

  public void setXCalories(Short value) {
    setFieldValue(16, 0, value, 65535);
  }

  public Float getCadence() {
    return getFieldFloatValue(4, 0, 65535);
  }

  public Float getEventLatency() {
    return getFieldFloatValue(7, 0, 65535);
  }

  public void setStrideCount(Long value) {
    setFieldValue(3, 0, value, 65535);
  }

  public void setXDistance(Short value) {
    setFieldValue(10, 0, value, 65535);
  }

  public Short getXEventTimestamp() {
    return getFieldShortValue(9, 0, 65535);
  }

  public Short getXCadence() {
    return getFieldShortValue(14, 0, 65535);
  }

  public Long getStrideCount() {
    return getFieldLongValue(3, 0, 65535);
  }

  public void setXEventTimestamp200(Float value) {
    setFieldValue(8, 0, value, 65535);
  }

  public void setPad(Byte value) {
    setFieldValue(251, 0, value, 65535);
  }

  public Float getDistance() {
    return getFieldFloatValue(1, 0, 65535);
  }

  public Short getStatus() {
    // status is declared with base type SDM_STATUS but is returned as its raw Short value, with no
    // mapping to another type.
    return getFieldShortValue(6, 0, 65535);
  }

  public void setXDistance256(Float value) {
    setFieldValue(17, 0, value, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  public void setXEventTimestamp(Short value) {
    setFieldValue(9, 0, value, 65535);
  }

  public void setSpeed(Float value) {
    setFieldValue(2, 0, value, 65535);
  }

  public void setXSpeedDist16(Short value) {
    setFieldValue(11, 0, value, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  public void setStatus(Short value) {
    setFieldValue(6, 0, value, 65535);
  }

  public Long getCalories() {
    return getFieldLongValue(5, 0, 65535);
  }

  public void setTimestamp(DateTime timestamp) {
    // timestamp must not be null, because getTimestamp is called on it. It is stored as its
    // numeric timestamp and turned back into a DateTime by the getter through timestampToDateTime.
    setFieldValue(253, 0, timestamp.getTimestamp(), 65535);
  }

  public void setXSpeedCad16(Short value) {
    setFieldValue(15, 0, value, 65535);
  }

  public DateTime getTimestamp() {
    return timestampToDateTime(getFieldLongValue(253, 0, 65535));
  }

  public void setXStrideCount(Short value) {
    setFieldValue(13, 0, value, 65535);
  }

  public void setDistance(Float value) {
    setFieldValue(1, 0, value, 65535);
  }

  public Float getSpeed() {
    return getFieldFloatValue(2, 0, 65535);
  }

  public Short getXCalories() {
    return getFieldShortValue(16, 0, 65535);
  }

  public Short getXStrideCount() {
    return getFieldShortValue(13, 0, 65535);
  }

  public void setXSpeed256(Float value) {
    setFieldValue(12, 0, value, 65535);
  }
}
