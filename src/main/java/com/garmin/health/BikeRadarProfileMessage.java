/*
 * Gives typed access to the fields of FIT message number 212. A static block builds one DEFINITION
 * holding each field's name, number, base type and scale. Each getter or setter addresses a field
 * by the number its public constant holds, such as 1 for radar_ant_id.
 */
package com.garmin.health;

public class BikeRadarProfileMessage extends FitMessage {
  public static final int MESSAGE_INDEX = 254;
  public static final int ENABLED = 0;
  public static final int RADAR_ANT_ID = 1;
  public static final int RADAR_ANT_ID_TRANS_TYPE = 2;
  public static final int CHECKSUM = 252;
  public static final int PAD = 251;
  protected static final FitMessage DEFINITION;

  static {
    DEFINITION = new FitMessage("bike_radar_profile", 212);
    DEFINITION.addField(new ProfileField("message_index", 254, 132, 1.0,
        0.0, "", false, FitTypes.BaseType.MESSAGE_INDEX));

    DEFINITION.addField(new ProfileField("enabled", 0, 0, 1.0, 0.0, "",
        false, FitTypes.BaseType.BOOL));

    DEFINITION.addField(new ProfileField("radar_ant_id", 1, 139, 1.0, 0.0,
        "", false, FitTypes.BaseType.UINT16Z));

    DEFINITION.addField(new ProfileField("radar_ant_id_trans_type", 2, 10,
        1.0, 0.0, "", false, FitTypes.BaseType.UINT8Z));

    DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "",
        false, FitTypes.BaseType.CHECKSUM));

    DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false,
        FitTypes.BaseType.BYTE));
  }

  public BikeRadarProfileMessage(FitMessage message) {
    super(message);
  }

  public BikeRadarProfileMessage() {
    // Gets a fresh message numbered 212 from MessageFactory, the same number DEFINITION is created
    // with; the other constructor wraps whatever message it is given.
    super(MessageFactory.create(212));
  }

  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  public void setEnabled(Bool enabled) {
    // enabled must not be null, since its value field is read directly; the raw value is stored
    // boxed in a Short.
    setFieldValue(0, 0, Short.valueOf(enabled.value), 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  public Bool getEnabled() {
    Short value = getFieldShortValue(0, 0, 65535);
    // An unset field reads as null and is returned as null rather than passed to Bool.fromValue.
    return value != null ? Bool.fromValue(value) : null;
  }

  public Integer getMessageIndex() {
    return getFieldIntegerValue(254, 0, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  /**
   * Integer rather than Short, because the unsigned 16-bit range of the UINT16Z base type does not
   * fit a signed short.
   */
  public Integer getRadarAntId() {
    return getFieldIntegerValue(1, 0, 65535);
  }

  public void setMessageIndex(Integer value) {
    setFieldValue(254, 0, value, 65535);
  }

  public Short getRadarAntIdTransType() {
    return getFieldShortValue(2, 0, 65535);
  }

  public void setRadarAntId(Integer value) {
    setFieldValue(1, 0, value, 65535);
  }

  public void setRadarAntIdTransType(Short value) {
    setFieldValue(2, 0, value, 65535);
  }

  public void setPad(Byte value) {
    setFieldValue(251, 0, value, 65535);
  }
}
