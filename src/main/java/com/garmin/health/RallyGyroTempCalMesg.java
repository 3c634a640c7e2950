/*
 * Typed accessors over a generic FIT message, number 444, holding float32 values: temp_offset,
 * gyro_offset and the gx, gy and gz temperature coefficients. The static profile registers field
 * numbers 0 to 4 as FLOAT32 with scale 1.0 and offset 0.0. The accessors read and write these
 * fields by number through the inherited field calls.
 */
package com.garmin.health;

public class RallyGyroTempCalMesg extends FitMessage {
   public static final int TEMP_OFFSET = 0;
   public static final int GYRO_OFFSET = 1;
   public static final int GX_TEMP_COEF = 2;
   public static final int GY_TEMP_COEF = 3;
   public static final int GZ_TEMP_COEF = 4;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   /**
    * 444 is the same number passed to MessageFactory.create in the no-argument constructor.
    */
   protected static final FitMessage PROFILE = new FitMessage("rally_x10_gyro_tempcal", 444);

   static {
      PROFILE.addField(new ProfileField("temp_offset", 0, 136, 1.0D, 0.0D, "", false, FitTypes.BaseType.FLOAT32));
      PROFILE.addField(new ProfileField("gyro_offset", 1, 136, 1.0D, 0.0D, "", false, FitTypes.BaseType.FLOAT32));
      PROFILE.addField(new ProfileField("gx_temp_coef", 2, 136, 1.0D, 0.0D, "", false, FitTypes.BaseType.FLOAT32));
      PROFILE.addField(new ProfileField("gy_temp_coef", 3, 136, 1.0D, 0.0D, "", false, FitTypes.BaseType.FLOAT32));
      PROFILE.addField(new ProfileField("gz_temp_coef", 4, 136, 1.0D, 0.0D, "", false, FitTypes.BaseType.FLOAT32));
      PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
      PROFILE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
   }

   public RallyGyroTempCalMesg() {
      super(MessageFactory.create(444));
   }

   public RallyGyroTempCalMesg(FitMessage mesg) {
      super(mesg);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   /**
    * temp_offset is handled as single-valued. It has no indexed getter, array getter or count, and
    * it is always read and written at index 0.
    */
   public Float getTempOffset() {
      return this.getFieldFloatValue(0, 0, 65535);
   }

   /**
    * gyro_offset and the three coefficient fields are multi-valued, and each has indexed and array
    * getters, a count and an indexed setter.
    */
   public Float getGyroOffset(int index) {
      return this.getFieldFloatValue(1, index, 65535);
   }

   public Float[] getGyroOffsets() {
      // Returns every stored value as a Float array; reads of a single position go through
      // getGyroOffset instead.
      return this.getFieldFloatValues(1, 65535);
   }

   public Float getGxTempCoef(int index) {
      return this.getFieldFloatValue(2, index, 65535);
   }

   public Float[] getGxTempCoefs() {
      return this.getFieldFloatValues(2, 65535);
   }

   public Float getGyTempCoef(int index) {
      return this.getFieldFloatValue(3, index, 65535);
   }

   public Float[] getGyTempCoefs() {
      return this.getFieldFloatValues(3, 65535);
   }

   public Float getGzTempCoef(int index) {
      return this.getFieldFloatValue(4, index, 65535);
   }

   public Float[] getGzTempCoefs() {
      return this.getFieldFloatValues(4, 65535);
   }

   /**
    * Counts come from getNumFieldValues for the same field number.
    */
   public int getGyroOffsetCount() {
      return this.getNumFieldValues(1, 65535);
   }

   public int getGxTempCoefCount() {
      return this.getNumFieldValues(2, 65535);
   }

   public int getGyTempCoefCount() {
      return this.getNumFieldValues(3, 65535);
   }

   public int getGzTempCoefCount() {
      return this.getNumFieldValues(4, 65535);
   }

   public void setChecksum(Short checksum) {
      // Checksum and pad follow the same pattern as the data fields, at field numbers 252 and 251.
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, 65535);
   }

   public void setTempOffset(Float tempOffset) {
      this.setFieldValue(0, 0, tempOffset, 65535);
   }

   public void setGyroOffset(int index, Float gyroOffset) {
      // Indexed setters place the value at the given position of the field.
      this.setFieldValue(1, index, gyroOffset, 65535);
   }

   public void setGxTempCoef(int index, Float gxTempCoef) {
      this.setFieldValue(2, index, gxTempCoef, 65535);
   }

   public void setGyTempCoef(int index, Float gyTempCoef) {
      this.setFieldValue(3, index, gyTempCoef, 65535);
   }

   public void setGzTempCoef(int index, Float gzTempCoef) {
      this.setFieldValue(4, index, gzTempCoef, 65535);
   }
}
