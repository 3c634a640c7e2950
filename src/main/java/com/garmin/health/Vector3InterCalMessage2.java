/*
 * Wraps the vector3_inter_cal_sample message, number 256, whose static profile MESSAGE declares
 * the SINT16 array fields accel and bridge, plus checksum and pad. Accel and bridge take a
 * caller-given element index and also offer whole-array and count accessors, while checksum and
 * pad always use element 0. Every accessor forwards to inherited FitMessage methods with 65535 as
 * the last argument.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class Vector3InterCalMessage2 extends FitMessage {

  public static final int ACCEL_INDEX = 0;

  public static final int BRIDGE_INDEX = 1;

  public static final int CHECKSUM = 0xFC;

  public static final int PAD = 0xFB;

  /**
   * Built once in the static block; accel is field 0 and bridge is field 1.
   */
  protected static final FitMessage MESSAGE;

  static {
    ProfileField field;

    MESSAGE = new FitMessage("vector3_inter_cal_sample", 256);

    field = new ProfileField("accel", ACCEL_INDEX, 131, 1.0, 0.0, "", false, BaseType.SINT16);
    MESSAGE.addField(field);

    field = new ProfileField("bridge", BRIDGE_INDEX, 131, 1.0, 0.0, "", false, BaseType.SINT16);
    MESSAGE.addField(field);

    field = new ProfileField("checksum", CHECKSUM, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM);
    MESSAGE.addField(field);

    field = new ProfileField("pad", PAD, 13, 1.0, 0.0, "", false, BaseType.BYTE);
    MESSAGE.addField(field);
  }

  public void setAccel(int index0, Short value) {
    // index0 picks which element of the accel array is set, for example 2 for the third.
    setFieldValue(ACCEL_INDEX, index0, value, 65535);
  }

  public Vector3InterCalMessage2() {
    // 256 matches the number passed to MESSAGE.
    super(MessageFactory.create(256));
  }

  public void setBridge(int index0, Short value) {
    setFieldValue(BRIDGE_INDEX, index0, value, 65535);
  }

  public Vector3InterCalMessage2(FitMessage message) {
    super(message);
  }

  public void setPad(Byte value) {
    setFieldValue(PAD, 0, value, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(CHECKSUM, 0, value, 65535);
  }

  public Short getBridge(int index0) {
    return getFieldShortValue(BRIDGE_INDEX, index0, 65535);
  }
  public Short[] getAccelArray() {
    return getFieldShortValues(ACCEL_INDEX, 65535);
  }

  public Short[] getBridgeArray() {
    return getFieldShortValues(BRIDGE_INDEX, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(CHECKSUM, 0, 65535);
  }

  public int getAccelCount() {
    return getNumFieldValues(ACCEL_INDEX, 65535);
  }

  public int getBridgeCount() {
    return getNumFieldValues(BRIDGE_INDEX, 65535);
  }

  public Byte getPad() {
    return getFieldByteValue(PAD, 0, 65535);
  }

  public Short getAccel(int index0) {
    return getFieldShortValue(ACCEL_INDEX, index0, 65535);
  }
}
