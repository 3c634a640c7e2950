/*
 * Typed view of FIT message 432 ("dgnss_ntfctn"). The static descriptor registers its five fields,
 * and each accessor reads or writes one field by its number at value index 0 through the
 * FitMessage helpers. A new instance starts from MessageFactory.create(432), while the other
 * constructor hands an existing FitMessage to the superclass so that a decoded message can be read
 * through these getters.
 */
package com.garmin.health;

public class DgnssNotificationMessage extends FitMessage {
   /**
    * Field numbers for the accessors below. The accessors repeat these numbers as literals, so a
    * change here must also be made there.
    */
   public static final int TIMESTAMP_FIELD = 253;
   public static final int NTFCTN_TYPE_FIELD = 0;
   public static final int PAYLOAD_FIELD = 1;
   public static final int CHECKSUM_FIELD = 252;
   public static final int PAD_FIELD = 251;
   protected static final FitMessage DESCRIPTOR = new FitMessage("dgnss_ntfctn", 432);

   static {
      FitTypes.BaseType type = FitTypes.BaseType.DATE_TIME;
      DESCRIPTOR.addField(new ProfileField("timestamp", 253, 134, 1.0D, 0.0D, "", false, type));
      FitTypes.BaseType uint32Type = FitTypes.BaseType.UINT32;
      DESCRIPTOR.addField(new ProfileField("ntfctn_type", 0, 134, 1.0D, 0.0D, "", false, uint32Type));
      type = FitTypes.BaseType.UINT32;
      DESCRIPTOR.addField(new ProfileField("payload", 1, 134, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.CHECKSUM;
      DESCRIPTOR.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.BYTE;
      DESCRIPTOR.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, type));
   }

   public DgnssNotificationMessage() {
      super(MessageFactory.create(432));
   }

   public DgnssNotificationMessage(FitMessage message) {
      super(message);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, '\uffff');
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, '\uffff');
   }

   public Long getNtfctnType() {
      return this.getFieldLongValue(0, 0, '\uffff');
   }

   public Long getPayload() {
      return this.getFieldLongValue(1, 0, '\uffff');
   }

   /**
    * The raw stored count is turned into a DateTime by the inherited timestampToDateTime.
    * setTimestamp does the reverse by storing DateTime.getTimestamp(), so passing null to the
    * setter throws NullPointerException.
    */
   public DateTime getTimestamp() {
      Long timestamp = this.getFieldLongValue(253, 0, '\uffff');
      return this.timestampToDateTime(timestamp);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, '\uffff');
   }

   public void setNtfctnType(Long ntfctnType) {
      this.setFieldValue(0, 0, ntfctnType, '\uffff');
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, '\uffff');
   }

   public void setPayload(Long payload) {
      this.setFieldValue(1, 0, payload, '\uffff');
   }

   public void setTimestamp(DateTime timestamp) {
      this.setFieldValue(253, 0, timestamp.getTimestamp(), '\uffff');
   }
}
