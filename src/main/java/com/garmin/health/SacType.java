/*
 * Maps codes 0, 1 and 2 to PRESSURE_SAC, VOLUME_SAC and RMV; fromCode returns INVALID (255) when
 * no constant matches, e.g. for 3, and cannot take a null Short, which fails on unboxing.
 */
package com.garmin.health;

public enum SacType {
   PRESSURE_SAC((short)0),
   VOLUME_SAC((short)1),
   RMV((short)2),
   INVALID((short)255);

   protected short code;

   public static SacType fromCode(Short code) {
      SacType[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         SacType r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(SacType val) {
      return val.name();
   }

   private SacType(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
