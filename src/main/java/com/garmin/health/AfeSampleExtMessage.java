/*
 * Typed wrapper for message 451, afe_sample_ext_data. Its static DEFINITION registers two
 * timestamps, three SINT32 readings, a checksum and a pad. The afe and excitation fields are
 * indexed: their setters and getters take a value index, and the array and count methods cover all
 * of a field's values at once. Temp, the timestamps, checksum and pad always use index 0.
 */
package com.garmin.health;

public class AfeSampleExtMessage extends FitMessage {
   public static final int TIMESTAMP_32K = 0;
   public static final int TIMESTAMP_MS = 1;
   public static final int AFE = 2;
   public static final int EXCITATION = 3;
   public static final int TEMP = 4;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   protected static final FitMessage DEFINITION = new FitMessage("afe_sample_ext_data", 451);

   static {
      // timestamp_32k is the only field registered with a fourth argument other than 1.0
      // (32768.0), which is why its accessors use Float.
      DEFINITION.addField(new ProfileField("timestamp_32k", 0, 134, 32768.0, 0.0, "s", false, FitTypes.BaseType.UINT32));
      DEFINITION.addField(new ProfileField("timestamp_ms", 1, 134, 1.0, 0.0, "", false, FitTypes.BaseType.UINT32));
      DEFINITION.addField(new ProfileField("afe", 2, 133, 1.0, 0.0, "lsb", false, FitTypes.BaseType.SINT32));
      DEFINITION.addField(new ProfileField("excitation", 3, 133, 1.0, 0.0, "lsb", false, FitTypes.BaseType.SINT32));
      DEFINITION.addField(new ProfileField("temp", 4, 133, 1.0, 0.0, "lsb", false, FitTypes.BaseType.SINT32));
      DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, FitTypes.BaseType.CHECKSUM));
      DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, FitTypes.BaseType.BYTE));
   }

   public AfeSampleExtMessage() {
      super(MessageFactory.create(451));
   }

   public AfeSampleExtMessage(FitMessage definition) {
      super(definition);
   }

   public void setTimestamp32k(Float value) {
      this.setFieldValue(0, 0, value, 65535);
   }

   /**
    * Uses Long because a UINT32 field reaches 4294967295, beyond Integer's maximum of 2147483647.
    */
   public void setTimestampMs(Long value) {
      this.setFieldValue(1, 0, value, 65535);
   }

   /**
    * index chooses which value of the afe field is written; setExcitation below works the same way
    * on field 3.
    */
   public void setAfe(int index, Integer value) {
      this.setFieldValue(2, index, value, 65535);
   }

   public void setExcitation(int index, Integer value) {
      this.setFieldValue(3, index, value, 65535);
   }

   public void setTemp(Integer value) {
      this.setFieldValue(4, 0, value, 65535);
   }

   public void setChecksum(Short value) {
      this.setFieldValue(252, 0, value, 65535);
   }

   public void setPad(Byte value) {
      this.setFieldValue(251, 0, value, 65535);
   }

   public Integer getAfe(int index) {
      return this.getFieldIntegerValue(2, index, 65535);
   }

   public Integer getExcitation(int index) {
      return this.getFieldIntegerValue(3, index, 65535);
   }

   /**
    * Returns every afe value in one call, as an alternative to calling getAfe for each index from
    * 0 to getAfeCount() minus one.
    */
   public Integer[] getAfeArray() {
      return this.getFieldIntegerValues(2, 65535);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   public Integer[] getExcitationArray() {
      return this.getFieldIntegerValues(3, 65535);
   }

   /**
    * Reports how many values field 2 holds, which bounds the index accepted by getAfe.
    */
   public int getAfeCount() {
      return this.getNumFieldValues(2, 65535);
   }

   public int getExcitationCount() {
      return this.getNumFieldValues(3, 65535);
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   public Integer getTemp() {
      return this.getFieldIntegerValue(4, 0, 65535);
   }

   public Float getTimestamp32k() {
      return this.getFieldFloatValue(0, 0, 65535);
   }

   public Long getTimestampMs() {
      return this.getFieldLongValue(1, 0, 65535);
   }

}
