/*
 * Parses a 14-byte connect-status reply into a message holding an app UUID, a service id, a handle
 * and a status, and maps status codes to readable names.
 */
package com.garmin.health;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ConnectStatusResponse extends BaseMessage {
   public static final byte TYPE = 3;
   public static final int STATUS_SUCCESS = 0;
   public static final int STATUS_INVALID_HANDLE = 1;
   public static final int STATUS_NO_CONNECTION = 2;
   private final int handle;
   private final int status;

   public static ConnectStatusResponse parse(byte[] data) {
      // The header is two bytes, a zero and then the type 3, followed by 12 payload bytes: 8 for
      // appUuid, 2 for serviceId, 1 for handle and 1 for status. Null or shorter input returns
      // null.
      if (data != null && data.length >= 2 + 12) {
         if (data[0] != 0) {
            return null;
         } else if (data[1] != 3) {
            return null;
         } else {
            try {
               ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
               buffer.order(ByteOrder.LITTLE_ENDIAN);
               long appUuid = buffer.getLong();
               // Masking makes the id unsigned, so the little-endian bytes 0xFF 0xFF give 65535,
               // not -1. The handle is masked the same way, but status keeps its sign: a byte 0xFF
               // becomes -1, which describeStatus reports as an unknown status.
               int serviceId = buffer.getShort() & '\uffff';
               int handle = buffer.get() & 255;
               byte status = buffer.get();
               return new ConnectStatusResponse(appUuid, serviceId, handle, status);
            } catch (BufferUnderflowException e) {
               return null;
            }
         }
      } else {
         return null;
      }
   }

   public static String describeStatus(int status) {
      switch(status) {
      case 0:
         return "SUCCESS";
      case 1:
         return "INVALID_HANDLE";
      case 2:
         return "NO_CONNECTION";
      default:
         return "Unknown status: " + status;
      }
   }

   private ConnectStatusResponse(long appUuid, int serviceId, int handle, int status) {
      super(3, appUuid, serviceId);
      this.handle = handle;
      this.status = status;
   }

   public int getHandle() {
      return this.handle;
   }

   public int getStatus() {
      return this.status;
   }
}
