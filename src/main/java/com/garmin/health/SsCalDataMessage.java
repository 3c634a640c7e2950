/*
 * Gives typed access to the ss_cal_data FIT message, number 88, whose field layout the static
 * ssCalData object declares. Fields 0 to 7 can hold several values. Single-value getters and
 * setters take an index into a field, array getters return all of its values, and count getters
 * report how many there are. Checksum and pad are read and written at index 0 only. Fields
 * declared with a fourth ProfileField argument of 16d or 256d are exchanged as Float, and the rest
 * as Integer or Short.
 */
package com.garmin.health;

public class SsCalDataMessage extends FitMessage {

   public static final int BRIDGE_N = 0;
   public static final int BRIDGE_P = 1;
   public static final int DB_SLOPE = 2;
   public static final int DB_OFFSET = 3;
   public static final int SLOPE = 4;
   public static final int OFFSET = 5;
   public static final int ACCEL_DB_ANGLE = 6;
   public static final int ADB_MATRIX = 7;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;

   /**
    * Its number 88 matches the one the no-argument constructor passes to MessageFactory; the
    * static block adds the ten fields by name, field number and base type.
    */
   protected static final FitMessage ssCalData = new FitMessage("ss_cal_data", 88);

   static {
      // bridge_n
      ssCalData.addField(new ProfileField("bridge_n", 0, 133, 16d, 0d, "", false, FitTypes.BaseType.SINT32));
      // bridge_p
      ssCalData.addField(new ProfileField("bridge_p", 1, 133, 16d, 0d, "", false, FitTypes.BaseType.SINT32));
      // db_slope
      ssCalData.addField(new ProfileField("db_slope", 2, 133, 1d, 0d, "", false, FitTypes.BaseType.SINT32));
      // db_offset
      ssCalData.addField(new ProfileField("db_offset", 3, 133, 1d, 0d, "", false, FitTypes.BaseType.SINT32));
      // slope
      ssCalData.addField(new ProfileField("slope", 4, 132, 256d, 0d, "", false, FitTypes.BaseType.UINT16));
      // offset
      ssCalData.addField(new ProfileField("offset", 5, 132, 16d, 0d, "", false, FitTypes.BaseType.UINT16));
      // accel_db_angle
      ssCalData.addField(new ProfileField("accel_db_angle", 6, 132, 1d, 0d, "", false, FitTypes.BaseType.UINT16));
      // adb_matrix
      ssCalData.addField(new ProfileField("adb_matrix", 7, 131, 1d, 0d, "", false, FitTypes.BaseType.SINT16));
      // checksum
      ssCalData.addField(new ProfileField("checksum", 252, 2, 1d, 0d, "", false, FitTypes.BaseType.CHECKSUM));
      // pad
      ssCalData.addField(new ProfileField("pad", 251, 13, 1d, 0d, "", false, FitTypes.BaseType.BYTE));
   }

   /**
    * Starts from the message MessageFactory.create builds for number 88.
    */
   public SsCalDataMessage() {
      super(MessageFactory.create(88));
   }

   /**
    * Wraps an existing FitMessage so its fields can be reached through the accessors below.
    */
   public SsCalDataMessage(FitMessage message) {
      super(message);
   }

   /**
    * index selects one value within the field, and getAdbMatrixCount() gives how many values
    * exist; the other indexed accessors pair with their own count getters the same way.
    */
   public Short getAdbMatrix(int index) {
      return getFieldShortValue(7, index, 0xFFFF);
   }

   /**
    * Returned as Float, like every field here whose layout entry uses 16d or 256d instead of 1d.
    */
   public Float getBridgeN(int index) {
      return getFieldFloatValue(0, index, 0xFFFF);
   }

   public Float getBridgeP(int index) {
      return getFieldFloatValue(1, index, 0xFFFF);
   }

   public Integer getDbOffset(int index) {
      return getFieldIntegerValue(3, index, 0xFFFF);
   }

   public Integer getDbSlope(int index) {
      return getFieldIntegerValue(2, index, 0xFFFF);
   }

   public Float getOffset(int index) {
      return getFieldFloatValue(5, index, 0xFFFF);
   }

   public Float getSlope(int index) {
      return getFieldFloatValue(4, index, 0xFFFF);
   }

   /**
    * Writes one value of accel_db_angle at index; its indexed getter and array getter appear near
    * the end of the class.
    */
   public void setAccelDbAngle(int index, Integer angle) {
      setFieldValue(6, index, angle, 0xFFFF);
   }

   public void setAdbMatrix(int index, Short adb) {
      setFieldValue(7, index, adb, 0xFFFF);
   }

   public void setBridgeN(int index, Float bridgeN) {
      setFieldValue(0, index, bridgeN, 0xFFFF);
   }

   public void setBridgeP(int index, Float bridgeP) {
      setFieldValue(1, index, bridgeP, 0xFFFF);
   }

   public void setChecksum(Short checksum) {
      setFieldValue(252, 0, checksum, 0xFFFF);
   }

   public void setDbOffset(int index, Integer dbOffset) {
      setFieldValue(3, index, dbOffset, 0xFFFF);
   }

   public void setDbSlope(int index, Integer dbSlope) {
      setFieldValue(2, index, dbSlope, 0xFFFF);
   }

   public void setOffset(int index, Float offset) {
      setFieldValue(5, index, offset, 0xFFFF);
   }

   public void setPad(Byte pad) {
      setFieldValue(251, 0, pad, 0xFFFF);
   }

   public void setSlope(int index, Float slope) {
      setFieldValue(4, index, slope, 0xFFFF);
   }

   public Integer getAccelDbAngle(int index) {
      return getFieldIntegerValue(6, index, 0xFFFF);
   }

   /**
    * Returns all values of accel_db_angle at once, an alternative to calling getAccelDbAngle with
    * indexes from 0 to getAccelDbAngleCount() minus 1.
    */
   public Integer[] getAccelDbAngles() {
      return getFieldIntegerValues(6, 0xFFFF);
   }

   /**
    * Counts the values present in field 6, the bound for the index argument of getAccelDbAngle and
    * setAccelDbAngle.
    */
   public int getAccelDbAngleCount() {
      return getNumFieldValues(6, 0xFFFF);
   }

   public Short[] getAdbMatrixArray() {
      return getFieldShortValues(7, 0xFFFF);
   }

   public int getAdbMatrixCount() {
      return getNumFieldValues(7, 0xFFFF);
   }

   public Float[] getBridgeNs() {
      return getFieldFloatValues(0, 0xFFFF);
   }

   public int getBridgeNCount() {
      return getNumFieldValues(0, 0xFFFF);
   }

   public Float[] getBridgePs() {
      return getFieldFloatValues(1, 0xFFFF);
   }

   public int getBridgePCount() {
      return getNumFieldValues(1, 0xFFFF);
   }

   /**
    * Reads only index 0, since the checksum has no indexed accessors.
    */
   public Short getChecksum() {
      return getFieldShortValue(252, 0, 0xFFFF);
   }

   public Integer[] getDbOffsets() {
      return getFieldIntegerValues(3, 0xFFFF);
   }

   public int getDbOffsetCount() {
      return getNumFieldValues(3, 0xFFFF);
   }

   public Integer[] getDbSlopes() {
      return getFieldIntegerValues(2, 0xFFFF);
   }

   public int getDbSlopeCount() {
      return getNumFieldValues(2, 0xFFFF);
   }

   public Float[] getOffsets() {
      return getFieldFloatValues(5, 0xFFFF);
   }

   public int getOffsetCount() {
      return getNumFieldValues(5, 0xFFFF);
   }

   public Byte getPad() {
      return getFieldByteValue(251, 0, 0xFFFF);
   }

   /**
    * Returns every slope value as Float, the array counterpart of getSlope(index).
    */
   public Float[] getSlopes() {
      return getFieldFloatValues(4, 0xFFFF);
   }

   public int getSlopeCount() {
      return getNumFieldValues(4, 0xFFFF);
   }
}
