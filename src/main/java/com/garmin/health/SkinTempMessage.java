/*
 * Typed wrapper for FIT message 397 that carries a skin temperature reading: a timestamp, a local
 * timestamp and a floating-point deviation, plus checksum and pad fields. Accessors address the
 * fields by the numbers in the public constants, with value index 0. The static block registers
 * the field definitions on the shared MESG_TYPE at class initialization.
 */
package com.garmin.health;

public class SkinTempMessage extends FitMessage {
   public static final int TIMESTAMP = 253;
   public static final int LOCAL_TIMESTAMP = 0;
   public static final int DEVIATION = 1;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   protected static final FitMessage MESG_TYPE = new FitMessage("skin_temp_reading", 397);

   /**
    * A null DateTime throws NullPointerException here because getValue() is called on it.
    */
   public void setTimestamp(DateTime timestamp) {
      this.setFieldValue(253, 0, timestamp.getValue(), 65535);
   }

   /**
    * Unlike the timestamp, the local timestamp is stored and returned as a raw long with no
    * DateTime conversion, so callers pass and receive the plain number.
    */
   public void setLocalTimestamp(Long localTimestamp) {
      this.setFieldValue(0, 0, localTimestamp, 65535);
   }

   public SkinTempMessage(FitMessage message) {
      super(message);
   }

   public void setDeviation(Float deviation) {
      this.setFieldValue(1, 0, deviation, 65535);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, 65535);
   }

   public SkinTempMessage() {
      super(MessageFactory.create(397));
   }

   /**
    * Reads field 253 as a long and converts it with toDateTime.
    */
   public DateTime getTimestamp() {
      return this.toDateTime(this.getLongValue(253, 0, 65535));
   }

   public Short getChecksum() {
      return this.getShortValue(252, 0, 65535);
   }

   public Float getDeviation() {
      return this.getFloatValue(1, 0, 65535);
   }

   public Long getLocalTimestamp() {
      return this.getLongValue(0, 0, 65535);
   }

   public Byte getPad() {
      return this.getByteValue(251, 0, 65535);
   }

   static {
      ProfileField timestampField = new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.DATE_TIME);
      MESG_TYPE.addField(timestampField);
      FitMessage mesgType = MESG_TYPE;
      ProfileField localTimestampField = new ProfileField("local_timestamp", 0, 134, 1.0D, 0.0D, "", false, FitTypes.BaseType.LOCAL_DATE_TIME);
      mesgType.addField(localTimestampField);
      MESG_TYPE.addField(new ProfileField("deviation", 1, 136, 1.0D, 0.0D, "", false, FitTypes.BaseType.FLOAT32));
      MESG_TYPE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
      MESG_TYPE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
   }
}
