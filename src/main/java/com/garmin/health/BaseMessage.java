package com.garmin.health;

/**
 * A Multi-Link command reply: byte 0 is 0, byte 1 the message type, then the app UUID and the
 * service id. MultiLinkCommandManager matches replies to pending commands by type and service id.
 */
public abstract class BaseMessage {
   private final int type;
   private final long appUuid;
   private final int serviceId;

   protected BaseMessage(int type, long appUuid, int serviceId) {
      this.type = type;
      this.appUuid = appUuid;
      this.serviceId = serviceId;
   }

   public int getType() {
      return this.type;
   }

   public long getAppUuid() {
      return this.appUuid;
   }

   public int getServiceId() {
      return this.serviceId;
   }
}
