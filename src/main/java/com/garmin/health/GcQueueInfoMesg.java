/*
 * Typed accessors over a generic FIT message, number 196, with two string fields, a boolean flag,
 * a checksum and a pad. The profile registers each field's number and base type. Getters and
 * setters forward to the inherited field calls at index 0.
 */
package com.garmin.health;

public class GcQueueInfoMesg extends FitMessage {
   public static final int OAUTH_TOKEN = 0;
   public static final int OAUTH_SECRET = 1;
   public static final int QUEUE_HAS_DATA = 2;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   /**
    * 196 is also passed to MessageFactory.create by the no-argument constructor.
    */
   protected static final FitMessage PROFILE = new FitMessage("gc_queue_info", 196);

   static {
      PROFILE.addField(new ProfileField("oauth_token", 0, 7, 1.0D, 0.0D, "", false, FitTypes.BaseType.STRING));
      PROFILE.addField(new ProfileField("oauth_secret", 1, 7, 1.0D, 0.0D, "", false, FitTypes.BaseType.STRING));
      PROFILE.addField(new ProfileField("queue_has_data", 2, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.BOOL));
      PROFILE.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
      PROFILE.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
   }

   public GcQueueInfoMesg() {
      super(MessageFactory.create(196));
   }

   public GcQueueInfoMesg(FitMessage mesg) {
      super(mesg);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   public String getOauthToken() {
      // Both string fields are single-valued and read at index 0, with 65535 as the last argument
      // like every accessor here.
      return this.getFieldStringValue(0, 0, 65535);
   }

   public String getOauthSecret() {
      return this.getFieldStringValue(1, 0, 65535);
   }

   /**
    * Returns null when the field is absent. Otherwise the stored code is mapped through
    * Bool.fromValue.
    */
   public Bool getQueueHasData() {
      Short value = this.getFieldShortValue(2, 0, 65535);
      return value == null?null:Bool.fromValue(value);
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, 65535);
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, 65535);
   }

   public void setOauthToken(String oauthToken) {
      // Strings are passed to setFieldValue as given.
      this.setFieldValue(0, 0, oauthToken, 65535);
   }

   public void setOauthSecret(String oauthSecret) {
      this.setFieldValue(1, 0, oauthSecret, 65535);
   }

   public void setQueueHasData(Bool queueHasData) {
      // The Bool's code is stored as a Short, so a null argument throws NullPointerException when
      // its value field is read.
      this.setFieldValue(2, 0, Short.valueOf(queueHasData.value), 65535);
   }
}
