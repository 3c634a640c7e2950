/*
 * Maps sync-mode constants to and from their short codes, with INVALID as the fallback for any
 * unknown code.
 */
package com.garmin.health;

public enum AutoSyncMode {
   OFF((short)0),
   WORKOUTS_ONLY((short)1),
   ALWAYS((short)2),
   /**
    * An invalid state.
    */
   INVALID((short)255);

   protected short code;

   AutoSyncMode(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }

   public static AutoSyncMode fromCode(Short code) {
      AutoSyncMode[] modes = values();
      int count = modes.length;

      for(int index = 0; index < count; ++index) {
         AutoSyncMode val = modes[index];
         // The Short argument is unboxed for this comparison, so a null code throws
         // NullPointerException. A code such as 7 matches no constant and falls through to
         // INVALID.
         if (code == val.code) {
            return val;
         }
      }

      return INVALID;
   }

   public static String toName(AutoSyncMode inc) {
      return inc.name();
   }
}
