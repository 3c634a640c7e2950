package com.garmin.health;

/**
 * Transit card kinds with their numeric codes. fromValue scans every constant for a matching code
 * and falls back to INVALID (255) when none matches; a null argument throws NullPointerException
 * on unboxing. nameOf returns the constant's name.
 */
public enum TransitCardType {
   OTHER((short)0),
   IPASS((short)1),
   EASYCARD((short)2),
   SUICA((short)3),
   TMONEY((short)4),
   ICASH((short)5),
   SNOWBALLBEIJING((short)6),
   SNOWBALLLINGNAN((short)7),
   SNOWBALLSHANGHAI((short)8),
   EZLINK((short)9),
   OCTOPUS((short)10),
   RABBIT((short)11),
   INVALID((short)255);
   protected short value;


   private TransitCardType(short value) {
      this.value = value;
   }

   public static TransitCardType fromValue(Short cardValue) {
      TransitCardType[] types = values();
      int length = types.length;

      for(int index = 0; index < length; ++index) {
         TransitCardType type = types[index];
         if(cardValue.shortValue() == type.value) {
            return type;
         }
      }

      return INVALID;
   }

   public static String nameOf(TransitCardType type) {
      return type.name();
   }

   public short getValue() {
      return this.value;
   }
}
