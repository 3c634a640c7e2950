/*
 * Typed view of FIT message 35 whose getters and setters read and write fields by number at index
 * 0 through the FitMessage helpers. The static block registers six field definitions on
 * DEFINITION. The public constants name the same field numbers.
 */
package com.garmin.health;

import com.garmin.health.FitTypes.BaseType;

import com.garmin.health.FitTypes.BaseType;

public class SoftwareMessage extends FitMessage {
   /**
    * Message number 35 must match MessageFactory.create(35) in the no-argument constructor.
    */
   protected static final FitMessage DEFINITION = new FitMessage("software", 35);
   /**
    * The accessors use literal numbers rather than these constants, so each constant must equal
    * the number used in its accessors and in the static block.
    */
   public static final int MESSAGE_INDEX = 254;
   public static final int VERSION = 3;
   public static final int PART_NUMBER = 5;
   public static final int VERSION_STRING = 6;
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;

   public SoftwareMessage() {
      // Builds from the definition MessageFactory returns for 35, not from DEFINITION directly.
      super(MessageFactory.create(35));
   }

   public SoftwareMessage(FitMessage def) {
      super(def);
   }

   public Integer getMessageIndex() {
      return this.getIntegerFieldValue(254, 0, '\uffff');
   }

   public void setMessageIndex(Integer messageIndex) {
      this.setFieldValue(254, 0, messageIndex, '\uffff');
   }

   public Float getVersion() {
      return this.getFieldFloatValue(3, 0, '\uffff');
   }

   public void setVersion(Float version) {
      this.setFieldValue(3, 0, version, '\uffff');
   }

   public String getPartNumber() {
      return this.getFieldStringValue(5, 0, '\uffff');
   }

   public void setPartNumber(String partNumber) {
      this.setFieldValue(5, 0, partNumber, '\uffff');
   }

   public String getVersionString() {
      return this.getFieldStringValue(6, 0, '\uffff');
   }

   public void setVersionString(String versionString) {
      this.setFieldValue(6, 0, versionString, '\uffff');
   }

   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, '\uffff');
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, '\uffff');
   }

   public Byte getPad() {
      return this.getFieldByteValue(251, 0, '\uffff');
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, '\uffff');
   }

   static {
      // Each entry pairs a field name with the number its accessors use and a BaseType; a new
      // field needs an entry here and matching accessors.
      DEFINITION.addField(new ProfileField("message_index", 254, 132, 1.0, 0.0, "", false, BaseType.MESSAGE_INDEX));
      DEFINITION.addField(new ProfileField("version", 3, 132, 100.0, 0.0, "", false, BaseType.UINT16));
      DEFINITION.addField(new ProfileField("part_number", 5, 7, 1.0, 0.0, "", false, BaseType.STRING));
      DEFINITION.addField(new ProfileField("version_string", 6, 7, 1.0, 0.0, "", false, BaseType.STRING));
      DEFINITION.addField(new ProfileField("checksum", 252, 2, 1.0, 0.0, "", false, BaseType.CHECKSUM));
      DEFINITION.addField(new ProfileField("pad", 251, 13, 1.0, 0.0, "", false, BaseType.BYTE));
   }
}
