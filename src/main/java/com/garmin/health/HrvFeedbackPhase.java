/*
 * Maps short codes to feedback phases. Code 0 is NONE, codes 1 to 37 run in order through the
 * onboarding, poor, low, unbalanced and balanced steps, and 255 is INVALID. fromValue turns a code
 * into a constant, and getValue gives the code back.
 */
package com.garmin.health;

public enum HrvFeedbackPhase {
   NONE((short) 0),
   ONBOARDING_1((short) 1),
   ONBOARDING_2((short) 2),
   HRV_POOR_1((short) 3),
   HRV_POOR_2((short) 4),
   HRV_POOR_3((short) 5),
   HRV_POOR_4((short) 6),
   HRV_POOR_5((short) 7),
   HRV_POOR_6((short) 8),
   HRV_POOR_7((short) 9),
   HRV_POOR_8((short) 10),
   HRV_LOW_1((short) 11),
   HRV_LOW_2((short) 12),
   HRV_LOW_3((short) 13),
   HRV_LOW_4((short) 14),
   HRV_LOW_5((short) 15),
   HRV_LOW_6((short) 16),
   HRV_LOW_7((short) 17),
   HRV_UNBALANCED_1((short) 18),
   HRV_UNBALANCED_2((short) 19),
   HRV_UNBALANCED_3((short) 20),
   HRV_UNBALANCED_4((short) 21),
   HRV_UNBALANCED_5((short) 22),
   HRV_UNBALANCED_6((short) 23),
   HRV_UNBALANCED_7((short) 24),
   HRV_UNBALANCED_8((short) 25),
   HRV_UNBALANCED_9((short) 26),
   HRV_UNBALANCED_10((short) 27),
   HRV_UNBALANCED_11((short) 28),
   HRV_UNBALANCED_12((short) 29),
   HRV_BALANCED_1((short) 30),
   HRV_BALANCED_2((short) 31),
   HRV_BALANCED_3((short) 32),
   HRV_BALANCED_4((short) 33),
   HRV_BALANCED_5((short) 34),
   HRV_BALANCED_6((short) 35),
   HRV_BALANCED_7((short) 36),
   HRV_BALANCED_8((short) 37),
   INVALID((short) 255);


   // Instance Data:
   protected short value;

   /**
    * Linear search over all constants. A null value throws NullPointerException when unboxed, and
    * an unmatched code such as 38 yields INVALID rather than an error.
    */
   public static HrvFeedbackPhase fromValue(Short value)   {
      for (HrvFeedbackPhase type: values()) {
         if (value == type.value)
            return type;
      }
      return INVALID;
   }

   public static String toName(HrvFeedbackPhase type)   {
      return type.name();
   }

   HrvFeedbackPhase(short value) {
      this.value = value;
   }

   public short getValue() {
      return this.value;
   }

}
