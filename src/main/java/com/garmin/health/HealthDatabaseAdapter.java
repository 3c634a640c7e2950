/*
 * Backs the health service's storage interfaces with database access. Each getter returns a new
 * anonymous implementation that forwards its calls to DAOs on the inherited deviceDatabase,
 * loggingDatabase or database handles, and most of these calls return Guava ListenableFutures. The
 * constructor needs database handles, such as those built by createDatabases. A few helpers block
 * on a future and turn any failure into null. hasLogged combines the superclass check with a range
 * delete in the database.
 */
package com.garmin.health;

import android.content.Context;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.garmin.health.database.AbstractGHDatabaseManager;
import com.garmin.health.database.dtos.FitFile;
import com.garmin.health.database.dtos.FitFileError;
import com.garmin.health.internal.InitArgs;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Iterator;
import java.util.List;

public class HealthDatabaseAdapter extends AbstractHealthService implements CustomLogReader {
   private static final Logger LOGGER = Logger.getLogger(HealthDatabaseAdapter.class);

   @Override
   public void onAppStart(Context applicationContext) {
   }

   @Override
   public BleTransport getAccountStore() {
      // Returns the device database handle itself as the BleTransport rather than a wrapper around
      // it.
      return this.deviceDatabase;
   }

   @Override
   public void onAppDestroy(Context applicationContext) {
   }

   @Override
   public void onAppStop(Context applicationContext) {
   }

   @Override
   public HealthDataApis.CoreDeviceApi getSyncStore() {
      // A new anonymous store is built on every call; it holds no state of its own and reaches the
      // handles through the outer instance each time.
      return new HealthDataApis.CoreDeviceApi() {
         @Override
         public ListenableFuture<Void> storeRecord(LoggingSettings settings) {
            return HealthDatabaseAdapter.this.loggingDatabase.getDatabase().getLoggingSettingsDao().insert(settings);
         }

         @Override
         public ListenableFuture<Void> setCoreDeviceActive(CoreDevice device, boolean dirty) {
            // The boolean is stored as an integer, 1 for true and 0 for false, which
            // isCoreDeviceActive reads back.
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceInfoDao().updateLoggingSettingDirty(device.unitId(), device.address(), dirty ? 1 : 0);
         }

         @Override
         public ListenableFuture<LoggingSettings> loadValue(String macAddress, String sourceString) {
            return HealthDatabaseAdapter.this.loggingDatabase.getDatabase().getLoggingSettingsDao().getByMacAddressAndSource(macAddress, sourceString);
         }

         @Override
         public ListenableFuture<Void> storeValue(String macAddress, String sourceString) {
            // Removes the logging settings for this MAC address and source pair; nothing is
            // written.
            return HealthDatabaseAdapter.this.loggingDatabase.getDatabase().getLoggingSettingsDao().deleteByMacAddressAndSource(macAddress, sourceString);
         }

         @Override
         public ListenableFuture<Boolean> isCoreDeviceActive(CoreDevice device) {
            // Maps the stored integer to a Boolean on the cached executor. If the DAO future
            // fails, the returned future fails too; otherwise it yields true only for 1.
            return Futures.transform(HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceInfoDao().getLoggingSettingDirty(device.unitId(), device.address()), flag -> isFlagSet(flag), FutureExecutors.getCachedExecutor());
         }

         // The stored flag counts as set only when it equals 1.
         private Boolean isFlagSet(Integer flag) {
            return flag != null && flag == 1;
         }
      };
   }

   public FitSyncCapability.FitFileInserter getFitFileWriter() {
      // Each argument type goes to its own DAO: FitFile rows go to fitFileDao and FitFileError
      // rows go to fitFileErrorDao, chosen by overloading on the argument's static type.
      return new FitSyncCapability.FitFileInserter() {
         @Override
         public ListenableFuture<Void> insertFitFile(FitFile file) {
            return HealthDatabaseAdapter.this.database.getDatabase().fitFileDao().insertFitFile(file);
         }

         @Override
         public ListenableFuture<Void> insertFitFile(FitFileError file) {
            return HealthDatabaseAdapter.this.database.getDatabase().fitFileErrorDao().insert(file);
         }

         @Override
         public void onFitProgress(long deviceId, long uid) {
            // Marks one FIT file, found by device and uid, as processed; any DAO result is
            // discarded, so callers cannot wait on it.
            HealthDatabaseAdapter.this.database.getDatabase().fitFileDao().markFitFileProcessed(deviceId, uid);
         }

         @Override
         public void onFitComplete(long deviceId, long startTimestamp) {
            // Marks the logging file for this device and start timestamp as processed; again,
            // there is no future to wait on.
            HealthDatabaseAdapter.this.database.getDatabase().fitFileDao().markLoggingFileProcessed(deviceId, startTimestamp);
         }
      };
   }

   @Override
   public HealthDataApis.DataSender getSettingsStore() {
      return new HealthDataApis.DataSender() {
         @Override
         public ListenableFuture<?> sendData(long unitId, byte[] content) {
            // The raw future is returned unset. Only the FutureContinuation handed to the DAO call
            // holds it, so it completes only through that continuation.
            SettableFuture future = SettableFuture.create();
            HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceXmlDao().insertOrReplace(new DeviceXmlDto(unitId, content, null), new AbstractHealthService.FutureContinuation(future));
            return future;
         }

         @Override
         public ListenableFuture<?> sendDataTagged(long unitId, byte[] content, String uuid) {
            SettableFuture future = SettableFuture.create();
            // Same as sendData, but stores the uuid tag along with the bytes; sendData passes null
            // for the tag.
            HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceXmlDao().insertOrReplace(new DeviceXmlDto(unitId, content, uuid), new AbstractHealthService.FutureContinuation(future));
            return future;
         }
      };
   }

   @Override
   public HealthDataApis.DeviceListApi getActivityStore() {
      return new HealthDataApis.DeviceListApi() {
         @Override
         public ListenableFuture<List<DeviceInfoDto>> getAllFor(String macAddress) {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceInfoDao().getDevicesByMacAddress(macAddress);
         }

         @Override
         public ListenableFuture<List<DeviceInfoDto>> getAll() {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceInfoDao().getAllDevices();
         }
      };
   }

   @Override
   public HealthDataApis.ItemRepository getHealthStore() {
      return new HealthDataApis.ItemRepository() {
         @Override
         public ListenableFuture<Void> delete(DeviceSettingsDto deviceSettingsDto) {
            // Only the DTO's unit id decides what is deleted; its other fields are ignored.
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceSettingsDao().deleteByUnitId(deviceSettingsDto.getUnitId());
         }

         @Override
         public ListenableFuture<DeviceSettingsDto> findById(long unitId) {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceSettingsDao().getByUnitId(unitId);
         }

         @Override
         public ListenableFuture<Void> insert(DeviceSettingsDto deviceSettingsDto) {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceSettingsDao().insert(deviceSettingsDto);
         }
      };
   }

   // Returns the first device in the list whose MAC address matches, or null.
   private static DeviceInfoDto findDeviceInList(String macAddress, List<DeviceInfoDto> devices) {
      if (devices != null && !devices.isEmpty()) {
         Iterator<DeviceInfoDto> iterator = devices.iterator();

         while(iterator.hasNext()) {
            DeviceInfoDto device = iterator.next();
            // This is an exact, case-sensitive string match, and the first matching device is
            // returned, so later duplicates are skipped. A device with a null MAC address throws
            // NullPointerException here.
            if (device.getMacAddress().equals(macAddress)) {
               return device;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public DeviceInfoDto findDevice(String macAddress) {
      try {
         // Blocks the calling thread until the lookup finishes. Any exception is caught and
         // reported as null, so null means either no match or a failed query.
         return Futures.getChecked(Futures.transform(this.deviceDatabase.getDatabase().getDeviceInfoDao().getDevicesByMacAddress(macAddress), list -> findDeviceInList(macAddress, list), FutureExecutors.getCachedExecutor()), Exception.class);
      } catch (Exception e) {
         return null;
      }
   }

   public DeviceInfoDto findDeviceById(long deviceId) {
      try {
         // Uses the same blocking pattern as findDevice: it waits for the unit id lookup and
         // returns null on any failure.
         return Futures.getChecked(this.deviceDatabase.getDatabase().getDeviceInfoDao().getDeviceByUnitId(deviceId), Exception.class);
      } catch (Exception e) {
         return null;
      }
   }

   public HealthDatabaseAdapter(Context context, InitArgs args, AbstractHealthService.DatabaseHandles databases) {
      // The superclass receives args and the handles; the deviceDatabase, loggingDatabase and
      // database fields used in this class come from it and are not declared here.
      super(args, databases);
   }

   public static AbstractHealthService.DatabaseHandles createDatabases(Context context, InitArgs args) throws GarminHealthInitializationException {
      // Building the handles can throw GarminHealthInitializationException, so this static step
      // runs before the adapter exists.
      return new AbstractHealthService.DatabaseHandles(context, args);
   }

   @Override
   public boolean hasLogged(@NonNull String macAddress, long startTimestamp, long endTimestamp) {
      // The superclass result is taken first and returned unchanged; the delete below does not
      // affect it.
      boolean result = super.hasLogged(macAddress, startTimestamp, endTimestamp);
      DeviceInfoDto device = this.findDevice(macAddress);
      // Deletes only for a known device and a non-empty range. With start 100 and end 200, the
      // data for that unit in the range is deleted; with start 200 and end 200, or with an unknown
      // MAC address, nothing is deleted.
      if (device != null && startTimestamp < endTimestamp) {
         this.database.deleteInRange(device.getUnitId(), startTimestamp, endTimestamp);
      }

      return result;
   }

   public void clearDeviceData(long unitId) {
      // A static call on AbstractGHDatabaseManager; none of this adapter's handles are passed to
      // it.
      AbstractGHDatabaseManager.deleteDeviceData(unitId);
   }

   @Override
   public HealthDataApis.DeviceRepository getDeviceConfigStore() {
      return new HealthDataApis.DeviceRepository() {
         @Override
         public ListenableFuture<List<DeviceFeatureSupportDto>> getAllDevices() {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getFeatureSupportDao().getAll();
         }

         @Override
         public ListenableFuture<Void> deleteDeviceById(String macAddress) {
            // deleteDeviceById and deleteDevice both reach the same async delete by MAC address;
            // deleteDevice just takes the address from the DTO.
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getFeatureSupportDao().deleteByMacAddressAsync(macAddress);
         }

         @Override
         public ListenableFuture<DeviceFeatureSupportDto> getDevice(String macAddress) {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getFeatureSupportDao().getByMacAddress(macAddress);
         }

         @Override
         public ListenableFuture<Void> deleteDevice(DeviceFeatureSupportDto supportDto) {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getFeatureSupportDao().deleteByMacAddressAsync(supportDto.getMacAddress());
         }

         @Override
         public ListenableFuture<Void> saveDevice(DeviceFeatureSupportDto dto) {
            return HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getFeatureSupportDao().insertAsync(dto);
         }

         @Override
         public void forgetDevice(String address) {
            // Uses the non-async delete and returns nothing, so the caller has no future to
            // observe completion or failure.
            HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getFeatureSupportDao().deleteByMacAddress(address);
         }
      };
   }

   @Override
   public HealthDataApis.PairingKeyStore getDeviceStore() {
      return new HealthDataApis.PairingKeyStore() {
         @Override
         public void storeKeys(String macAddress, byte[] ltk, byte[] ediv, byte[] rand) {
            // Keys are stored and read per MAC address, entirely through the device database
            // handle.
            HealthDatabaseAdapter.this.deviceDatabase.storeKeys(macAddress, ltk, ediv, rand);
         }

         @Override
         public byte[] getPrimaryKey(String macAddress) {
            return HealthDatabaseAdapter.this.deviceDatabase.getPrimaryKey(macAddress);
         }

         @Override
         public byte[] getSecondaryKey(String macAddress) {
            return HealthDatabaseAdapter.this.deviceDatabase.getSecondaryKey(macAddress);
         }

         @Override
         public byte[] getTertiaryKey(String macAddress) {
            return HealthDatabaseAdapter.this.deviceDatabase.getTertiaryKey(macAddress);
         }
      };
   }

   @Override
   public FitSyncCapability.FitSyncListener getLogSink() {
      // Builds a new ProviderDelegate wrapping this adapter on every call.
      return new ProviderDelegate(this);
   }

   @Override
   public HealthDataApis.AttachmentApi getSensorStore() {
      return new HealthDataApis.AttachmentApi() {
         private Pair toPair(DeviceXmlDto dto) {
            // A null DTO maps to a null Pair, so getPayload yields null instead of failing when
            // the DAO produces no DTO.
            return dto == null ? null : new Pair<>(dto.getXmlBytes(), dto.getUuid());
         }

         @Override
         public ListenableFuture<Pair<byte[], String>> getPayload(long unitId) {
            SettableFuture<DeviceXmlDto> future = SettableFuture.create();
            // The DAO reports through a continuation that completes the SettableFuture; the result
            // is then mapped on the cached executor to a Pair of payload bytes and uuid.
            HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceXmlDao().getByUnitId(unitId, new AbstractHealthService.FutureContinuation(future));
            return Futures.transform(future, dto -> toPair(dto), FutureExecutors.getCachedExecutor());
         }

         @Override
         public ListenableFuture<?> getAttachment(long unitId) {
            // Writes an empty byte array with a null uuid, going through sendDataTagged to the
            // same insertOrReplace call as stored payloads.
            return this.sendDataTagged(unitId, new byte[0], null);
         }

         @Override
         public ListenableFuture<?> sendData(long unitId, byte[] deviceXMLBytes) {
            return this.sendDataTagged(unitId, deviceXMLBytes, null);
         }

         @Override
         public ListenableFuture<?> sendDataTagged(long unitId, byte[] content, String uuid) {
            SettableFuture future = SettableFuture.create();
            DeviceXmlDto dto = new DeviceXmlDto(unitId, content, uuid);
            HealthDatabaseAdapter.this.deviceDatabase.getDatabase().getDeviceXmlDao().insertOrReplace(dto, new AbstractHealthService.FutureContinuation(future));
            return future;
         }
      };
   }

   public ListenableFuture<Void> unpairDevice(String address, boolean shouldKeepDataOnUnpair) {
      // The flag is passed through unchanged; the logging database decides what is kept or
      // cleared.
      return this.loggingDatabase.clearLoggingData(address, shouldKeepDataOnUnpair);
   }

}
