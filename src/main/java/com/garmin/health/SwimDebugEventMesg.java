/*
 * Describes swim debug event message 89: the static block builds its PROFILE, and the accessors
 * read and write fields by number. Data (field 5) carries ten subfields, each conditioned on one
 * value of the type field (0). The setDataScaleN and getDataScaleN methods pass N as the subfield
 * index, which follows the order the subfields are added. Every other accessor passes 65535 there.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class SwimDebugEventMesg extends FitMessage {
  public static final int FIELD_TIMESTAMP = 253;
  public static final int FIELD_TYPE = 0;
  public static final int FIELD_FRACTIONAL_TIMESTAMP = 1;
  public static final int FIELD_ACTUAL_EVENT_TIMESTAMP = 2;
  public static final int FIELD_ACTUAL_EVENT_FRACTIONAL_TIMESTAMP = 3;
  public static final int FIELD_DATA8 = 4;
  public static final int FIELD_DATA = 5;
  public static final int FIELD_CHECKSUM = 252;
  public static final int FIELD_PAD = 251;

  protected static final FitMessage PROFILE;

  static {
    PROFILE = new FitMessage("swim_debug_event", 89);

    // Each local holds the base type of the field with the same name and is passed as the last
    // addField argument.
    BaseType timestamp = BaseType.DATE_TIME;
    BaseType type = BaseType.SWIM_DEBUG_EVENT_TYPE;
    BaseType fractional_timestamp = BaseType.UINT16;
    BaseType actual_event_timestamp = BaseType.DATE_TIME;
    BaseType actual_event_fractional_timestamp = BaseType.UINT16;
    BaseType data8 = BaseType.BYTE;
    BaseType data = BaseType.UINT32;
    BaseType checksum = BaseType.CHECKSUM;
    BaseType pad = BaseType.BYTE;

    PROFILE.addField(
        new ProfileField("timestamp", FIELD_TIMESTAMP, 134, 1.0, 0.0, "", false, timestamp));

    PROFILE.addField(
        new ProfileField(
            "type", FIELD_TYPE, 0, 1.0, 0.0, "", false, type));

    // With scale 32768 and unit s, a raw 16384 stands for 0.5 s under the FIT rule raw / scale -
    // offset; the actual-event fraction uses the same scale.
    PROFILE.addField(
        new ProfileField(
            "fractional_timestamp",
            FIELD_FRACTIONAL_TIMESTAMP,
            132,
            32768.0,
            0.0,
            "s",
            false,
            fractional_timestamp));

    PROFILE.addField(
        new ProfileField(
            "actual_event_timestamp",
            FIELD_ACTUAL_EVENT_TIMESTAMP,
            134,
            1.0,
            0.0,
            "",
            false,
            actual_event_timestamp));

    PROFILE.addField(
        new ProfileField(
            "actual_event_fractional_timestamp",
            FIELD_ACTUAL_EVENT_FRACTIONAL_TIMESTAMP,
            132,
            32768.0,
            0.0,
            "s",
            false,
            actual_event_fractional_timestamp));

    PROFILE.addField(
        new ProfileField(
            "data8", FIELD_DATA8, 13, 1.0, 0.0, "", false, data8));

    // fields is indexed by insertion order: 5 is data8, 6 is data
    PROFILE.fields.get(5).components.add(
        new ComponentDefinition(FIELD_DATA, false, 8, 1.0, 0.0));
    // This must stay the seventh addField call, because every subFields line below reaches data
    // through fields.get(6). Adding or removing a field above shifts that position and the one
    // used for data8.
    PROFILE.addField(
        new ProfileField("data", FIELD_DATA, 134, 1.0, 0.0, "", false, data));
    // pool_length is subfield 0 under type 17; it is the only subfield with unit m and the one
    // behind the Short pair setDataScaleZero and getDataScaleZero.
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("pool_length", 2, 1.0, 0.0, "m"));
    // Each addCondition targets the subfield just added, so get(k) must equal the number of
    // subfields added before it.
    PROFILE.fields.get(6).subFields.get(0).addCondition(
        FIELD_TYPE, (long)17);
    // Subfield order does not follow type order: turn_score at 1 is tied to type 20 and core_index
    // at 2 to type 19, so getDataScaleOne reads turn_score and getDataScaleTwo reads core_index.
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("turn_score", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(1).addCondition(
        FIELD_TYPE, (long)20);
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("core_index", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(2).addCondition(
        FIELD_TYPE, (long)19);
    // From here on, subfield k (3 to 9) is tied to type k + 18, so stroke_count_x is 21 and
    // last_cross_ratio is 27.
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("stroke_count_x", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(3).addCondition(
        FIELD_TYPE, (long)21);
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("stroke_count_y", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(4).addCondition(
        FIELD_TYPE, (long)22);
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("pushoff_index", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(5).addCondition(
        FIELD_TYPE, (long)23);
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("xz_y_power_ratio", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(6).addCondition(
        FIELD_TYPE, (long)24);
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("power_3d", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(7).addCondition(
        FIELD_TYPE, (long)25);
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("power_1d_ratios", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(8).addCondition(
        FIELD_TYPE, (long)26);
    PROFILE.fields.get(6).subFields.add(
        new MessageDefinition("last_cross_ratio", 134, 1.0, 0.0, ""));
    PROFILE.fields.get(6).subFields.get(9).addCondition(
        FIELD_TYPE, (long)27);

    // Checksum and pad follow data, at positions 7 and 8 of fields.
    PROFILE.addField(
        new ProfileField(
            "checksum", FIELD_CHECKSUM, 2, 1.0, 0.0, "", false, checksum));

    PROFILE.addField(
        new ProfileField(
            "pad", FIELD_PAD, 13, 1.0, 0.0, "", false, pad));
  }

  public SwimDebugEventMesg() {
    super(MessageFactory.create(89));
  }

  /**
   * Writes field 253 from the DateTime's seconds; a null value throws when getSeconds is called on
   * it.
   */
  public void setTimestamp(DateTime value) { setFieldValue(253, 0, value.getSeconds(), 65535); }

  public void setFractionalTimestamp(Float value) {
    setFieldValue(1, 0, value, 65535);
  }

  /**
   * Index 65535 writes data outside the ten subfield indexes that the setDataScale methods use.
   */
  public void setData(Long value) {
    setFieldValue(5, 0, value, 65535);
  }

  public Float getActualEventFractionalTimestamp() {
    return getFloat(3, 0, 65535);
  }

  public SwimDebugEventMesg(FitMessage fitMessage) { super(fitMessage); }

  /**
   * Stores the SwimMetric's raw value in field 0, which getType maps back.
   */
  public void setType(SwimMetric value) {
    setFieldValue(0, 0, value.value, 65535);
  }

  public void setActualEventTimestamp(DateTime value) { setFieldValue(2, 0, value.getSeconds(), 65535); }

  /**
   * Index 0 selects pool_length, so this takes a Short while the other indexed setters take a
   * Long.
   */
  public void setDataScaleZero(Short value) { setFieldValue(5, 0, value, 0); }

  /**
   * Index 6 selects xz_y_power_ratio, tied to type 24.
   */
  public void setDataScaleSix(Long value) { setFieldValue(5, 0, value, 6); }

  public void setActualEventFractionalTimestampValue(Float value) { setFieldValue(3, 0, value, 65535); }

  /**
   * Index 2 selects core_index, tied to type 19.
   */
  public void setDataScaleTwo(Long value) { setFieldValue(5, 0, value, 2); }

  public void setData8(Byte value) { setFieldValue(4, 0, value, 65535); }

  public void setChecksum(Short value) { setFieldValue(252, 0, value, 65535); }

  public void setPad(Byte value) { setFieldValue(251, 0, value, 65535); }

  /**
   * A missing field 0 returns null here instead of reaching SwimMetric.fromValue.
   */
  public SwimMetric getType() {
    Short value = getShort(0, 0, 65535);
    if (value == null) return null;
    return SwimMetric.fromValue(value);
  }

  public Long getDataScaleSix() {
    return getLong(5, 0, 6);
  }

  /**
   * Index 9 selects last_cross_ratio (type 27); 8 is power_1d_ratios (26) and 7 is power_3d (25).
   */
  public void setDataScaleNine(Long value) { setFieldValue(5, 0, value, 9); }

  public void setDataScaleEight(Long value) { setFieldValue(5, 0, value, 8); }

  public void setDataScaleSeven(Long value) { setFieldValue(5, 0, value, 7); }

  /**
   * Index 5 selects pushoff_index, tied to type 23.
   */
  public void setDataScaleFive(Long value) { setFieldValue(5, 0, value, 5); }

  public DateTime getTimestamp() { return toDateTime(getLong(253, 0, 65535)); }

  /**
   * Index 3 selects stroke_count_x, tied to type 21.
   */
  public void setDataScaleThree(Long value) { setFieldValue(5, 0, value, 3); }

  /**
   * Index 4 selects stroke_count_y, tied to type 22.
   */
  public void setDataScaleFour(Long value) { setFieldValue(5, 0, value, 4); }

  /**
   * Index 1 selects turn_score, tied to type 20.
   */
  public void setDataScaleOne(Long value) { setFieldValue(5, 0, value, 1); }

  public DateTime getActualEventTimestamp() { return toDateTime(getLong(2, 0, 65535)); }

  public Short getChecksum() { return getShort(252, 0, 65535); }

  public Long getDataScaleTwo() {
    return getLong(5, 0, 2);
  }

  public Long getData() {
    return getLong(5, 0, 65535);
  }

  public Byte getData8() {
    return getByte(4, 0, 65535);
  }

  public Float getFractionalTimestamp() {
    return getFloat(1, 0, 65535);
  }

  public Long getDataScaleNine() {
    return getLong(5, 0, 9);
  }

  public Byte getPad() { return getByte(251, 0, 65535); }

  public Short getDataScaleZero() {
    return getShort(5, 0, 0);
  }

  public Long getDataScaleEight() {
    return getLong(5, 0, 8);
  }

  public Long getDataScaleSeven() {
    return getLong(5, 0, 7);
  }

  public Long getDataScaleFive() {
    return getLong(5, 0, 5);
  }

  public Long getDataScaleThree() {
    return getLong(5, 0, 3);
  }

  public Long getDataScaleFour() {
    return getLong(5, 0, 4);
  }

  public Long getDataScaleOne() {
    return getLong(5, 0, 1);
  }
}
