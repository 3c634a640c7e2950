/*
 * Enum of repeat settings, with OFF, ONCE and REPEAT at codes 0 to 2 plus INVALID at 255.
 */
package com.garmin.health;

public enum RepeatMode {
   OFF((short)0),
   ONCE((short)1),
   REPEAT((short)2),
   INVALID((short)255);

   protected short value;

   public short getValue() {
      return this.value;
   }

   /**
    * Codes with no matching constant return INVALID. A null argument fails on unboxing with
    * NullPointerException.
    */
   public static RepeatMode fromValue(Short value) {
      RepeatMode[] modes;
      int count = (modes = values()).length;

      RepeatMode mode;
      for(int index = 0; index < count; ++index) {
         mode = modes[index];
         if(value == mode.value) {
            return mode;
         }
      }

      return INVALID;
   }

   public static String nameOf(RepeatMode mode) {
      return mode.name();
   }

   private RepeatMode(short value) {
      this.value = value;
   }
}
