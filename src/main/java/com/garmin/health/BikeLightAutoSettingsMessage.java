/*
 * Describes a FIT message holding two boolean flags, a conservation mode, a checksum and a pad
 * byte, with typed get and set access to each. A static definition, built once when the class
 * loads, lists each field's number, name and base type. The accessors read and write values
 * through those same field-number constants, so a constant and its profile entry must change
 * together.
 */
package com.garmin.health;

public class BikeLightAutoSettingsMessage extends FitMessage {
  public static final int DECELERATION_NUMBER = 0x00;
  public static final int POWER_CONSERVATION_NUMBER = 0x01;
  public static final int CONSERVATION_MODE_NUMBER = 0x02;
  public static final int CHECKSUM_NUMBER = 0xFC;
  public static final int PAD_NUMBER = 0xFB;

  /**
   * Profile shared by every instance, filled in by the static block below rather than per object.
   */
  protected static final FitMessage definition;

  static {
    definition =
        new FitMessage("bikelight_auto_settings", 179);

    definition.addField(
        new ProfileField(
            "deceleration",
            DECELERATION_NUMBER,
            0x00,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.BOOL)
    );
    definition.addField(
        new ProfileField(
            "power_conservation",
            POWER_CONSERVATION_NUMBER,
            0x00,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.BOOL)
    );
    definition.addField(
        new ProfileField(
            "conservation_mode",
            CONSERVATION_MODE_NUMBER,
            0x02,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.POWER_CONSERVATION_MODE)
    );
    definition.addField(
        new ProfileField(
            "checksum",
            CHECKSUM_NUMBER,
            0x02,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.CHECKSUM)
    );
    definition.addField(
        new ProfileField(
            "pad",
            PAD_NUMBER,
            0x0D,
            1.0,
            0.0,
            "",
            false,
            FitTypes.BaseType.BYTE)
    );
  }

  /**
   * Builds a fresh message from the factory, using the same message number the definition is
   * registered under.
   */
  public BikeLightAutoSettingsMessage() {
    super(MessageFactory.create(179));
  }

  /**
   * Wraps an existing FitMessage so its fields can be read and written through the typed accessors
   * here.
   */
  public BikeLightAutoSettingsMessage(FitMessage baseMessage) {
    super(baseMessage);
  }

  public void setChecksum(Short aChecksum) {
    setFieldValue(CHECKSUM_NUMBER, 0, aChecksum, 65535);
  }

  public void setConservationMode(Short aConservationMode) {
    setFieldValue(CONSERVATION_MODE_NUMBER, 0, aConservationMode, 65535);
  }

  /**
   * The argument must be non-null, because its code is read before storing. The Bool is kept as
   * its Short code.
   */
  public void setDeceleration(Bool aDeceleration) {
    setFieldValue(DECELERATION_NUMBER, 0, Short.valueOf(aDeceleration.code), 65535);
  }

  public void setPad(Byte aPad) {
    setFieldValue(PAD_NUMBER, 0, aPad, 65535);
  }

  public void setPowerConservation(Bool aPowerConservation) {
    setFieldValue(POWER_CONSERVATION_NUMBER, 0, Short.valueOf(aPowerConservation.code), 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM_NUMBER, 0, 65535);
  }

  /**
   * Returns the raw stored number; it is not turned into an enum here.
   */
  public Short getConservationMode() {
    return getFieldShortValue(CONSERVATION_MODE_NUMBER, 0, 65535);
  }

  /**
   * Returns null when the field holds no value, so callers can tell an unset flag apart from any
   * decoded Bool.
   */
  public Bool getDeceleration() {
    Short rawValue = getFieldShortValue(DECELERATION_NUMBER, 0, 65535);
    if (rawValue == null) {
      return null;
    } else {
      return Bool.fromCode(rawValue);
    }
  }

  public Byte getPad() {
    return getFieldByteValue(PAD_NUMBER, 0, 65535);
  }

  public Bool getPowerConservation() {
    Short rawValue = getFieldShortValue(POWER_CONSERVATION_NUMBER, 0, 65535);
    if (rawValue == null) {
      return null;
    } else {
      return Bool.fromCode(rawValue);
    }
  }
}
