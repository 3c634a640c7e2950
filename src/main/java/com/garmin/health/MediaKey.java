package com.garmin.health;

/**
 * Media control keys, each pairing a key code with a one-byte type id. fromId maps a received type
 * id back to its constant.
 */
public enum MediaKey {
   TOGGLE_PLAY_PAUSE(85, (byte)0),
   SKIP_TO_NEXT_ITEM(87, (byte)1),
   SKIP_TO_PREVIOUS_ITEM(88, (byte)2),
   VOLUME_UP(24, (byte)3),
   VOLUME_DOWN(25, (byte)4),
   PLAY(126, (byte)5),
   PAUSE(127, (byte)6),
   SKIP_FORWARD(272, (byte)7),
   SKIP_BACKWARDS(273, (byte)8);

   final int keyCode;
   final byte typeId;


   private MediaKey(int keyCode, byte typeId) {
      this.keyCode = keyCode;
      this.typeId = typeId;
   }

   /**
    * Scans values() linearly and compares typeId. Ids 0 to 8 each match one constant; any other
    * byte throws IllegalArgumentException rather than returning null.
    */
   @Annotations.NonNull
   public static MediaKey fromId(byte oId) {
      MediaKey[] values = values();
      int len = values.length;
      int index = 0;
      while (index < len) {
         MediaKey key = values[index];
         if (key.typeId == oId) {
            return key;
         }
         index++;
      }
      throw new IllegalArgumentException("Unsupported ID: " + oId);
   }
}
