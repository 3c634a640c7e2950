package com.garmin.health;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

/**
 * The device's reply to a register command (type 1). Layout after the two header bytes,
 * little-endian, as in ConnectStatusResponse: 8 bytes app UUID, 2 bytes service id, 1 byte
 * handle, 1 byte status. Optional trailing bytes: the mode flags (MultiLinkCommunicator.MODE_RELIABLE
 * when the handle is reliable), the registration service revision, and for status 3 the 16-byte
 * UUID to retry on. Missing optional bytes read as 0 / null. Null, short or mismatched input gives
 * null.
 */
public final class MultiLinkResponse extends BaseMessage {
   public static final byte TYPE = 1;
   public static final int STATUS_SUCCESS = 0;
   public static final int STATUS_PENDING_AUTH = 2;
   public static final int STATUS_RETRY_UUID = 3;
   private final int handle;
   private final int status;
   private final int flags;
   private final int revision;
   private final UUID retryUuid;

   public static MultiLinkResponse parse(byte[] data) {
      if (data == null || data.length < 2 + 12 || data[0] != 0 || data[1] != TYPE) {
         return null;
      }
      try {
         ByteBuffer buffer = ByteBuffer.wrap(data, 2, data.length - 2);
         buffer.order(ByteOrder.LITTLE_ENDIAN);
         long appUuid = buffer.getLong();
         int serviceId = buffer.getShort() & 0xFFFF;
         int handle = buffer.get() & 0xFF;
         int status = buffer.get();
         int flags = buffer.hasRemaining() ? buffer.get() & 0xFF : 0;
         int revision = buffer.hasRemaining() ? buffer.get() & 0xFF : 0;
         UUID retryUuid = null;
         if (buffer.remaining() >= 16) {
            buffer.order(ByteOrder.BIG_ENDIAN);
            retryUuid = new UUID(buffer.getLong(), buffer.getLong());
         }
         return new MultiLinkResponse(appUuid, serviceId, handle, status, flags, revision, retryUuid);
      } catch (BufferUnderflowException e) {
         return null;
      }
   }

   public static String describeStatus(int status) {
      switch (status) {
      case STATUS_SUCCESS:
         return "SUCCESS";
      case STATUS_PENDING_AUTH:
         return "PENDING_AUTH";
      case STATUS_RETRY_UUID:
         return "RETRY_UUID";
      default:
         return "Unknown status: " + status;
      }
   }

   public static String statusName(int status) {
      return describeStatus(status);
   }

   private MultiLinkResponse(long appUuid, int serviceId, int handle, int status, int flags, int revision, UUID retryUuid) {
      super(TYPE, appUuid, serviceId);
      this.handle = handle;
      this.status = status;
      this.flags = flags;
      this.revision = revision;
      this.retryUuid = retryUuid;
   }

   public int getHandle() {
      return this.handle;
   }

   public int getStatus() {
      return this.status;
   }

   public int getFlags() {
      return this.flags;
   }

   public boolean isReliable() {
      return (this.flags & MultiLinkCommunicator.MODE_RELIABLE) != 0;
   }

   public int getRevision() {
      return this.revision;
   }

   public UUID getRetryUuid() {
      return this.retryUuid;
   }
}
