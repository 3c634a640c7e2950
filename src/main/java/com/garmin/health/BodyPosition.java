/*
 * Maps raw body-position codes to named positions; fromValue returns INVALID for any code not
 * listed.
 */
package com.garmin.health;

public enum BodyPosition {
   SEATED((short)0),
   UNCERTAIN_SEATED((short)64),
   UNCERTAIN_STANDING((short)192),
   STANDING((short)128),
   INVALID((short)255);

   protected short value;
   public static BodyPosition fromValue(Short rawValue) {
      for(BodyPosition position : values()) {
         // A null rawValue is unboxed here and throws NullPointerException.
         if (rawValue == position.value) {
            return position;
         }
      }

      return INVALID;
   }

   public static String toName(BodyPosition position) {
      return position.name();
   }

   private BodyPosition(short value) {
      this.value = value;
   }

   public short getValue() {
      return this.value;
   }
}
