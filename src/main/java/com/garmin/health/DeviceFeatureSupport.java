/*
 * Tracks, for each device address, which optional device features are supported, and runs the
 * queries that find out. A support record per address is loaded from the repository at
 * construction, held in memory, and replaced when a device registers or its address, unit id or
 * firmware no longer match. Each feature still waiting or needing a reconnect becomes one query
 * operation, and the operations run in turn on a background executor against a new record built
 * from the stored one. When a run ends, the record is saved, put back in the map and passed to
 * listeners in priority order. A disconnect or unpair cancels a run through the queue kept in
 * pendingOps, and the end of a run clears the per-address entries so the address can be queued
 * again.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.customlog.DataSource;
import com.garmin.health.internal.SupportedCapability;
import com.garmin.health.settings.ConnectIqItem;
import com.garmin.health.settings.Feature;
import com.garmin.health.settings.SupportStatus;
import com.garmin.proto.generated.GDIConnectIQInstalledApps;
import com.garmin.proto.generated.GDIDeviceStatus;
import com.garmin.proto.generated.GDIHSAData;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.base.Throwables;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * As a paired-state and connection-state listener it acts only on unpair and disconnect; its other
 * callbacks are empty.
 */
public class DeviceFeatureSupport implements DevicePairedStateListener, DeviceConnectionStateListener {

    private static final Logger logger = Logger.getLogger(DeviceFeatureSupport.class);
    /**
     * Records keyed by MAC address. The completion callback checks this map before saving, so
     * removing an address here stops a finished run from storing its result.
     */
    private final Map<String, DeviceFeatureSupportDto> supportByAddress = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so building the priority queue from it at completion is not disturbed by
     * concurrent add or remove calls.
     */
    private final CopyOnWriteArraySet<PrioritizedTask> listeners = new CopyOnWriteArraySet<>();
    /**
     * Addresses with a run started; when add returns false, queueSupportQueries builds its
     * operations but starts nothing.
     */
    private final CopyOnWriteArraySet<String> queuedAddresses = new CopyOnWriteArraySet<>();
    /**
     * The live queue per address, kept so disconnect or unpair can cancel it; the completion
     * listener removes an entry only if it is still the same queue object.
     */
    private final Map<String, SupportOpQueue> pendingOps = new ConcurrentHashMap<>();
    private final HealthDataApis.DeviceRepository featureSupportDatabase;
    private final ProtobufManager protobufManager;
    private final SyncDataLoader configurationProvider;
    private final ConnectionStateProvider connectionStateProvider;

    /**
     * Blocks in initialize until the repository has returned every stored record.
     */
    public DeviceFeatureSupport(HealthDataApis.DeviceRepository deviceRepository, ProtobufManager protobufManager, SyncDataLoader configurationProvider, ConnectionStateProvider connectionStateProvider) {

        this.featureSupportDatabase = deviceRepository;
        this.protobufManager = protobufManager;
        this.configurationProvider = configurationProvider;
        this.connectionStateProvider = connectionStateProvider;

        this.initialize();
    }

    private void initialize() {
        try {
            ListenableFuture<List<DeviceFeatureSupportDto>> existingDevices = featureSupportDatabase.getAllDevices();

            // getChecked waits for the repository result; if the load fails, the error is logged
            // and the map stays empty, so every device is treated as unregistered.
            for (DeviceFeatureSupportDto existingDevice : Futures.getChecked(existingDevices, Exception.class)) {
                this.supportByAddress.put(existingDevice.getMacAddress(), existingDevice);
            }
        } catch (Exception e) {
            logger.error("Failed to initialize feature support.", e);
        }
    }

    /**
     * Remove a listener on the support map.
     *
     * @param listener the listener to remove.
     */
    public void removeListener(PrioritizedTask listener) {
        this.listeners.remove(listener);
    }

    /**
     * Register a device with the Feature Support Manager, forcing queries on the newly registered
     * device. If the device is already registered, this forces a retry of requested operations.
     *
     * @param device the new device.
     */
    public void registerDevice(CoreDevice device) {
        logger.debug("Registering new device=%s for feature support.", device.address());
        // The record is keyed on address, unit id and firmware version, the same three values
        // verifySupport later passes to matchesKey.
        DeviceFeatureSupportDto support = new DeviceFeatureSupportDto(device.address(), device.unitId(), device.firmwareVersion());
        // Only the stored copy is dropped here; the new record is saved when its run completes,
        // and only if the address is still in the map.
        this.featureSupportDatabase.deleteDevice(support);
        // The map entry is put before the queries start, so the completion callback finds the
        // address and saves the result.
        this.supportByAddress.put(device.address(), support);
        queueSupportQueries(device, support);
    }

    /**
     * Determine if, as of now, this device should be considered new, newly updated (and
     * requires update to its support settings) or previously set-up, starting any support
     * queries that are still needed.
     *
     * @param device the core device.
     * @return the current pairing state of this device.
     */
    public PairingStatus verifySupport(CoreDevice device) {
        logger.debug("Verifying feature support for device=%s.", device.address());
        DeviceFeatureSupportDto support = supportByAddress.get(device.address());

        // The four checks run in order and the first match wins; an unregistered device is
        // registered at once and reported as a new pair.
        if (support == null) {
            logger.debug("Device=%s not currently registered for feature support.", device.address());

            this.registerDevice(device);
            return PairingStatus.NEW_PAIR;
        } else if (!support.matchesKey(device.address(), device.unitId(), device.firmwareVersion())) {
            logger.debug("Device=%s is not up to date, or SDK has reset support.", device.address());
            this.featureSupportDatabase.forgetDevice(device.address());
            this.supportByAddress.remove(device.address());
            this.registerDevice(device);
            return PairingStatus.SOFTWARE_UPDATE;

        } else if (!support.isComplete() && !support.getWaitingFeatures().isEmpty()) {
            logger.debug("Device=%s is feature support queries not complete.", device.address());
            this.queueSupportQueries(device, support);
            return PairingStatus.NEW_PAIR;
        } else if (!support.getReconnectingFeatures().isEmpty()) {
            logger.debug("Device=%s needs to retry some features.", device.address());
            this.queueSupportQueries(device, support);
            return PairingStatus.ALREADY_PAIRED;
        }

        logger.debug("Device=%s is already setup.", device.address());
        return PairingStatus.ALREADY_PAIRED;
    }

    /**
     * Regardless of the required action to support a device, this can be a better determination of
     * a device's setup state, as a device could be new, updating, previously set up but also in the
     * middle of a retry (still setup, but new). If there is support, but also support waiting on
     * retries, that can be determined here.
     *
     * @param device the core device.
     * @return the current setup state for the given device.
     */
    public SetupState peekSupportState(CoreDevice device) {
        logger.debug("Peeking feature support for device=%s.", device.address());
        DeviceFeatureSupportDto support = supportByAddress.get(device.address());

        // Makes the same checks as verifySupport but changes nothing and queues no queries; only
        // an unregistered address gives WAITING_UNFINISHED, and every other unfinished case gives
        // IN_PROGRESS.
        if (support == null) {
            logger.debug("No support for device has been registered. [device=%s]", device.address());
            return SetupState.WAITING_UNFINISHED;
        } else if (!support.matchesKey(device.address(), device.unitId(), device.firmwareVersion())) {
            logger.debug("Device [device=%s] is out of data, support needs to be updated.", device.address());
            return SetupState.IN_PROGRESS;
        } else if (!support.isComplete() && !support.getWaitingFeatures().isEmpty()) {
            logger.debug("Device [device=%s] support is not complete. [support=%s]", device.address(), support);
            return SetupState.IN_PROGRESS;
        } else if (!support.getReconnectingFeatures().isEmpty()) {
            logger.debug("Device [device=%s] support is requires retries. [support=%s]", device.address(), support);
            return SetupState.IN_PROGRESS;
        }

        logger.debug("Device [device=%s] is already setup", device.address());
        return SetupState.COMPLETE;
    }

    public void addListener(PrioritizedTask listener) {
        this.listeners.add(listener);
    }

    private void queueSupportQueries(final CoreDevice device, final DeviceFeatureSupportDto supportDto) {
        logger.debug("Device=%s starting support queries.", device.address());
        List<FeatureSupportOp> queries = new ArrayList<>();
        // Waiting and reconnecting features are merged into one set, so a feature in both lists
        // yields only one operation.
        final Set<Feature> retryFeatures = supportDto.getWaitingFeatures();
        retryFeatures.addAll(supportDto.getReconnectingFeatures());
        for (Feature unknownFeature : retryFeatures) {
            switch (unknownFeature) {
                case ENHANCED_SLEEP:
                    logger.debug("Device=%s: Queueing Query for Enhanced Sleep.", device.address());
                    queries.add(new EnhancedSleepOp(device, configurationProvider));
                    break;
                case NOTIFICATIONS:
                    logger.debug("Device=%s: Queueing Query for Notification Support.", device.address());
                    queries.add(new NotificationsOp(device, configurationProvider));
                    break;
                case CONNECT_IQ_APP_LAUNCH:
                    logger.debug("Device=%s: Queueing Query for Connect IQ App Launch.", device.address());
                    queries.add(new ConnectIqAppLaunchOp(device, protobufManager, configurationProvider));
                    break;
                case PERSISTENT_CONNECTION:
                    logger.debug("Device=%s: Queueing Query for Persistent Connection.", device.address());
                    queries.add(new PersistentConnectionOp(device));
                    break;
                case ON_DEMAND_BATTERY_PERCENTAGE:
                    logger.debug("Device=%s: Queueing Query for On Demand Battery Life.", device.address());
                    queries.add(new BatteryPercentageOp(device, protobufManager, configurationProvider, connectionStateProvider));
                    break;
                case REAL_TIME_SETTINGS:
                    logger.debug("Device=%s: Queueing Query for Real-Time Settings.", device.address());
                    queries.add(new RealTimeSettingsOp(device, configurationProvider));
                    break;
                case CONNECT_IQ_APP_MANAGEMENT:
                    logger.debug("Device=%s: Queueing Query for Connect IQ App Management", device.address());
                    queries.add(new ConnectIqAppManagementOp(device, configurationProvider));
                    break;
                case S2_HSA_SYNC:
                    logger.debug("Device=%s: Queueing Query for HSA Sync on S2.", device.address());
                    queries.add(new S2HsaSyncOp(device, protobufManager, configurationProvider, connectionStateProvider));
                    break;
                case DATA_LOGGING:
                    logger.debug("Device=%s: Queueing Query for Data Logging", device.address());
                    queries.add(new LoggingOperation(device, protobufManager, configurationProvider, connectionStateProvider));
                    break;
                case GYM_MODE:
                    logger.debug("Device=%s: Queueing Query for Gym Mode", device.address());
                    queries.add(new GymModeOp(device, connectionStateProvider));
                    break;
                // Features with no case here get no operation; they stay in whatever state the
                // record holds.
                default:
                    continue;
            }
        }

        // add succeeds only when no run is queued for this address, so a second call during a run
        // discards the operations it just built.
        if (queuedAddresses.add(device.address())) {
            // The queue works on a new DeviceFeatureSupportDto built from supportDto, and its
            // result replaces the map entry only when the run completes.
            SupportOpQueue deviceOpQueue = new SupportOpQueue(queries, supportDto);
            this.pendingOps.put(device.address(), deviceOpQueue);
            ListenableFuture<DeviceFeatureSupportDto> setupFuture = deviceOpQueue.runAsync();

            Futures.addCallback(setupFuture, new FutureCallback<DeviceFeatureSupportDto>() {
                @Override
                public void onSuccess(@Nullable DeviceFeatureSupportDto result) {
                    try {
                        // A null result is turned into an exception so that the catch below passes
                        // it to onFailure.
                        if (result == null) {
                            throw new IllegalStateException("Device Feature DTO should not be null after setup completes.");
                        }

                        // A device forgotten while the run was in progress is not stored again.
                        if (!supportByAddress.containsKey(result.getMacAddress())) {
                            return;
                        }

                        // Waits for the save; if it fails, the map update and listener calls are
                        // skipped and onFailure logs the error.
                        Futures.getChecked(featureSupportDatabase.saveDevice(result), Exception.class);
                        supportByAddress.put(result.getMacAddress(), result);

                        // The priority queue is filled from the listener set at this moment, and
                        // poll hands listeners out in the queue's ordering.
                        PriorityQueue<PrioritizedTask> orderedListeners = new PriorityQueue<>(listeners);
                        while (!orderedListeners.isEmpty()) {
                            final PrioritizedTask listener = orderedListeners.poll();
                            logger.debug("Informing listener [%s] that device setup has completed, priority [%s]", listener.getClass().getSimpleName(), listener.getPriority());

                            // Listeners with this priority are called on the callback thread
                            // before the loop moves on, and an exception they throw is logged
                            // without stopping the others; all other listeners are handed to the
                            // cached executor.
                            if (listener.getPriority() == PrioritizedTask.Priority.SECOND_BLOCKING_OP) {
                                try {
                                    listener.setLabel(result.getMacAddress());
                                } catch (Exception e) {
                                    logger.warn("Issue occurred while synchronously calling onSetupComplete() after device setup.");
                                }
                            } else {
                                FutureExecutors.getCachedExecutor().execute(() -> notifyListener(listener, result));
                            }
                        }
                    } catch (Exception e) {
                        // Errors from saving or notifying end up here and are only logged; the
                        // record may already be in the map.
                        onFailure(e);
                    }
                }

                private static void notifyListener(final PrioritizedTask listener, final DeviceFeatureSupportDto supportDto) {
                    listener.setLabel(supportDto.getMacAddress());
                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                    logger.error("Error updating Feature Support.", t);
                }
            }, FutureExecutors.getCachedExecutor());

            // This runs on every outcome (success, failure or a cancelled run returning early), so
            // the address can be queued again afterwards, unless a newer run has replaced this one.
            setupFuture.addListener(() -> {
                if (pendingOps.remove(device.address(), deviceOpQueue)) {
                    // clearPendingSetup also removes the address from queuedAddresses, so the next
                    // verifySupport can start a new run.
                    clearPendingSetup(device);
                }
            }, FutureExecutors.getCachedExecutor());
        }
    }

    /**
     * Get a list of the currently supported data logging types for the given device.
     *
     * @param macAddress the mac address to get support for
     * @return a list of supported data types, or null if the device is not registered
     */
    @Nullable
    public Set<DataSource> getDataSources(@NonNull String macAddress) {
        DeviceFeatureSupportDto support = this.supportByAddress.get(macAddress);
        // Null means the address was never registered or was removed, not that no logging source
        // is supported.
        if (support == null) {
            return null;
        }

        return support.getLoggingSources();
    }

    @NonNull
    public SupportStatus getDeviceSupportStatus(@NonNull String macAddress) {
        DeviceFeatureSupportDto support = this.supportByAddress.get(macAddress);

        // An unknown address reports DISCONNECTED_UNKNOWN; otherwise the record's generic-query
        // flag alone decides between ENABLED and NOT_SUPPORTED.
        if (support == null) {
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }

        return support.isSupportsGenericQuery() ? SupportStatus.ENABLED : SupportStatus.NOT_SUPPORTED;
    }

    @NonNull
    public SupportStatus getFeatureStatus(@NonNull String macAddress, Feature feature) {
        DeviceFeatureSupportDto support = this.supportByAddress.get(macAddress);
        // Two different unknowns: an unregistered address gives DISCONNECTED_UNKNOWN, while a
        // registered device with no status stored for this feature gives WAITING_UNKNOWN.
        if (support == null) {
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }

        SupportStatus status = support.getSupportStatus(feature);
        if (status == null) {
            status = SupportStatus.WAITING_UNKNOWN;
        }

        return status;
    }

    @NonNull
    public SupportStatus getOverallSupportStatus(@NonNull String macAddress) {

        // Uses the same test as getDeviceSupportStatus, the record's generic-query flag.
        DeviceFeatureSupportDto support = this.supportByAddress.get(macAddress);

        if (support == null) {
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }

        return support.isSupportsGenericQuery() ? SupportStatus.ENABLED : SupportStatus.NOT_SUPPORTED;
    }

    /**
     * Cancel any pending support operations for the disconnected device.
     *
     * @param device the disconnected device.
     */
    @Override
    public void onDeviceDisconnected(@NonNull Device device) {
        // Runs the cancellation on the cached executor and waits for it through
        // FutureExecutors.getOrNull before returning.
        FutureExecutors.getOrNull(FutureExecutors.getCachedExecutor().submit(() -> cancelSupportOps(device)));
    }

    private void cancelSupportOps(Device device) {
        // The address is released at once, so a new run can be queued while the cancelled one
        // finishes its current operation; cancel only sets a flag that the loop checks between
        // operations.
        queuedAddresses.remove(device.address());
        SupportOpQueue queue = pendingOps.get(device.address());

        if (queue != null) {
            queue.cancel();
        }
    }

    /**
     * Remove any support information associated with the given device ID.
     *
     * @param id the device being removed from database
     */
    private void removeDeviceSupport(String id) {
        logger.info("Removing Feature Support Information for Forgotten Device.");
        // The queue is cancelled before the map entry is removed; its pendingOps entry stays until
        // the run ends and the completion listener removes it.
        SupportOpQueue queue = this.pendingOps.get(id);
        if (queue != null) {
            queue.cancel();
        }
        this.featureSupportDatabase.deleteDeviceById(id);
        // Removing the map entry makes the completion callback skip saving, so a run still in
        // progress cannot write the forgotten device back.
        this.supportByAddress.remove(id);
        this.queuedAddresses.remove(id);
    }

    private void clearPendingSetup(CoreDevice device) {
        queuedAddresses.remove(device.address());
        pendingOps.remove(device.address());
    }

    /**
     * Runs one device's operations in order on a single executor task and carries the record from
     * each operation to the next.
     */
    public static class SupportOpQueue {

        private final ArrayBlockingQueue<FeatureSupportOp> opQueue;
        /**
         * Replaced by the return value of each operation's runOn, and handed back as the run's
         * result.
         */
        private DeviceFeatureSupportDto dto;
        /**
         * Volatile so a cancel from another thread is seen by the loop before it starts the next
         * operation.
         */
        private volatile boolean cancelled;

        private SupportOpQueue(List<FeatureSupportOp> queries, DeviceFeatureSupportDto initialDto) {
            // Capacity is the number of Feature constants. Each feature gives at most one
            // operation, and a failed operation is re-added only after it was polled, so the queue
            // never holds more than it started with.
            this.opQueue = new ArrayBlockingQueue<>(Feature.values().length);
            this.cancelled = false;
            this.opQueue.addAll(queries);
            this.dto = new DeviceFeatureSupportDto(initialDto);
        }

        public void cancel() {
            cancelled = true;
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        private DeviceFeatureSupportDto runOperations() throws Exception {
            FeatureSupportOp op = this.opQueue.poll();

            // The loop ends when the queue is empty or cancel has been called; an operation that
            // is running when cancel is called still finishes.
            while (op != null && !cancelled) {
                logger.debug("Device=%s Running Support Operation: %s", op.macAddress, op.feature.name());
                try {
                    this.dto = op.runOn(this.dto);
                } catch (Throwable t) {
                    logger.debug("Device=%s Support Operation Failed: %s with Exception=%s", op.macAddress, op.feature.name(), t.getMessage());
                    logger.error("Full Feature Support Error:", t);
                    // A failed operation goes to the tail, so it is tried again after the others;
                    // its failure leaves this.dto as it was.
                    this.opQueue.add(op);
                }

                logger.debug("Device=%s Support Operation Complete, Cleaning Up: %s", op.macAddress, op.feature.name());
                // Cleanup runs after every attempt, success or failure, so a connection-aware
                // operation drops its listener before a retry registers it again.
                op.cleanup();
                op = this.opQueue.poll();

                // Checked after each operation; the record is marked complete once no feature is
                // waiting or reconnecting, and nothing here marks it incomplete again.
                boolean succeededAll = dto.getReconnectingFeatures().isEmpty() && dto.getWaitingFeatures().isEmpty();

                if (succeededAll) {
                    logger.debug("All operations completed for [device=%s], setting overall support status complete.", dto.getMacAddress());
                    dto.setIsComplete(true);
                } else {
                    logger.debug("Some support operations remain for [device=%s]: [retryFeatures=%s], [unknownFeatures=%s]",
                            dto.getMacAddress(), dto.getReconnectingFeatures(), dto.getWaitingFeatures());
                }
            }
            // A cancelled run still returns the record with the progress made so far, which the
            // completion callback saves if the address is still registered.
            return this.dto;
        }

        public ListenableFuture<DeviceFeatureSupportDto> runAsync() {
            return FutureExecutors.getCachedExecutor().submit(this::runOperations);
        }
    }

    /**
     * One query for one feature. Subclasses supply queryStatus and requiresReconnect, and runOn
     * turns the answer into a status stored on the record.
     */
    public abstract static class FeatureSupportOp {

        protected final String macAddress;
        protected final long unitId;
        protected final DeviceModel model;
        private final Feature feature;

        public FeatureSupportOp(String macAddress, long unitId, DeviceModel model, Feature feature) {
            this.macAddress = macAddress;
            this.unitId = unitId;
            this.model = model;
            this.feature = feature;
        }

        public FeatureSupportOp(CoreDevice device, Feature feature) {
            this(device.address(), device.unitId(), device.model(), feature);
        }

        public abstract SupportStatus queryStatus() throws Exception;
        public abstract boolean requiresReconnect();

        /**
         * A null record is returned unchanged without querying the device.
         */
        public DeviceFeatureSupportDto runOn(DeviceFeatureSupportDto dto) throws Throwable {
            if (dto == null) {
                return null;
            }

            SupportStatus oldStatus = dto.getSupportStatus(feature);
            // Kept when the query fails with a timeout, so a timed-out query is recorded as
            // NOT_SUPPORTED.
            SupportStatus newStatus = SupportStatus.NOT_SUPPORTED;

            try {
                newStatus = queryStatus();
                logger.debug("Acquired new status [%s] for operation: %s", newStatus, this.feature);

                // Only reached when queryStatus returned, so subclasses see onStatusApplied only
                // after a successful query.
                onStatusApplied(dto);
            } catch (Exception e) {
                logger.debug("Caught exception [%s] querying new status for operation: %s", e.getMessage(), this.feature);

                Throwable root = Throwables.getRootCause(e);
                // Any other root cause is rethrown unwrapped, so the queue retries the operation
                // and the record keeps its old status for this feature.
                if (!(root instanceof TimeoutException)) {
                    throw root;
                }
            }

            // ENABLED and NOT_SUPPORTED are stored as final answers; any other status depends on
            // requiresReconnect.
            if (newStatus == SupportStatus.ENABLED || newStatus == SupportStatus.NOT_SUPPORTED) {
                dto.updateFeatureStatus(this.feature, newStatus);
            } else if (requiresReconnect()) {
                // For a feature that needs a reconnect, the first unclear answer is stored as
                // RECONNECTING_UNKNOWN. For example, a WAITING_UNKNOWN answer after a disconnect
                // stores RECONNECTING_UNKNOWN, and a second WAITING_UNKNOWN on a later run stores
                // WAITING_UNKNOWN itself.
                if (oldStatus != SupportStatus.RECONNECTING_UNKNOWN) {
                    dto.updateFeatureStatus(this.feature, SupportStatus.RECONNECTING_UNKNOWN);
                } else {
                    dto.updateFeatureStatus(this.feature, newStatus);
                }
            } else {
                dto.updateFeatureStatus(this.feature, newStatus);
            }

            return dto;
        }

        public void onStatusApplied(DeviceFeatureSupportDto dto) {}

        public void cleanup() {
            // Default implementation. Can be overridden by some ops.
        }

        /**
         * False for a null model, any model in the VIVOFIT family, and the three models named
         * here, which are compared by their name strings.
         */
        public boolean isModelSupported(DeviceModel model) {
            return model != null
                    && !DeviceModel.VIVOFIT_FAMILY.contains(model)
                    && !model.name().equals("CANNONDALE_SPEED_SENSOR")
                    && !model.name().equals("MISSION")
                    && !model.name().equals("INDEX_S2_SMART_SCALE");
        }
    }

    // --- Support Operation Implementations ---

    public static class PersistentConnectionOp extends FeatureSupportOp {

        public PersistentConnectionOp(CoreDevice device) {
            super(device.address(), device.unitId(), device.model(), Feature.PERSISTENT_CONNECTION);
        }

        @Override
        public SupportStatus queryStatus() throws Exception {
            // Decided by model alone, with no query sent to the device.
            return this.isModelSupported(this.model) ? SupportStatus.ENABLED : SupportStatus.NOT_SUPPORTED;
        }

        @Override
        public boolean requiresReconnect() {
            return false;
        }
    }

    public static class BatteryPercentageOp extends ConnectionAwareOp {

        private final ProtobufManager protobufManager;
        private final SyncDataLoader configurationProvider;

        public BatteryPercentageOp(CoreDevice device, ProtobufManager protobufManager, SyncDataLoader configurationProvider, ConnectionStateProvider connectionProvider) {
            super(device, Feature.ON_DEMAND_BATTERY_PERCENTAGE, connectionProvider);
            this.protobufManager = protobufManager;
            this.configurationProvider = configurationProvider;
        }

        @Override
        public boolean requiresReconnect() {
            return true;
        }

        @Override
        public void completeStatus(SettableFuture<SupportStatus> statusFuture) {
            try {
                // The request is still sent when the model is unsupported; SettableFuture keeps
                // only its first value, so the later outcome is ignored.
                if (!this.isModelSupported(this.model)) {
                    statusFuture.set(SupportStatus.NOT_SUPPORTED);
                }

                GDIDeviceStatus.RemoteDeviceBatteryStatusRequest.Builder requestBuilder = GDIDeviceStatus.RemoteDeviceBatteryStatusRequest.newBuilder();

                SettableFuture<GDIDeviceStatus.RemoteDeviceBatteryStatusResponse> responseFuture = SettableFuture.create();
                // The reply is awaited for at most three seconds.
                protobufManager.sendAsyncWithTimeout(this.macAddress, this.unitId, requestBuilder, responseFuture, 3L, TimeUnit.SECONDS);

                // Blocks until the reply arrives; a null reply maps to NOT_SUPPORTED and any reply
                // maps to ENABLED.
                statusFuture.set(Futures.getChecked(Futures.transform(responseFuture, BatteryPercentageOp::toBatteryStatus, FutureExecutors.getCachedExecutor()), Exception.class));
            } catch (Throwable t) {
                // An IllegalArgumentException root cause counts as NOT_SUPPORTED. Other failures
                // fail the future, so queryStatus throws and runOn records NOT_SUPPORTED on a
                // timeout root cause or rethrows for a retry.
                if (Throwables.getRootCause(t) instanceof IllegalArgumentException) {
                    statusFuture.set(SupportStatus.NOT_SUPPORTED);
                } else {
                    statusFuture.setException(t);
                }
            }
        }

        private static SupportStatus toBatteryStatus(GDIDeviceStatus.RemoteDeviceBatteryStatusResponse response) {
            return response == null ? SupportStatus.NOT_SUPPORTED : SupportStatus.ENABLED;
        }
    }

    public static class NotificationsOp extends FeatureSupportOp {

        private final SyncDataLoader configurationProvider;

        public NotificationsOp(CoreDevice device, SyncDataLoader syncDataLoader) {
            super(device.address(), device.unitId(), device.model(), Feature.NOTIFICATIONS);
            this.configurationProvider = syncDataLoader;
        }

        @Override
        public SupportStatus queryStatus() throws Exception {
            // Reads the capability set stored for this address; null means nothing was loaded and
            // gives DISCONNECTED_UNKNOWN.
            Set<Integer> supportedCapabilities = this.configurationProvider.loadIntegerSet(this.macAddress);

            if (supportedCapabilities == null) {
                return SupportStatus.DISCONNECTED_UNKNOWN;
            }

            // Capabilities are matched by the enum constant's ordinal, so the stored integers must
            // follow the order of SupportedCapability.
            return supportedCapabilities.contains(SupportedCapability.GNCS.ordinal()) ? SupportStatus.ENABLED : SupportStatus.NOT_SUPPORTED;
        }

        @Override
        public boolean requiresReconnect() {
            return false;
        }
    }

    public static class EnhancedSleepOp extends FeatureSupportOp {

        private final SyncDataLoader configurationProvider;

        public EnhancedSleepOp(CoreDevice device, SyncDataLoader syncDataLoader) {
            super(device.address(), device.unitId(), device.model(), Feature.ENHANCED_SLEEP);
            this.configurationProvider = syncDataLoader;
        }

        @Override
        public SupportStatus queryStatus() throws Exception {
            byte[] loadedFeatures = null;
            try {
                loadedFeatures = this.configurationProvider.loadBytes(this.macAddress);
            } catch (Exception e) {
                // Only a NullPointerException is mapped to a status; any other loading error
                // propagates to runOn, which rethrows it for a retry.
                if (e instanceof NullPointerException) {
                    // nothing could be loaded, enhanced sleep is treated as not supported
                    return SupportStatus.NOT_SUPPORTED;
                } else {
                    throw e;
                }
            }

            // Null bytes give DISCONNECTED_UNKNOWN; otherwise any byte equal to the character '1'
            // gives ENABLED. For example, the bytes of "001" are ENABLED, while "000" or an empty
            // array is NOT_SUPPORTED.
            SupportStatus result = SupportStatus.DISCONNECTED_UNKNOWN;
            if (loadedFeatures != null) {
                result = SupportStatus.NOT_SUPPORTED;
                for (byte loadedFeature : loadedFeatures) {
                    if (loadedFeature == '1') {
                        result = SupportStatus.ENABLED;
                        break;
                    }
                }
            }
            return result;
        }

        @Override
        public boolean requiresReconnect() {
            return false;
        }
    }

    public static class ConnectIqAppManagementOp extends FeatureSupportOp {

        private final SyncDataLoader configurationProvider;

        public ConnectIqAppManagementOp(final CoreDevice device, final SyncDataLoader syncDataLoader) {
            super(device.address(), device.unitId(), device.model(), Feature.CONNECT_IQ_APP_MANAGEMENT);

            this.configurationProvider = syncDataLoader;
        }

        @Override
        public SupportStatus queryStatus() throws Exception {
            Set<Integer> featureSet = this.configurationProvider.loadIntegerSet(this.macAddress);

            if (featureSet == null) {
                return SupportStatus.DISCONNECTED_UNKNOWN;
            }

            // Matched by ordinal, the same way as the notification check.
            return featureSet.contains(SupportedCapability.CONNECTIQ_APP_MANAGEMENT.ordinal()) ? SupportStatus.ENABLED : SupportStatus.NOT_SUPPORTED;
        }

        @Override
        public boolean requiresReconnect() {
            return false;
        }
    }

    public static class ConnectIqAppLaunchOp extends FeatureSupportOp {

        private final ProtobufManager protobufManager;
        private final SyncDataLoader configurationProvider;

        public ConnectIqAppLaunchOp(CoreDevice device, ProtobufManager protobufManager, SyncDataLoader syncDataLoader) {
            super(device, Feature.CONNECT_IQ_APP_LAUNCH);
            this.protobufManager = protobufManager;
            this.configurationProvider = syncDataLoader;
        }

        @Override
        public boolean requiresReconnect() {
            return false;
        }

        private static SupportStatus toLaunchStatus(GDIConnectIQInstalledApps.LaunchAppResponse response) {
            return response == null ? SupportStatus.NOT_SUPPORTED : SupportStatus.ENABLED;
        }

        @Override
        public SupportStatus queryStatus() throws Exception {
            // Checks the model and then the app management capability before any message is sent,
            // so unsupported devices are never queried.
            if (!this.isModelSupported(this.model)) {
                return SupportStatus.NOT_SUPPORTED;
            }

            Set<Integer> featureSet = this.configurationProvider.loadIntegerSet(this.macAddress);

            logger.info("");

            if (featureSet == null) {
                return SupportStatus.DISCONNECTED_UNKNOWN;
            } else if (!featureSet.contains(SupportedCapability.CONNECTIQ_APP_MANAGEMENT.ordinal())) {
                return SupportStatus.NOT_SUPPORTED;
            }

            GDIConnectIQInstalledApps.LaunchAppRequest.Builder requestBuilder = GDIConnectIQInstalledApps.LaunchAppRequest.newBuilder();

            requestBuilder.setAppStartupMode(GDIConnectIQInstalledApps.LaunchAppRequest.StartUpMode.APP_STARTUP_MODE_NORMAL);
            // launch request for a placeholder app; any response means launching is supported
            requestBuilder.setAppUuid((new ConnectIqItem(UUID.fromString("c0ffee15-600d-0000-0000-000000000007"), "FAKE_APP")).getUuidByteString());

            SettableFuture<GDIConnectIQInstalledApps.LaunchAppResponse> responseFuture = SettableFuture.create();
            // The reply is awaited for at most three seconds.
            this.protobufManager.sendAsyncWithTimeout(this.macAddress, this.unitId, requestBuilder, responseFuture, 3L, TimeUnit.SECONDS);
            try {
                // Any failure here, including a timeout, returns NOT_SUPPORTED instead of
                // throwing, so this operation is never retried for a send error.
                return Futures.getChecked(
                        Futures.transform(responseFuture, ConnectIqAppLaunchOp::toLaunchStatus, FutureExecutors.getCachedExecutor()),
                        Exception.class);
            } catch (Exception e) {
                return SupportStatus.NOT_SUPPORTED;
            }
        }
    }

    public static class RealTimeSettingsOp extends FeatureSupportOp {

        private final SyncDataLoader configurationProvider;

        public RealTimeSettingsOp(CoreDevice device, SyncDataLoader syncDataLoader) {
            super(device, Feature.REAL_TIME_SETTINGS);
            this.configurationProvider = syncDataLoader;
        }

        @Override
        public SupportStatus queryStatus() {
            Set<Integer> featureSet = this.configurationProvider.loadIntegerSet(this.macAddress);

            if (featureSet == null) {
                return SupportStatus.DISCONNECTED_UNKNOWN;
            }

            // Matched by the REALTIME_SETTINGS ordinal in the stored capability set.
            return featureSet.contains(SupportedCapability.REALTIME_SETTINGS.ordinal()) ? SupportStatus.ENABLED : SupportStatus.NOT_SUPPORTED;
        }

        @Override
        public boolean requiresReconnect() {
            return false;
        }
    }

    public static class S2HsaSyncOp extends ConnectionAwareOp {

        private final ProtobufManager protobufManager;
        private final SyncDataLoader configurationProvider;

        public S2HsaSyncOp(CoreDevice device, ProtobufManager protobufManager, SyncDataLoader syncDataLoader, ConnectionStateProvider connectionStateProvider) {
            super(device, Feature.S2_HSA_SYNC, connectionStateProvider);
            this.protobufManager = protobufManager;
            this.configurationProvider = syncDataLoader;
        }

        @Override
        public boolean requiresReconnect() {
            return true;
        }

        @Override
        public void completeStatus(SettableFuture<SupportStatus> statusFuture) {
            // The stored capabilities are checked first: no set gives DISCONNECTED_UNKNOWN and a
            // set without SYNC_2 gives NOT_SUPPORTED, so in both cases nothing is sent.
            Set<Integer> capabilities = this.configurationProvider.loadIntegerSet(this.macAddress);
            if (capabilities == null) {
                statusFuture.set(SupportStatus.DISCONNECTED_UNKNOWN);
                return;
            }
            if (!capabilities.contains(SupportedCapability.SYNC_2.ordinal())) {
                logger.debug("Device=%s Device does not support S2.", this.macAddress);
                statusFuture.set(SupportStatus.NOT_SUPPORTED);
                return;
            }

            logger.debug("Device=%s Device does support S2.", this.macAddress);
            try {
                GDIHSAData.HSAFeaturesRequest.Builder requestBuilder = GDIHSAData.HSAFeaturesRequest.newBuilder();

                SettableFuture<GDIHSAData.HSAFeaturesResponse> responseFuture = SettableFuture.create();

                this.protobufManager.sendAsyncWithTimeout(this.macAddress, this.unitId, requestBuilder, responseFuture, 3L, TimeUnit.SECONDS);

                logger.debug("Device=%s Sent logging features request...", this.macAddress);
                // Set only by the response callback and read after startedFuture completes, which
                // orders the write before the read.
                final AtomicBoolean loggingSupported = new AtomicBoolean(false);
                final SettableFuture<Void> startedFuture = SettableFuture.create();

                Futures.addCallback(responseFuture, new FutureCallback<GDIHSAData.HSAFeaturesResponse>() {
                    @Override
                    public void onSuccess(@Nullable GDIHSAData.HSAFeaturesResponse result) {
                        // A reply without the bit field leaves loggingSupported false. For
                        // example, a featuresBf of 0x13 masks to 0x10 and gives ENABLED, while
                        // 0x0F masks to 0 and gives NOT_SUPPORTED.
                        if (result != null && result.hasFeaturesBf()) {
                            int featuresBf = result.getFeaturesBf();
                            // bit 0x10 of the feature bit field marks S2 logging support
                            loggingSupported.set((featuresBf & 0x10) > 0);
                        }
                        startedFuture.set(null);
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        // An IllegalArgumentException root cause completes normally, giving
                        // NOT_SUPPORTED. Other failures propagate through getOrThrow to the
                        // catch below.
                        if (Throwables.getRootCause(t) instanceof IllegalArgumentException) {
                            startedFuture.set(null);
                        } else {
                            startedFuture.setException(t);
                        }
                    }
                }, FutureExecutors.getCachedExecutor());

                logger.debug("Device=%s Logging support response received.", this.macAddress);
                // Blocks until the callback has completed startedFuture, so the loggingSupported
                // read below sees the callback's result.
                FutureExecutors.getOrThrow(startedFuture);

                if (Boolean.TRUE.equals(loggingSupported.get())) {
                    logger.debug("Device=%s S2 Logging sync is supported!", this.macAddress);
                    statusFuture.set(SupportStatus.ENABLED);
                } else {
                    statusFuture.set(SupportStatus.NOT_SUPPORTED);
                }
            } catch (Throwable t) {
                // Same mapping as the battery query: an IllegalArgumentException root cause gives
                // NOT_SUPPORTED, and anything else fails the status future.
                if (Throwables.getRootCause(t) instanceof IllegalArgumentException) {
                    statusFuture.set(SupportStatus.NOT_SUPPORTED);
                } else {
                    statusFuture.setException(t);
                }
            }
        }
    }

    public static class GymModeOp extends ConnectionAwareOp {

        public GymModeOp(CoreDevice device, ConnectionStateProvider connectionStateProvider) {
            super(device, Feature.GYM_MODE, connectionStateProvider);
        }

        @Override
        public boolean requiresReconnect() {
            return false;
        }

        @Override
        public void completeStatus(SettableFuture<SupportStatus> statusFuture) {
            // Decided only by the model name, but because this is connection-aware, a device that
            // is not connected gives WAITING_UNKNOWN instead.
            statusFuture.set(this.model.name().equals("INDEX_S2_SMART_SCALE")
                    ? SupportStatus.ENABLED
                    : SupportStatus.NOT_SUPPORTED);
        }
    }

    /**
     * Runs its query only while the device is connected. It listens for connection changes during
     * each attempt, and a disconnect ends the blocked wait with WAITING_UNKNOWN.
     */
    public abstract static class ConnectionAwareOp extends FeatureSupportOp implements DeviceConnectionStateListener {

        private final ConnectionStateProvider connectionProvider;
        /**
         * Both fields are created again by every queryStatus call, so each retry waits on a new
         * future.
         */
        private AtomicReference<ConnectionState> connectionState;
        private SettableFuture<SupportStatus> statusFuture;

        public ConnectionAwareOp(CoreDevice device, Feature feature, ConnectionStateProvider connectionProvider) {
            super(device.address(), device.unitId(), device.model(), feature);
            this.connectionProvider = connectionProvider;
        }

        @Override
        public void onDeviceConnected(@NonNull @NotNull Device device) {}

        @Override
        public void onDeviceConnectionFailed(@NonNull Device device, @NonNull FailureCode failureCode) {}

        @Override
        public void onDeviceDisconnected(@NonNull Device device) {
            // Only a disconnect of this op's device ends the pending query with WAITING_UNKNOWN.
            if (!this.macAddress.equals(device.address())) {
                return;
            }
            // Moves the state off CONNECTED so that queryStatus does not start completeStatus
            // after it reads the state.
            this.connectionState.compareAndSet(ConnectionState.CONNECTED, device.connectionState());
            // If completeStatus already set a result, this set is ignored and that result stands.
            this.statusFuture.set(SupportStatus.WAITING_UNKNOWN);
        }

        @Override
        public SupportStatus queryStatus() throws Exception {
            // The future and state exist before the listener is registered, so a disconnect right
            // after registration has a future to complete.
            this.connectionState = new AtomicReference<>(ConnectionState.CONNECTED);
            this.statusFuture = SettableFuture.create();

            // The listener is registered before the state is read, so a disconnect between the
            // read and the wait is still caught.
            this.connectionProvider.addConnectionListener(this);
            ConnectionState startingState = this.connectionProvider.getConnectionState(this.macAddress);

            // An unknown connection state gives WAITING_UNKNOWN without calling completeStatus.
            if (startingState == null) {
                return SupportStatus.WAITING_UNKNOWN;
            }

            // The starting state is taken only while the reference still says CONNECTED; if a
            // disconnect already changed it, that change is kept.
            this.connectionState.compareAndSet(ConnectionState.CONNECTED, startingState);

            if (this.connectionState.get() == ConnectionState.CONNECTED) {
                FutureExecutors.getCachedExecutor().submit(this::notifyStatusFuture);
                // Waits with no timeout until completeStatus or a disconnect completes the future;
                // a failed future makes get throw, and runOn handles the exception.
                return this.statusFuture.get();
            } else {
                return SupportStatus.WAITING_UNKNOWN;
            }
        }

        private void notifyStatusFuture() {
            this.completeStatus(this.statusFuture);
        }

        /**
         * Called once the device is known to be connected. Override this and complete the
         * statusFuture to return a result; a disconnect completes it with WAITING_UNKNOWN.
         * @param statusFuture the status future to complete, will determine the SupportStatus
         *                     of this operation.
         */
        public abstract void completeStatus(SettableFuture<SupportStatus> statusFuture);

        @Override
        public void cleanup() {
            // Called by the queue after every attempt, so the listener is removed whether the
            // query succeeded, failed or was cancelled.
            connectionProvider.removeConnectionListener(this);
        }
    }

    @Override
    public void onDeviceConnected(@NonNull @NotNull final Device device) {}

    @Override
    public void onDeviceUnpaired(@NonNull String macAddress) {
        // Runs removeDeviceSupport on the cached executor and waits for it through
        // FutureExecutors.getOrNull before returning.
        FutureExecutors.getOrNull(FutureExecutors.getCachedExecutor().submit(() -> removeDeviceSupport(macAddress)));
    }

    /**
     * Pairing needs no action here; queries start when registerDevice or verifySupport is called.
     */
    @Override
    public void onDevicePaired(@NonNull Device device) {}

    @Override
    public void onDeviceConnectionFailed(@NonNull Device device, @NonNull FailureCode failureCode) {
    }

    @Override
    public void onServiceDisconnected() {}
}
