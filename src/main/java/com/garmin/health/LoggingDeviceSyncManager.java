/*
 * Creates and drives logging devices: it builds each LoggingDevice, a per-address
 * DeviceSyncRunner, forget tasks and pairing tasks. The runner's operation list depends on the
 * device's DATA_LOGGING and S2_HSA_SYNC feature status. registerDevice hands a new device to
 * onDeviceReady on a cached executor, which removes the device from the GDI device manager and
 * reconnects it; a listener calls findDevice once the device is connected again.
 * updateSyncController stores one runner per address in pendingDisconnects, and the device reads
 * it back through a supplier. bondingManager's HSA logging states are set true after a failed
 * HSA_LOGGING sync and false by a forget task, and pairingRequest admits one pairing at a time.
 */
package com.garmin.health;

import android.content.Context;
import android.util.Pair;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;
import androidx.annotation.NonNull;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.bluetooth.PairingFailedException;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.settings.Feature;
import com.garmin.health.settings.SupportStatus;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Device manager that builds the sync operations, forget tasks and pairing tasks for logging devices.
 */
public class LoggingDeviceSyncManager extends BaseDeviceManager implements DevicePairer {

    /**
     * A device counts as ready only when one is registered for the address and it reports that it
     * is downloading logged data; a null lookup gives false.
     */
    @Override
    public boolean isDeviceReady(String address) {
        LoggingDevice device = getDeviceByAddress(address);
        return device != null && device.isDownloadingLoggedData();
    }

    @Override
    public void onDeviceDisabled(String address) {
    }

    /**
     * Creates the manager and registers the device handler provider.
     *
     * @param deviceService     data bridge passed to the base manager
     * @param context           application context
     * @param argument          initialization arguments
     * @param threading         sync capability provider
     * @param componentFactory  future of the device repository provider
     * @throws GarminHealthInitializationException error initializing service
     */
    public LoggingDeviceSyncManager(HealthDatabaseAdapter deviceService, Context context, InitArgs argument, TaskQueue threading, com.google.common.util.concurrent.SettableFuture<DeviceRepository> componentFactory) throws GarminHealthInitializationException {
        super(deviceService, context, argument, threading, componentFactory);

        // The handler provider wrapping deviceProvider is registered with bondingManager before
        // initialize runs, so it is already in place during initialization.
        bondingManager.registerHandlerProvider(new HealthBootstrap.DeviceHandlerProvider(deviceProvider));
        initialize(context);
    }

    @Override
    public SyncPersistenceDelegate createSyncPersistence(DeviceProvider deviceDatabasePersistence, HealthDatabaseAdapter argument) {
        // Every part except the file-system persistence comes from the adapter passed in, not from
        // dataMarshal; FileSystemPersistence is built on this manager's context.
        return new SyncPersistenceDelegate(deviceDatabasePersistence,
                argument.getFitFileWriter(),
                argument.getLogSink(),
                argument.getLoggedDataWriter(),
                argument.getFitFileStore(),
                new FileSystemPersistence(context));
    }

    @Override
    public DeviceSyncManager createSyncManager(Context context,
                                               HealthDatabaseAdapter deviceDataBridge,
                                               ProtobufManager syncControlMessagingProtocol,
                                               DeviceInterface dataHandlerRegistry,
                                               SyncPersistenceDelegate syncPersistenceProvider,
                                               ProcessingCapability<AuditedWeightScales> weightScaleSelectionHandler,
                                               ProcessingCapability<SyncMarker> syncPersistence) {

        // The method reference is evaluated on each call, so FileGenerationTask gets the current
        // S2_HSA_SYNC status of whichever address it asks about.
        kotlin.jvm.functions.Function1<String, Boolean> hsaSupport = this::isS2HsaSyncEnabled;
        // The transfer handlers come in this order: FIT file generation over the protobuf manager,
        // then HSA custom log handling with the sync-marker capability and the HSA sync capability
        // for this context.
        List transferHandlers = ListFactory.listOf(
                new FileGenerationTask(syncControlMessagingProtocol, hsaSupport),
                new HsaCustomLogHandler(syncPersistenceProvider, syncPersistence, dataMarshal.getHsaSyncCapability(context), deviceProvider));

        // The paired-device list is read from the bridge once, when the sync manager is built.
        return new DeviceSyncManager(context, deviceDataBridge.getPairedDevices(), dataHandlerRegistry, transferHandlers);
    }

    @Override
    public ForgetDeviceOperation createForgetTask(LoggingDevice remoteDevice) {
        // The data deletion, clear and remove steps are passed as suppliers, so none of them runs until
        // the forget task invokes it.
        ForgetDeviceOperation forgetCapability = new ForgetDeviceOperation(this,
                remoteDevice,
                dataMarshal.getAccountStore(),
                () -> connectFuture(remoteDevice),
                () -> clearHsaLogging(remoteDevice),
                () -> removeDeviceData(remoteDevice),
                mainHandler,
                this::getQueuedDevices, BaseDeviceManager.hasCompanionDeviceSupport(context), companionDelegate);
        // Each forget task is registered as a sync listener here and removed again in
        // runForgetTask; a task that never reaches runForgetTask stays registered.
        addSyncListener(forgetCapability.getSyncListener());
        return forgetCapability;
    }

    /**
     * Removes the listener of the completed forget task.
     *
     * @param forgetTask     completed forget task
     * @param address         the address of the device
     */
    @Override
    public void runForgetTask(ForgetDeviceOperation forgetTask, String address) {
        // Only undoes the listener registration made in createForgetTask.
        removeSyncListener(forgetTask.getSyncListener());
    }

    private void clearHsaLogging(LoggingDevice remoteDevice) {
        // Storing false here reverses the true that onSyncStatusChanged stores after a failed
        // HSA_LOGGING sync, so forgetting a device clears that mark.
        bondingManager.getHsaLoggingStates().put(remoteDevice.address(), false);
    }

    private static void removeDeviceData(LoggingDevice device) {
        // Runs as the forget task's remove step and passes the device address to the registry's
        // onConnectionId.
        DeviceSyncRegistry.getInstance().onConnectionId(device.address());
    }

    @Override
    @NonNull
    public LoggingDevice createDevice(DeviceInfo deviceInfo, InitArgs argument) {
        // The sync-controller lookup and canConnect are passed as suppliers, so the device gets
        // their values when it asks, not when it is built; bondingManager::registerHandlerProvider
        // lets the device register handler providers, and this manager itself is passed too.
        return new LoggingDevice(context,
                deviceInfo,
                argument,
                dataMarshal.getFitFileWriter(),
                dataMarshal.getFitFileStore(),
                dataMarshal.getLoggedDataWriter(),
                supportStatusManager,
                () -> getSyncController(deviceInfo),
                protobufManager,
                definitionManager,
                connectIqManager,
                bondingManager::registerHandlerProvider,
                realTimeDataManager,
                this,
                deviceProvider,
                () -> canConnect(deviceInfo));
    }

    /**
     * Null until updateSyncController has registered a controller for this address. The device's
     * address() is its info's serial number (BaseDevice.initFromDeviceInfo).
     */
    private DeviceSyncRunner getSyncController(DeviceInfo deviceInfo) {
        return pendingDisconnects.get(deviceInfo.getSerialNumber());
    }

    private Boolean canConnect(DeviceInfo deviceInfo) {
        // Matches on the display name, not the address, against what
        // bondingManager.getDeviceConnectionListener returns.
        return bondingManager.getDeviceConnectionListener().contains(deviceInfo.getDisplayName());
    }

    private static SyncManager getDeviceData(LoggingDevice device) {
        // Target of SyncRequestOperation's supplier; the registry lookup runs each time the
        // supplier is called, not when the operation is built.
        return DeviceSyncRegistry.getInstance().findConnection(device.address());
    }

    /**
     * Clears the device's sync manager and unregisters the given connection listener,
     * returning whatever removeConnectionListener returns.
     */
    private Boolean addConnectionListener(LoggingDevice device, DeviceConnectionStateListener connectionListener) {
        // This two-argument form is the callback SyncLoggingOperation receives in
        // createSyncOperations; clearing the manager undoes the setManager(streamSyncCapability)
        // done there, before the listener is removed.
        device.setManager(null);
        return removeConnectionListener(connectionListener);
    }

    private List getQueuedDevices() {
        // Returns a copy, so the forget task holds the listeners present when it asks and is
        // unaffected by later additions or removals.
        return new ArrayList<>(pairedStateListeners);
    }

    private Set getActiveDevices() {
        // Unlike getQueuedDevices, this returns the set itself, so the runner's supplier sees
        // later changes to queuedAddresses.
        return queuedAddresses;
    }

    private ListenableFuture connectFuture(LoggingDevice device) {
        // The forget task's first step: unpairs the address through dataMarshal and keeps the data
        // when initArgs says to keep it on unpair.
        return dataMarshal.unpairDevice(device.address(), initArgs.isKeepDataOnUnpair());
    }

    private void prepareDeviceConnection(LoggingDevice device) {
        // Only devices in the vivoactive or vivosmart families get the milestone steps; all others
        // go straight to the reconnection below.
        if (DeviceModel.VIVOACTIVE_FAMILY.contains(device.model()) ||
                DeviceModel.VIVOSMART_FAMILY.contains(device.model())) {

            // Any Throwable from the capability lookups, milestones or sleeps is swallowed, so the
            // reconnection steps below still run for these families.
            try {
                MilestoneTracker milestoneTracker = GdiClient.requireInstance().getCapability(device.address(), MilestoneTracker.class);
                DeviceStatusManager deviceStatusManager = GdiClient.requireInstance().getCapability(device.address(), DeviceStatusManager.class);
                // Both capabilities must be present; if either is missing, only a warning is
                // logged and no milestone is sent.
                if (milestoneTracker != null && deviceStatusManager != null) {
                    milestoneTracker.forwardMilestone(SessionMilestone.FINISHED_WITH_SUCCESS);
                    // Three 500 ms pauses hold this thread for about 1.5 s in all; registerDevice
                    // runs this on a cached executor, so its caller is not blocked.
                    Thread.sleep(500);
                    milestoneTracker.forwardMilestone(SessionMilestone.FINISHED_WITH_SUCCESS);
                    Thread.sleep(500);
                    deviceStatusManager.onFinish();
                    Thread.sleep(500);
                } else {
                    LOG.warn("Sync or Setup Capability Unavailable!");
                }
            } catch (Throwable ignored) {
            }
        }

        String deviceAddress = device.address();
        final DeviceConnectionStateListener listener = new DeviceConnectionStateListener() {

            // Removes itself and calls findDevice only when the connected device has the address
            // being reconnected; connections of other devices are ignored and leave the listener
            // registered.
            private void notifyIfAddress(Device otherDevice, String address) {
                if (otherDevice.address().equals(address)) {
                    removeConnectionListener(this);
                    findDevice(otherDevice.address());
                }
            }

            @Override
            public void onDeviceConnected(@NonNull Device device) {
                // The address check runs on a cached executor rather than on the thread that
                // delivered the callback.
                FutureExecutors.getCachedExecutor().execute(() -> notifyIfAddress(device, deviceAddress));
            }

            // Failures and disconnects are ignored, so after a failed reconnection the listener
            // stays registered.
            @Override
            public void onDeviceConnectionFailed(@NonNull Device device, @NonNull FailureCode error) {
            }

            @Override
            public void onDeviceDisconnected(@NonNull Device device) {
            }
        };
        // The listener is registered before the device is removed and paired again, so a
        // connection raised by those steps can reach it.
        addConnectionListener(listener);
        // The flag is read before removeDevice below drops the device from the GDI device manager.
        boolean reconnectionEnabled = device.reconnectionEnabled();

        GdiClient.requireInstance().getDeviceManager().removeDevice(device.address());
        // With reconnection enabled, nothing more is done here, and the listener waits for the
        // device to connect again on its own.
        if (reconnectionEnabled) {
            return;
        }
        // Without automatic reconnection, connect to the device again explicitly
        GdiClient.requireInstance().getDeviceManager().blePair(new BluetoothDeviceCandidate(device.address(), true), false, null);
    }

    @Override
    @NonNull
    public <M extends Device> M registerDevice(DeviceInfo dto) {
        // The cast holds only if the base registration returns a LoggingDevice; createDevice here
        // builds one.
        LoggingDevice device = (LoggingDevice) super.registerDevice(dto);

        // Connection preparation, with its sleeps, runs on the cached executor, so the device is
        // returned without waiting for it.
        FutureExecutors.getCachedExecutor().execute(() -> onDeviceReady(device));
        // The cast is unchecked: the caller's M must be LoggingDevice or a supertype of it, or the
        // caller's own assignment fails with ClassCastException.
        return (M) device;
    }

    @Override
    public void onDeviceReady(LoggingDevice device) {
        prepareDeviceConnection(device);
    }

    @Override
    public synchronized void updateSyncController(LoggingDevice device) {
        LOG.verbose("updateSyncController(%s)", device.address());
        // Together with the synchronized method this keeps one runner per address: a second call
        // for a registered address only logs a warning and keeps the first runner and its
        // operations.
        if (pendingDisconnects.containsKey(device.address())) {
            LOG.warn("Attempted to create a sync controller when one was already registered.");
            return;
        }
        // The operation list is fixed now, from the feature status at this moment; the runner is
        // given getActiveDevices for the active addresses and onSyncStatusChanged for status
        // changes.
        DeviceSyncRunner deviceSyncController = new DeviceSyncRunner(createSyncOperations(device),
                mainHandler,
                device,
                this::getActiveDevices,
                (method, ko) -> onSyncStatusChanged(device, method, ko));
        pendingDisconnects.put(device.address(), deviceSyncController);
    }

    private List<AbstractSyncOperation> createSyncOperations(LoggingDevice device) {
        LOG.verbose("createSyncOperations(%s)", device.address());
        SupportStatus dataLoggingSupport = supportStatusManager.getFeatureStatus(device.address(), Feature.DATA_LOGGING);
        // Only ENABLED counts; any other SupportStatus, including null from the lookup, is treated
        // as unsupported.
        boolean supportsLogging = dataLoggingSupport == SupportStatus.ENABLED;
        SupportStatus s2HsaSyncSupport = supportStatusManager.getFeatureStatus(device.address(), Feature.S2_HSA_SYNC);
        boolean supportsS2HsaSync = s2HsaSyncSupport == SupportStatus.ENABLED;
        LOG.verbose("SyncTesting: device=%s, dataLoggingSupport=%s, s2HsaSyncSupport=%s", device.model().name(), supportsLogging, supportsS2HsaSync);

        // Example: with DATA_LOGGING and S2_HSA_SYNC both ENABLED, this gives
        // SyncRequestOperation, DownloadSyncOperation and LoggingSyncProcessingOperation.
        // DATA_LOGGING alone with a DataTransferService gives SyncLoggingOperation and then the
        // processing operation. Without the service, only the processing operation is added.
        // DATA_LOGGING not ENABLED gives an empty list.
        List<AbstractSyncOperation> syncOperations = new ArrayList<>();
        if (supportsLogging) {
            if (supportsS2HsaSync) {
                syncOperations.add(new SyncRequestOperation(device.address(), () -> getDeviceData(device), recordWriter, 1));
                // The download's flag is passed with the address to pairingResultHandler through
                // buildResultFuture.
                syncOperations.add(new DownloadSyncOperation(device.address(), async -> buildResultFuture(device, async), recordWriter, 4));
            } else {
                // Without a DataTransferService for the address, the legacy download cannot be
                // built, so only an error is logged and the processing operation is still added.
                DataTransferService capability = bondingStates.get(device.address());
                if (capability != null) {
                    ProtobufSyncManager streamSyncCapability = new ProtobufSyncManager(device,
                            initArgs,
                            dataMarshal.getFitFileWriter(),
                            dataMarshal.getFitFileStore(),
                            dataMarshal.getLoggedDataWriter(),
                            deviceProvider,
                            loggingManager,
                            capability);
                    SyncLoggingOperation syncCapability = new SyncLoggingOperation(streamSyncCapability,
                            4,
                            streamSyncListener -> addConnectionListener(device, streamSyncListener));
                    // The device holds the stream sync manager until that callback clears it, and
                    // the operation is also registered as a connection listener.
                    device.setManager(streamSyncCapability);
                    addConnectionListener(syncCapability);
                    syncOperations.add(syncCapability);
                } else {
                    LOG.error("Failed to create legacy logging download job due to no data transfer service at runtime.. address=%s", device.address());
                }
            }
            // Added last for every logging-capable device, whichever download path was chosen,
            // together with its unit id and the sync-marker capability.
            syncOperations.add(new LoggingSyncProcessingOperation(device.address(), device.unitId(), syncMarkerCapability, 1));
        }
        return syncOperations;
    }

    private kotlin.Unit onSyncStatusChanged(LoggingDevice remoteDevice, String reason, SyncOperationResult async) {
        // Only a failed sync with the HSA_LOGGING reason marks HSA logging true for the address;
        // successes and other reasons leave the map unchanged.
        if (Objects.equals(RequestMode.HSA_LOGGING.name(), reason) && !async.isSuccess()) {
            bondingManager.getHsaLoggingStates().put(remoteDevice.address(), true);
        }
        return null;
    }

    private kotlin.Unit buildResultFuture(LoggingDevice device, Boolean async) {
        // Pairs the address with the download's flag and hands both to pairingResultHandler.
        return pairingResultHandler.apply(new Pair<>(device.address(), async));
    }

    private Boolean isS2HsaSyncEnabled(String address) {
        // Applies the same ENABLED-only test to S2_HSA_SYNC as createSyncOperations does.
        return supportStatusManager.getFeatureStatus(address, Feature.S2_HSA_SYNC) == SupportStatus.ENABLED;
    }

    /**
     * Pairs to the device given by the parameter "scannedDevice" if neither parameter is null
     * and no other pairing is in progress.
     *
     * @param scannedDevice A scannedDevice given as parameter. It should not be null.
     * @param userCallback  Client given callback. It should not be null.
     * @return a future with the paired Device
     */
    @Override
    public ListenableFuture<Device> pair(final ScannedDevice scannedDevice, final PairingCallback userCallback) {
        // Bad arguments are reported through a failed future instead of being thrown.
        if (scannedDevice == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("scannedDevice is null"));
        }

        if (userCallback == null) {
            return Futures.immediateFailedFuture(new IllegalArgumentException("userCallback is null"));
        }

        // An address that is already registered fails with code 9 unless it is listed in
        // pairedAddresses.
        if (getDevice(scannedDevice.getAddress()) != null && !pairedAddresses.contains(scannedDevice.getAddress())) {
            return Futures.immediateFailedFuture(new PairingFailedException(9));
        }

        // Only ScannedBleDevice is accepted; any other ScannedDevice fails this cast with a
        // ClassCastException, which is thrown instead of being returned in a future.
        ScannedBleDevice device = (ScannedBleDevice) scannedDevice;
        CancellableSyncTask pairTask;
        // The check and the set share one lock, so of two concurrent calls only one stores its
        // request; the other sees it and fails with code 10.
        synchronized (pairingRequest) {
            if (pairingRequest.get() != null) {
                return Futures.immediateFailedFuture(new PairingFailedException(10));
            }
            ForwardingPairingCallback callback = new ForwardingPairingCallback(userCallback);
            // The user's callback is wrapped in ForwardingPairingCallback, and the
            // persistent-connection choice follows the InitArgs default.
            pairTask = pairingManager.createDeviceHandle(device, callback, this, initArgs.isDefaultPersistentConnection());
            // Records the address and task, so any later pair call fails with code 10 while this
            // entry is set.
            pairingRequest.set(new Pair<>(device.getAddress(), pairTask));
        }
        // The task starts outside the lock, and the returned future comes from
        // CancellableSyncTask.startSync.
        return CancellableSyncTask.startSync(pairTask);
    }

}
