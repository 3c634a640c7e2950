/*
 * Bridges the SDK's logging, device and encrypted databases to the callback and future based APIs
 * that the rest of the SDK calls. Logged sensor batches are written through the LogSink DAO
 * inserts or through getLoggedDataWriter, and reads, counts and deletes run on the cached executor
 * and return through callbacks or ListenableFutures. Many reads are keyed twice, by MAC address
 * and by the device's unit id from the known-address table, and the two result sets are merged.
 * Each in-flight background task is tracked in pendingTasks under a random UUID, so onAppCreate
 * can cancel it and hand its callback null. The anonymous store objects wrap DAO calls and
 * PreferenceStore entries for permission prompts and per-device sync flags.
 */
package com.garmin.health;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.health.customlog.DataOrdering;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.database.EncryptedDatabaseManager;
import com.garmin.health.database.GHDeviceDatabaseManager;
import com.garmin.health.database.GHLoggingDatabaseManager;
import com.garmin.health.database.dtos.ActigraphyDto;
import com.garmin.health.database.dtos.EnhancedBBIDto;
import com.garmin.health.database.dtos.FitFile;
import com.garmin.health.database.dtos.HeartRateLog;
import com.garmin.health.database.dtos.HeartRateVariabilityLog;
import com.garmin.health.database.dtos.PulseOxLog;
import com.garmin.health.database.dtos.RawAccelerometerLog;
import com.garmin.health.database.dtos.RawEcgLog;
import com.garmin.health.database.dtos.RawGyroscopeLog;
import com.garmin.health.database.dtos.RawPpgLog;
import com.garmin.health.database.dtos.RespirationLog;
import com.garmin.health.database.dtos.SkinTemperatureDto;
import com.garmin.health.database.dtos.StepLog;
import com.garmin.health.database.dtos.StressLog;
import com.garmin.health.database.dtos.WristStatusDto;
import com.garmin.health.database.dtos.ZeroCrossingLog;
import com.garmin.health.internal.InitArgs;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Base for the concrete health service, which supplies the abstract stores; the database handles
 * and license are fixed at construction and shared by every method and inner store.
 */
abstract class AbstractHealthService implements CustomLogController, AppLifecycleHook {
    private static final Logger logger = Logger.getLogger(AbstractHealthService.class);
    /**
     * Main-thread handler; deleteLogs uses it so its Boolean callback runs on the UI thread.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * In-flight work keyed by a per-call UUID, holding the future and the callback to notify with
     * null if onAppCreate cancels it; concurrent because entries are added and removed from
     * executor threads.
     */
    protected final Map<UUID, Pair<Future<?>, Consumer<?>>> pendingTasks = new ConcurrentHashMap();
    protected final EncryptedDatabaseManager database;
    protected final GHLoggingDatabaseManager loggingDatabase;
    protected final GHDeviceDatabaseManager deviceDatabase;
    /**
     * License features; every logged-data entry point checks supportsLoggedData before touching
     * the logging database.
     */
    protected final DeviceSettings license;

    /**
     * Persists each batch of synced FIT data into its matching logging DAO and reports failure by
     * returning the Throwable instead of throwing; a null return means the whole list was
     * inserted.
     */
    public abstract class LogSink implements FitSyncCapability.FitSyncListener {
        /**
         * Any exception or error from the insert, including database failures, is caught and
         * handed back so the sync side decides how to react.
         */
        @Override
        public Throwable errorForSteps(List<StepLog> stepList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getStepDao().insertAll(stepList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForZeroCrossing(List<ZeroCrossingLog> zeroCrossingList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getZeroCrossingDao().insertAll(zeroCrossingList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForHeartRate(List<HeartRateLog> heartRateList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getHeartRateDao().insertAll(heartRateList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForStress(List<StressLog> stressList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getStressDao().insertAll(stressList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForActigraphy(List<ActigraphyDto> actigraphyList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getActigraphyDao().insertAll(actigraphyList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForBbi(List<EnhancedBBIDto> bbiList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getEnhancedBbiDao().insertAll(bbiList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        /**
         * Heart rate variability logs are written through the BBI DAO, while errorForBbi uses the
         * enhanced BBI DAO.
         */
        @Override
        public Throwable errorForHrv(List<HeartRateVariabilityLog> hrvList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getBbiDao().insertAll(hrvList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForWristStatus(List<WristStatusDto> eventList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getWristEventsDao().insertAll(eventList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForRespiration(List<RespirationLog> respirationList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getRespirationDao().insertAll(respirationList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForSkinTemperature(List<SkinTemperatureDto> skinTempList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getSkinTemperatureDao().insertAll(skinTempList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForPulseOx(List<PulseOxLog> pulseOxList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getSpo2Dao().insertAll(pulseOxList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForEcg(List<RawEcgLog> rawEcgList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getEcgLogDao().insertAll(rawEcgList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForPpg(List<RawPpgLog> rawPpgList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getRawPpgDao().insertAll(rawPpgList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForAccelerometer(List<RawAccelerometerLog> rawAccelerometerList) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getAccelerometerDao().insertAll(rawAccelerometerList);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }

        @Override
        public Throwable errorForGyroscope(List<RawGyroscopeLog> rawGyroscopeLogs) {
            try {
                AbstractHealthService.this.loggingDatabase.getDatabase().getGyroscopeDao().insertAll(rawGyroscopeLogs);
                return null;
            } catch (Throwable e) {
                return e;
            }
        }
    }

    /**
     * Subclasses provide the concrete stores; the getter names do not match the returned types, so
     * callers must go by the return type.
     */
    public abstract HealthDataApis.PairingKeyStore getDeviceStore();

    public abstract BleTransport getAccountStore();

    public abstract HealthDataApis.DeviceListApi getActivityStore();

    public abstract HealthDataApis.ItemRepository getHealthStore();

    public abstract HealthDataApis.DeviceRepository getDeviceConfigStore();

    public abstract FitSyncCapability.FitSyncListener getLogSink();

    public abstract HealthDataApis.CoreDeviceApi getSyncStore();

    public abstract HealthDataApis.AttachmentApi getSensorStore();

    public abstract HealthDataApis.DataSender getSettingsStore();

    /**
     * Synchronously clears logged rows for the address in the range and returns whether a clear
     * was attempted; despite the method name it is a delete, as the debug message says.
     */
    @Override
    public boolean hasLogged(@NonNull String address, long startTimestamp, long endTimestamp) {
        logger.debug("Deleting data for device=%s, startTimestamp=%d, endTimestamp=%d",
                new Object[]{address, Long.valueOf(startTimestamp), Long.valueOf(endTimestamp)}, true);
        // An empty or inverted range, for example start 100 and end 100, returns false without
        // touching the database.
        if (startTimestamp >= endTimestamp) {
            return false;
        }
        this.loggingDatabase.clearLoggingDataRange(address, startTimestamp, endTimestamp);
        return true;
    }

    /**
     * Removes every logged record for the address by passing the widest range, 0 to
     * Long.MAX_VALUE, to deleteLogs, so the callback receives the delete outcome.
     */
    @Override
    public void queryLogging(String macAddress, Consumer<Boolean> callback) {
        deleteLogs(macAddress, 0L, Long.MAX_VALUE, callback);
    }

    /**
     * Deletes logged data across all DAOs on the cached executor and reports the Boolean result on
     * the main thread; without the license the callback gets false at once, on the calling thread.
     */
    @Override
    public void deleteLogs(String macAddress, long startTimestamp, long endTimestamp, final Consumer<Boolean> callback) {
        if (!this.license.supportsLoggedData()) {
            callback.accept(false);
            return;
        }
        // The UUID ties this task to its pendingTasks entry so it can be removed on completion or
        // cancelled by onAppCreate.
        final UUID uuid = UUID.randomUUID();
        final ListenableFuture<?> task = FutureExecutors.getCachedExecutor().submit(() -> {
            boolean deleted = this.loggingDatabase.deleteFromAnyDao(macAddress, startTimestamp, endTimestamp);
            // The callback is posted rather than called directly so it always runs on the main
            // looper.
            this.mainHandler.post(() -> {
                acceptResult(callback, deleted);
            });
            // The task may finish before the put below runs, so the entry can be re-added after
            // this removal; the completion listener removes it again once the future is done.
            this.pendingTasks.remove(uuid);
        });
        // The callback is stored with the future so onAppCreate can notify it with null if the
        // delete is cancelled.
        this.pendingTasks.put(uuid, new Pair<>(task, callback));
        task.addListener(() -> this.pendingTasks.remove(uuid), FutureExecutors.getCachedExecutor());
    }

    private static void acceptResult(Consumer consumer, boolean result) {
        consumer.accept(Boolean.valueOf(result));
    }

    /**
     * Gathers logged data for one device by querying under both its unit id and its MAC address,
     * merges the two results and passes the merge to the callback; the returned future completes
     * after the callback has run.
     */
    @Override
    public ListenableFuture<Void> startLogging(final String macAddress, final long startTimestamp, final long endTimestamp, final Consumer<LoggingResult> callback) {
        // Unlicensed calls give the callback null and return an already failed future, so no
        // database work is queued.
        if (!this.license.supportsLoggedData()) {
            callback.accept(null);
            return Futures.immediateFailedFuture(new IllegalStateException("Partner License does not support logged data."));
        }
        // Looks up the unit id first, then queries by its decimal string; an unknown address
        // yields a null unit id, which fetchLoggingResult turns into an immediate null result.
        ListenableFuture<LoggingResult> unitIdResult = Futures.transformAsync(this.deviceDatabase.getDatabase().knownAddressDao().findUnitId(macAddress), unitId -> {
            return fetchLoggingResult(unitId == null ? null : Long.toString(unitId.longValue()), startTimestamp, endTimestamp);
        }, FutureExecutors.getCachedExecutor());
        // Runs in parallel with the unit id query; the same device's data may be stored under
        // either key.
        ListenableFuture<LoggingResult> addressResult = fetchLoggingResult(macAddress, startTimestamp, endTimestamp);
        final UUID uuid = UUID.randomUUID();
        // successfulAsList replaces a failed query with null instead of failing the merge, so one
        // bad key still lets the other key's data through; the merge and callback run on the
        // executor, not the main thread.
        ListenableFuture<Void> mergedFuture = Futures.transform(Futures.successfulAsList(unitIdResult, addressResult), list -> {
            return deliverMergedResult(callback, uuid, list);
        }, FutureExecutors.getCachedExecutor());
        // Registered so onAppCreate can cancel the merge and give the callback null; the listener
        // below removes the entry once the future finishes, whatever the outcome.
        this.pendingTasks.put(uuid, new Pair<>(mergedFuture, callback));
        mergedFuture.addListener(() -> this.pendingTasks.remove(uuid), FutureExecutors.getCachedExecutor());
        return mergedFuture;
    }

    /**
     * Queries one key on the executor and tracks it in pendingTasks with no callback, so
     * cancelling it only stops the query.
     */
    private ListenableFuture<LoggingResult> fetchLoggingResult(final String key, final long startTimestamp, final long endTimestamp) {
        // A null key means no unit id is known; an immediate null future lets successfulAsList and
        // the merge skip it.
        if (key == null) {
            return Futures.immediateFuture(null);
        }
        final UUID uuid = UUID.randomUUID();
        ListenableFuture submitted = FutureExecutors.getCachedExecutor().submit(() -> {
            return queryLoggedData(key, startTimestamp, endTimestamp, uuid);
        });
        this.pendingTasks.put(uuid, new Pair<>(submitted, null));
        submitted.addListener(() -> this.pendingTasks.remove(uuid), FutureExecutors.getCachedExecutor());
        return submitted;
    }

    /**
     * Passes the merged result to the caller's callback on the executor thread and drops the
     * merge's pendingTasks entry; the Void return satisfies Futures.transform.
     */
    private Void deliverMergedResult(Consumer consumer, UUID uuid, List list) {
        consumer.accept(mergeLoggingResults(list));
        this.pendingTasks.remove(uuid);
        return null;
    }

    /**
     * Streams logged rows of one data type as a Cursor for all ids known for the address, in the
     * given time window and order; without the license the callback gets null.
     */
    @Override
    public void readRecords(String macAddress, String dataType, OffsetDateTime start, OffsetDateTime end, DataOrdering ordering, Consumer<Cursor> callback) {
        logger.debug("Attempting getLoggedDataStream(%s, %s)", macAddress, dataType);
        if (!this.license.supportsLoggedData()) {
            callback.accept(null);
            logger.warn("Partner License does not support logged data.");
        } else {
            // getDeviceIds expands the address to the address plus its unit id when one is stored,
            // so rows logged under either key are returned.
            Futures.addCallback(getDeviceIds(macAddress), new FutureCallback<String[]>() {
                @Override
                public void onSuccess(String[] deviceIds) {
                    // A null array is routed to onFailure so both problems end in the same
                    // fallback.
                    if (deviceIds == null) {
                        onFailure(new IllegalArgumentException("Unknown error attempting to capture all known device ids.."));
                    } else {
                        AbstractHealthService.this.loggingDatabase.queryLoggedData(deviceIds, dataType, start, end, ordering, callback);
                    }
                }

                // Any failure to resolve ids falls back to querying by the MAC address alone
                // instead of failing the request.
                @Override
                public void onFailure(@NonNull Throwable t) {
                    AbstractHealthService.getLogger().debug("Error occurred attempting to capture device ids, falling back to provided macAddress", t);
                    AbstractHealthService.this.loggingDatabase.queryLoggedData(new String[]{macAddress}, dataType, start, end, ordering, callback);
                }
            }, FutureExecutors.getCachedExecutor());
        }
    }

    /**
     * Same id expansion and fallback as readRecords, but asks the logging database for a row count
     * of the type's enum name; without the license the callback gets null.
     */
    @Override
    public void readCount(String macAddress, LoggingType loggingType, OffsetDateTime start, OffsetDateTime end, Consumer<Integer> callback) {
        if (!this.license.supportsLoggedData()) {
            callback.accept(null);
            logger.warn("Partner License does not support logged data.");
        } else {
            Futures.addCallback(getDeviceIds(macAddress), new FutureCallback<String[]>() {
                @Override
                public void onSuccess(String[] deviceIds) {
                    if (deviceIds == null) {
                        onFailure(new IllegalArgumentException("Unknown error attempting to capture all known device ids.."));
                    } else {
                        AbstractHealthService.this.loggingDatabase.countLoggedData(deviceIds, loggingType.name(), start, end, callback);
                    }
                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                    AbstractHealthService.getLogger().debug("Error occurred attempting to capture device ids, falling back to provided macAddress", t);
                    AbstractHealthService.this.loggingDatabase.countLoggedData(new String[]{macAddress}, loggingType.name(), start, end, callback);
                }
            }, FutureExecutors.getCachedExecutor());
        }
    }

    /**
     * Blocks on the device info query and wraps each row in the public DeviceInfo adapter; any
     * exception, including an interrupted or failed future, is logged and turned into null.
     */
    @Nullable
    public Collection<? extends DeviceInfo> getPairedDevices() {
        try {
            return (Collection) this.deviceDatabase.getDatabase().getDeviceInfoDao().getAllDevices().get().stream().map(DeviceInfoDto.DeviceInfoDtoAdapter::new).collect(Collectors.toList());
        } catch (Exception e) {
            logger.debug("Error retrieving paired devices, skipping pre-initialize, will initialize later...", e);
            return null;
        }
    }

    /**
     * Resolves the unit id for the address and returns the id strings to query under, completed on
     * the cached executor.
     */
    public ListenableFuture<String[]> getDeviceIds(final String macAddress) {
        return Futures.transform(this.deviceDatabase.getDatabase().knownAddressDao().findUnitId(macAddress), unitId -> {
            return buildDeviceIds(macAddress, unitId);
        }, FutureExecutors.getCachedExecutor());
    }

    /**
     * For example, a known address with unit id 123 yields {address, "123"}; with no stored unit
     * id only {address} is returned.
     */
    private static String[] buildDeviceIds(String macAddress, Long unitId) {
        return unitId == null ? new String[]{macAddress} : new String[]{macAddress, unitId.toString()};
    }

    /**
     * Runs on the executor for fetchLoggingResult: queries the logging database for one key, logs
     * whether anything was found and removes this task's pendingTasks entry before returning.
     */
    private LoggingResult queryLoggedData(String key, long startTimestamp, long endTimestamp, UUID uuid) throws Exception {
        logger.debug("Requesting logged data keyed with [%s]", key);
        Object[] args = new Object[2];
        args[0] = key;
        LoggingResult result = this.loggingDatabase.queryLoggingResult(key, startTimestamp, endTimestamp);
        args[1] = Boolean.valueOf(result.hasData());
        logger.debug("Logged data database, keyed with [%s], has data [%s]", args);
        this.pendingTasks.remove(uuid);
        return result;
    }

    /**
     * Stores and reads the mapping from MAC address to unit id in the device database's
     * known-address table.
     */
    public HealthDataApis.FlagStore getUnitStore() {
        return new HealthDataApis.FlagStore() {
            // Inserts only when the address has no unit id yet; an existing mapping is kept, so a
            // later call with a different unit id leaves the stored one unchanged.
            @Override
            public ListenableFuture<Void> setLongValue(final String macAddress, final long unitId) {
                return Futures.transformAsync(AbstractHealthService.this.deviceDatabase.getDatabase().knownAddressDao().findUnitId(macAddress),
                        storedUnitId -> setLongValueIfAbsent(macAddress, unitId, storedUnitId), FutureExecutors.getCachedExecutor());
            }

            private ListenableFuture setLongValueIfAbsent(String macAddress, long unitId, Long storedUnitId) throws Exception {
                if (storedUnitId == null) {
                    return AbstractHealthService.this.deviceDatabase.getDatabase().knownAddressDao().insertAddress(new KnownAddress(macAddress, unitId));
                }
                return Futures.immediateFuture(null);
            }

            // True when a unit id is stored for the address.
            @Override
            public ListenableFuture<Boolean> hasFlag(String macAddress) {
                return Futures.transform(AbstractHealthService.this.deviceDatabase.getDatabase().knownAddressDao().findUnitId(macAddress), Objects::nonNull, FutureExecutors.getCachedExecutor());
            }

            @Override
            public ListenableFuture<Long> getLongValue(String macAddress) {
                return AbstractHealthService.this.deviceDatabase.getDatabase().knownAddressDao().findUnitId(macAddress);
            }
        };
    }

    /**
     * Reads and writes known-device entries that pair a unit id with a USB id; lookups are
     * delegated to getUnitIdResolver.
     */
    public HealthDataApis.EntryUpdateApi getUsbStore() {
        return new HealthDataApis.EntryUpdateApi() {
            @Override
            public ListenableFuture<Long> findIdByKey(Long unitId, String usbId) {
                return AbstractHealthService.this.getUnitIdResolver().findIdByKey(unitId, usbId);
            }

            @Override
            public ListenableFuture<Void> updateEntry(long unitId, String usbId) {
                return AbstractHealthService.this.deviceDatabase.getDatabase().knownDeviceDao().updateUsbId(unitId, usbId);
            }

            // Inserts a new known-device row carrying the JSON tag, where updateEntry only changes
            // the USB id of an existing unit.
            @Override
            public ListenableFuture<Void> updateEntryWithTag(long unitId, String usbId, String json) {
                return AbstractHealthService.this.deviceDatabase.getDatabase().knownDeviceDao().insert(new KnownDeviceDto(unitId, usbId, json));
            }
        };
    }

    /**
     * Each call returns a new lambda that resolves a unit id through resolveUnitId.
     */
    public HealthDataApis.IdLookupApi getUnitIdResolver() {
        return (unitId, usbId) -> {
            return resolveUnitId(unitId, usbId);
        };
    }

    /**
     * Looks up a known device by unit id when one is given, otherwise by USB id, and maps the row
     * to its unit id; with neither key the result is null rather than a future.
     */
    private ListenableFuture resolveUnitId(Long unitId, String usbId) {
        try {
            // The unit id takes precedence; when both are given the USB id is ignored.
            if (unitId != null) {
                return Futures.transform(this.deviceDatabase.getDatabase().knownDeviceDao().findByUnitId(unitId.longValue()), device -> {
                    return toUnitId(device);
                }, FutureExecutors.getCachedExecutor());
            }
            if (usbId != null) {
                return Futures.transform(this.deviceDatabase.getDatabase().knownDeviceDao().findByUsbId(usbId), device -> {
                    return toUnitIdFromRecord(device);
                }, FutureExecutors.getCachedExecutor());
            }
            return null;
        } catch (Throwable e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /**
     * A missing device row maps to a null unit id, which completes the future with null.
     */
    private static Long toUnitId(KnownDeviceDto knownDeviceDto) {
        if (knownDeviceDto == null) {
            return null;
        }
        return Long.valueOf(knownDeviceDto.getUnitId());
    }

    private static Long toUnitIdFromRecord(KnownDeviceDto knownDeviceDto) {
        if (knownDeviceDto == null) {
            return null;
        }
        return Long.valueOf(knownDeviceDto.getUnitId());
    }

    /**
     * Writes raw logged rows of one type to the logging database, returning the error instead of
     * throwing, in the same way as LogSink.
     */
    public HealthDataApis.DefaultHealthApi getLoggedDataWriter() {
        return new HealthDataApis.DefaultHealthApi() {
            @Override
            @Nullable
            public Throwable handleRawData(@NonNull LoggingType type, @NonNull List<ContentValues> values) {
                try {
                    AbstractHealthService.this.loggingDatabase.insertLoggedData(type, values);
                    return null;
                } catch (Throwable e) {
                    return e;
                }
            }
        };
    }

    /**
     * Tracks when the app may prompt for permissions, using a global flag plus one next-ask
     * timestamp per permission, keyed by the permission string itself.
     */
    public HealthDataApis.PermissionPromptStore getNotificationPermissionStore() {
        return new HealthDataApis.PermissionPromptStore() {
            @Override
            public boolean shouldAskPermissions(Context context) {
                return PreferenceStore.getInstance(context).getBoolean("com.garmin.health.SHOULD_ASK_FOR_NOTIFICATION_PERMISSIONS") != Boolean.FALSE;
            }

            // With no stored timestamp the prompt is allowed; otherwise only once the current time
            // is past it, so a stored Long.MAX_VALUE never allows it.
            @Override
            public boolean hasPermissionPrompt(Context context, @Nullable String permission) {
                Object[] args = new Object[3];
                args[0] = permission;
                Long nextAsk = PreferenceStore.getInstance(context).getLongOrNull(permission);
                args[1] = nextAsk;
                long currentTimeMillis = System.currentTimeMillis();
                args[2] = Long.valueOf(currentTimeMillis);
                AbstractHealthService.getLogger().info("Should ask for permission [%s] | [%s] | [%d]", args);
                if (nextAsk != null) {
                    return currentTimeMillis > nextAsk.longValue();
                }
                AbstractHealthService.getLogger().info("Requesting permissions [%s] for null last ts", permission);
                return true;
            }

            // Stores the next time hasPermissionPrompt may return true; with shouldAskAgain set at
            // time T the stored value is T + 86400000, and asking becomes possible again after
            // that instant.
            @Override
            public void setPermissionPrompt(@NonNull Context context, @NonNull String permission, boolean shouldAskAgain) {
                long nextAsk;
                // Ask again after one day, otherwise never.
                if (shouldAskAgain) {
                    nextAsk = System.currentTimeMillis() + 86400000;
                } else {
                    nextAsk = Long.MAX_VALUE;
                }
                AbstractHealthService.getLogger().info("Updating next-ask timestamp for [%s] to [%d]", permission, Long.valueOf(nextAsk));
                PreferenceStore.getInstance(context).putLong(permission, nextAsk);
            }

            // Sets the global flag to false, so shouldAskPermissions returns false from then on;
            // per-permission timestamps are left in place.
            @Override
            public void clearPermissionPrompt(Context context) {
                PreferenceStore.getInstance(context).putBoolean("com.garmin.health.SHOULD_ASK_FOR_NOTIFICATION_PERMISSIONS", false);
            }
        };
    }

    /**
     * Exposes FIT file queries on the encrypted database for one unit id; each method maps
     * straight to a fitFileDao query, and the DAO method names show which set it reads.
     */
    public HealthDataApis.FitFileApi getFitFileStore() {
        return new HealthDataApis.FitFileApi() {
            // Up to limit unprocessed logging files for the unit.
            @Override
            public List<FitFile> getFitFilesPage(long unitId, int limit) {
                return AbstractHealthService.this.database.getDatabase().fitFileDao().getUnprocessedLoggingFiles(unitId, limit);
            }

            // Up to limit unprocessed files that are not logging files, despite the method name.
            @Override
            public List<FitFile> getFitFilesPageAfter(long unitId, int limit) {
                return AbstractHealthService.this.database.getDatabase().fitFileDao().getUnprocessedNonLoggingFilesLimited(unitId, limit);
            }

            // The next unprocessed logging file for the unit, or null when none is left.
            @Override
            public @Nullable FitFile getFitFile(long unitId) {
                return AbstractHealthService.this.database.getDatabase().fitFileDao().getNextUnprocessedLoggingFile(unitId);
            }

            @Override
            public int countFitFiles(long unitId) {
                return AbstractHealthService.this.database.getDatabase().fitFileDao().countUnprocessedLoggingFiles(unitId);
            }

            // Looks up the file for the unit with the given start timestamp; null when there is
            // none.
            @Override
            public @Nullable FitFile getFitFileInRange(long unitId, long startTimestamp) {
                return AbstractHealthService.this.database.getDatabase().fitFileDao().getFitFile(unitId, startTimestamp);
            }

            // All unprocessed logging files for the unit, with no limit.
            @Override
            public List<FitFile> getFitFilesBefore(long unitId) {
                return AbstractHealthService.this.database.getDatabase().fitFileDao().getAllUnprocessedLoggingFiles(unitId);
            }

            // All unprocessed non-logging files for the unit.
            @Override
            public List<FitFile> getFitFilesForDevice(long unitId) {
                return AbstractHealthService.this.database.getDatabase().fitFileDao().getUnprocessedNonLoggingFiles(unitId);
            }
        };
    }

    /**
     * Keeps a per-device sync permission in preferences, keyed by a string built from the device
     * id and MAC address; both methods must format the key the same way or they address different
     * entries.
     */
    public HealthDataApis.PermissionChecker getHsaSyncCapability(final Context context) {
        return new HealthDataApis.PermissionChecker() {
            // Permitted unless the flag for this device was explicitly stored as false, so a
            // device never configured counts as permitted.
            @Override
            @SuppressLint({"DefaultLocale"})
            public boolean isPermitted(long deviceId, @NonNull String macAddress) {
                return PreferenceStore.getInstance(context).getBoolean(String.format("com.garmin.health.getHsaSyncConfigCapability(deviceId=%d, macAddress=%s)", Long.valueOf(deviceId), macAddress)) != Boolean.FALSE;
            }

            // Stores the flag and then reads it back through isPermitted, so the result reflects
            // what the preference store now holds.
            @Override
            @SuppressLint({"DefaultLocale"})
            public boolean isPermittedWithFlag(final long deviceId, final String macAddress, final boolean config) {
                PreferenceStore.getInstance(context).putBoolean(String.format("com.garmin.health.getHsaSyncConfigCapability(deviceId=%d, macAddress=%s)", Long.valueOf(deviceId), macAddress), config);
                return isPermitted(deviceId, macAddress);
            }
        };
    }

    /**
     * Concatenates every data list of the given results into one LoggingResult, keeping list order
     * in input order; for example, 3 step logs from the unit id query and 2 from the address query
     * give 5 step logs.
     */
    private static LoggingResult mergeLoggingResults(List<LoggingResult> results) {
        // An empty input gives null; with startLogging the list always has two entries, so this
        // path is not reached from there.
        if (results.size() == 0) {
            return null;
        }
        LoggingResult.Builder builder = new LoggingResult.Builder();
        for (LoggingResult result : results) {
            // Null entries, from a missing unit id or a failed query, are skipped.
            if (result != null) {
                // Each builder list is created on the first non-null result, so a result whose own
                // list is null still leaves an empty list in the merge rather than null.
                if (builder.getLoggedZeroCrossingList() == null) {
                    builder.setLoggedZeroCrossingList(new ArrayList());
                }
                if (result.getLoggedZeroCrossingList() != null) {
                    builder.getLoggedZeroCrossingList().addAll(result.getLoggedZeroCrossingList());
                }
                if (builder.getLoggedStressList() == null) {
                    builder.setLoggedStressList(new ArrayList());
                }
                if (result.getLoggedStressList() != null) {
                    builder.getLoggedStressList().addAll(result.getLoggedStressList());
                }
                if (builder.getLoggedStepList() == null) {
                    builder.setLoggedStepList(new ArrayList());
                }
                if (result.getLoggedStepList() != null) {
                    builder.getLoggedStepList().addAll(result.getLoggedStepList());
                }
                if (builder.getLoggedSpo2List() == null) {
                    builder.setLoggedSpo2List(new ArrayList());
                }
                if (result.getLoggedSpo2List() != null) {
                    builder.getLoggedSpo2List().addAll(result.getLoggedSpo2List());
                }
                if (builder.getLoggedRespirationList() == null) {
                    builder.setLoggedRespirationList(new ArrayList());
                }
                if (result.getLoggedRespirationList() != null) {
                    builder.getLoggedRespirationList().addAll(result.getLoggedRespirationList());
                }
                if (builder.getLoggedBBIList() == null) {
                    builder.setLoggedBBIList(new ArrayList());
                }
                if (result.getLoggedBBIList() != null) {
                    builder.getLoggedBBIList().addAll(result.getLoggedBBIList());
                }
                if (builder.getLoggedHeartRateList() == null) {
                    builder.setLoggedHeartRateList(new ArrayList());
                }
                if (result.getLoggedHeartRateList() != null) {
                    builder.getLoggedHeartRateList().addAll(result.getLoggedHeartRateList());
                }
                if (builder.getLoggedActigraphyList() == null) {
                    builder.setLoggedActigraphyList(new ArrayList());
                }
                if (result.getLoggedActigraphyList() != null) {
                    builder.getLoggedActigraphyList().addAll(result.getLoggedActigraphyList());
                }
                if (builder.getLoggedAccelerometerList() == null) {
                    builder.setLoggedAccelerometerList(new ArrayList());
                }
                if (result.getLoggedAccelerometerList() != null) {
                    builder.getLoggedAccelerometerList().addAll(result.getLoggedAccelerometerList());
                }
                if (builder.getLoggedGyroscopeList() == null) {
                    builder.setLoggedGyroscopeList(new ArrayList());
                }
                if (result.getLoggedGyroscopeList() != null) {
                    builder.getLoggedGyroscopeList().addAll(result.getLoggedGyroscopeList());
                }
                if (builder.getLoggedEnhancedBBIList() == null) {
                    builder.setLoggedEnhancedBBIList(new ArrayList());
                }
                if (result.getLoggedEnhancedBBIList() != null) {
                    builder.getLoggedEnhancedBBIList().addAll(result.getLoggedEnhancedBBIList());
                }
                if (builder.getLoggedSkinTemperatureList() == null) {
                    builder.setLoggedSkinTemperatureList(new ArrayList());
                }
                if (result.getLoggedSkinTemperatureList() != null) {
                    builder.getLoggedSkinTemperatureList().addAll(result.getLoggedSkinTemperatureList());
                }
                if (builder.getLoggedWristStatusList() == null) {
                    builder.setLoggedWristStatusList(new ArrayList());
                }
                if (result.getLoggedWristStatusList() != null) {
                    builder.getLoggedWristStatusList().addAll(result.getLoggedWristStatusList());
                }
                if (builder.getLoggingEventData() == null) {
                    builder.setLoggingEventData(new ArrayList());
                }
                if (result.getLoggingEventData() != null) {
                    builder.getLoggingEventData().addAll(result.getLoggingEventData());
                }
            }
        }
        // The builder is built only after the loop, and its size estimate is logged together with
        // the number of input parts, null ones included.
        Object[] args = new Object[2];
        args[0] = Integer.valueOf(results.size());
        LoggingResult merged = builder.build();
        args[1] = merged.estimateSize();
        logger.debug("Merged LoggingResult in %d Parts. Estimated Size = %d mb", args);
        return merged;
    }

    /**
     * Varargs form of mergeLoggingResults.
     */
    @Nullable
    private static LoggingResult mergeAll(LoggingResult... results) {
        return mergeLoggingResults(Arrays.asList(results));
    }

    // Completes the wrapped future with the outcome of a coroutine.
    public static class FutureContinuation<T> implements Continuation<T> {
        /**
         * Completed exactly once by resumeWith, with either the coroutine's value or its
         * exception.
         */
        private final SettableFuture<T> future;

        public FutureContinuation(SettableFuture<T> future) {
            this.future = future;
        }

        /**
         * No dispatcher or other context elements, so the coroutine resumes on whichever thread
         * calls resumeWith.
         */
        @Override
        @NonNull
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        /**
         * A Kotlin Result reaches Java as the raw value on success or a Result.Failure instance on
         * failure, so the instanceof check separates the two cases.
         */
        @Override
        public void resumeWith(@NotNull Object result) {
            if (result instanceof Result.Failure) {
                this.future.setException(((Result.Failure) result).exception);
            } else {
                this.future.set((T) result);
            }
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Cancels every unfinished tracked task with interruption and gives its callback null, then
     * drops all entries, including those already done.
     */
    @Override
    public void onAppCreate(Context context) {
        for (Pair<Future<?>, Consumer<?>> pair : this.pendingTasks.values()) {
            // Completed tasks are skipped so their callbacks are not called a second time with
            // null.
            if (pair.first != null && !pair.first.isDone()) {
                pair.first.cancel(true);
                if (pair.second != null) {
                    pair.second.accept(null);
                }
            }
        }
        this.pendingTasks.clear();
    }

    /**
     * Takes database managers that are already open, so DatabaseHandles must be built, and its
     * initialization must succeed, before the service.
     */
    public AbstractHealthService(InitArgs initArgs, DatabaseHandles databaseHandles) {
        this.database = databaseHandles.database;
        this.loggingDatabase = databaseHandles.loggingDatabase;
        this.deviceDatabase = databaseHandles.deviceDatabase;
        this.license = initArgs.getLicenseFeatures();
    }

    /**
     * Opens the three SDK databases in a fixed order and holds the singleton managers they
     * produce.
     */
    public static class DatabaseHandles {
        protected final EncryptedDatabaseManager database;
        protected final GHLoggingDatabaseManager loggingDatabase;
        protected final GHDeviceDatabaseManager deviceDatabase;

        public DatabaseHandles(Context context, InitArgs initArgs) throws GarminHealthInitializationException {
            // Database keys are derived from the app's package name.
            byte[] loggingKey = context.getPackageName().concat("com.garmin.health.sdk").getBytes();
            byte[] deviceKey = context.getPackageName().concat("com.garmin.health.sdk").getBytes();
            byte[] encryptedKey = context.getPackageName().concat("com.garmin.health.sdk").getBytes();
            GHLoggingDatabaseManager.Companion loggingCompanion;
            GHDeviceDatabaseManager.Companion deviceCompanion;
            // Each manager is initialized before its getInstance call below, which reads the
            // singleton the initialize call set up.
            try {
                EncryptedDatabaseManager.initialize(context, encryptedKey, initArgs);
                loggingCompanion = GHLoggingDatabaseManager.Companion;
                loggingCompanion.initialize(context, loggingKey);
                deviceCompanion = GHDeviceDatabaseManager.Companion;
                deviceCompanion.initialize(context, deviceKey, initArgs);
            } catch (IOException e) {
                throw new GarminHealthInitializationException("Opening Health SDK databases failed.", e);
            }
            this.database = EncryptedDatabaseManager.getInstance();
            this.loggingDatabase = loggingCompanion.getInstance();
            this.deviceDatabase = deviceCompanion.getInstance();
        }
    }
}
