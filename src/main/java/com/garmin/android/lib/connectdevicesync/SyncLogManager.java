package com.garmin.android.lib.connectdevicesync;

import android.content.Context;

import com.garmin.health.AuditRecord;
import com.garmin.health.DeviceInfo;
import com.garmin.health.SyncInitializer;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;

/**
 * SyncLogManager is responsible for providing access to device information and historical
 * status of device syncs.
 */
public class SyncLogManager {

   private DeviceSyncAuditDao store;

   /** Initialize the DAO. */
   public static final void init(@NonNull final Context appContext) {
      // This is static, so the DAO can be prepared before any SyncLogManager exists.
      DeviceSyncAuditDao.initialize(appContext);
   }

   /** Get the log entry for the given row */
   public AuditRecord getByRowId(long rowID) {
      return store.getByRowId(rowID);
   }

   /** Remove all entries. */
   public void clearAll() {
      // The table is dropped and recreated rather than emptied row by row.
      store.recreateTable();
   }

   public void logDeviceInfo(@NonNull final DeviceInfo deviceInfo, String content) {
      // Locale.ENGLISH keeps the numbers in ASCII digits whatever the device locale.
      String message = String.format(
         Locale.ENGLISH,
         "[device information] unit id: %1$d, product number: %2$d, software version: %3$d, device name: %4$s",
         deviceInfo.getUnitId(),
         deviceInfo.getProductNumber(),
         deviceInfo.getSoftwareVersion(),
         deviceInfo.getModelName());
      store.logAudit(message, content, SyncInitializer.getAppVersion());
   }

   /** Initializes the DAO if needed and keeps its instance. */
   public SyncLogManager(@NonNull final Context appContext) {
      // Initialises only when no DAO exists yet, so every manager shares the same DAO instance.
      if (DeviceSyncAuditDao.getInstance() == null) {
         DeviceSyncAuditDao.initialize(appContext);
      }
      this.store = DeviceSyncAuditDao.getInstance();
   }

   /** Get the list of all audit log entries. */
   public List<AuditRecord> getAll() {
      return this.store.getRecent();
   }

   /** The most recent log entry */
   public AuditRecord getCurrent() {
      return this.store.getMostRecent();
   }
}// end class SyncLogManager
