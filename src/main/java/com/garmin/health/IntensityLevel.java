/*
 * Maps short codes 0, 1 and 2 to LOW, MEDIUM and HIGH; fromCode scans values() and returns INVALID
 * (255) for any other code, such as 3, while a null code fails on unboxing.
 */
package com.garmin.health;

public enum IntensityLevel {
   LOW((short)0),
   MEDIUM((short)1),
   HIGH((short)2),
   INVALID((short)255);

   protected short code;

   public static IntensityLevel fromCode(Short code) {
      IntensityLevel[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         IntensityLevel r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(IntensityLevel val) {
      return val.name();
   }

   private IntensityLevel(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
