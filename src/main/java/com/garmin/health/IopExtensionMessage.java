/*
 * Typed wrapper for FIT message 221. Field 0 holds a list of bytes, and the message also has
 * checksum and pad fields. The static block registers these three field definitions on the shared
 * MESG_TYPE.
 */
package com.garmin.health;

public class IopExtensionMessage extends FitMessage {
   public static final int DATA = 0;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   protected static final FitMessage MESG_TYPE = new FitMessage("iop_ext", 221);

   /**
    * The index selects a position within the multi-valued data field; getDataAt reads the same
    * position back, and getDataCount reports how many values field 0 holds.
    */
   public void setData(int index, Byte value) {
      this.setFieldValue(0, index, value, 65535);
   }

   public IopExtensionMessage(FitMessage message) {
      super(message);
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, 65535);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public IopExtensionMessage() {
      super(MessageFactory.create(221));
   }

   public Short getChecksum() {
      return this.getShortValue(252, 0, 65535);
   }

   /**
    * Returns all values of field 0 at once, as a boxed array.
    */
   public Byte[] getData() {
      return this.getFieldByteValues(0, 65535);
   }

   public int getDataCount() {
      return this.getNumFieldValues(0, 65535);
   }

   public Byte getPad() {
      return this.getByteValue(251, 0, 65535);
   }

   public Byte getDataAt(int index) {
      return this.getByteValue(0, index, 65535);
   }

   static {
      ProfileField dataField = new ProfileField("data", 0, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE);
      MESG_TYPE.addField(dataField);
      FitMessage mesgType = MESG_TYPE;
      ProfileField checksumField = new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM);
      mesgType.addField(checksumField);
      MESG_TYPE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
   }
}
