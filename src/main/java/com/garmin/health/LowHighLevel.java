/*
 * Maps short code 0 to LOW and 1 to HIGH; fromCode falls back to INVALID (255) for any other code,
 * e.g. 2, and a null Short throws when unboxed in the comparison.
 */
package com.garmin.health;

public enum LowHighLevel {
   LOW((short)0),
   HIGH((short)1),
   INVALID((short)255);

   protected short code;

   public static LowHighLevel fromCode(Short code) {
      LowHighLevel[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         LowHighLevel r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(LowHighLevel val) {
      return val.name();
   }

   private LowHighLevel(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
