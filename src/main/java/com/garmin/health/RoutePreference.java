/*
 * Enum of route preferences with short codes 0 to 6 and INVALID at 255, mapped back from a code by
 * fromValue.
 */
package com.garmin.health;

public enum RoutePreference {
   ON_ROAD_TIME((short)0),
   ON_ROAD_DISTANCE((short)1),
   OFF_ROAD((short)2),
   MINIMIZE_ASCENT((short)3),
   ON_ROAD_LOCAL((short)4),
   ON_ROAD_TOLL((short)5),
   CYCLING_ROAD((short)6),
   INVALID((short)255);

   protected short value;

   public short getValue() {
      return this.value;
   }

   /**
    * Compares the unboxed argument with each constant's code in order. A code such as 7 returns
    * INVALID, and null throws NullPointerException.
    */
   public static RoutePreference fromValue(Short value) {
      RoutePreference[] preferences;
      int count = (preferences = values()).length;

      RoutePreference preference;
      for(int index = 0; index < count; ++index) {
         preference = preferences[index];
         if(value == preference.value) {
            return preference;
         }
      }

      return INVALID;
   }

   public static String nameOf(RoutePreference preference) {
      return preference.name();
   }

   private RoutePreference(short value) {
      this.value = value;
   }
}
