/*
 * Enum of batting modes, each carrying a short code; unknown codes map to INVALID (255).
 */
package com.garmin.health;

public enum BattingMode {
   BATTING_TEE((short)0),
   LIVE_PITCH((short)1),
   SOFT_TOSS((short)2),
   INVALID((short)255);

   protected short value;

   public short getValue() {
      return this.value;
   }

   /**
    * Linear search over values(). The Short is unboxed for the comparison, so a null argument
    * throws NullPointerException.
    */
   public static BattingMode fromValue(Short value) {
      BattingMode[] modes;
      int count = (modes = values()).length;

      BattingMode mode;
      for(int index = 0; index < count; ++index) {
         mode = modes[index];
         if(value == mode.value) {
            return mode;
         }
      }

      return INVALID;
   }

   public static String nameOf(BattingMode mode) {
      return mode.name();
   }

   private BattingMode(short value) {
      this.value = value;
   }
}
