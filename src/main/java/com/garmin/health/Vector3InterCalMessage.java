/*
 * Typed view of FIT message 255 ("vector3_inter_cal"), registered once in the static descriptor,
 * with two access patterns. force, pco, temperature and num_points are single values read and
 * written at index 0. strain_offset, vex_offset, flexure_align and strain_mag are per-index arrays
 * with get(index), Count, Values and set(index, value) accessors. The constructors either start
 * from MessageFactory.create(255) or wrap an existing FitMessage.
 */
package com.garmin.health;

public class Vector3InterCalMessage extends FitMessage {
   /**
    * The accessors hard-code these same field numbers, so any renumbering must be repeated in
    * every getter and setter.
    */
   public static final int MESSAGE_INDEX_FIELD = 254;
   public static final int FORCE_FIELD = 0;
   public static final int PCO_FIELD = 1;
   public static final int TEMPERATURE_FIELD = 2;
   public static final int NUM_POINTS_FIELD = 3;
   public static final int STRAIN_OFFSET_FIELD = 4;
   public static final int VEX_OFFSET_FIELD = 5;
   public static final int FLEXURE_ALIGN_FIELD = 6;
   public static final int STRAIN_MAG_FIELD = 7;
   public static final int CHECKSUM_FIELD = 252;
   public static final int PAD_FIELD = 251;
   protected static final FitMessage DESCRIPTOR = new FitMessage("vector3_inter_cal", 255);

   static {
      FitTypes.BaseType type = FitTypes.BaseType.MESSAGE_INDEX;
      DESCRIPTOR.addField(new ProfileField("message_index", 254, 132, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.UINT32;
      // force and pco carry a factor of 16.0 and flexure_align carries 16384.0. Their getters
      // return Float even though the base types are integers.
      DESCRIPTOR.addField(new ProfileField("force", 0, 134, 16.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.SINT16;
      DESCRIPTOR.addField(new ProfileField("pco", 1, 131, 16.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.UINT16;
      DESCRIPTOR.addField(new ProfileField("temperature", 2, 132, 1.0D, 0.0D, "", false, type));
      DESCRIPTOR.addField(new ProfileField("num_points", 3, 132, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.SINT16;
      DESCRIPTOR.addField(new ProfileField("strain_offset", 4, 131, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.UINT16;
      DESCRIPTOR.addField(new ProfileField("vex_offset", 5, 132, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.SINT16;
      DESCRIPTOR.addField(new ProfileField("flexure_align", 6, 131, 16384.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.UINT16;
      DESCRIPTOR.addField(new ProfileField("strain_mag", 7, 132, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.CHECKSUM;
      DESCRIPTOR.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, type));
      type = FitTypes.BaseType.BYTE;
      DESCRIPTOR.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, type));
   }

   public Vector3InterCalMessage() {
      super(MessageFactory.create(255));
   }

   public Vector3InterCalMessage(FitMessage message) {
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

   public Float getForce() {
      return this.getFieldFloatValue(0, 0, '\uffff');
   }

   public Float getPco() {
      return this.getFieldFloatValue(1, 0, '\uffff');
   }

   public Integer getTemperature() {
      return this.getFieldIntegerValue(2, 0, '\uffff');
   }

   public Integer getNumPoints() {
      return this.getFieldIntegerValue(3, 0, '\uffff');
   }

   /**
    * Reads element index of the strain_offset array. getStrainOffsetCount gives how many elements
    * are stored, so loops should stop before that count.
    */
   public Short getStrainOffset(int index) {
      return this.getFieldShortValue(4, index, '\uffff');
   }

   public int getStrainOffsetCount() {
      return this.getNumFieldValues(4, '\uffff');
   }

   /**
    * Returns every stored strain_offset element at once as boxed Shorts, matching the SINT16 base
    * type.
    */
   public Short[] getStrainOffsetValues() {
      return this.getFieldShortValues(4, '\uffff');
   }

   /**
    * vex_offset is UINT16, so its elements come back as Integer, which can hold values above
    * Short.MAX_VALUE.
    */
   public Integer getVexOffset(int index) {
      return this.getFieldIntegerValue(5, index, '\uffff');
   }

   public int getVexOffsetCount() {
      return this.getNumFieldValues(5, '\uffff');
   }

   public Integer[] getVexOffsetValues() {
      return this.getFieldIntegerValues(5, '\uffff');
   }

   /**
    * flexure_align elements are returned as Float, in line with the 16384.0 factor on this SINT16
    * field.
    */
   public Float getFlexureAlign(int index) {
      return this.getFieldFloatValue(6, index, '\uffff');
   }

   public int getFlexureAlignCount() {
      return this.getNumFieldValues(6, '\uffff');
   }

   public Float[] getFlexureAlignValues() {
      return this.getFieldFloatValues(6, '\uffff');
   }

   /**
    * strain_mag follows the same per-index pattern, returning its UINT16 elements as Integer.
    */
   public Integer getStrainMag(int index) {
      return this.getFieldIntegerValue(7, index, '\uffff');
   }

   public int getStrainMagCount() {
      return this.getNumFieldValues(7, '\uffff');
   }

   public Integer[] getStrainMagValues() {
      return this.getFieldIntegerValues(7, '\uffff');
   }

   public void setChecksum(Short checksum) {
      this.setFieldValue(252, 0, checksum, '\uffff');
   }

   public void setPad(Byte pad) {
      this.setFieldValue(251, 0, pad, '\uffff');
   }

   public void setMessageIndex(Integer messageIndex) {
      this.setFieldValue(254, 0, messageIndex, '\uffff');
   }

   /**
    * Takes a Float to match getForce, for the UINT32 field registered with a 16.0 factor.
    */
   public void setForce(Float force) {
      this.setFieldValue(0, 0, force, '\uffff');
   }

   public void setPco(Float pco) {
      this.setFieldValue(1, 0, pco, '\uffff');
   }

   public void setTemperature(Integer temperature) {
      this.setFieldValue(2, 0, temperature, '\uffff');
   }

   public void setNumPoints(Integer numPoints) {
      this.setFieldValue(3, 0, numPoints, '\uffff');
   }

   /**
    * Writes one element of the strain_offset array at the given index. The array setters below
    * take the same (index, value) form.
    */
   public void setStrainOffset(int index, Short strainOffset) {
      this.setFieldValue(4, index, strainOffset, '\uffff');
   }

   public void setVexOffset(int index, Integer vexOffset) {
      this.setFieldValue(5, index, vexOffset, '\uffff');
   }

   public void setFlexureAlign(int index, Float flexureAlign) {
      this.setFieldValue(6, index, flexureAlign, '\uffff');
   }

   public void setStrainMag(int index, Integer strainMag) {
      this.setFieldValue(7, index, strainMag, '\uffff');
   }
}
