package com.garmin.health;

/**
 * Mapping of bike-light buttons.
 */
public class BikeLightButtonSettings extends FitMessage {
  public static final int OVERDRIVE = 0;
  public static final int HIGH = 1;
  public static final int MEDIUM = 2;
  public static final int LOW = 3;
  public static final int FLASHING = 4;
  public static final int CHECKSUM = 252;
  public static final int PAD = 251;

  /**
   * Message number 180 must match the one passed to MessageFactory in the default constructor.
   */
  protected static final FitMessage TYPE = new FitMessage("bikelight_button_settings", 180);

  static {
    // Runs once at class load. The five button fields differ only in name and field number.
    TYPE.addField(new ProfileField("overdrive", OVERDRIVE, 0, 1.0, 0.0, "", false,
        FitTypes.BaseType.BOOL));
    TYPE.addField(new ProfileField("high", HIGH, 0, 1.0, 0.0, "", false,
        FitTypes.BaseType.BOOL));
    TYPE.addField(new ProfileField("medium", MEDIUM, 0, 1.0, 0.0, "", false,
        FitTypes.BaseType.BOOL));
    TYPE.addField(new ProfileField("low", LOW, 0, 1.0, 0.0, "", false,
        FitTypes.BaseType.BOOL));
    TYPE.addField(new ProfileField("flashing", FLASHING, 0, 1.0, 0.0, "", false,
        FitTypes.BaseType.BOOL));
    TYPE.addField(new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false,
        FitTypes.BaseType.CHECKSUM));
    TYPE.addField(new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false,
        FitTypes.BaseType.BYTE));
  }

  /**
   * Default constructor.
   */
  public BikeLightButtonSettings() {
    super(MessageFactory.create(180));
  }

  /**
   * Setter for overdrive.
   *
   * @param overdrive overdrive
   */
  public void setOverdrive(final Bool overdrive) {
    // Writes the constant's code as a Short. A null argument throws NullPointerException.
    setFieldValue(OVERDRIVE, 0, Short.valueOf(overdrive.code), 65535);
  }

  /**
   * Setter for high.
   *
   * @param high high
   */
  public void setHigh(final Bool high) {
    // Same conversion as setOverdrive.
    setFieldValue(HIGH, 0, Short.valueOf(high.code), 65535);
  }

  /**
   * Setter for medium.
   *
   * @param medium medium
   */
  public void setMedium(final Bool medium) {
    // Same conversion as setOverdrive.
    setFieldValue(MEDIUM, 0, Short.valueOf(medium.code), 65535);
  }

  /**
   * Setter for low.
   *
   * @param low low
   */
  public void setLow(final Bool low) {
    // Same conversion as setOverdrive.
    setFieldValue(LOW, 0, Short.valueOf(low.code), 65535);
  }

  /**
   * Setter for flashing.
   *
   * @param flashing flashing
   */
  public void setFlashing(final Bool flashing) {
    // Same conversion as setOverdrive.
    setFieldValue(FLASHING, 0, Short.valueOf(flashing.code), 65535);
  }

  /**
   * Setter for checksum.
   *
   * @param checksum checksum
   */
  public void setChecksum(final Short checksum) {
    setFieldValue(CHECKSUM, 0, checksum, 65535);
  }

  /**
   * Setter for pad.
   *
   * @param pad pad
   */
  public void setPad(final Byte pad) {
    setFieldValue(PAD, 0, pad, 65535);
  }

  /**
   * Getter for overdrive.
   *
   * @return value
   */
  public Bool getOverdrive() {
    // An absent field gives null rather than a constant. Only a stored code is passed to fromCode.
    Short field_value = getFieldShortValue(OVERDRIVE, 0, 65535);
    if (field_value == null) {
      return null;
    }
    return Bool.fromCode(field_value);
  }

  /**
   * Getter for high.
   *
   * @return value
   */
  public Bool getHigh() {
    // Same null handling as getOverdrive.
    Short field_value = getFieldShortValue(HIGH, 0, 65535);
    if (field_value == null) {
      return null;
    }
    return Bool.fromCode(field_value);
  }

  /**
   * Getter for medium.
   *
   * @return value
   */
  public Bool getMedium() {
    // Same null handling as getOverdrive.
    Short field_value = getFieldShortValue(MEDIUM, 0, 65535);
    if (field_value == null) {
      return null;
    }
    return Bool.fromCode(field_value);
  }

  /**
   * Getter for low.
   *
   * @return value
   */
  public Bool getLow() {
    // Same null handling as getOverdrive.
    Short field_value = getFieldShortValue(LOW, 0, 65535);
    if (field_value == null) {
      return null;
    }
    return Bool.fromCode(field_value);
  }

  /**
   * Getter for flashing.
   *
   * @return value
   */
  public Bool getFlashing() {
    // Same null handling as getOverdrive.
    Short field_value = getFieldShortValue(FLASHING, 0, 65535);
    if (field_value == null) {
      return null;
    }
    return Bool.fromCode(field_value);
  }

  /**
   * Getter for checksum.
   *
   * @return value
   */
  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM, 0, 65535);
  }

  /**
   * Getter for pad.
   *
   * @return value
   */
  public Byte getPad() {
    return getFieldByteValue(PAD, 0, 65535);
  }

  /**
   * Wraps a definition supplied by the caller instead of creating message 180.
   */
  public BikeLightButtonSettings(final FitMessage def) {
    super(def);
  }
}
