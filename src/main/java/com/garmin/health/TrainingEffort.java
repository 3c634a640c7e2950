/*
 * Maps training effort codes to constants: 0 to 6 run from RECOVERY to ALL_OUT, and 7 to 9 name
 * FAST, ASCEND and DESCEND. fromCode returns the first constant with a matching code, falls back
 * to INVALID (255) for others such as 10, and throws when given a null code because it unboxes it.
 */
package com.garmin.health;

public enum TrainingEffort {
   RECOVERY((short)0),
   VERY_EASY((short)1),
   EASY((short)2),
   MODERATE((short)3),
   HARD((short)4),
   VERY_HARD((short)5),
   ALL_OUT((short)6),
   FAST((short)7),
   ASCEND((short)8),
   DESCEND((short)9),
   INVALID((short)255);

   protected short code;

   public static TrainingEffort fromCode(Short code) {
      TrainingEffort[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         TrainingEffort r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(TrainingEffort val) {
      return val.name();
   }

   private TrainingEffort(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
