/*
 * Maps sport codes 0 to 5 to RUN through WELLNESS; fromCode walks values() in declaration order,
 * returns INVALID (255) for unmatched codes such as 6, and throws NullPointerException for a null
 * argument because it unboxes it.
 */
package com.garmin.health;

public enum SportType {
   RUN((short)0),
   BIKE((short)1),
   SWIM((short)2),
   TRIATHLON((short)3),
   OUTDOOR((short)4),
   WELLNESS((short)5),
   INVALID((short)255);

   protected short code;

   public static SportType fromCode(Short code) {
      SportType[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         SportType r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(SportType val) {
      return val.name();
   }

   private SportType(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
