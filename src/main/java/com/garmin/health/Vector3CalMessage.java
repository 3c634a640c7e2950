/*
 * Typed wrapper over a FitMessage for message number 257, vector3_cal. The static definition
 * registers fifteen fields by number and base type, and the public constants repeat those numbers;
 * no field 6 is defined. Scalar fields are read and written at index 0. Array fields take an index
 * and also offer a whole-array getter and a Count method. Every accessor passes 65535 as its last
 * argument.
 */
package com.garmin.health;

public class Vector3CalMessage extends FitMessage {
  //region FIELDS
  public static final int FORCE = 0;

  public static final int TEMPERATURE = 1;

  public static final int HANDEDNESS = 2;

  public static final int STRAIN_OFFSET = 3;

  public static final int ALIGN = 4;

  public static final int ADB_MATRIX = 5;

  public static final int DB_SLOPE = 7;

  public static final int DB_OFFSET = 8;

  public static final int VEX_OFFSET = 9;

  public static final int G_RANGE = 10;

  public static final int PEDAL_WEIGHT = 11;

  public static final int PEDAL_PCO = 12;

  public static final int MAG = 13;

  public static final int CHECKSUM = 252;

  public static final int PAD = 251;

  protected static final FitMessage definition = new FitMessage("vector3_cal", 257);
  /**
   * Field definitions of this message
   */
  static {
    // Fields whose fourth ProfileField argument is not 1.0 (force, align, adb_matrix, db_slope,
    // pedal_weight, pedal_pco and mag) get Float accessors even though their base types are
    // integers. strain_offset, db_offset, vex_offset and temperature, at 1.0, keep integer wrapper
    // types.
    definition.addField(new ProfileField("force", 0, 134, 16.0, 0.0, "", false, FitTypes.BaseType.UINT32));
    definition.addField(new ProfileField("temperature", 1, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    // handedness is declared with the SIDE base type and is exposed as the Handedness enum by
    // getHandedness and setHandedness.
    definition.addField(new ProfileField("handedness", 2, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SIDE));
    definition.addField(new ProfileField("strain_offset", 3, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    definition.addField(new ProfileField("align", 4, 131, 16384.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    definition.addField(new ProfileField("adb_matrix", 5, 131, 32768.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    definition.addField(new ProfileField("db_slope", 7, 132, 4096.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    definition.addField(new ProfileField("db_offset", 8, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    definition.addField(new ProfileField("vex_offset", 9, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    // g_range is UINT8, so it can reach 255, above Byte.MAX_VALUE 127; getGRange and setGRange
    // therefore use Short.
    definition.addField(new ProfileField("g_range", 10, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    definition.addField(new ProfileField("pedal_weight", 11, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    definition.addField(new ProfileField("pedal_pco", 12, 131, 16.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    definition.addField(new ProfileField("mag", 13, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    definition.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    definition.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }
  //endregion

  //region METHODS
  public Float getAlign(int index) {
    // Indexed reads take a position within the field's array of values; getAlignCount reports how
    // many align values the message holds.
    return getFieldFloatValue(4, index, 65535);
  }

  public Integer getDbOffset(int index) {
    return getFieldIntegerValue(8, index, 65535);
  }

  public Float getDbSlope(int index) {
    return getFieldFloatValue(7, index, 65535);
  }

  public Short[] getStrainOffset() {
    // Returns every strain_offset value at once; getStrainOffset(int) reads a single one.
    return getFieldShortValues(3, 65535);
  }

  public Integer getTemperature() {
    return getFieldIntegerValue(1, 0, 65535);
  }

  public Integer[] getVexOffset() {
    return getFieldIntegerValues(9, 65535);
  }

  public Integer getVexOffset(int index) {
    return getFieldIntegerValue(9, index, 65535);
  }

  public void setForce(Float value) {
    setFieldValue(0, 0, value, 65535);
  }

  public void setAlign(int index, Float value) {
    setFieldValue(4, index, value, 65535);
  }

  public void setDbSlope(int index, Float value) {
    setFieldValue(7, index, value, 65535);
  }

  public Float getAdbMatrix(int index) {
    return getFieldFloatValue(5, index, 65535);
  }

  /**
   * Starts from MessageFactory.create with 257, the number also given to definition; the next
   * constructor wraps an existing FitMessage instead.
   */
  public Vector3CalMessage() {
    super(MessageFactory.create(257));
  }

  public Vector3CalMessage(FitMessage mesg) {
    super(mesg);
  }

  public Byte getPad() {
    return getFieldByteValue(251, 0, 65535);
  }

  public Float getPedalPco() {
    return getFieldFloatValue(12, 0, 65535);
  }

  public Float getPedalWeight() {
    return getFieldFloatValue(11, 0, 65535);
  }

  public Float getMag(int index) {
    return getFieldFloatValue(13, index, 65535);
  }

  public Short getStrainOffset(int index) {
    return getFieldShortValue(3, index, 65535);
  }

  public void setTemperature(Integer value) {
    setFieldValue(1, 0, value, 65535);
  }

  public void setVexOffset(int index, Integer value) {
    setFieldValue(9, index, value, 65535);
  }

  public void setGRange(Short value) {
    setFieldValue(10, 0, value, 65535);
  }

  /**
   * Counts the vex_offset values stored in the message by asking getNumFieldValues for field
   * number 9.
   */
  public int getVexOffsetCount() {
    return getNumFieldValues(9, 65535);
  }

  /**
   * Writes the Handedness field value rather than the enum itself, so a null argument throws
   * NullPointerException before the message is touched.
   */
  public void setHandedness(Handedness value) {
    setFieldValue(2, 0, value.value, 65535);
  }

  public void setPedalPco(Float value) {
    setFieldValue(12, 0, value, 65535);
  }

  public void setPedalWeight(Float value) {
    setFieldValue(11, 0, value, 65535);
  }

  public void setStrainOffset(int index, Short value) {
    setFieldValue(3, index, value, 65535);
  }

  public void setChecksum(Short value) {
    setFieldValue(252, 0, value, 65535);
  }

  public void setAdbMatrix(int index, Float value) {
    setFieldValue(5, index, value, 65535);
  }

  public void setDbOffset(int index, Integer value) {
    setFieldValue(8, index, value, 65535);
  }

  public void setPad(Byte value) {
    setFieldValue(251, 0, value, 65535);
  }

  public void setMag(int index, Float value) {
    setFieldValue(13, index, value, 65535);
  }

  public Float[] getAdbMatrix() {
    return getFieldFloatValues(5, 65535);
  }

  public Float[] getAlign() {
    return getFieldFloatValues(4, 65535);
  }

  public Short getChecksum() {
    return getFieldShortValue(252, 0, 65535);
  }

  public Integer[] getDbOffset() {
    return getFieldIntegerValues(8, 65535);
  }

  public Float[] getDbSlope() {
    return getFieldFloatValues(7, 65535);
  }

  public Float getForce() {
    return getFieldFloatValue(0, 0, 65535);
  }

  public Short getGRange() {
    return getFieldShortValue(10, 0, 65535);
  }

  public Handedness getHandedness() {
    // An absent field yields null; otherwise the stored short is converted through
    // Handedness.fromCode.
    Short value = getFieldShortValue(2, 0, 65535);
    return value == null ? null : Handedness.fromCode(value);
  }

  public Float[] getMag() {
    return getFieldFloatValues(13, 65535);
  }

  public int getAdbMatrixCount() {
    return getNumFieldValues(5, 65535);
  }

  public int getAlignCount() {
    return getNumFieldValues(4, 65535);
  }

  public int getDbOffsetCount() {
    return getNumFieldValues(8, 65535);
  }

  public int getDbSlopeCount() {
    return getNumFieldValues(7, 65535);
  }

  /**
   * mag is indexed like the other calibration arrays: getMag() returns all values, getMag(int)
   * returns one, and this method gives their number.
   */
  public int getMagCount() {
    return getNumFieldValues(13, 65535);
  }

  /**
   * strain_offset is the only array field read as Short; each Count method uses the same field
   * number as its indexed getter and setter.
   */
  public int getStrainOffsetCount() {
    return getNumFieldValues(3, 65535);
  }
  //endregion
}
