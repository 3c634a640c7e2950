/*
 * Maps the short codes of a glucose rate setting to named constants, with codes 0 to 15 each used
 * once and INVALID at 255; fromCode scans values() in declaration order, and getCode gives the
 * code back.
 */
package com.garmin.health;

public enum GlucoseRateType {
   DISABLED_NOT_SET((short)0),
   _2_MG_DL_MIN((short)1),
   _3_MG_DL_MIN((short)2),
   RESERVED1((short)3),
   RESERVED2((short)4),
   RESERVED3((short)5),
   RESERVED4((short)6),
   RESERVED5((short)7),
   RESERVED6((short)8),
   RESERVED7((short)9),
   RESERVED8((short)10),
   RESERVED9((short)11),
   RESERVED10((short)12),
   RESERVED11((short)13),
   RESERVED12((short)14),
   NOT_CONFIGURABLE((short)15),
   INVALID((short)255);

   protected short code;

   public static GlucoseRateType fromCode(Short code) {
      GlucoseRateType[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         GlucoseRateType r = all[index];
         // The Short argument is unboxed here, so a null code throws NullPointerException; an
         // unlisted code such as 16 falls through to the INVALID return.
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(GlucoseRateType val) {
      return val.name();
   }

   private GlucoseRateType(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
