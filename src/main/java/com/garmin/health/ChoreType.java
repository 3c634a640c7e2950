/*
 * Enum of chore categories with short codes 0 to 20 and INVALID at 255, converted in both
 * directions by getValue and fromValue.
 */
package com.garmin.health;

public enum ChoreType {
   REMINDER((short)0),
   SET_TABLE((short)1),
   STUDY((short)2),
   CHORES((short)3),
   PET_CARE((short)4),
   PRACTICE((short)5),
   SCHOOL_BUS((short)6),
   WAKE_UP((short)7),
   BEDTIME((short)8),
   REHEARSAL((short)9),
   BRUSH_TEETH((short)10),
   GARDEN((short)11),
   DISHES((short)12),
   CLEANING((short)13),
   TRAIN((short)14),
   LAUNDRY((short)15),
   BATHROOM((short)16),
   GARBAGE((short)17),
   YARD_WORK((short)18),
   SNOW((short)19),
   FARMING((short)20),
   INVALID((short)255);

   protected short value;

   public short getValue() {
      return this.value;
   }

   /**
    * Scans every constant in declaration order, and any code not listed, for example 21, returns
    * INVALID. The Short argument is unboxed, so null throws NullPointerException.
    */
   public static ChoreType fromValue(Short value) {
      ChoreType[] types;
      int count = (types = values()).length;

      ChoreType type;
      for(int index = 0; index < count; ++index) {
         type = types[index];
         if(value == type.value) {
            return type;
         }
      }

      return INVALID;
   }

   /**
    * Returns the declared constant name; a null argument throws NullPointerException.
    */
   public static String nameOf(ChoreType type) {
      return type.name();
   }

   private ChoreType(short value) {
      this.value = value;
   }
}
