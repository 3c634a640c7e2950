/*
 * Ordered rating scale from TOO_LOW (0) to GREAT (4) keyed by short codes; fromCode returns the
 * constant with the matching code, INVALID (255) for unmatched codes like 5, and throws on a null
 * Short when it is unboxed.
 */
package com.garmin.health;

public enum QualityRating {
   TOO_LOW((short)0),
   POOR((short)1),
   OK((short)2),
   GOOD((short)3),
   GREAT((short)4),
   INVALID((short)255);

   protected short code;

   public static QualityRating fromCode(Short code) {
      QualityRating[] all;
      int count = (all = values()).length;

      for(int index = 0; index < count; ++index) {
         QualityRating r = all[index];
         if (code == r.code) {
            return r;
         }
      }

      return INVALID;
   }

   public static String toName(QualityRating val) {
      return val.name();
   }

   private QualityRating(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }
}
