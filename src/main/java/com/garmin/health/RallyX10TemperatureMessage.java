/*
 * Typed wrapper for message 446, rally_x10_temperature. Its static DEFINITION registers a
 * timestamp, four SINT16 temperature readings in degrees C, a checksum and a pad. Each accessor
 * reads or writes index 0 of one field through the inherited FitMessage calls, passing the same
 * trailing 65535.
 */
package com.garmin.health;

public class RallyX10TemperatureMessage extends FitMessage {
   public static final int TIMESTAMP_32K = 0;
   public static final int CPU_TEMP = 1;
   public static final int IMU_TEMP = 2;
   public static final int AFE_TEMP = 3;
   public static final int PMIC_TEMP = 4;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   protected static final FitMessage DEFINITION = new FitMessage("rally_x10_temperature", 446);

   static {
      DEFINITION.addField(new ProfileField("timestamp_32k", 0, 134, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
      // The four temperature fields share the fourth argument 256.0. Their accessors therefore
      // exchange Float values even though the stored base type is SINT16.
      DEFINITION.addField(new ProfileField("cpu_temp", 1, 131, 256.0, 0.0, "degrees C", false, FitTypes.BaseType.SINT16));
      DEFINITION.addField(new ProfileField("imu_temp", 2, 131, 256.0, 0.0, "degrees C", false, FitTypes.BaseType.SINT16));
      DEFINITION.addField(new ProfileField("afe_temp", 3, 131, 256.0, 0.0, "degrees C", false, FitTypes.BaseType.SINT16));
      DEFINITION.addField(new ProfileField("pmic_temp", 4, 131, 256.0, 0.0, "degrees C", false, FitTypes.BaseType.SINT16));
      DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
      DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
   }

   /**
    * Asks MessageFactory for number 446, the same number given to DEFINITION.
    */
   public RallyX10TemperatureMessage() {
      super(MessageFactory.create(446));
   }

   public RallyX10TemperatureMessage(FitMessage definition) {
      super(definition);
   }

   /**
    * Float matches the 32768.0 argument registered for timestamp_32k, as it does in the afe
    * message.
    */
   public void setTimestamp32k(Float value) {
      this.setFieldValue(0, 0, value, 65535);
   }

   public void setCpuTemp(Float value) {
      this.setFieldValue(1, 0, value, 65535);
   }

   public void setImuTemp(Float value) {
      this.setFieldValue(2, 0, value, 65535);
   }

   public void setAfeTemp(Float value) {
      this.setFieldValue(3, 0, value, 65535);
   }

   public void setPmicTemp(Float value) {
      this.setFieldValue(4, 0, value, 65535);
   }

   public void setChecksum(Short value) {
      this.setFieldValue(252, 0, value, 65535);
   }

   public void setPad(Byte value) {
      this.setFieldValue(251, 0, value, 65535);
   }

   public Float getAfeTemp() {
      return this.getFieldFloatValue(3, 0, 65535);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   public Float getCpuTemp() {
      return this.getFieldFloatValue(1, 0, 65535);
   }

   public Float getImuTemp() {
      return this.getFieldFloatValue(2, 0, 65535);
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   public Float getPmicTemp() {
      return this.getFieldFloatValue(4, 0, 65535);
   }

   /**
    * Returns the timestamp as Float, the same type setTimestamp32k accepts.
    */
   public Float getTimestamp32k() {
      return this.getFieldFloatValue(0, 0, 65535);
   }

}
