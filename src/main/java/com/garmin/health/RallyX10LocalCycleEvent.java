package com.garmin.health;

/**
 * RallyX10LocalCycleEvent class wraps logic for a {@link FitMessage} resource
 */
public class RallyX10LocalCycleEvent extends FitMessage {
  /**
   * Global Field Index: 0
   * Numeric code used to identify the timestamp field.
   */
  public static final int TIMESTAMP_FIELD = 0;

  /**
   * Global Field Index: 1
   * Numeric code used to identify the accum period field.
   */
  public static final int ACCUM_PERIOD_FIELD = 1;

  /**
   * Global Field Index: 2
   * Numeric code used to identify the event power field.
   */
  public static final int EVENT_POWER_FIELD = 2;

  /**
   * Global Field Index: 3
   * Numeric code used to identify the accum power field.
   */
  public static final int ACCUM_POWER_FIELD = 3;

  /**
   * Global Field Index: 4
   * Numeric code used to identify the event torque field.
   */
  public static final int EVENT_TORQUE_FIELD = 4;

  /**
   * Global Field Index: 5
   * Numeric code used to identify the accum torque field.
   */
  public static final int ACCUM_TORQUE_FIELD = 5;

  /**
   * Global Field Index: 6
   * Numeric code used to identify the event work field.
   */
  public static final int EVENT_WORK_FIELD = 6;

  /**
   * Global Field Index: 7
   * Numeric code used to identify the accum work field.
   */
  public static final int ACCUM_WORK_FIELD = 7;

  /**
   * Global Field Index: 8
   * Numeric code used to identify the event crank angle field.
   */
  public static final int EVENT_CRANK_ANGLE_FIELD = 8;

  /**
   * Global Field Index: 9
   * Numeric code used to identify the balance pct field.
   */
  public static final int BALANCE_PCT_FIELD = 9;

  /**
   * Global Field Index: 10
   * Numeric code used to identify the cadence rpm field.
   */
  public static final int CADENCE_RPM_FIELD = 10;

  /**
   * Global Field Index: 11
   * Numeric code used to identify the event overflow flags field.
   */
  public static final int EVENT_OVERFLOW_FLAGS_FIELD = 11;

  /**
   * Global Field Index: 252
   * Numeric code used to identify the checksum field.
   */
  public static final int CHECKSUM_FIELD = 252;

  /**
   * Global Field Index: 251
   * Numeric code used to identify the pad field.
   */
  public static final int PAD_FIELD = 251;

  /**
   * Message definition for the RallyX10LocalCycleEvent class (global message number 458).
   */
  protected static final FitMessage definition = new FitMessage(
      "rally_x10_local_cycle_event",
      458);

  static {
    // Field 0 is UINT64 scaled by 32768, so a raw count of 65536 reads as 2.0 s.
    definition.addField(new ProfileField(
        "timestamp_32k", TIMESTAMP_FIELD, 143, 32768.0, 0.0, "s", false,
        FitTypes.BaseType.UINT64));

    // Scale 2048: a raw 4096 reads as 2.0 s, and the UINT16 maximum of 65535 is just under 32 s.
    definition.addField(new ProfileField(
        "accum_period_s2048", ACCUM_PERIOD_FIELD, 132, 2048.0, 0.0, "s", false,
        FitTypes.BaseType.UINT16));

    // Power fields use scale 1, so the raw SINT16 is the watt value, limited to -32768 to 32767.
    definition.addField(new ProfileField(
        "event_power_w", EVENT_POWER_FIELD, 131, 1.0, 0.0, "W", false,
        FitTypes.BaseType.SINT16));

    definition.addField(new ProfileField(
        "accum_power_w", ACCUM_POWER_FIELD, 131, 1.0, 0.0, "W", false,
        FitTypes.BaseType.SINT16));

    // Scale 32: a raw 64 reads as 2.0 N*m, and SINT16 keeps the range to about -1024 to 1024 N*m.
    definition.addField(new ProfileField(
        "event_torque_n32", EVENT_TORQUE_FIELD, 131, 32.0, 0.0, "N*m", false,
        FitTypes.BaseType.SINT16));

    definition.addField(new ProfileField(
        "accum_torque_n32", ACCUM_TORQUE_FIELD, 131, 32.0, 0.0, "N*m", false,
        FitTypes.BaseType.SINT16));

    // Scale 4: a raw 10 reads as 2.5 J, and SINT16 keeps the range to about -8192 to 8192 J.
    definition.addField(new ProfileField(
        "event_work_j4", EVENT_WORK_FIELD, 131, 4.0, 0.0, "J", false,
        FitTypes.BaseType.SINT16));

    definition.addField(new ProfileField(
        "accum_work_j4", ACCUM_WORK_FIELD, 131, 4.0, 0.0, "J", false,
        FitTypes.BaseType.SINT16));

    // Field 8 is UINT32 at scale 1, so the raw value and the reported value are the same.
    definition.addField(new ProfileField(
        "event_crank_angle_b256", EVENT_CRANK_ANGLE_FIELD, 134, 1.0, 0.0, "lsb", false,
        FitTypes.BaseType.UINT32));

    // Fields 9 to 11 are UINT8, so values above 255 do not fit even though their accessors take
    // Short.
    definition.addField(new ProfileField(
        "balance_pct", BALANCE_PCT_FIELD, 2, 1.0, 0.0, "%", false,
        FitTypes.BaseType.UINT8));

    definition.addField(new ProfileField(
        "cadence_rpm", CADENCE_RPM_FIELD, 2, 1.0, 0.0, "rpm", false,
        FitTypes.BaseType.UINT8));

    definition.addField(new ProfileField(
        "event_overflow_flags", EVENT_OVERFLOW_FLAGS_FIELD, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.UINT8));

    // Checksum and pad use ids 252 and 251, well apart from the data fields 0 to 11.
    definition.addField(new ProfileField(
        "checksum", CHECKSUM_FIELD, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.CHECKSUM));

    definition.addField(new ProfileField(
        "pad", PAD_FIELD, 13, 1.0, 0.0, "", false,
        FitTypes.BaseType.BYTE));
  }

  /**
   * Constructs a RallyX10LocalCycleEvent instance.
   */
  public RallyX10LocalCycleEvent() {
    // 458 must match the message number given to definition above.
    super(MessageFactory.create(458));
  }

  /**
   * Constructs a RallyX10LocalCycleEvent instance that wraps the message passed by argument.
   *
   * @param definition the FitMessage to wrap
   */
  public RallyX10LocalCycleEvent(FitMessage definition) {
    super(definition);
  }

  /**
   * Set pad field
   *
   * @param value Pad field value
   */
  public void setPad(Byte value) {
    // The literal ids in these accessors must stay equal to the matching _FIELD constants. Here
    // 251 is PAD_FIELD.
    setFieldValue(251, 0, value, 65535);
  }

  /**
   * Set checksum field
   *
   * @param value Checksum field value
   */
  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  /**
   * Set balancePct field
   *
   * @param value BalancePct field value
   */
  public void setBalancePct(Short value) {
    // Short rather than Byte, because UINT8 values above 127 would turn negative in a Java byte.
    setFieldValue(9, 0, value, 65535);
  }

  /**
   * Set cadenceRpm field
   *
   * @param value CadenceRpm field value
   */
  public void setCadenceRpm(Short value) {
    setFieldValue(10, 0, value, 65535);
  }

  /**
   * Set eventOverflowFlags field
   *
   * @param value EventOverflowFlags field value
   */
  public void setEventOverflowFlags(Short value) {
    setFieldValue(11, 0, value, 65535);
  }

  /**
   * Set eventCrankAngle field
   *
   * @param value EventCrankAngle field value
   */
  public void setEventCrankAngle(Long value) {
    // Long rather than Integer, because UINT32 values reach past Integer.MAX_VALUE.
    setFieldValue(8, 0, value, 65535);
  }

  /**
   * Set eventPower field
   *
   * @param value EventPower field value
   */
  public void setEventPower(Short value) {
    setFieldValue(2, 0, value, 65535);
  }

  /**
   * Set accumPower field
   *
   * @param value AccumPower field value
   */
  public void setAccumPower(Short value) {
    setFieldValue(3, 0, value, 65535);
  }

  /**
   * Set eventTorque field
   *
   * @param value EventTorque field value
   */
  public void setEventTorque(Float value) {
    setFieldValue(4, 0, value, 65535);
  }

  /**
   * Set accumTorque field
   *
   * @param value AccumTorque field value
   */
  public void setAccumTorque(Float value) {
    setFieldValue(5, 0, value, 65535);
  }

  /**
   * Set eventWork field
   *
   * @param value EventWork field value
   */
  public void setEventWork(Float value) {
    setFieldValue(6, 0, value, 65535);
  }

  /**
   * Set accumWork field
   *
   * @param value AccumWork field value
   */
  public void setAccumWork(Float value) {
    setFieldValue(7, 0, value, 65535);
  }

  /**
   * Set accumPeriod field
   *
   * @param value AccumPeriod field value
   */
  public void setAccumPeriod(Float value) {
    setFieldValue(1, 0, value, 65535);
  }

  /**
   * Set timestamp field
   *
   * @param value Timestamp field value
   */
  public void setTimestamp(Float value) {
    setFieldValue(0, 0, value, 65535);
  }

  /**
   * Get pad field
   *
   * @return Pad field value
   */
  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  /**
   * Get checksum field
   *
   * @return Checksum field value
   */
  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  /**
   * Get balancePct field
   *
   * @return BalancePct field value
   */
  public Short getBalancePct() {
    return getFieldShortValue(9, 0, 65535);
  }

  /**
   * Get cadenceRpm field
   *
   * @return CadenceRpm field value
   */
  public Short getCadenceRpm() {
    return getFieldShortValue(10, 0, 65535);
  }

  /**
   * Get eventOverflowFlags field
   *
   * @return EventOverflowFlags field value
   */
  public Short getEventOverflowFlags() {
    return getFieldShortValue(11, 0, 65535);
  }

  /**
   * Get eventCrankAngle field
   *
   * @return EventCrankAngle field value
   */
  public Long getEventCrankAngle() {
    return getFieldLongValue(8, 0, 65535);
  }

  /**
   * Get eventPower field
   *
   * @return EventPower field value
   */
  public Short getEventPower() {
    return getFieldShortValue(2, 0, 65535);
  }

  /**
   * Get accumPower field
   *
   * @return AccumPower field value
   */
  public Short getAccumPower() {
    return getFieldShortValue(3, 0, 65535);
  }

  /**
   * Get eventTorque field
   *
   * @return EventTorque field value
   */
  public Float getEventTorque() {
    return getFieldFloatValue(4, 0, 65535);
  }

  /**
   * Get accumTorque field
   *
   * @return AccumTorque field value
   */
  public Float getAccumTorque() {
    return getFieldFloatValue(5, 0, 65535);
  }

  /**
   * Get eventWork field
   *
   * @return EventWork field value
   */
  public Float getEventWork() {
    return getFieldFloatValue(6, 0, 65535);
  }

  /**
   * Get accumWork field
   *
   * @return AccumWork field value
   */
  public Float getAccumWork() {
    return getFieldFloatValue(7, 0, 65535);
  }

  /**
   * Get accumPeriod field
   *
   * @return AccumPeriod field value
   */
  public Float getAccumPeriod() {
    return getFieldFloatValue(1, 0, 65535);
  }

  /**
   * Get timestamp field
   *
   * @return Timestamp field value
   */
  public Float getTimestamp() {
    return getFieldFloatValue(0, 0, 65535);
  }
}
