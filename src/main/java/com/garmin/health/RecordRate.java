/*
 * Maps record rate codes 0 to 3 to DISABLED, FAST, MED and SLOW; fromCode scans values() and
 * returns INVALID (255) for any other code, such as 4, and a null code throws on unboxing.
 */
package com.garmin.health;

public enum RecordRate {
   DISABLED((short)0),
   FAST((short)1),
   MED((short)2),
   SLOW((short)3),
   INVALID((short)255);

   protected short code;

   public static RecordRate fromCode(Short code) {
      RecordRate[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         RecordRate r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(RecordRate val) {
      return val.name();
   }

   private RecordRate(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
