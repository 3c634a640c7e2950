/*
 * Gives typed access to FIT message number 108, named "bridge_cal", on top of the generic
 * FitMessage field store. The static DEFINITION lists its 22 fields once at class load, and each
 * FIELD_ constant is the field number used there. Every getter and setter forwards to a FitMessage
 * accessor with the field number, an element index and 65535. Single-valued fields always use
 * index 0. Indexed fields offer an indexed getter, a whole-array getter, an indexed setter and a
 * no-argument int overload returning getNumFieldValues.
 */
package com.garmin.health;

/**
 * Bridge Calibration.
 */
public class BridgeCalibrationMessage extends FitMessage {

  /**
   * FIELD FORCE.
   */
  public static final int FIELD_FORCE = 0;

  /**
   * FIELD PCO.
   */
  public static final int FIELD_PCO = 1;

  /**
   * FIELD TEMPERATURE.
   */
  public static final int FIELD_TEMPERATURE = 2;

  /**
   * FIELD TEMP SLOPE.
   */
  public static final int FIELD_TEMP_SLOPE = 3;

  /**
   * FIELD HANDEDNESS.
   */
  public static final int FIELD_HANDEDNESS = 4;

  /**
   * FIELD OFFSET.
   */
  public static final int FIELD_OFFSET = 5;

  /**
   * FIELD X_SENS.
   */
  public static final int FIELD_X_SENS = 6;

  /**
   * FIELD GAIN.
   */
  public static final int FIELD_GAIN = 7;

  /**
   * Field number 8, listed in DEFINITION as "adb_matrix"; like every FIELD_ constant, it must
   * match the number given to its ProfileField.
   */
  public static final int FIELD_ADB_MATRIX = 8;

  /**
   * FIELD CORRECTION.
   */
  public static final int FIELD_CORRECTION = 9;

  /**
   * FIELD DB SLOPE.
   */
  public static final int FIELD_DB_SLOPE = 10;

  /**
   * FIELD DB OFFSET.
   */
  public static final int FIELD_DB_OFFSET = 11;

  /**
   * FIELD VEX OFFSET.
   */
  public static final int FIELD_VEX_OFFSET = 12;

  /**
   * FIELD G RANGE.
   */
  public static final int FIELD_G_RANGE = 13;

  /**
   * FIELD XB.
   */
  public static final int FIELD_XB = 14;

  /**
   * FIELD XM.
   */
  public static final int FIELD_XM = 15;

  /**
   * FIELD PEDAL WEIGHT.
   */
  public static final int FIELD_PEDAL_WEIGHT = 16;

  /**
   * FIELD PEDAL PCO.
   */
  public static final int FIELD_PEDAL_PCO = 17;

  /**
   * FIELD MAG.
   */
  public static final int FIELD_MAG = 18;

  /**
   * FIELD OFFSET SLOPE.
   */
  public static final int FIELD_OFFSET_SLOPE = 19;

  /**
   * FIELD CHECKSUM.
   */
  public static final int FIELD_CHECKSUM = 252;

  /**
   * FIELD PAD.
   */
  public static final int FIELD_PAD = 251;


  /**
   * Built once in the static block and shared by all instances; none of this class's methods read
   * it, as the constructors go through MessageFactory.create or a passed-in message.
   */
  protected static final FitMessage DEFINITION;
  static {
    // DEFINITION
    // This is a static reference to the singleton definition of this message
    DEFINITION = new FitMessage("bridge_cal", 108);
    // Definitions for a message full of fields
    DEFINITION.addField(new ProfileField("force", 0, 134, 16.0, 0.0, "", false, FitTypes.BaseType.UINT32));
    // Fields are added in number order 0 to 19, then checksum 252 and pad 251; renumbering a field
    // means changing both its ProfileField and its FIELD_ constant.
    DEFINITION.addField(new ProfileField("pco", 1, 131, 16.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    // The double after the type code is exactly 1.0 only for fields whose getters return Integer,
    // Short, Byte or an enum (temperature, temp_slope, handedness, g_range, checksum, pad); every
    // Float field carries another value, such as 16.0 or 16384.0.
    DEFINITION.addField(new ProfileField("temperature", 2, 132, 1.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("temp_slope", 3, 131, 1.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    // Stored as base type SIDE and turned back into a Handedness by getHandedness.
    DEFINITION.addField(new ProfileField("handedness", 4, 0, 1.0, 0.0, "", false, FitTypes.BaseType.SIDE));
    DEFINITION.addField(new ProfileField("offset", 5, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("x_sens", 6, 131, 16384.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    DEFINITION.addField(new ProfileField("gain", 7, 131, 16384.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    DEFINITION.addField(new ProfileField("adb_matrix", 8, 131, 32768.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    DEFINITION.addField(new ProfileField("correction", 9, 131, 16384.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    DEFINITION.addField(new ProfileField("db_slope", 10, 132, 4096.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("db_offset", 11, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("vex_offset", 12, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    // UINT8 values up to 255 do not fit a signed Byte, which is why getGRange returns Short.
    DEFINITION.addField(new ProfileField("g_range", 13, 2, 1.0, 0.0, "", false, FitTypes.BaseType.UINT8));
    DEFINITION.addField(new ProfileField("xb", 14, 131, 16384.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    DEFINITION.addField(new ProfileField("xm", 15, 131, 16777216.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    DEFINITION.addField(new ProfileField("pedal_weight", 16, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("pedal_pco", 17, 131, 16.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    DEFINITION.addField(new ProfileField("mag", 18, 132, 16.0, 0.0, "", false, FitTypes.BaseType.UINT16));
    DEFINITION.addField(new ProfileField("offset_slope", 19, 131, 16384.0, 0.0, "", false, FitTypes.BaseType.SINT16));
    // The checksum and pad fields close the definition and are exposed through plain Short and
    // Byte accessors.
    DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
    DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
  }


  /**
   * Constructor for the bridge_cal message
   */
  public BridgeCalibrationMessage() {
    // Uses the same message number, 108, that DEFINITION was given, so the two must change
    // together.
    super(MessageFactory.create(108));
  }

  /**
   * Constructor for the bridge_cal message
   */
  public BridgeCalibrationMessage(FitMessage message) {
    // The wrapped message's number is not checked; the accessors read whatever it holds under the
    // field numbers above.
    super(message);
  }


  /**
   * GET FORCE
   */
  public Float getForce() {
    // Force is single-valued, so only element 0 is read, and it comes back as a boxed Float.
    return getFieldFloatValue(FIELD_FORCE, 0, 65535);
  }


  /**
   * GET PCO
   */
  public Float[] getPcoValues() {
    // Returns all pco elements at once; getPco(int) reads one element and getPco() returns
    // getNumFieldValues.
    return getFieldFloatValues(FIELD_PCO, 65535);
  }


  /**
   * Reads one element of pco; a caller can loop i from 0 while i < getPco().
   */
  public Float getPco(int index) {
      return getFieldFloatValue(FIELD_PCO, index, 65535);
  }


  /**
   * GET TEMPERATURE
   */
  public Integer getTemperature() {
    // UINT16 reaches 65535, beyond Short's 32767, so the value is returned as an Integer.
    return getFieldIntegerValue(FIELD_TEMPERATURE, 0, 65535);
  }


  /**
   * GET TEMP SLOPE
   */
  public Short[] getTempSlopeValues() {
    // SINT16 fits a Java Short exactly, so no widening is needed.
    return getFieldShortValues(FIELD_TEMP_SLOPE, 65535);
  }


  /**
   * Indexed read of temp_slope, paired with the count from getTempSlope().
   */
  public Short getTempSlope(int index) {
      return getFieldShortValue(FIELD_TEMP_SLOPE, index, 65535);
  }


  /**
   * GET HANDEDNESS
   */
  public Handedness getHandedness() {
    // The raw code is read as a Short first, so an absent field yields null instead of reaching
    // Handedness.fromCode.
    Short shortValue = getFieldShortValue(FIELD_HANDEDNESS, 0, 65535);
    return shortValue == null ? null : Handedness.fromCode(shortValue);
  }


  /**
   * GET OFFSET
   */
  public Float[] getOffsetValues() {
    // Offset repeats like pco, whereas pedal_weight and pedal_pco below are single-valued.
    return getFieldFloatValues(FIELD_OFFSET, 65535);
  }


  public Float getOffset(int index) {
      return getFieldFloatValue(FIELD_OFFSET, index, 65535);
  }


  /**
   * GET X SENS
   */
  public Float[] getXSensValues() {
    // Whole x_sens array; the indexed form follows.
    return getFieldFloatValues(FIELD_X_SENS, 65535);
  }


  public Float getXSens(int index) {
      return getFieldFloatValue(FIELD_X_SENS, index, 65535);
  }


  /**
   * GET GAIN
   */
  public Float[] getGainValues() {
    return getFieldFloatValues(FIELD_GAIN, 65535);
  }


  public Float getGain(int index) {
      return getFieldFloatValue(FIELD_GAIN, index, 65535);
  }


  /**
   * Array getter for field 8, which has no doc comment of its own.
   */
  public Float[] getAdbMatrixValues() {
    return getFieldFloatValues(FIELD_ADB_MATRIX, 65535);
  }


  public Float getAdbMatrix(int index) {
      return getFieldFloatValue(FIELD_ADB_MATRIX, index, 65535);
  }


  /**
   * GET CORRECTION
   */
  public Float[] getCorrectionValues() {
    return getFieldFloatValues(FIELD_CORRECTION, 65535);
  }


  public Float getCorrection(int index) {
      return getFieldFloatValue(FIELD_CORRECTION, index, 65535);
  }


  /**
   * GET DB SLOPE
   */
  public Float[] getDbSlopeValues() {
    return getFieldFloatValues(FIELD_DB_SLOPE, 65535);
  }


  public Float getDbSlope(int index) {
      return getFieldFloatValue(FIELD_DB_SLOPE, index, 65535);
  }


  /**
   * GET DB OFFSET
   */
  public Float[] getDbOffsetValues() {
    return getFieldFloatValues(FIELD_DB_OFFSET, 65535);
  }


  public Float getDbOffset(int index) {
      return getFieldFloatValue(FIELD_DB_OFFSET, index, 65535);
  }


  /**
   * GET VEX OFFSET
   */
  public Float[] getVexOffsetValues() {
    return getFieldFloatValues(FIELD_VEX_OFFSET, 65535);
  }


  public Float getVexOffset(int index) {
      return getFieldFloatValue(FIELD_VEX_OFFSET, index, 65535);
  }


  /**
   * GET G RANGE
   */
  public Short getGRange() {
    // Returned as Short because UINT8 values above 127 do not fit a signed Byte.
    return getFieldShortValue(FIELD_G_RANGE, 0, 65535);
  }


  /**
   * GET XB
   */
  public Float[] getXbValues() {
    return getFieldFloatValues(FIELD_XB, 65535);
  }


  public Float getXb(int index) {
      return getFieldFloatValue(FIELD_XB, index, 65535);
  }


  /**
   * GET XM
   */
  public Float[] getXmValues() {
    return getFieldFloatValues(FIELD_XM, 65535);
  }


  public Float getXm(int index) {
      return getFieldFloatValue(FIELD_XM, index, 65535);
  }


  /**
   * GET PEDAL WEIGHT
   */
  public Float getPedalWeight() {
    // Single-valued Float read at element 0, unlike the indexed pco and offset.
    return getFieldFloatValue(FIELD_PEDAL_WEIGHT, 0, 65535);
  }


  /**
   * GET PEDAL PCO
   */
  public Float getPedalPco() {
    // pedal_pco is single-valued, while the similarly named pco field is indexed.
    return getFieldFloatValue(FIELD_PEDAL_PCO, 0, 65535);
  }


  /**
   * GET MAG
   */
  public Float[] getMagValues() {
    return getFieldFloatValues(FIELD_MAG, 65535);
  }


  public Float getMag(int index) {
      return getFieldFloatValue(FIELD_MAG, index, 65535);
  }


  /**
   * GET OFFSET SLOPE
   */
  public Float[] getOffsetSlopeValues() {
    return getFieldFloatValues(FIELD_OFFSET_SLOPE, 65535);
  }


  public Float getOffsetSlope(int index) {
      return getFieldFloatValue(FIELD_OFFSET_SLOPE, index, 65535);
  }


  /**
   * GET CHECKSUM
   */
  public Short getChecksum() {
    // The checksum is exposed only as a single Short at element 0.
    return getFieldShortValue(FIELD_CHECKSUM, 0, 65535);
  }


  /**
   * GET PAD
   */
  public Byte getPad() {
    // The pad field is read as a single Byte.
    return getFieldByteValue(FIELD_PAD, 0, 65535);
  }


  /**
   * SET FORCE
   */
  public void setForce(Float force) {
    // Writes element 0 of force; the boxed Float is passed on unchanged.
    setFieldValue(FIELD_FORCE, 0, force, 65535);
  }


  /**
   * SET PCO
   */
    public void setPco(int index, Float pco) {
    // Writes one element at the given index; the other indexed setters below follow the same
    // pattern.
    setFieldValue(FIELD_PCO, index, pco, 65535);
  }


  /**
   * SET TEMPERATURE
   */
  public void setTemperature(Integer temperature) {
    // Takes an Integer to match the UINT16 range returned by getTemperature.
    setFieldValue(FIELD_TEMPERATURE, 0, temperature, 65535);
  }


  /**
   * SET TEMP SLOPE
   */
    public void setTempSlope(int index, Short tempSlope) {
    setFieldValue(FIELD_TEMP_SLOPE, index, tempSlope, 65535);
  }


  /**
   * SET HANDEDNESS
   */
  public void setHandedness(Handedness handedness) {
    // Stores the enum's value rather than the enum itself, so a null handedness throws
    // NullPointerException before anything is written.
    setFieldValue(FIELD_HANDEDNESS, 0, handedness.value, 65535);
  }


  /**
   * SET OFFSET
   */
    public void setOffset(int index, Float offset) {
    setFieldValue(FIELD_OFFSET, index, offset, 65535);
  }


  /**
   * SET X SENS
   */
    public void setXSens(int index, Float xSens) {
    setFieldValue(FIELD_X_SENS, index, xSens, 65535);
  }


  /**
   * SET GAIN
   */
    public void setGain(int index, Float gain) {
    setFieldValue(FIELD_GAIN, index, gain, 65535);
  }


  public void setAdbMatrix(int index, Float adbMatrix) {
    // Indexed setter for field 8, mirroring getAdbMatrix(int).
    setFieldValue(FIELD_ADB_MATRIX, index, adbMatrix, 65535);
  }


  /**
   * SET CORRECTION
   */
    public void setCorrection(int index, Float correction) {
    setFieldValue(FIELD_CORRECTION, index, correction, 65535);
  }


  /**
   * SET DB SLOPE
   */
    public void setDbSlope(int index, Float dbSlope) {
    setFieldValue(FIELD_DB_SLOPE, index, dbSlope, 65535);
  }


  /**
   * SET DB OFFSET
   */
    public void setDbOffset(int index, Float dbOffset) {
    setFieldValue(FIELD_DB_OFFSET, index, dbOffset, 65535);
  }


  /**
   * SET VEX OFFSET
   */
    public void setVexOffset(int index, Float vexOffset) {
    setFieldValue(FIELD_VEX_OFFSET, index, vexOffset, 65535);
  }


  /**
   * SET G RANGE
   */
  public void setGRange(Short gRange) {
    // Takes a Short to match getGRange, covering UINT8 values up to 255.
    setFieldValue(FIELD_G_RANGE, 0, gRange, 65535);
  }


  /**
   * SET XB
   */
    public void setXb(int index, Float xb) {
    setFieldValue(FIELD_XB, index, xb, 65535);
  }


  /**
   * SET XM
   */
    public void setXm(int index, Float xm) {
    setFieldValue(FIELD_XM, index, xm, 65535);
  }


  /**
   * SET PEDAL WEIGHT
   */
  public void setPedalWeight(Float pedalWeight) {
    // Writes the single pedal_weight value at element 0.
    setFieldValue(FIELD_PEDAL_WEIGHT, 0, pedalWeight, 65535);
  }


  /**
   * SET PEDAL PCO
   */
  public void setPedalPco(Float pedalPco) {
    setFieldValue(FIELD_PEDAL_PCO, 0, pedalPco, 65535);
  }


  /**
   * SET MAG
   */
    public void setMag(int index, Float mag) {
    setFieldValue(FIELD_MAG, index, mag, 65535);
  }


  /**
   * SET OFFSET SLOPE
   */
    public void setOffsetSlope(int index, Float offsetSlope) {
    setFieldValue(FIELD_OFFSET_SLOPE, index, offsetSlope, 65535);
  }


  /**
   * SET CHECKSUM
   */
  public void setChecksum(Short checksum) {
    // The checksum is set like any other single-valued field, with no computation here.
    setFieldValue(FIELD_CHECKSUM, 0, checksum, 65535);
  }


  /**
   * SET PAD
   */
  public void setPad(Byte pad) {
    // Writes the single pad byte at element 0.
    setFieldValue(FIELD_PAD, 0, pad, 65535);
  }


  /**
   * Shares its name with the indexed getter but takes no argument and returns getNumFieldValues
   * for field 8, for example as the bound of a loop over getAdbMatrix(i).
   */
  public int getAdbMatrix() {
    return getNumFieldValues(FIELD_ADB_MATRIX, 65535);
  }


  /**
   * Count for correction, used as the bound for getCorrection(int).
   */
  public int getCorrection() {
    return getNumFieldValues(FIELD_CORRECTION, 65535);
  }


  public int getDbOffset() {
    return getNumFieldValues(FIELD_DB_OFFSET, 65535);
  }


  public int getDbSlope() {
    return getNumFieldValues(FIELD_DB_SLOPE, 65535);
  }


  public int getGain() {
    return getNumFieldValues(FIELD_GAIN, 65535);
  }


  /**
   * Count for mag, paired with getMag(int) and getMagValues().
   */
  public int getMag() {
    return getNumFieldValues(FIELD_MAG, 65535);
  }


  public int getOffset() {
    return getNumFieldValues(FIELD_OFFSET, 65535);
  }


  public int getOffsetSlope() {
    return getNumFieldValues(FIELD_OFFSET_SLOPE, 65535);
  }


  /**
   * Count for pco; getPco(int) and getPcoValues() read the elements themselves.
   */
  public int getPco() {
    return getNumFieldValues(FIELD_PCO, 65535);
  }


  public int getTempSlope() {
    return getNumFieldValues(FIELD_TEMP_SLOPE, 65535);
  }


  public int getVexOffset() {
    return getNumFieldValues(FIELD_VEX_OFFSET, 65535);
  }


  public int getXSens() {
    return getNumFieldValues(FIELD_X_SENS, 65535);
  }


  public int getXb() {
    return getNumFieldValues(FIELD_XB, 65535);
  }


  /**
   * Count for xm, the last of the no-argument overloads, one for each indexed field.
   */
  public int getXm() {
    return getNumFieldValues(FIELD_XM, 65535);
  }

}
