/*
 * Maps recording modes to short codes 0 to 2 and back. fromCode returns the entry with the
 * matching code, INVALID for any other value, and throws on a null Short.
 */
package com.garmin.health;

/**
 * Describes recording modes
 */
public enum RecordingMode2 {
   OFF((short)0),
   DURING_EVENT((short)1),
   AFTER_EVENT((short)2),
   INVALID((short)255);

   protected short code;

   private RecordingMode2(short code) {
      this.code = code;
   }
   public short getCode() {
      return code;
   }

   public static RecordingMode2 fromCode(Short code) {
      for (RecordingMode2 value : values()) {
         if (code.shortValue() == value.code) {
            return value;
         }
      }
      return INVALID;
   }

   public static String nameOf(RecordingMode2 value) {
      return value.name();
   }
}
