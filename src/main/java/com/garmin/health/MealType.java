/*
 * Enum of meal-related types with short codes 0 to 4 and INVALID at 255.
 */
package com.garmin.health;

public enum MealType {
   PREMEAL((short)0),
   POSTMEAL((short)1),
   FASTING((short)2),
   CASUAL((short)3),
   CONTROL((short)4),
   INVALID((short)255);

   protected short value;

   public short getValue() {
      return this.value;
   }

   /**
    * Linear scan in which unmatched codes such as 5 give INVALID. A null argument throws
    * NullPointerException on unboxing.
    */
   public static MealType fromValue(Short value) {
      MealType[] types;
      int count = (types = values()).length;

      MealType type;
      for(int index = 0; index < count; ++index) {
         type = types[index];
         if(value == type.value) {
            return type;
         }
      }

      return INVALID;
   }

   public static String nameOf(MealType type) {
      return type.name();
   }

   private MealType(short value) {
      this.value = value;
   }
}
