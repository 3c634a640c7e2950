/*
 * Wraps a stress-level message, number 227, whose static PROFILE lists its fields, scales, units
 * and base types. Typed accessors read and write fields by number. Besides the profiled fields, it
 * reads an interval from field 5 and a series of values from field 6, which callers walk with
 * getNumStressValues and getStressValue.
 */
package com.garmin.health;

public class StressLevelMesg extends FitMessage {
  public static final int FIELD_STRESS_LEVEL_VALUE = 0;
  public static final int FIELD_STRESS_LEVEL_TIME = 1;
  public static final int FIELD_AVERAGE_STRESS_INTENSITY = 2;
  public static final int FIELD_BODY_BATTERY = 3;
  public static final int FIELD_BODY_BATTERY_STATUS = 4;
  public static final int FIELD_CHECKSUM = 252;
  public static final int FIELD_PAD = 251;

  /**
   * Built once in the static block; the field numbers passed to addField match the FIELD_
   * constants above.
   */
  protected static final FitMessage PROFILE;

  static {
    PROFILE = new FitMessage("stress_level", 227);

    PROFILE.addField(
        new ProfileField(
            "stress_level_value", 0, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));

    PROFILE.addField(
        new ProfileField(
            "stress_level_time", 1, 134, 1.0, 0.0, "s", false, FitTypes.BaseType.DATE_TIME));

    PROFILE.addField(
        new ProfileField(
            "average_stress_intensity",
            2,
            1,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.SINT8));

    PROFILE.addField(
        new ProfileField(
            "body_battery", 3, 1, 1.0, 0.0, "", false, FitTypes.BaseType.SINT8));

    PROFILE.addField(
        new ProfileField(
            "body_battery_status", 4, 1, 1.0, 0.0, "", false, FitTypes.BaseType.BODY_BATTERY_STATUS));

	// Checksum (252) and pad (251) are added after the five data fields, so their numbers do not
	// follow their order of addition.
	PROFILE.addField(
		new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
	PROFILE.addField(
		new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }

  public StressLevelMesg() {
    super(MessageFactory.create(227));
  }

  /**
   * This writes field 1, stress_level_time, which getTimestamp reads back; value must be non-null
   * because getSeconds is called on it.
   */
  public void setTimestamp(DateTime value) { setFieldValue(1, 0, value.getSeconds(), 65535); }

  public void setStressLevelValue(Short value) { setFieldValue(0, 0, value, 65535); }

  public StressLevelMesg(FitMessage fitMessage) { super(fitMessage); }

  public void setBodyBattery(Byte bodyBattery) { setFieldValue(3, 0, bodyBattery, 65535); }

  public void setBodyBatteryStatus(Byte bodyBatteryStatus) {
    setFieldValue(4, 0, bodyBatteryStatus, 65535);
  }

  public void setChecksum(Short checksum) { setFieldValue(252, 0, checksum, 65535); }

  public void setAverageStressIntensity(Byte averageStressIntensity) {
    setFieldValue(2, 0, averageStressIntensity, 65535);
  }

  public void setPad(Byte pad) { setFieldValue(251, 0, pad, 65535); }

  public Byte getAverageStressIntensity() { return getByte(2, 0, 65535); }

  public Byte getBodyBattery() { return getByte(3, 0, 65535); }

  public Byte getBodyBatteryStatus() { return getByte(4, 0, 65535); }

  public Short getChecksum() { return getShort(252, 0, 65535); }

  public Byte getPad() { return getByte(251, 0, 65535); }

  public DateTime getTimestamp() { return toDateTime(getLong(1, 0, 65535)); }

  public Short getStressLevelValue() { return getShort(0, 0, 65535); }

  /** Fields 5 (interval, s) and 6 (values) are this project's own: the tree's profile of 227 does not hold them. */
  public int getStressInterval() {
    // An absent field 5 yields UINT16_INVALID, the same sentinel Spo2Decoder checks its interval
    // against, so callers test a single value for "no interval".
    Integer interval = getFieldIntegerValue(5, 0, 65535);
    return interval == null ? FitProtocolConstants.UINT16_INVALID : interval;
  }

  /**
   * Valid indexes for getStressValue run from 0 to this count minus one.
   */
  public int getNumStressValues() { return getNumFieldValues(6, 65535); }

  public Byte getStressValue(int index) { return getFieldByteValue(6, index, 65535); }
}
