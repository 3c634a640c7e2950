/*
 * Gives typed read and write access to the fields of the lev_profile FIT message, message number
 * 139. The static levProfile object describes the nine fields. Each constant below equals the
 * field number that the matching getter and setter pass to FitMessage's accessors, always at value
 * index 0. Fields of Bool type are stored as Short codes and converted through Bool on the way in
 * and out; their getters return null when the field has no value.
 */
package com.garmin.health;

public class LevProfileMessage extends FitMessage {

   public static final int MESSAGE_INDEX = 254;
   public static final int ENABLED = 0;
   public static final int LEV_ANT_ID = 1;
   public static final int LOG_LEV = 2;
   public static final int LEV_ANT_ID_TRANS_TYPE = 3;
   public static final int AUTO_WHEEL_SIZE = 4;
   public static final int CUSTOM_WHEEL_SIZE = 5;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;

   /**
    * Field layout for this message; the static block adds the name, field number and base type of
    * each field. Its 139 matches the number the no-argument constructor hands to MessageFactory.
    */
   protected static final FitMessage levProfile = new FitMessage("lev_profile", 139);

   static {
      // message_index
      levProfile.addField(new ProfileField("message_index", 254, 132, 1d, 0d, "", false, FitTypes.BaseType.MESSAGE_INDEX));
      // enabled
      levProfile.addField(new ProfileField("enabled", 0, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
      // lev_ant_id
      levProfile.addField(new ProfileField("lev_ant_id", 1, 139, 1d, 0d, "", false, FitTypes.BaseType.UINT16Z));
      // log_lev
      levProfile.addField(new ProfileField("log_lev", 2, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
      // lev_ant_id_trans_type
      levProfile.addField(new ProfileField("lev_ant_id_trans_type", 3, 10, 1d, 0d, "", false, FitTypes.BaseType.UINT8Z));
      // auto_wheel_size
      levProfile.addField(new ProfileField("auto_wheel_size", 4, 0, 1d, 0d, "", false, FitTypes.BaseType.BOOL));
      // custom_wheel_size
      levProfile.addField(new ProfileField("custom_wheel_size", 5, 132, 1d, 0d, "", false, FitTypes.BaseType.LEV_WHEEL_SIZE));
      // checksum
      levProfile.addField(new ProfileField("checksum", 252, 2, 1d, 0d, "", false, FitTypes.BaseType.CHECKSUM));
      // pad
      levProfile.addField(new ProfileField("pad", 251, 13, 1d, 0d, "", false, FitTypes.BaseType.BYTE));
   }

   public LevProfileMessage() {
      // Starts from the message that MessageFactory.create builds for number 139.
      super(MessageFactory.create(139));
   }

   /**
    * Wraps an existing FitMessage so its fields can be reached through the typed accessors below.
    */
   public LevProfileMessage(FitMessage message) {
      super(message);
   }

   public Bool getAutoWheelSize() {
      // A null Short means the field has no value, and null is passed on instead of calling
      // Bool.fromCode.
      Short value = getFieldShortValue(4, 0, 0xFFFF);
      if (value == null) {
         return null;
      }
      return Bool.fromCode(value);
   }

   public Short getChecksum() {
      return getFieldShortValue(252, 0, 0xFFFF);
   }

   public Integer getCustomWheelSize() {
      return getFieldIntegerValue(5, 0, 0xFFFF);
   }

   public Bool getEnabled() {
      Short value = getFieldShortValue(0, 0, 0xFFFF);
      if (value == null) {
         return null;
      }
      return Bool.fromCode(value);
   }

   public Integer getLevAntId() {
      return getFieldIntegerValue(1, 0, 0xFFFF);
   }

   public Short getLevAntIdTransType() {
      return getFieldShortValue(3, 0, 0xFFFF);
   }

   public Bool getLogLev() {
      Short value = getFieldShortValue(2, 0, 0xFFFF);
      if (value == null) {
         return null;
      }
      return Bool.fromCode(value);
   }

   public Integer getMessageIndex() {
      return getFieldIntegerValue(254, 0, 0xFFFF);
   }

   public Byte getPad() {
      return getFieldByteValue(251, 0, 0xFFFF);
   }

   public void setAutoWheelSize(Bool autoWheelSize) {
      // Unboxes autoWheelSize.code, so a null argument throws NullPointerException; the same holds
      // for setEnabled and setLogLev.
      setFieldValue(4, 0, Short.valueOf(autoWheelSize.code), 0xFFFF);
   }

   public void setChecksum(Short checksum) {
      // Passes the boxed value straight to setFieldValue, unlike the Bool setters, which store the
      // enum's code.
      setFieldValue(252, 0, checksum, 0xFFFF);
   }

   public void setCustomWheelSize(Integer customWheelSize) {
      setFieldValue(5, 0, customWheelSize, 0xFFFF);
   }

   public void setEnabled(Bool enabled) {
      setFieldValue(0, 0, Short.valueOf(enabled.code), 0xFFFF);
   }

   public void setLevAntId(Integer levAntId) {
      setFieldValue(1, 0, levAntId, 0xFFFF);
   }

   public void setLevAntIdTransType(Short levAntIdTransType) {
      setFieldValue(3, 0, levAntIdTransType, 0xFFFF);
   }

   public void setLogLev(Bool logLev) {
      setFieldValue(2, 0, Short.valueOf(logLev.code), 0xFFFF);
   }

   public void setMessageIndex(Integer messageIndex) {
      setFieldValue(254, 0, messageIndex, 0xFFFF);
   }

   public void setPad(Byte pad) {
      setFieldValue(251, 0, pad, 0xFFFF);
   }
}
