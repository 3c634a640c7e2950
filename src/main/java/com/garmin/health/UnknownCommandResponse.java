package com.garmin.health;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The device's reply to a command type it does not know (type 0xFF, read as -1). Layout after the
 * two header bytes, little-endian: 8 bytes app UUID, 2 bytes service id, 1 byte the rejected
 * request type. Null, short or mismatched input gives null.
 */
public final class UnknownCommandResponse extends BaseMessage {
   public static final byte TYPE = (byte) 0xFF;
   private final int requestType;

   public static UnknownCommandResponse parse(byte[] data) {
      if (data == null || data.length < 2 + 11 || data[0] != 0 || data[1] != TYPE) {
         return null;
      }
      try {
         ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         long appUuid = buffer.getLong();
         int serviceId = buffer.getShort() & 0xFFFF;
         int requestType = buffer.get() & 0xFF;
         return new UnknownCommandResponse(appUuid, serviceId, requestType);
      } catch (BufferUnderflowException e) {
         return null;
      }
   }

   private UnknownCommandResponse(long appUuid, int serviceId, int requestType) {
      super(-1, appUuid, serviceId);
      this.requestType = requestType;
   }

   public int getRequestType() {
      return this.requestType;
   }
}
