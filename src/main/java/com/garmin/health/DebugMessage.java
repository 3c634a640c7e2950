/*
 * Defines the field layout of message number 24 once, in a static profile shared by all instances,
 * and wraps a FitMessage with typed getters and setters that address each field by its number.
 * Reads and writes go through the inherited value accessors, each called with the same trailing
 * argument 65535. The field constants mirror the numbers used in the profile and in the accessors.
 */
package com.garmin.health;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DebugMessage extends FitMessage {
  public static final int TIMESTAMP_FIELD = 253;
  public static final int ID_FIELD = 0;
  public static final int STRING_FIELD = 1;
  public static final int DATA_FIELD = 2;
  public static final int TIME256_FIELD = 3;
  public static final int FRACTIONAL_TIMESTAMP_FIELD = 4;
  public static final int CHECKSUM_FIELD = 252;
  public static final int PAD_FIELD = 251;
  // Filled by the static block when the class initializes; the order of the addField calls sets
  // each entry's list index.
  protected static final FitMessage PROFILE = new FitMessage("debug", 24);

  static {
    PROFILE
        .addField(new ProfileField("timestamp", 253, 134, 1.0, 0.0, "s", false, 
                                   FitTypes.BaseType.DATE_TIME));
    PROFILE
        .addField(new ProfileField("id", 0, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    PROFILE
        .addField(new ProfileField("string", 1, 7, 1.0, 0.0, "", false, FitTypes.BaseType.STRING));
    PROFILE
        .addField(new ProfileField("data", 2, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
    // Must remain the fifth addField call, because the component step below finds this entry by
    // list index 4; adding or moving an earlier call would attach the component to a different
    // field.
    PROFILE
        .addField(new ProfileField("time256", 3, 2, 256.0, 0.0, "s", false, 
                                   FitTypes.BaseType.UINT8));
    PROFILE
        .addField(new ProfileField("fractional_timestamp", 4, 132, 32768.0, 0.0, "s", false, 
                                   FitTypes.BaseType.UINT16));
    // the fifth profile field (time256) carries a component for field 4
    PROFILE
        .fields.get(4).components
                    .add(new ComponentDefinition(4, false, 8, 256.0, 0.0));
    PROFILE
        .addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, 
                                   FitTypes.BaseType.CHECKSUM));
    PROFILE
        .addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, 
                                   FitTypes.BaseType.BYTE));
  }

  // Builds a fresh message from the factory using number 24, the same number the profile declares.
  public DebugMessage() {
    super(MessageFactory.create(24));
  }

  public DebugMessage(FitMessage message) {
    super(message);
  }

  public Short getChecksum() {
    return getShortValue(252, 0, 65535);
  }

  // The data field holds several byte values; this count gives the number of positions readable
  // through getDataAt.
  public int getDataCount() {
    return getNumFieldValues(2, 65535);
  }

  public Byte getDataAt(int index) {
    return getByteValue(2, index, 65535);
  }

  public Byte[] getData() {
    return getFieldByteValues(2, 65535);
  }

  public Float getFractionalTimestamp() {
    return getFloatValue(4, 0, 65535);
  }

  public Short getId() {
    return getShortValue(0, 0, 65535);
  }

  public Byte getPad() {
    return getByteValue(251, 0, 65535);
  }

  public String getString() {
    return getFieldStringValue(1, 0, 65535);
  }

  public Float getTime256() {
    return getFloatValue(3, 0, 65535);
  }

  public DateTime getTimestamp() {
    return toDateTime(getLongValue(253, 0, 65535));
  }

  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  public void setData(int index, Byte value) {
    setFieldValue(2, index, value, 65535);
  }

  public void setFractionalTimestamp(Float value) {
    setFieldValue(4, 0, value, 65535);
  }

  public void setId(Short value) {
    setFieldValue(0, 0, value, 65535);
  }

  public void setPad(Byte value) {
    setFieldValue(251, 0, value, 65535);
  }

  public void setString(String value) {
    setFieldValue(1, 0, value, 65535);
  }

  public void setTime256(Float value) {
    setFieldValue(3, 0, value, 65535);
  }

  // A null value throws NullPointerException before anything is stored, since its timestamp is
  // read first.
  public void setTimestamp(DateTime value) {
    setFieldValue(253, 0, value.getTimestamp(), 65535);
  }
}
