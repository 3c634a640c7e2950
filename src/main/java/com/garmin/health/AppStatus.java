/*
 * Decodes a fixed binary app-status payload. parse checks the length and two header bytes, then
 * reads the remaining fields little-endian and builds an immutable result through the private
 * constructor. On any mismatch it returns null rather than throwing.
 */
package com.garmin.health;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AppStatus extends BaseMessage {
   public static final byte APP_MESSAGE_TYPE = 6;
   public static final int STATUS_OK = 0;
   public static final int STATUS_ERROR = 1;
   private final int status;

   public static AppStatus parse(byte[] payloadBytes) {
      // 13 bytes is the minimum: two header bytes, an 8-byte id, two skipped bytes and one status
      // byte. Any extra trailing bytes are ignored.
      if (payloadBytes != null && payloadBytes.length >= 13) {
         if (payloadBytes[0] != 0) {
            return null;
         } else if (payloadBytes[1] != 6) {
            return null;
         } else {
            ByteBuffer buffer = ByteBuffer.wrap(payloadBytes, 2, payloadBytes.length - 2);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            long appUuid = buffer.getLong();
            // two bytes not used here
            buffer.getShort();
            byte status = buffer.get();
            return new AppStatus(appUuid, status);
         }
      } else {
         return null;
      }
   }

   private AppStatus(long appUuid, int status) {
      super((byte)6, appUuid, 0);
      this.status = status;
   }

   public int getStatus() {
      return this.status;
   }
}
