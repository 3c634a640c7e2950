/*
 * Typed view of FIT message 77 ("ui_bar_graph_option"), whose entries each carry a message index,
 * a group number, a text label and a UINT32 value. The static block registers the six fields on
 * the shared descriptor once. Instances start from MessageFactory.create(77) or wrap a given
 * FitMessage, and each accessor reads or writes value index 0 of one field by its number.
 */
package com.garmin.health;

public class UiBarGraphOptionMessage extends FitMessage {
   /**
    * These numbers match the literals in the accessors below. message_index 254, checksum 252 and
    * pad 251 recur with the same base types in the other message classes in this package.
    */
   public static final int MESSAGE_INDEX_FIELD = 254;
   public static final int GROUP_FIELD = 0;
   public static final int TEXT_FIELD = 1;
   public static final int VALUE_FIELD = 2;
   public static final int CHECKSUM_FIELD = 252;
   public static final int PAD_FIELD = 251;
   protected static final FitMessage DESCRIPTOR = new FitMessage("ui_bar_graph_option", 77);

   static {
      FitTypes.BaseType type = FitTypes.BaseType.MESSAGE_INDEX;
      DESCRIPTOR.addField(new ProfileField("message_index", 254, 132, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.UINT16;
      DESCRIPTOR.addField(new ProfileField("group", 0, 132, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.STRING;
      // text is the only STRING field and is read through getFieldStringValue; every other data
      // field is numeric.
      DESCRIPTOR.addField(new ProfileField("text", 1, 7, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.UINT32;
      DESCRIPTOR.addField(new ProfileField("value", 2, 134, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.CHECKSUM;
      DESCRIPTOR.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.BYTE;
      DESCRIPTOR.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, type));
   }

   public UiBarGraphOptionMessage() {
      super(MessageFactory.create(77));
   }

   public UiBarGraphOptionMessage(FitMessage message) {
      super(message);
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, '\uffff');
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, '\uffff');
   }

   public Integer getMessageIndex() {
      return this.getFieldIntegerValue(254, 0, '\uffff');
   }

   public Integer getGroup() {
      return this.getFieldIntegerValue(0, 0, '\uffff');
   }

   public String getText() {
      return this.getFieldStringValue(1, 0, '\uffff');
   }

   /**
    * The UINT32 value is returned as a Long because the unsigned 32-bit range does not fit in an
    * Integer.
    */
   public Long getValue() {
      return this.getFieldLongValue(2, 0, '\uffff');
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, '\uffff');
   }

   public void setGroup(Integer group) {
      this.setFieldValue(0, 0, group, '\uffff');
   }

   public void setMessageIndex(Integer messageIndex) {
      this.setFieldValue(254, 0, messageIndex, '\uffff');
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, '\uffff');
   }

   public void setText(String text) {
      this.setFieldValue(1, 0, text, '\uffff');
   }

   public void setValue(Long value) {
      this.setFieldValue(2, 0, value, '\uffff');
   }
}
