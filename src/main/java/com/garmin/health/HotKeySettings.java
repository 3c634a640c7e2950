/*
 * Defines the hot_key_settings message (number 354) as twenty hot-key slots plus checksum and pad
 * fields, and wraps a FitMessage with typed accessors for them. The static block registers the
 * field layout once on the shared hotKeySettings definition. Instances get their message either
 * from MessageFactory.create(354) or from an existing FitMessage. Each hot-key setter stores a
 * ShortcutFunction's value as a Short in field N-1, and the matching getter turns the stored Short
 * back through ShortcutFunction.fromValue, returning null when the field holds no value.
 */
package com.garmin.health;

public class HotKeySettings extends FitMessage {
   // Field numbers of the hot_key_settings message.
   public static final int HOT_KEY_1 = 0;
   /**
    * HOT_KEY_n holds field number n-1, so the twenty slots take the contiguous numbers 0 to 19.
    * The accessors below use the same numbers as literals rather than these constants, so both
    * must change together.
    */
   public static final int HOT_KEY_2 = 1;
   public static final int HOT_KEY_3 = 2;
   public static final int HOT_KEY_4 = 3;
   public static final int HOT_KEY_5 = 4;
   public static final int HOT_KEY_6 = 5;
   public static final int HOT_KEY_7 = 6;
   public static final int HOT_KEY_8 = 7;
   public static final int HOT_KEY_9 = 8;
   public static final int HOT_KEY_10 = 9;
   public static final int HOT_KEY_11 = 10;
   public static final int HOT_KEY_12 = 11;
   public static final int HOT_KEY_13 = 12;
   public static final int HOT_KEY_14 = 13;
   public static final int HOT_KEY_15 = 14;
   public static final int HOT_KEY_16 = 15;
   public static final int HOT_KEY_17 = 16;
   public static final int HOT_KEY_18 = 17;
   public static final int HOT_KEY_19 = 18;
   public static final int HOT_KEY_20 = 19;
   /**
    * Class-wide field layout for message number 354, built once by the static block; none of the
    * instance accessors below name it.
    */
   protected static final FitMessage hotKeySettings = new FitMessage("hot_key_settings", 354);

   /**
    * Field numbers 252 and 251 sit apart from the hot-key range 0 to 19, so neither collides with
    * a slot.
    */
   public static final int CHECKSUM = 252;
   public static final int PAD = 251;
   static {
      // Runs after the hotKeySettings initializer above because static initializers execute in
      // textual order, so the definition is non-null here. Each hot-key field is registered with
      // its name, a field number equal to slot minus one, and the HOT_KEY base type; the other
      // arguments are identical for all twenty.
      hotKeySettings.addField(new ProfileField("hot_key_1", 0, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_2", 1, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_3", 2, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_4", 3, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_5", 4, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_6", 5, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_7", 6, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_8", 7, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_9", 8, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_10", 9, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_11", 10, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_12", 11, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_13", 12, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_14", 13, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_15", 14, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_16", 15, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_17", 16, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_18", 17, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_19", 18, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      hotKeySettings.addField(new ProfileField("hot_key_20", 19, 0, 1.0D, 0.0D, "", false, FitTypes.BaseType.HOT_KEY));
      // Checksum and pad are registered after the hot keys with their own base types, CHECKSUM and
      // BYTE.
      hotKeySettings.addField(new ProfileField("checksum", 252, 2, 1.0D, 0.0D, "", false, FitTypes.BaseType.CHECKSUM));
      hotKeySettings.addField(new ProfileField("pad", 251, 13, 1.0D, 0.0D, "", false, FitTypes.BaseType.BYTE));
   }

   /**
    * Builds a fresh message from the factory with number 354, the same number the static
    * definition carries.
    */
   public HotKeySettings() {
      super(MessageFactory.create(354));
   }

   /**
    * Adopts an existing FitMessage instead of creating one.
    */
   public HotKeySettings(FitMessage message) {
      super(message);
   }

   /**
    * Stores function.value boxed as a Short in field 1, the second slot; a null function throws
    * NullPointerException before anything is written.
    */
   public void setHotKey2(ShortcutFunction function) {
      this.setFieldValue(1, 0, Short.valueOf(function.value), 65535);
   }

   /**
    * Passes the boxed Byte straight to pad field 251 with no conversion.
    */
   public void setPad(Byte value) {
      this.setFieldValue(251, 0, value, 65535);
   }

   /**
    * Slot 10 maps to field 9: slots are one-based in method names and zero-based in field numbers.
    */
   public void setHotKey10(ShortcutFunction function) {
      this.setFieldValue(9, 0, Short.valueOf(function.value), 65535);
   }

   /**
    * Slot 20 is the highest slot and writes field 19.
    */
   public void setHotKey20(ShortcutFunction function) {
      this.setFieldValue(19, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey19(ShortcutFunction function) {
      this.setFieldValue(18, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey3(ShortcutFunction function) {
      this.setFieldValue(2, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey4(ShortcutFunction function) {
      this.setFieldValue(3, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey5(ShortcutFunction function) {
      this.setFieldValue(4, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey6(ShortcutFunction function) {
      this.setFieldValue(5, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey7(ShortcutFunction function) {
      this.setFieldValue(6, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey8(ShortcutFunction function) {
      this.setFieldValue(7, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey9(ShortcutFunction function) {
      this.setFieldValue(8, 0, Short.valueOf(function.value), 65535);
   }

   public void setHotKey1(ShortcutFunction function) {
      this.setFieldValue(0, 0, Short.valueOf(function.value), 65535);
   }

   /**
    * The checksum is set as a raw Short in field 252, with no ShortcutFunction conversion.
    */
   public void setChecksum(Short value) {
      this.setFieldValue(252, 0, value, 65535);
   }

   /**
    * Reads field 252 as a plain Short with no enum lookup, unlike the hot-key getters.
    */
   public Short getChecksum() {
      return this.getFieldShortValue(252, 0, 65535);
   }

   /**
    * Reads field 1 and maps it through ShortcutFunction.fromValue; an absent value short-circuits
    * to null, so fromValue never receives null.
    */
   public ShortcutFunction getHotKey2() {
      Short value = this.getFieldShortValue(1, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey20() {
      Short value = this.getFieldShortValue(19, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey3() {
      Short value = this.getFieldShortValue(2, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey4() {
      Short value = this.getFieldShortValue(3, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey5() {
      Short value = this.getFieldShortValue(4, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey6() {
      Short value = this.getFieldShortValue(5, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey7() {
      Short value = this.getFieldShortValue(6, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey8() {
      Short value = this.getFieldShortValue(7, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey9() {
      Short value = this.getFieldShortValue(8, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public ShortcutFunction getHotKey1() {
      Short value = this.getFieldShortValue(0, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   /**
    * Reads pad field 251 through getFieldByteValue, the only byte-typed getter here.
    */
   public Byte getPad() {
      return this.getFieldByteValue(251, 0, 65535);
   }

   public ShortcutFunction getHotKey10() {
      Short value = this.getFieldShortValue(9, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   /**
    * Slots 11 to 18 keep each setter and getter side by side, and each pair uses the same field
    * number, slot minus one.
    */
   public void setHotKey11(ShortcutFunction function) {
      this.setFieldValue(10, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey11() {
      Short value = this.getFieldShortValue(10, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public void setHotKey12(ShortcutFunction function) {
      this.setFieldValue(11, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey12() {
      Short value = this.getFieldShortValue(11, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public void setHotKey13(ShortcutFunction function) {
      this.setFieldValue(12, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey13() {
      Short value = this.getFieldShortValue(12, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public void setHotKey14(ShortcutFunction function) {
      this.setFieldValue(13, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey14() {
      Short value = this.getFieldShortValue(13, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public void setHotKey15(ShortcutFunction function) {
      this.setFieldValue(14, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey15() {
      Short value = this.getFieldShortValue(14, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public void setHotKey16(ShortcutFunction function) {
      this.setFieldValue(15, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey16() {
      Short value = this.getFieldShortValue(15, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public void setHotKey17(ShortcutFunction function) {
      this.setFieldValue(16, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey17() {
      Short value = this.getFieldShortValue(16, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   public void setHotKey18(ShortcutFunction function) {
      this.setFieldValue(17, 0, Short.valueOf(function.value), 65535);
   }

   public ShortcutFunction getHotKey18() {
      Short value = this.getFieldShortValue(17, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }

   /**
    * Slot 19 reads field 18, the same field setHotKey19 writes.
    */
   public ShortcutFunction getHotKey19() {
      Short value = this.getFieldShortValue(18, 0, 65535);
      return value == null?null:ShortcutFunction.fromValue(value);
   }
}
