/*
 * Maps short codes 0 to 4 to sleep phases and falls back to INVALID (255) for any other code.
 */
package com.garmin.health;

public enum SleepPhase {
   EARLY_MORNING((short) 0),
   MORNING((short) 1),
   DAY_BEFORE_SLEEPING_TIME((short) 2),
   DAY_SLEEP_PREPARATION((short) 3),
   DAY_SLEEP_TIME_PASSED((short) 4),
   INVALID((short) 255);


   // Instance Data:
   protected short value;

   /**
    * A null value throws NullPointerException when unboxed; an unmatched code returns INVALID.
    */
   public static SleepPhase fromValue(Short value)   {
      for (SleepPhase type: values()) {
         if (value == type.value)
            return type;
      }
      return INVALID;
   }

   public static String toName(SleepPhase type)   {
      return type.name();
   }

   SleepPhase(short value) {
      this.value = value;
   }

   public short getValue() {
      return this.value;
   }

}
