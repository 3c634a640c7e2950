package com.garmin.health;

import com.garmin.health.Profile.BaseType;

public class SoftwareMessage extends MessageDefinition {
   /**
    * Message number 35 must match MessageFactory.createMessage(35) in the no-argument constructor.
    */
   protected static final MessageDefinition DEFINITION = new MessageDefinition("software", 35);
   public static final int MESSAGE_INDEX = 254;
   public static final int VERSION = 3;
   public static final int PART_NUMBER = 5;
   public static final int VERSION_STRING = 6;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;

   public SoftwareMessage() {
      super(MessageFactory.createMessage(35));
   }

   public SoftwareMessage(MessageDefinition def) {
      super(def);
   }

   /**
    * The field numbers in these accessors must match the constants above and the numbers
    * registered in DEFINITION.
    */
   public Integer getMessageIndex() {
      return this.getIntegerFieldValue(254, 0, '\uffff');
   }

   public void setMessageIndex(Integer messageIndex) {
      this.setFieldValue(254, 0, messageIndex, '\uffff');
   }

   public Float getVersion() {
      return this.getFloatFieldValue(3, 0, '\uffff');
   }

   public void setVersion(Float version) {
      this.setFieldValue(3, 0, version, '\uffff');
   }

   public String getPartNumber() {
      return this.getStringFieldValue(5, 0, '\uffff');
   }

   public void setPartNumber(String partNumber) {
      this.setFieldValue(5, 0, partNumber, '\uffff');
   }

   public String getVersionString() {
      return this.getStringFieldValue(6, 0, '\uffff');
   }

   public void setVersionString(String versionString) {
      this.setFieldValue(6, 0, versionString, '\uffff');
   }

   public Short getChecksum() {
      return this.getShortFieldValue(252, 0, '\uffff');
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, '\uffff');
   }

   public Byte getPad() {
      return this.getByteFieldValue(251, 0, '\uffff');
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, '\uffff');
   }

   static {
      // Runs once, when the class is first initialised, after DEFINITION has been created.
      DEFINITION.addField(new FieldDefinition("message_index", 254, 132, 1.0, 0.0, "", false, BaseType.MESSAGE_INDEX));
      // Scale 100 stores the version times 100, so a version of 3.45 is kept as 345.
      DEFINITION.addField(new FieldDefinition("version", 3, 132, 100.0, 0.0, "", false, BaseType.UINT16));
      DEFINITION.addField(new FieldDefinition("part_number", 5, 7, 1.0, 0.0, "", false, BaseType.STRING));
      DEFINITION.addField(new FieldDefinition("version_string", 6, 7, 1.0, 0.0, "", false, BaseType.STRING));
      DEFINITION.addField(new FieldDefinition("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
      DEFINITION.addField(new FieldDefinition("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
   }
}
