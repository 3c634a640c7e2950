/*
 * Enumerates file kinds with their short codes and maps a code back to its constant, falling back
 * to INVALID.
 */
package com.garmin.health;

public enum FileType {
   FIRMWARE((short)1),
   BMP((short)2),
   JPG((short)3),
   DSI_CONFIG((short)4),
   MEMORY_DUMP((short)5),
   IMAGE_CUBE((short)6),
   LOG((short)7),
   XML((short)8),
   FIT((short) 128),
   INVALID((short) 255);

   protected short code;

   /**
    * Scans values() in order. An unknown code gives INVALID, and a null code throws
    * NullPointerException when unboxed.
    */
   public static FileType fromCode(Short code) {
      FileType[] fileTypes = values();
      int count = fileTypes.length;

      for(int index = 0; index < count; ++index) {
         FileType fileType = fileTypes[index];
         if(code.shortValue() == fileType.code) {
            return fileType;
         }
      }

      return INVALID;
   }

   private FileType(short code) {
      this.code = code;
   }

   public short getCode() {
      return this.code;
   }

   public static String nameOf(FileType fileType) {
      return fileType.name();
   }
}
