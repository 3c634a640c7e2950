/*
 * Maps pool length codes 0 to 2 to CUSTOM, STANDARD_400_METER and UNKNOWN; fromCode does a linear
 * scan of values() and gives INVALID (255) for any unmatched code, such as 3, while a null code
 * throws on unboxing.
 */
package com.garmin.health;

public enum PoolLengthType {
   CUSTOM((short)0),
   STANDARD_400_METER((short)1),
   UNKNOWN((short)2),
   INVALID((short)255);

   protected short code;

   public static PoolLengthType fromCode(Short code) {
      PoolLengthType[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         PoolLengthType r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(PoolLengthType val) {
      return val.name();
   }

   private PoolLengthType(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
