/*
 * Describes FIT message 205, which carries a timestamp, a data type code and a byte payload. Its
 * static profile lists five fields by number and base type. The accessors read and write those
 * same field numbers, and the payload in field 2 is addressed by index so it can hold many bytes.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

public class WhrmAntDeviceDataMessage extends FitMessage {
   public static final int TIMESTAMP = 0;
   public static final int DATA_TYPE = 1;
   public static final int DATA = 2;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   /**
    * Message number 205 must match the one used by the no-argument constructor.
    */
   protected static final FitMessage MESSAGE = new FitMessage("whrm_ant_device_data", 205);

   static {
      MESSAGE.addField(
         new ProfileField("timestamp", 0, 134, 1.0D, 0.0D, "s", false, BaseType.UINT32)
      );
      MESSAGE.addField(
         new ProfileField("data_type", 1, 0, 1.0D, 0.0D, "", false, BaseType.WHRM_ANT_DEVICE_DATA_TYPE)
      );
      MESSAGE.addField(
         new ProfileField("data", 2, 13, 1.0D, 0.0D, "", false, BaseType.BYTE)
      );
      MESSAGE.addField(
         new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, BaseType.CHECKSUM)
      );
      MESSAGE.addField(
         new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, BaseType.BYTE)
      );
   }

   public WhrmAntDeviceDataMessage() {
      super(MessageFactory.create(205));
   }

   public void setDataType(SensorSourceType dataType) {
      // Stores the enum's raw code; getDataType maps it back through SensorSourceType.fromValue.
      this.setFieldValue(1, 0, dataType.value, 65535);
   }

   public void setTimestamp(Long timestamp) {
      this.setFieldValue(0, 0, timestamp, 65535);
   }

   public WhrmAntDeviceDataMessage(FitMessage msg) {
      super(msg);
   }

   public void setData(int index, Byte data) {
      // Each call writes one byte at the given index of field 2, so an n-byte payload needs n
      // calls with indexes 0 to n-1.
      this.setFieldValue(2, index, data, 65535);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, 65535);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   public Byte[] getData() {
      // Returns every stored payload byte; getDataSize reports how many there are.
      return this.getFieldByteValues(2, 65535);
   }

   public SensorSourceType getDataType() {
      Short value = this.getFieldShortValue(1, 0, 65535);
      // A missing field gives null instead of passing null to fromValue.
      return value == null ? null : SensorSourceType.fromValue(value);
   }

   public int getDataSize() {
      return this.getNumFieldValues(2, 65535);
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   public Long getTimestamp() {
      return this.getFieldLongValue(0, 0, 65535);
   }

   public Byte getDataAt(int index) {
      // Reads one payload byte by its position in field 2.
      return this.getFieldByteValue(2, index, 65535);
   }
}
