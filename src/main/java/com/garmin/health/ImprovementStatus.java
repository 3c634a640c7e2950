/*
 * Lists improvement statuses, each paired with a short code, and maps a code back to its constant.
 */
package com.garmin.health;

public enum ImprovementStatus {
   MAINTAIN((short) 0),
   IMPROVE((short) 1),
   IMPROVE_FAST((short) 2),
   INVALID((short) 255);

   protected short value;

   private ImprovementStatus(short value) {
      this.value = value;
   }

   public short getValue() {
      return this.value;
   }

   public static ImprovementStatus fromValue(Short value) {
      ImprovementStatus[] statuses = values();
      int count = statuses.length;

      for (int index = 0; index < count; ++index) {
         ImprovementStatus enumeration = statuses[index];
         // value must not be null because it is unboxed for this comparison; an unmatched code
         // such as 7 returns INVALID.
         if (value == enumeration.value) {
            return enumeration;
         }
      }
      return INVALID;
   }

   public static String labelOf(ImprovementStatus indexType) {
      // Gives the constant's declared name, for example "IMPROVE_FAST".
      return indexType.name();
   }
}
