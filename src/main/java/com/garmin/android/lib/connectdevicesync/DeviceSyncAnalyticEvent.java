/*
 * Collects the facts of one device sync for analytics: the sync type and download bitmask fixed at
 * construction, device details given through setDeviceInfo, and statuses folded in by
 * recordStatus. The first recorded status fills action, type, detail and trace, and later ones
 * only extend detail.
 */
package com.garmin.android.lib.connectdevicesync;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceSyncAnalyticEvent {

   private String deviceName;
   private int productNumber;
   private int softwareVersion;
   private long deviceId;
   @Nullable
   private String action;
   @Nullable
   private String type;
   @Nullable
   private String detail;
   @Nullable
   private String trace;
   private final int syncType;
   private final long downloadBitmask;

   public long getDeviceId() {
      return deviceId;
   }

   public DeviceSyncAnalyticEvent(int syncType, long downloadBitmask) {
      this.syncType = syncType;
      this.downloadBitmask = downloadBitmask;
   }

   public void setDeviceInfo(long deviceId, String deviceName, int softwareVersion, int productNumber) {
      this.deviceId = deviceId;
      this.deviceName = deviceName;
      this.softwareVersion = softwareVersion;
      this.productNumber = productNumber;
   }

   /** Record the first status in full; later ones, other than NOT_STARTED, are appended to the detail. */
   public void recordStatus(
      String action,
      String type,
      String detail,
      String trace) {

      // The action field also marks whether a status has been recorded, so if the first call
      // passes a null action, the next call overwrites all four fields again.
      if (null == this.action) {
         this.action = action;
         this.type = type;
         this.detail = detail;
         this.trace = trace;
      } else if (!"NOT_STARTED".equals(type)) {
         // For example, detail "timeout" followed by action "UPLOAD" and type "FAILED" gives
         // "timeout | UPLOAD-FAILED". A null detail becomes just "UPLOAD-FAILED", with no
         // separator.
         this.detail = (this.detail == null ? "" : this.detail + " | ") + action + "-" + type;
      }

   }

   public String getDeviceName() {
      return deviceName;
   }

   @Nullable
   public String getAction() {
      return action;
   }

   @Nullable
   public String getDetail() {
      return detail;
   }

   @Nullable
   public String getTrace() {
      return trace;
   }

   @Nullable
   public String getType() {
      return type;
   }

   public int getProductNumber() {
      return productNumber;
   }

   public int getSoftwareVersion() {
      return softwareVersion;
   }

   public long getDownloadBitmask() {
      return downloadBitmask;
   }

   public int getSyncType() {
      return syncType;
   }

   @Retention(RetentionPolicy.SOURCE)
   public @interface SyncTypeDef {
      String SYNC_UPLOAD = "SYNC UPLOAD";
      String SYNC_DOWNLOAD = "SYNC DOWNLOAD";
      String SYNC_TIME = "SYNC TIME";
   }

   @Retention(RetentionPolicy.SOURCE)
   public @interface SyncFlagDef {
      /**
       * These are single-bit values (1 and 2), so they can be combined with bitwise OR.
       */
      int FLAG_1 = 1 << 0;
      int FLAG_2 = 1 << 1;
   }
}// end class DeviceSyncAnalyticEvent
