/*
 * Keeps the SDK's registry of paired devices, keyed by MAC address, and connects that registry to
 * the bonding layer, the connection event stream, companion pairing, logging, real-time data,
 * Wi-Fi commands and USB sync. The constructor builds every collaborator and wires listeners, and
 * `initialize` then loads paired devices from the database and starts connecting them. Connection,
 * disconnection and failure events update device state, and each registered listener is told
 * through a post to the main looper. On devices where `DeviceUtils.isSupportedManufacturer` is
 * false, reconnection is kept alive by a 30-second loop per address stored in `reconnectTasks`.
 * Subclasses supply device creation, sync management, forget handling and the readiness hooks
 * through the abstract methods.
 */
package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;
import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.device.realtime.RealTimeDataManager;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.listeners.RealTimeDataListener;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.DataSource;
import com.garmin.health.customlog.DeviceLoggingManager;
import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.settings.Feature;
import com.garmin.health.settings.SupportStatus;
import com.garmin.health.sync.SyncListener;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.base.Throwables;
import kotlin.Unit;
import androidx.annotation.MainThread;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * SDK Device Manager Implementation
 */
@SuppressWarnings("unchecked")
abstract class BaseDeviceManager implements DeviceManagerDelegate, DeviceFinder, PrioritizedTask, ContextProvider, CustomLogger, AppLifecycleHook, DeviceStateRegistry, StringListener {
    /**
     * One logger shared by every instance and by the static helpers such as `logDebug` and the
     * logging-state wrappers.
     */
    protected static final Logger LOG = Logger.forClass(BaseDeviceManager.class);
    /**
     * At most one scheduled reconnect loop per address. `scheduleManualReconnect` cancels any loop
     * it replaces, so having a key here means a loop is running.
     */
    protected final Map<String, ScheduledFuture<?>> reconnectTasks = new ConcurrentHashMap<>();
    /**
     * Forget operations are created when a device is loaded or registered. `checkConnection`
     * removes the entry before running it, so a second forget of the same address finds nothing
     * and completes with false.
     */
    protected final Map<String, ForgetDeviceOperation> forgetTasks = new ConcurrentHashMap<>();
    /**
     * One `DataTransferService` per registered address. `handlerProvider` hands it to the bonding
     * layer as the message parser for a device.
     */
    protected final Map<String, DataTransferService> bondingStates = new ConcurrentHashMap<>();
    /**
     * Static, so all manager instances share it. Each unit id maps to one lock object, and
     * `connectUsb` syncs on that object, so USB syncs of the same unit run one after another,
     * never at the same time.
     */
    private static final Map<Long, Object[]> unitLocks = new ConcurrentHashMap();
    /**
     * Sync runners waiting on a disconnect. `closeSyncSession` and `loadPairedDevices` unregister
     * each runner before dropping it.
     */
    protected final Map<String, DeviceSyncRunner> pendingDisconnects = new ConcurrentHashMap<>();
    /**
     * Holds the address and task of the pairing under way; null means no pairing is active.
     * `onPairingFinished` resets it to null, and `isPairingDevice` reads it.
     */
    protected final AtomicReference<Pair<String, CancellableSyncTask<Device>>> pairingRequest = new AtomicReference<>(null);
    /**
     * Application context
     */
    protected final Context context;
    /**
     * INIT ARGS generated from developer and environment
     */
    protected final InitArgs initArgs;
    /**
     * Task queue passed in as `dataFiles` and stored as given.
     */
    protected final TaskQueue threading;
    /**
     * Main registry of devices, keyed by MAC address. It is concurrent because event callbacks,
     * scheduled reconnects and background tasks read and write it.
     */
    protected final Map<String, LoggingDevice> devicesByAddress = new ConcurrentHashMap<>();
    /**
     * A copy-on-write set, so dispatch loops iterate a snapshot and listeners may be added or
     * removed while events are delivered. Adding the same listener twice returns false and stores
     * it once.
     */
    protected final CopyOnWriteArraySet<DevicePairedStateListener> pairedStateListeners = new CopyOnWriteArraySet<>();
    /**
     * Handed to `LoggingSyncProvider` through a supplier, so listeners added later are still seen
     * by USB sync sessions.
     */
    protected final CopyOnWriteArraySet<SyncListener> syncListeners = new CopyOnWriteArraySet<SyncListener>();
    /**
     * Receives connect, disconnect and connection-failure events. The support manager, the record
     * writer and the real-time manager are added in the constructor.
     */
    private final CopyOnWriteArraySet<DeviceConnectionStateListener> connectionStateListeners = new CopyOnWriteArraySet<>();
    /**
     * Keyed by Garmin unit id. `requestUsbPermission` reads it to tell whether a scan controller
     * for that unit is running.
     */
    protected final Map<Long, ScanController> usbStates = new ConcurrentHashMap<>(); //keyed to unit id
    protected final Set<String> queuedAddresses = new CopyOnWriteArraySet<>();
    /**
     * Null until `registerCallback` stores a delegate. Companion pairing and permission requests
     * are skipped or return null while it is null.
     */
    protected final AtomicReference<CompanionDevices> companionDelegate = new AtomicReference<>();
    /**
     * Every USB sync session created in `connectUsb` gets each delegate in this list. The
     * constructor adds a `LoggingSyncProvider`.
     */
    protected final List<UsbSyncDelegate> deviceListeners = new ArrayList<>();
    /**
     * Addresses that pairing requests reported as already paired.
     */
    protected final Set<String> pairedAddresses = new CopyOnWriteArraySet<>();
    /**
     * Stores bonding keys per address (`storeKeys` in `authListener`) and gives them back to build
     * connection candidates.
     */
    protected final HealthDataApis.PairingKeyStore keyStore;
    /**
     * Database view queried with `getAll()` for the list of paired devices, both at load and at
     * reconnect.
     */
    protected final HealthDataApis.DeviceListApi deviceListApi;
    protected final HealthBootstrap bondingManager;
    /**
     * Every listener callback in this class is posted here, so callbacks run on the main thread
     * after the calling method has returned.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only between `initialize` creating it and `reconnectAllPairedDevices` clearing it.
     * `onAppStop` registers it again and `onAppDestroy` unregisters it while it is held.
     */
    @Nullable
    private BluetoothStateReceiver stateReceiver;
    /**
     * Inner `DeviceLookup` that resolves devices by unit id or address against `devicesByAddress`,
     * shared with scan, notification, sync and real-time components.
     */
    protected final DeviceProvider deviceProvider;
    protected final ProfileResolver settingsProvider;
    /**
     * Wraps this manager's listener set and device states for collaborators such as
     * `DeviceFeatureSupport`.
     */
    protected final ConnectionStateRegistry connectionRegistry;
    protected final DevicePairingManager pairingManager;
    /**
     * Supplies the stores used here: device keys, device list, unit, USB, config and notification
     * permissions.
     */
    protected final HealthDatabaseAdapter dataMarshal;
    protected final DeviceDefinitionManager definitionManager;

    /**
     * Callback/broadcast {@link BroadcastReceiver} for integrations with Android Permissions requests.
     */
    private final PermissionsSetupReceiver permissionsReceiver;
    /**
     * Loads new devices using partner scanner plugins
     */
    private final GarminDeviceScanManager scanManager;
    /**
     * Proto data send/recv
     */
    protected final ProtobufManager protobufManager;
    /**
     * Works out per-device setup and feature support. It also listens to connection and pairing
     * events and to this manager (`addListener(this)`).
     */
    protected final DeviceFeatureSupport supportStatusManager;

    /**
     * Built with `isDeviceReady` as its readiness check. The legacy logging, accelerometer,
     * zero-crossing and actigraphy methods all delegate to it.
     */
    protected final DeviceLoggingManager loggingManager;
    protected final ConnectIqManager connectIqManager;
    /**
     * Tracker for reconnect status details
     */
    private final ReconnectTracker reconnectTracker;
    /**
     * Built by the subclass via `createSyncPersistence`. The processing capabilities and the sync
     * manager are built from it.
     */
    protected final SyncPersistenceDelegate syncPersistence;
    protected final ProcessingCapability<AuditedWeightScales> weightScaleCapability;
    protected final ProcessingCapability<SyncMarker> syncMarkerCapability;
    protected final DeviceSyncManager syncManager;
    protected final WifiConfigManager hsaWifiManager;
    /**
     * Sync callback handler from the sync manager, registered as a connection listener in the
     * constructor.
     */
    protected final WellnessSyncCallbackHandler recordWriter;
    /**
     * Built with the license features and a sampling-rate lookup per address, and registered as a
     * connection listener.
     */
    protected final RealTimeSubscriptionManager realTimeDataManager;
    /**
     * Function-style adapter to `onPairingRequest`, which records paired addresses and signals the
     * bonding layer.
     */
    protected final Function<Pair<String, Boolean>, Unit> pairingResultHandler;
    /**
     * Receives connection, disconnection and failure events from the GDI device manager, where the
     * constructor registers it. It is a field initializer, so it exists before the constructor
     * body runs.
     */
    ConnectionEventCallback connectionEventListener = new ConnectionEventCallback() {

        @Override
        public void onEvent(@NotNull ConnectionEvent connectionEvent) {
            // The event's address is obtained through `DeviceProfileHelper.getEventType`. Events
            // for unregistered addresses are ignored.
            String address = DeviceProfileHelper.getEventType(connectionEvent);

            BaseDevice device = getDeviceByAddress(address);
            if (device != null) {
                // Rebuilds device info from the connection's profile, so the registered device
                // takes the values reported at connect time.
                DeviceInfoDto deviceInfoDto = DeviceProfileHelper.createProfileInfo(connectionEvent.getDeviceProfile());
                device.initFromDeviceInfo(new DeviceInfoDto.DeviceInfoDtoAdapter(deviceInfoDto));
            }
        }

        @Override
        public void onMessage(@NotNull DisconnectionEvent disconnectionEvent) {
            String address = DeviceProfileHelper.getEventType(disconnectionEvent);
            LoggingDevice device = getDeviceByAddress(address);
            // The pending sync runner is closed even when the device is not registered.
            closeSyncSession(address);
            if (device != null) {
                device.setConnectionState(ConnectionState.DISCONNECTED);
                for (DeviceConnectionStateListener l : connectionStateListeners) {
                    // Each listener gets its own main-thread post, captured with the same device
                    // instance.
                    mainHandler.post(() -> l.onDeviceDisconnected(device));
                }
            }
        }

        @Override
        public void onDetails(@NotNull ConnectionFailureEvent connectionFailureEvent) {
            String address = connectionFailureEvent.getMacAddress();
            String errorCode = connectionFailureEvent.getFailureCode().name();
            LoggingDevice device = getDeviceByAddress(address);
            // Default code for the fatal and bonding-lost branches. Only a non-fatal failure other
            // than bonding loss maps its own code.
            FailureCode code = FailureCode.BLE_CONNECTION_TIMEOUT;
            if (device != null) {
                if (connectionFailureEvent.isFatal()) {
                    // A fatal failure disables the device unless its model is in the vivofit
                    // family or is one of the three models named by string.
                    if (!DeviceModel.VIVOFIT_FAMILY.contains(device.model())
                            && !device.model().name().equals("CANNONDALE_SPEED_SENSOR")
                            && !device.model().name().equals("MISSION")
                            && !device.model().name().equals("INDEX_S2_SMART_SCALE")) {
                        onDeviceDisabled(address);
                    }
                } else {
                    if (connectionFailureEvent.getFailureCode().equals(ConnectionFailureCode.SYSTEM_BONDING_LOST)) {
                        logDebug("ARDM: BLE Bonding Lost, attempting to remove device.");
                        // On bonding loss the device is forgotten when it still qualifies. In this
                        // branch the connection state is not changed.
                        unpairIfBondingLost(device);
                    } else {
                        device.setConnectionState(ConnectionState.DISCONNECTED);
                        // The failure code's name is parsed back into the same enum and mapped to
                        // the public `FailureCode`.
                        code = FailureCodeMapper.toFailureCode(ConnectionFailureCode.valueOf(errorCode));
                    }
                }
                // Failure callbacks go only to devices whose setup is COMPLETE, so devices still
                // in setup produce no `onDeviceConnectionFailed`.
                if (device.setupState() == SetupState.COMPLETE) {
                    for (DeviceConnectionStateListener listener : connectionStateListeners) {
                        // Copied to an effectively final local so the posted lambda can capture
                        // it.
                        FailureCode finalCode = code;
                        mainHandler.post(() -> listener.onDeviceConnectionFailed(device, finalCode));
                    }
                }
            }
        }
    };
    /**
     * Bridges bonding passkey requests to partner listeners and keeps keys once a device
     * authenticates.
     */
    private final AuthRegistry.AuthListener authListener = new AuthRegistry.AuthListener() {
        @Override
        public void onPasskeyRequired(@NonNull String deviceAddress, int timeout) {
            try {
                // Requests for addresses not in the registry are ignored.
                Device device = getDevice(deviceAddress);
                if (device == null) {
                    return;
                }
                // The completion sends a passkey entered by the partner back to `AuthRegistry` for
                // this address.
                AuthCompletion completion = new AuthCompletionImpl(
                        (passkey) -> {
                            AuthRegistry registry = AuthRegistry.getInstance();
                            registry.submitPasskey(deviceAddress, passkey);
                        },
                        (int) TimeUnit.MILLISECONDS.toSeconds(timeout),
                        () -> LOG.warn("Requested and valid passkey request has timed out."));
                List<ListenableFuture<Boolean>> futures = new ArrayList<>();
                for (final DevicePairedStateListener authListener : pairedStateListeners) {
                    // One future per listener, completed on the main thread with the listener's
                    // answer, or false if it throws, so every future completes.
                    SettableFuture<Boolean> adapted = SettableFuture.create();
                    mainHandler.post(() -> {
                        try {
                            adapted.set(authListener.onAuthRequested(device, completion));
                        } catch (Throwable authError) {
                            //set resolution to false if auth request itself throws exception.
                            adapted.set(false);
                        }
                    });
                    futures.add(adapted);
                }
                // `successfulAsList` waits for all listener answers. The request counts as handled
                // when at least one answer is TRUE; for example [false, true] is handled, while an
                // empty listener set is not.
                Futures.addCallback(Futures.successfulAsList(futures), new FutureCallback<List<Boolean>>() {
                    @Override
                    public void onSuccess(@Nullable List<Boolean> result) {
                        boolean handled = false;
                        for (Boolean resolution : result == null ? Collections.<Boolean>emptyList() : result) {
                            handled |= Boolean.TRUE.equals(resolution);
                        }
                        if (!handled) {
                            LOG.notice("Authentication was requested for device=[%s] but the partner app did not handle this request. a null key will be provided to end connection. Please review your implementation to ensure that device usability is maintained.");
                            // For unhandled requests, the bonding layer is told the address
                            // changed state with false, and a fixed passkey is submitted to end
                            // the request.
                            bondingManager.getConnectionHandler().onStateChanged(device.address(), false);
                            AuthRegistry.getInstance().submitPasskey(deviceAddress, "000000");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable t) {
                        // Cannot run in practice, because each adapted future is set with a value
                        // and never failed.
                        throw new AssertionError("Auth request futures failed, should never occur.");
                    }
                }, FutureExecutors.getCachedExecutor());
            } catch (Throwable authPrompt) {
                // Any exception while building or dispatching the request is logged and not
                // rethrown into the bonding layer.
                LOG.warn(String.format("Error attempting to request OOB bonding key: [%s]", Throwables.getStackTraceAsString(authPrompt)));
            }
        }

        @Override
        public void onDeviceAuthenticated(@NonNull String address, @NonNull byte[] ediv, @NonNull byte[] rand, @NonNull byte[] ltk) {
            // Keys are stored under the address; `createBluetoothDeviceCandidate` reads them back
            // when a connection is built.
            keyStore.storeKeys(address, ltk, ediv, rand);
        }
    };


    /**
     * @param dataManager       - Marshals data between the bonding layer and the SDK
     * @param applicationContext - application context
     * @param args          - Init Args generated from the developer and environment details.
     * @param dataFiles       - sync provider
     * @param definitionProvider - completed with the device definition manager
     * @throws GarminHealthInitializationException device definitions could not be loaded
     */
    public BaseDeviceManager(final HealthDatabaseAdapter dataManager,
                             @NonNull final Context applicationContext,
                             final InitArgs args,
                             final TaskQueue dataFiles,
                             SettableFuture<DeviceRepository> definitionProvider) throws GarminHealthInitializationException {
        // Field initializers, including `handlerProvider`, `authListener` and
        // `connectionEventListener`, have already run, so they can be registered below.
        context = applicationContext;
        initArgs = args;
        threading = dataFiles;
        this.dataMarshal = dataManager;
        this.keyStore = dataManager.getDeviceStore();
        this.deviceListApi = dataManager.getActivityStore();
        // The supported capabilities read from the app's XML are reduced to enum ordinals. For
        // example, constants at ordinals 0 and 3 give {0, 3}, which is logged as "0,3".
        final Set<Integer> syncCapabilities =
                XmlParseUtils.readSupportedCapabilities(applicationContext)
                        .stream()
                        .map(Enum::ordinal)
                        .collect(Collectors.toSet());
        LOG.log("Loaded Health SDK XML Capabilities [%s]", syncCapabilities.stream().map(BaseDeviceManager::integerToString).collect(Collectors.joining(",")));
        bondingManager = new HealthBootstrap(applicationContext, args, syncCapabilities);
        // Registering the message handler provider lets the bonding layer fetch each device's
        // `DataTransferService` from `bondingStates`.
        bondingManager.registerHandlerProvider(handlerProvider);
        deviceProvider = new DeviceLookup();
        settingsProvider = bondingManager.getDeviceManager();
        connectionRegistry = new ConnectionStateRegistry();
        // The pairing manager checks whether an address is being paired through `isPairingDevice`.
        pairingManager = new DevicePairingManager(applicationContext, dataManager.getAccountStore(), (s) -> isPairingDevice(s));
        permissionsReceiver = new PermissionsSetupReceiver(
                args, dataManager.getNotificationPermissionStore(), this::requestCompanionPermissions);
        // The receiver is registered before GNCS initialization. `onAppDestroy` unregisters it and
        // `onAppStop` registers it again.
        GncsInitializer.registerPermissionsReceiver(applicationContext, permissionsReceiver);
        GncsInitializer.initialize(applicationContext, args, bondingManager.getDeviceInterfaceProxy(), deviceProvider, dataManager.getNotificationPermissionStore());
        AuthRegistry.getInstance().addListener(authListener);
        try {
            // Any failure to load device definitions ends construction with
            // `GarminHealthInitializationException`, carrying the cause's message.
            definitionManager = new DeviceDefinitionManager(applicationContext);
        } catch (Throwable certRevoked) {
            throw new GarminHealthInitializationException(certRevoked.getMessage());
        }
        // Completing the caller's future here exposes the definitions before the scan manager and
        // sessions that depend on them are built.
        definitionProvider.set(definitionManager);
        scanManager = GarminDeviceScanManager.getInstance(applicationContext, definitionManager, deviceProvider, GdiClient.requireInstance().getDeviceManager(), args);
        protobufManager = bondingManager.createSession(syncCapabilities, bondingManager.getDeviceInterfaceProxy());
        supportStatusManager = new DeviceFeatureSupport(dataManager.getDeviceConfigStore(), protobufManager, bondingManager.getDeviceInterface(), connectionRegistry);
        // Registered three ways, as support listener, connection listener and paired listener, so
        // support state follows every device event.
        supportStatusManager.addListener(this);
        this.addConnectionListener(supportStatusManager);
        this.addPairedListener(supportStatusManager);
        loggingManager = new DeviceLoggingManager(protobufManager, this::isDeviceReady,
                dataMarshal.getDeviceConfigStore(), args);
        connectIqManager = new ConnectIqManager(protobufManager);
        reconnectTracker = new ReconnectTracker(this::getDevice, this::findDevice);
        // The reconnect tracker resolves devices with `getDevice` and signals connection
        // completion with `findDevice`.
        BleReconnectTracker.Companion.attach(reconnectTracker);
        this.deviceListeners.add(new LoggingSyncProvider(deviceProvider, args, mainHandler,
                dataManager.getFitFileWriter(), dataManager.getFitFileStore(),
                dataManager.getLoggedDataWriter(), () -> getSyncListeners()));
        // From here on, GDI connection events reach `connectionEventListener`.
        GdiClient.requireInstance().getDeviceManager().addListener(connectionEventListener);
        bondingManager.setHostConfig(this);
        // Sync persistence must exist before the processing delegate, and both capabilities must
        // exist before `createSyncManager` uses them.
        syncPersistence = createSyncPersistence(deviceProvider, dataManager);
        final SyncProcessingDelegate processor = new SyncProcessingDelegate(syncPersistence, args);
        weightScaleCapability = processor.createSyncProcessingCapability();
        syncMarkerCapability = processor.createLoggingProcessingCapability();
        syncManager = createSyncManager(applicationContext, dataManager, protobufManager, bondingManager.getDeviceInterfaceProxy(), syncPersistence, weightScaleCapability, syncMarkerCapability);
        // Wi-Fi configuration is allowed only for addresses whose support status is ENABLED, as
        // checked by `isSupportEnabled`.
        hsaWifiManager = new WifiConfigManager(applicationContext, protobufManager,
                (addr) -> isSupportEnabled(addr), dataMarshal.getHsaSyncCapability(applicationContext));
        bondingManager.registerHandlerProvider(hsaWifiManager);
        recordWriter = syncManager.createSyncCallbackHandler();
        // The record writer and the real-time manager are added last, so they follow the support
        // manager in the listener iteration order.
        addConnectionListener(recordWriter);
        realTimeDataManager = new RealTimeSubscriptionManager(args.getLicenseFeatures(), RealTimeDataManager.getInstance(), deviceProvider, (addr) -> getAccelerometerSamplingRate(addr));
        addConnectionListener(realTimeDataManager);
        pairingResultHandler = (pairing) -> onPairingRequest(pairing);
    }

    /**
     * Formats each capability ordinal for the log line, printing "null" for null entries.
     */
    private static String integerToString(Integer integer) {
        return integer == null ? "null" : Integer.toString(integer);
    }

    /**
     * Runs once, either straight from `initialize` or from `BluetoothStateReceiver` when the
     * adapter turns on.
     */
    private void reconnectAllPairedDevices() {
        try {
            final List<DeviceInfoDto> pairedDevices =
                    Futures.getChecked(deviceListApi.getAll(), Exception.class);
            if (pairedDevices == null) {
                throw new IllegalStateException("Paired devices could not be queried from SDK database.");
            }
            for (DeviceInfoDto pairedDevice : pairedDevices) {
                LoggingDevice device = getDeviceByAddress(pairedDevice.getMacAddress());
                // Database rows with no matching registered device are logged and skipped.
                if (device == null) {
                    LOG.warn(String.format("Device listed in devices database was not registered as a paired Garmin device [macAddress=%s]", pairedDevice.getMacAddress()));
                    continue;
                }
                final BluetoothDeviceCandidate candidate = createBluetoothDeviceCandidate(pairedDevice.getMacAddress());
                // Connections are started only when persistent connection is on by default in the
                // init args.
                if (initArgs.isDefaultPersistentConnection()) {
                    if (DeviceUtils.isSupportedManufacturer()) {
                        // On supported manufacturers a device whose system bond was lost is
                        // forgotten, and a connection is started only when it was not.
                        if (!unpairIfBondingLost(device)) {
                            GdiClient.requireInstance().getDeviceManager().startConnection(candidate);
                        }
                    } else {
                        // Other manufacturers get the 30-second manual reconnect loop.
                        scheduleManualReconnect(candidate);
                    }
                }
            }
            LOG.info("Garmin Health device connections initialized.");
        } catch (Exception e) {
            LOG.error("Failure initializing BLE Connections. Garmin Health SDK may not function properly.", e);
        }
        // Cleared on both success and failure, because the receiver unregisters itself once it
        // runs, and later lifecycle calls must not register or unregister it again.
        stateReceiver = null;
    }

    /**
     * On other manufacturers, restarts every reconnect loop that was running. Devices without a
     * loop are left alone, because a loop is rescheduled only when `disableManualReconnect`
     * cancelled one.
     */
    private void reconnectDisconnectedDevices() {
        try {
            if (DeviceUtils.isSupportedManufacturer()) {
                return;
            }
            // Holds all registered devices, whatever their connection state.
            Set<Device> connected = getConnectedDevices();
            if (connected == null) {
                return;
            }
            for (final Device connectedDevice : connected) {
                if (disableManualReconnect(connectedDevice.address())) {
                    scheduleManualReconnect(createBluetoothDeviceCandidate(connectedDevice.address()));
                }
            }
        } catch (Exception noDeviceManager) {
            LOG.info("Couldn't kick device reconnects due to device manager availability.");
        }
    }

    /**
     * Cancels the logging sync of every registered device.
     */
    private void cancelAllForgetTasks() {
        for (BaseDevice device : devicesByAddress.values()) {
            device.cancelLoggingSync();
        }
    }

    private Set getSyncListeners() {
        return syncListeners;
    }

    /**
     * With a null address it reports whether any pairing is active. Otherwise the address must
     * equal the address of the current pairing request.
     */
    private Boolean isPairingDevice(String address) {
        if (address == null) {
            return pairingRequest.get() != null;
        }
        return pairingRequest.get() != null && address.equals(pairingRequest.get().first);
    }

    private Boolean isSupportEnabled(String address) {
        return SupportStatus.ENABLED.equals(supportStatusManager.getDeviceSupportStatus(address));
    }

    /**
     * Null for unknown addresses, which the real-time manager receives as the sampling rate.
     */
    private AccelerometerSamplingRate getAccelerometerSamplingRate(String address) {
        BaseDevice device = getDeviceByAddress(address);
        return device == null ? null : device.getSamplingFrequency();
    }

    public static void logDebug(String message) {
        LOG.debug(message);
    }

    /**
     * Retries the connection every 30 seconds while the device stays disconnected.
     */
    public void scheduleManualReconnect(final BluetoothDeviceCandidate candidate) {
        // The loop starts only when the default Bluetooth adapter is enabled. Otherwise nothing is
        // scheduled and any earlier loop stays as it was.
        LOG.info("Looping manual reconnect, device doesn't support typical reconnect operations");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            // The initial delay of 0 makes the first attempt run at once. Each later attempt
            // starts 30 seconds after the previous one ends.
            final ScheduledFuture<?> prev = reconnectTasks.put(candidate.getAddress(),
                    FutureExecutors.getScheduledExecutor().scheduleWithFixedDelay(
                            () -> manualReconnect(candidate),
                            0, 30L, TimeUnit.SECONDS));
            if (prev != null) {
                // The replaced loop is cancelled with interruption, so only one loop per address
                // remains.
                prev.cancel(true);
            }
        } else {
            LOG.info("Looping manual reconnect failed, Bluetooth unavailable.");
        }
    }

    @Override
    public Set<Device> getConnectedDevices() {
        // Returns a copy, so callers can iterate or change it without touching the registry.
        return new HashSet<>(devicesByAddress.values());
    }

    /**
     * Removes the device from the registry and stops its reconnect loop. Its forget task and
     * transfer service entries are not removed here.
     */
    @Override
    public void onValue(String address) {
        LOG.info("removeDevice()");
        devicesByAddress.remove(address);
        final ScheduledFuture<?> reconnectTask = reconnectTasks.remove(address);
        if (reconnectTask != null) {
            reconnectTask.cancel(true);
        }

    }

    @Override
    @Deprecated
    public RealTimeDataRegistry getSessionInfo() {
        return realTimeDataManager;
    }

    /**
     * Devices must be loaded before any reconnect, because reconnects look each database row up in
     * the registry.
     */
    public void initialize(Context context) {
        try {
            loadPairedDevices();
            // When `BluetoothCapabilities.isSupported` is false, reconnection waits for the
            // adapter's state-on broadcast; otherwise it runs now.
            if (!BluetoothCapabilities.isSupported(context)) {
                stateReceiver = new BluetoothStateReceiver(this::reconnectAllPairedDevices);
                IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
                context.registerReceiver(stateReceiver, filter, null, null);
            } else {
                reconnectAllPairedDevices();
            }
        } catch (Exception e) {
            // Load and registration failures are logged, not thrown, so SDK start-up continues.
            LOG.error("Garmin Health Devices could not be initialized.", e);
        }
    }

    /**
     * Disables any manual reconnect tasks for a given mac address
     */
    public boolean disableManualReconnect(final String macAddress) {
        LOG.info("Disabling manual reconnect...");
        final ScheduledFuture<?> prev = reconnectTasks.remove(macAddress);
        if (prev != null) {
            prev.cancel(true);
            return true;
        }
        return false;
    }


    /**
     * Loads paired devices.
     *
     * @throws Exception could not load paired devices
     */
    public void loadPairedDevices() throws Exception {
        final List<DeviceInfoDto> pairedDevices =
                Futures.getChecked(deviceListApi.getAll(), Exception.class);
        this.devicesByAddress.clear();
        this.forgetTasks.clear();
        this.bondingStates.clear();
        // Runners are unregistered before the map is cleared, so none stays attached after a
        // reload.
        for (DeviceSyncRunner controller : pendingDisconnects.values()) {
            controller.unregister();
        }
        this.pendingDisconnects.clear();
        if (pairedDevices != null) {
            for (DeviceInfoDto pairedDevice : pairedDevices) {
                try {
                    // Each device gets all three entries: registry, forget task and transfer
                    // service. A device that fails to build is logged and left out, and the rest
                    // still load.
                    LoggingDevice device = this.createDevice(new DeviceInfoDto.DeviceInfoDtoAdapter(pairedDevice), initArgs);
                    devicesByAddress.put(device.address(), device);
                    forgetTasks.put(device.address(), createForgetTask(device));
                    bondingStates.put(device.address(), new DataTransferService());
                } catch (Exception e) {
                    LOG.error("Paired devices could not be initialized.", e);
                }
            }
        } else {
            LOG.warn("Paired devices could not be retrieved through database.");
        }
    }

    /**
     * Returns null when no companion delegate has been registered.
     */
    private Boolean[] requestCompanionPermissions(String[] deviceAddresses) {
        final CompanionDevices delegate = companionDelegate.get();
        if (delegate != null) {
            return delegate.pairCompanionDevices(deviceAddresses);
        } else {
            LOG.info("Failed to request permissions as CompanionDeviceDelegate null at runtime...");
            return null;
        }
    }

    /**
     * Runs on a background thread from `checkConnection` and closes any pending sync session for
     * the address.
     */
    private void forgetDeviceInBackground(final String address) {
        closeSyncSession(address);
    }

    /**
     * Turns reconnection on. Returns false for unknown devices. On supported manufacturers, it
     * returns false when the bonding layer already holds the address for reconnection; otherwise
     * it registers the address there. Elsewhere, it returns false when a loop already runs, or starts one.
     */
    @Override
    public boolean isPaired(String address) {
        Device device = getDevice(address);
        if (device == null) {
            LOG.warn("Enable reconnection requested for unknown device...");
            return false;
        }
        if (DeviceUtils.isSupportedManufacturer()) {
            if (bondingManager.getDeviceConnectionListener().contains(address)) {
                return false;
            }
            bondingManager.getDeviceConnectionListener().remove(address);
            return true;
        }
        // A running loop means reconnection is already on, so nothing new is scheduled.
        if (reconnectTasks.containsKey(address)) {
            return false;
        }
        BluetoothDeviceCandidate candidate = createBluetoothDeviceCandidate(address);
        scheduleManualReconnect(candidate);
        return true;
    }

    /**
     * Marks a paired device as connected, notifies the connection listeners and
     * returns the pairing result for it; null when the device is not paired.
     */
    @Override
    public PairingStatus findDevice(final String macAddress) {
        LOG.log("onConnectionComplete(%s)", macAddress);
        final LoggingDevice ghDevice = getDeviceByAddress(macAddress);
        if (ghDevice != null) {
            //If device is already paired, connect and return pairing result
            //Set connection state to connected
            ghDevice.setConnectionState(ConnectionState.CONNECTED);
            // Records the address-to-unit-id mapping in the unit store on every completed
            // connection.
            dataMarshal.getUnitStore().setLongValue(ghDevice.address(), ghDevice.unitId());
            // Models whose default layout is simple setup are treated as ready even if the support
            // state is not COMPLETE.
            boolean simpleSetupMode = DeviceDefaults.getDefaultLayout(ghDevice.model()) == SetupMode.SIMPLE_SETUP;
            SetupState setupState = supportStatusManager.peekSupportState(ghDevice);
            if (setupState == SetupState.COMPLETE || simpleSetupMode) {
                // Companion pairing and `onDeviceReady` run before the connection listeners are
                // posted.
                ensureCompanionPairing(ghDevice);
                onDeviceReady(ghDevice);
            }
            for (DeviceConnectionStateListener listener : connectionStateListeners) {
                mainHandler.post(() -> listener.onDeviceConnected(ghDevice));
            }
            // The setup state read by `peekSupportState` is stored after the posts are queued.
            ghDevice.setSetupState(setupState);
            LOG.log("Device setup state is %s", ghDevice.setupState().name());

            PairingStatus pairingResult = this.supportStatusManager.verifySupport(ghDevice);
            // `verifySupport` runs in every case, but simple-setup devices always report
            // ALREADY_PAIRED_SYNC_SUPPRESSED in place of its result.
            return simpleSetupMode ? PairingStatus.ALREADY_PAIRED_SYNC_SUPPRESSED : pairingResult;
        }
        return null;
    }

    /**
     * The pair carries the address and a flag. A true flag records the address in
     * `pairedAddresses`. The bonding layer's connection handler is told the state changed with
     * true either way.
     */
    private Unit onPairingRequest(Pair pairing) {
        if (((Boolean) pairing.second).booleanValue()) {
            pairedAddresses.add((String) pairing.first);
        }
        bondingManager.getConnectionHandler().onStateChanged((String) pairing.first, true);
        return Unit.INSTANCE;
    }

    @Override
    @MainThread
    public void onAppDestroy(final Context applicationContext) {
        final GarminDeviceScanManager scanMgr = this.scanManager;
        if (scanMgr != null) {
            scanMgr.onSdkStop();
        }
        final BaseDeviceManager.BluetoothStateReceiver receiver = this.stateReceiver;
        if (receiver != null) {
            applicationContext.unregisterReceiver(receiver);
        }
        GncsInitializer.unregisterPermissionsReceiver(applicationContext, permissionsReceiver);
    }

    /**
     * Remove all previously paired data for a device.
     */
    @Override
    public ListenableFuture<Boolean> checkConnection(@NonNull final String address) {

        BaseDeviceManager.logDebug("ARDM: forget()");
        final ForgetDeviceOperation task = forgetTasks.remove(address);
        bondingStates.remove(address);
        FutureExecutors.getCachedExecutor().execute(() -> forgetDeviceInBackground(address));
        BaseDeviceManager.logDebug(String.format("ARDM: forget() ForgetTask=%s", task));
        if (task == null) {
            // Completes with false when no forget task is known, for example on a second call for
            // the same address.
            return Futures.immediateFuture(Boolean.FALSE);
        }
        final ListenableFuture<Boolean> future = task.execute();
        logDebug("ARDM: forget(): task.run() called");
        // Once the forget future completes, whether it succeeded or failed, the subclass's
        // `runForgetTask` runs on the cached executor.
        future.addListener(() -> startForgetTask(task, address), FutureExecutors.getCachedExecutor());
        return future;
    }

    @Nullable
    public LoggingDevice getDeviceByAddress(final String macAddress) {
        return getDeviceByIdOrAddress(null, macAddress);
    }

    @Override
    public void shutdown() {
        FutureExecutors.getCachedExecutor().execute(() -> cancelAllForgetTasks());
    }

    @Override
    public boolean isKnown(String address) {
        Device device = getDevice(address);
        if (device == null) {
            LOG.warn("Disable reconnection requested for unknown device...");
            return false;
        }
        if (DeviceUtils.isSupportedManufacturer()) {
            if (bondingManager.getDeviceConnectionListener().contains(address)) {
                bondingManager.getDeviceConnectionListener().put(address, false);
                return true;
            }
            return false;
        }
        return disableManualReconnect(address);
    }

    /**
     * Runs on the scheduled executor on each loop tick. A removed device or one not DISCONNECTED
     * is skipped, and the loop keeps running until it is cancelled.
     */
    private void manualReconnect(final BluetoothDeviceCandidate candidate) {
        final Device device = getDevice(candidate.getAddress());
        if (device != null && device.connectionState() == ConnectionState.DISCONNECTED) {
            LOG.info("Manual Reconnect Attempt.");
            // Clears the GDI device entry before starting a new connection with the stored keys.
            GdiClient.requireInstance().getDeviceManager().clearDevice(device.address());
            GdiClient.requireInstance().getDeviceManager().startConnection(candidate);
        }
    }

    /**
     * True when the package manager reports the companion device setup system feature.
     */
    public static boolean hasCompanionDeviceSupport(final Context appContext) {
        if (appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_COMPANION_DEVICE_SETUP)) {
            return true;
        }
        LOG.info("Android API version does not support CompanionDevice");
        return false;
    }

    @Nullable
    @Override
    public Device getDevice(String address) {
        // A direct map lookup by MAC address; returns null when the address is unknown.
        return devicesByAddress.get(address);
    }

    /**
     * Completes setup. onDeviceReady runs before the state becomes COMPLETE. Companion pairing is
     * attempted only when isCompanionDevicePaired returns false. Reconnect is turned off in the
     * bonding layer when the device's own flag is off.
     */
    @Override
    public void setLabel(final String macAddress) {
        final LoggingDevice device = getDeviceByAddress(macAddress);
        if (device == null) {
            return;
        }
        onDeviceReady(device);
        LOG.log("Updating device \"setup state\" after setup complete [state = %s]", SetupState.COMPLETE);
        device.setSetupState(SetupState.COMPLETE);
        LOG.log("Device setup state is %s", device.setupState().name());
        // Each paired listener is told through its own main-thread post, after the state is
        // already COMPLETE.
        for (DevicePairedStateListener listener : pairedStateListeners) {
            mainHandler.post(() -> listener.onDeviceSetupComplete(device));
        }
        if (hasCompanionDeviceSupport(context)) {
            CompanionDevices companionDevices = companionDelegate.get();
            if (companionDevices != null) {
                if (!companionDevices.isCompanionDevicePaired(macAddress)) {
                    if (!companionDevices.pairCompanionDevice(macAddress, initArgs)) {
                        LOG.info("Failed to start pair with CompanionDeviceManager");
                    }
                }
            }
        }
        if (!device.reconnectionEnabled()) {
            bondingManager.getDeviceConnectionListener().put(device.address(), false);
        }
    }

    /**
     * Scans the registry linearly and returns the first device with the unit id, or null. If
     * several devices share a unit id, which one is returned is not defined.
     */
    public LoggingDevice getDeviceByUnitId(final long unitId) {
        for (LoggingDevice device : devicesByAddress.values()) {
            if (device.unitId() == unitId) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void onPairingFinished() {
        LOG.notice("Pairing Operation Finished... Resetting to Allow New Pairing...");
        pairingRequest.set(null);
    }

    /**
     * Builds a connection candidate from the keys stored for the address, passed in the order
     * ediv, ltk, rand, with the last flag set to true.
     */
    public BluetoothDeviceCandidate createBluetoothDeviceCandidate(String macAddress) {
        byte[] ltk = this.keyStore.getPrimaryKey(macAddress);
        byte[] ediv = this.keyStore.getTertiaryKey(macAddress);
        byte[] rand = this.keyStore.getSecondaryKey(macAddress);
        return new BluetoothDeviceCandidate(macAddress, ediv, ltk, rand, true);
    }

    /**
     * Hands the task and address to the subclass after the forget future has completed.
     */
    private void startForgetTask(ForgetDeviceOperation task, String address) {
        runForgetTask(task, address);
    }

    @Override
    public boolean removeConnectionListener(DeviceConnectionStateListener listener) {
        return connectionStateListeners.remove(listener);
    }

    @Override
    public boolean addConnectionListener(DeviceConnectionStateListener listener) {
        return connectionStateListeners.add(listener);
    }

    @Override
    public boolean removePairedListener(DevicePairedStateListener listener) {
        return pairedStateListeners.remove(listener);
    }

    /**
     * Synchronized on the manager. It returns true only when the device is forgotten because its
     * system bond is gone; every other case returns false without changes.
     */
    private synchronized boolean unpairIfBondingLost(LoggingDevice ghDevice) {
        BaseDeviceManager.logDebug("ARDM: unpairDeviceIfUnbonded()");
        // The device must still be registered. This excluded model list covers the vivofit family
        // and two models named by string.
        if (ghDevice != null && devicesByAddress.containsKey(ghDevice.address())) {
            if (DeviceUtils.isSupportedManufacturer()) {
                BaseDeviceManager.logDebug("ARDM: BondingUtil.isBondingDevice()=true");
                if (DeviceModel.VIVOFIT_FAMILY.contains(ghDevice.model())
                        || ghDevice.model().name().equals("CANNONDALE_SPEED_SENSOR")
                        || ghDevice.model().name().equals("INDEX_S2_SMART_SCALE")) {
                    BaseDeviceManager.logDebug(String.format("ARDM: Not a valid bonding device = %s", ghDevice.model()));
                    return false;
                }
                BaseDeviceManager.logDebug(String.format("ARDM: Device is valid bonding device: device = %s", ghDevice.model()));
                if (BluetoothCapabilities.isSupported(context)) {
                    // The device is forgotten only when `BluetoothCapabilities.isSupported` holds
                    // and the address is not bonded.
                    if (!BluetoothCapabilities.isBonded(ghDevice.address)) {
                        BaseDeviceManager.logDebug(String.format("ARDM: Device is currently bonded. device=%s", ghDevice.model()));
                        // Blocks the calling thread until the forget future finishes. Only a TRUE
                        // result counts as success, while a false, null or failed result counts as
                        // failure.
                        if (Boolean.TRUE == FutureExecutors.getOrNull(checkConnection(ghDevice.address()))) {
                            BaseDeviceManager.logDebug("ARDM: Bonded device forgot successfully.");
                            LOG.info("Removing device that has become system un-bonded by end-user");
                            return true;
                        } else {
                            BaseDeviceManager.logDebug("ARDM: Bonded device forget returned false or null.");
                            LOG.warn("Error removing paired device that has been system un-bonded");
                            return false;
                        }
                    }
                }
            }
            return false;
        }
        BaseDeviceManager.logDebug(String.format("ARDM: ghDevice=%s isPairedDevice=%s", ghDevice, devicesByAddress.containsKey(ghDevice.address())));
        return false;
    }

    @Override
    public boolean addPairedListener(DevicePairedStateListener listener) {
        return pairedStateListeners.add(listener);
    }

    @Override
    public boolean removeScanner(@NonNull GarminDeviceScanner scanner) {
        return scanManager.removePartnerScanner(scanner);
    }

    @Override
    public boolean addScanner(@NonNull GarminDeviceScanner scanner) {
        return scanManager.addPartnerScanner(scanner);
    }

    @Override
    public boolean removeSyncListener(SyncListener listener) {
        return syncListeners.remove(listener);
    }

    @Override
    public boolean addSyncListener(SyncListener listener) {
        return syncListeners.add(listener);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Priority getPriority() {
        return PrioritizedTask.Priority.LAST_ASYNCHRONOUS_OP;
    }

    @Override
    @NonNull
    public ListenableFuture<Void> startLegacyLogging(String deviceAddress, DataSource s, Consumer<LegacyLoggingStatus> callback) {
        LoggingDevice device = devicesByAddress.get(deviceAddress);
        return loggingManager.getLoggingState(device, s, callback, true);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> fetchAccelerometerConfiguration(@Nullable String deviceAddress, boolean loggingEnabled, BiConsumer<AccelerometerConfiguration, LoggingError> callback) {

        LoggingDevice device = devicesByAddress.get(deviceAddress);
        return loggingManager.setAccelerometerSleep(device, loggingEnabled, callback, true);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> fetchAccelerometerSettings(@Nullable String deviceAddress, BiConsumer<AccelerometerConfiguration, LoggingError> callback) {
        LoggingDevice device = devicesByAddress.get(deviceAddress);
        return loggingManager.getAccelerometerSleep(device, callback, true);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> startLegacyLoggingWithInterval(String deviceAddress, DataSource s, boolean enableLogging, int logPeriodMs, Consumer<LegacyLoggingStatus> callback) {
        LoggingDevice device = devicesByAddress.get(deviceAddress);
        // Wraps the callback so each status is logged with the address before it is forwarded.
        Consumer<LegacyLoggingStatus> intervalLogger = (status) -> logLoggingStateSetWithInterval(deviceAddress, callback, status);
        return loggingManager.setLoggingState(device, s, enableLogging, logPeriodMs, intervalLogger, true);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> startLegacyLoggingWithFlag(String deviceAddress, DataSource s, boolean enableLogging, Consumer<LegacyLoggingStatus> callback) {
        final Consumer<LegacyLoggingStatus> log = (status) -> logLoggingStateSet(deviceAddress, callback, status);
        // Without a default interval the period is 1 ms. For a source whose default is 1000, the
        // period is 1000 ms.
        Integer interval = s.defaultInterval();
        int logPeriodMs = interval == null ? 1 : interval.intValue();
        // The status passes through both wrappers, so it is logged twice, once per wrapper, before
        // the caller's callback runs.
        return startLegacyLoggingWithInterval(deviceAddress, s, enableLogging, logPeriodMs, log);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> fetchZeroCrossingSettings(@Nullable String deviceAddress, BiConsumer<ZeroCrossingConfiguration, LoggingError> errorCallback) {
        LoggingDevice device = devicesByAddress.get(deviceAddress);
        return loggingManager.getZeroCrossingDeadband(device, errorCallback, true);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> fetchZeroCrossingConfigurationForSensor(@Nullable String deviceAddress, boolean enable, @Nullable Short zeroCrossingDeadBand, BiConsumer<ZeroCrossingConfiguration, LoggingError> errorCallback) {
        LoggingDevice device = devicesByAddress.get(deviceAddress);
        return loggingManager.setZeroCrossingDeadband(device, enable, zeroCrossingDeadBand, errorCallback, true);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> configureActigraphy(@Nullable String deviceAddress, @NonNull ActigraphyConfiguration chestSettings, @NonNull ActigraphyConfiguration wristSettings, @NonNull ActigraphyConfiguration hipSettings, @NonNull BiConsumer<List<ActigraphyConfiguration>, LoggingError> updateCompleteCallback) {
        LoggingDevice device = devicesByAddress.get(deviceAddress);
        return loggingManager.setActigraphyConfigs(device, chestSettings, wristSettings, hipSettings, updateCompleteCallback);
    }

    @Override
    @NonNull
    public ListenableFuture<Void> fetchActigraphyConfigurations(@Nullable String deviceAddress, @NonNull BiConsumer<List<ActigraphyConfiguration>, LoggingError> updateCompleteCallback) {
        LoggingDevice device = devicesByAddress.get(deviceAddress);
        return loggingManager.getActigraphyConfigs(device, updateCompleteCallback);
    }

    @Override
    public void onAppStart(final Context applicationContext) {
        reconnectDisconnectedDevices();
    }

    @MainThread
    @Override
    public void onAppStop(Context applicationContext) {
        // Restarts scanning, and registers the Bluetooth receiver again when one is still held.
        final GarminDeviceScanManager scanMgr = this.scanManager;
        if (scanMgr != null) {
            scanMgr.restartScan();
        }
        if (stateReceiver != null) {
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            applicationContext.registerReceiver(stateReceiver, filter, null, null);
        }
        GncsInitializer.registerPermissionsReceiver(applicationContext, permissionsReceiver);
    }

    @Override
    public void onAppCreate(Context applicationContext) {
        logDebug("lowMemory()");
        for (BaseDevice device : devicesByAddress.values()) {
            logDebug(String.format("lowMemory() informing device=%s", device.address()));
            FutureExecutors.getCachedExecutor().execute(() -> device.cancelLoggingSync());
        }
    }

    @Override
    public void addRealTimeListener(RealTimeDataListener listener, Set<RealTimeDataType> dataTypes) {
        realTimeDataManager.subscribe(listener, dataTypes);
    }

    @Override
    public void subscribeRealTime(String address, Set<RealTimeDataType> dataTypes) {
        realTimeDataManager.subscribeByName(address, dataTypes);
    }

    @Override
    public void removeRealTimeListener(RealTimeDataListener listener, Set<RealTimeDataType> dataTypes) {
        realTimeDataManager.unsubscribe(listener, dataTypes);
    }

    @Override
    public void unsubscribeRealTime(String address, Set<RealTimeDataType> dataTypes) {
        realTimeDataManager.unsubscribeByName(address, dataTypes);
    }

    /**
     * Decodes the command and delivers the response on a background thread;
     * the response is null when the command is not handled.
     */
    @Override
    public void sendRawData(final byte[] buffer, Consumer<byte[]> response) {
        FutureExecutors.getCachedExecutor().execute(() -> deliverResponse(response, buffer));
    }

    private void deliverResponse(Consumer<byte[]> response, byte[] buffer) {
        response.accept(handleCommandBytes(buffer));
    }

    /**
     * Returns null when the bytes do not decode into a command frame.
     */
    private byte[] handleCommandBytes(byte[] input) {
        CommandFrame knownCommand = FrameCodecKt.decodeFrame(input);
        if (knownCommand == null) {
            return null;
        }
        return handleKnownCommand(knownCommand);
    }

    /**
     * Only request commands are handled. Others, handler failures and handlers returning null all
     * yield null.
     */
    private byte[] handleKnownCommand(CommandFrame knownCommand) {
        if (KnownCommand.Companion.getRequestCommands().contains(knownCommand.getCommandKind())) {
            try {
                // Blocks the background thread until the Wi-Fi handler's future completes, then
                // encodes the reply frame.
                CommandFrame responseCommand =
                        Futures.getChecked(WiFiCommandHandlerKt.handleCommand(hsaWifiManager, knownCommand),
                                Exception.class);
                return responseCommand != null ? FrameCodecKt.encodeFrame(responseCommand) : null;
            } catch (Exception e) {
                LOG.error("pkc", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public boolean connectUsb(UsbFileService usbDelegate, UsbDeviceInfo deviceInfo) throws GarminUsbException {
        try {
            Device ghDevice;
            // Looks up a stored id by the unit id together with the USB id as a decimal string.
            Future<Long> lookup = this.dataMarshal.getUsbStore().findIdByKey(deviceInfo.getGarminUnitId(), Integer.toString(deviceInfo.getUsbId()));
            ghDevice = getDeviceByUnitId(deviceInfo.getGarminUnitId());
            Long id = lookup.get();
            if (lookup.get() != null || ghDevice != null) {
                // A stored id wins. For example, a stored 42 gives unit 42; with no stored id, the
                // registered device's unit id is used.
                long unitId = id == null ? ghDevice.unitId() : id;
                UsbSyncSession usbSyncSession = new UsbSyncSession(unitId, usbDelegate, deviceProvider, initArgs, mainHandler);
                // Each session gets every registered sync delegate before it runs.
                deviceListeners.forEach((delegate) -> {usbSyncSession.addSyncDelegate(delegate);});
                Object[] lock = unitLocks.computeIfAbsent(unitId, k -> new Object[0]);
                Object[] finalLock = lock;
                // `runSync` runs on the cached executor while holding the unit's shared lock.
                FutureExecutors.getCachedExecutor().execute(() -> {
                    synchronized (finalLock) {
                        usbSyncSession.runSync();
                    }
                });
                return true;
            }
            // This exception is caught just below and rethrown unchanged; any other throwable is
            // wrapped with UsbError.OTHER.
            throw new GarminUsbException("The provided device is unrecognized by the Health SDK, please complete a pair before continuing.",
                    UsbError.DEVICE_NOT_PREVIOUSLY_PAIRED);
        } catch (Throwable t) {
            if (t instanceof GarminUsbException) {
                throw ((GarminUsbException) t);
            }
            throw new GarminUsbException(t, UsbError.OTHER);
        }
    }

    @Override
    public boolean requestUsbPermission(UsbDeviceInfo deviceInfo) {
        // `requestUsbPermission` uses the unit id from the device info as the key into
        // `usbStates`.
        final long unitId = deviceInfo.getGarminUnitId();
        final ScanController scanController = usbStates.get(unitId);
        // True only when a ScanController is stored for the unit and reports running. No
        // permission is requested here.
        return scanController != null && scanController.isRunning();
    }

    @Override
    public void registerCallback(CompanionDevices companionDeviceDelegate) {
        // Replaces any earlier delegate; passing null turns companion pairing and permission
        // requests off.
        companionDelegate.set(companionDeviceDelegate);
    }

    /**
     * Does nothing when the system lacks companion device support.
     */
    private void ensureCompanionPairing(LoggingDevice ghDevice) {
        if (hasCompanionDeviceSupport(context)) {
            CompanionDevices companionDevices = companionDelegate.get();
            // Pairs only when a delegate is set and isCompanionDevicePaired returns false.
            if (companionDevices != null && !companionDevices.isCompanionDevicePaired(ghDevice.address())) {
                if (!companionDevices.pairCompanionDevice(ghDevice.address(), initArgs)) {
                    LOG.info("Failed to start pair with CompanionDeviceManager");
                } else {
                    logDebug(String.format("Succeeded in pairing Companion Device [address=%s]", ghDevice.address()));
                }
            } else {
                logDebug("Companion device delegate null, or device is already registered as Companion Device.");
            }
        }
    }

    @Override
    @NonNull
    public <M extends Device> M registerDevice(DeviceInfo dto) {
        // Adds the same three entries as `loadPairedDevices`, then posts `onDevicePaired` to each
        // paired listener.
        LoggingDevice device = createDevice(dto, initArgs);
        devicesByAddress.put(device.address(), device);
        forgetTasks.put(device.address(), createForgetTask(device));
        bondingStates.put(device.address(), new DataTransferService());
        logDebug("ARDM: registerDevice, added forget task.");
        for (DevicePairedStateListener listener : pairedStateListeners) {
            mainHandler.post(() -> listener.onDevicePaired(device));
        }
        boolean persistentConnection = initArgs.isDefaultPersistentConnection();
        // On other manufacturers with default persistent connection, a manual reconnect loop
        // starts at once.
        if (!DeviceUtils.isSupportedManufacturer() && persistentConnection) {
            scheduleManualReconnect(createBluetoothDeviceCandidate(device.address()));
        }
        // The cast is unchecked, so M must be a type the created device really has, or the caller
        // fails with a cast error.
        return (M) device;
    }

    @Nullable
    public LoggingDevice getDeviceByIdOrAddress(@Nullable Long deviceId, @Nullable String macAddress) {
        // A non-null unit id wins and the address is ignored. With both null the result is null.
        if (deviceId != null) {
            return getDeviceByUnitId(deviceId.longValue());
        }
        LoggingDevice device = null;
        if (macAddress != null) {
            Device foundDevice = getDevice(macAddress);
            if (foundDevice != null) {
                // The address lookup goes on to a unit-id scan, so the result is the first device
                // with that unit id.
                device = getDeviceByUnitId(foundDevice.unitId());
            }
        }
        return device;
    }

    /**
     * BroadcastReceiver responsible for connecting paired devices once BT adapter is turned on.
     */
    public static class BluetoothStateReceiver extends BroadcastReceiver {
        /**
         * The reconnect action to run when the adapter reports it is on.
         */
        private final Runnable connectPairedDevices;

        private BluetoothStateReceiver(Runnable connectPairedDevices) {
            this.connectPairedDevices = connectPairedDevices;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The broadcast work moves off the main thread onto the cached executor.
            FutureExecutors.getCachedExecutor().execute(() -> handleStateChanged(intent, context));
        }

        private void handleStateChanged(Intent intent, Context context) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    // Runs the reconnect action only on STATE_ON, then unregisters, so the
                    // receiver acts at most once per registration.
                    connectPairedDevices.run();
                    context.unregisterReceiver(this);
                }
            }
        }
    }

    /**
     * Logs the address and status, then forwards the status to the caller's callback.
     */
    private static void logLoggingStateSet(String deviceAddress, Consumer callback, LegacyLoggingStatus state) {
        LOG.log("[%s] | Logging State Set: %s", new Object[]{deviceAddress, state}, true);
        callback.accept(state);
    }

    /**
     * Same as `logLoggingStateSet`, with its own log text for interval updates.
     */
    private static void logLoggingStateSetWithInterval(String deviceAddress, Consumer callback, LegacyLoggingStatus state) {
        LOG.log("[%s] | Logging State Set with Interval: %s", new Object[]{deviceAddress, state}, true);
        callback.accept(state);
    }

    /**
     * Bonding-layer provider of message handlers per device, initialized before the constructor
     * body registers it.
     */
    private final MessageHandlerProvider handlerProvider = new MessageHandlerProvider() {
        @NonNull
        @Override
        public List<MessageParser> getSamples(@NonNull DeviceInfo deviceInfo) {
            // Looks the transfer service up by the device info's display name and returns it
            // alone, or an empty list when none is stored.
            DataTransferService service = bondingStates.get(deviceInfo.getDisplayName());
            return service == null ? Collections.emptyList() : Collections.singletonList(service);
        }

        @NonNull
        @Override
        public List<GfdiMessageHandler> getEvents(@NonNull DeviceInfo deviceInfo) {
            // No event handlers are supplied for any device.
            return Collections.emptyList();
        }
    };

    /**
     * Called once from the constructor, after sync persistence and both processing capabilities
     * are built.
     */
    public abstract DeviceSyncManager createSyncManager(Context applicationContext, HealthDatabaseAdapter dataManager, ProtobufManager protobufManager, DeviceInterface deviceInterface, SyncPersistenceDelegate dataToFileProcessor, ProcessingCapability<AuditedWeightScales> scaleCapability, ProcessingCapability<SyncMarker> syncMarkerCapability);

    /**
     * Used by both `loadPairedDevices` and `registerDevice`; the returned device's address becomes
     * its registry key.
     */
    public abstract LoggingDevice createDevice(DeviceInfo deviceInfo, InitArgs args);

    public abstract SyncPersistenceDelegate createSyncPersistence(DeviceProvider deviceProvider, HealthDatabaseAdapter dataManager);

    /**
     * Called for each loaded or registered device; the result is kept in `forgetTasks` until
     * forgotten.
     */
    public abstract ForgetDeviceOperation createForgetTask(final LoggingDevice device);

    /**
     * Called after the forget future completes, with that task and the forgotten address.
     */
    public abstract void runForgetTask(final ForgetDeviceOperation task, final String mac);

    /**
     * Called from `findDevice` when setup is complete or simple, and from `setLabel` before the
     * state becomes COMPLETE.
     */
    public abstract void onDeviceReady(LoggingDevice device);

    /**
     * Called on a fatal connection failure for models outside the excluded list.
     */
    public abstract void onDeviceDisabled(String device);

    /**
     * Given to the logging manager as its readiness check per address.
     */
    public abstract boolean isDeviceReady(String address);

    public abstract void updateSyncController(LoggingDevice device);

    /**
     * Does nothing when no runner is pending for the address.
     */
    public void closeSyncSession(String address) {
        DeviceSyncRunner controller = pendingDisconnects.remove(address);
        if (controller != null) {
            controller.unregister();
        }
    }


    /**
     * Exposes this manager's connection listener set and per-device connection state to
     * collaborators.
     */
    public class ConnectionStateRegistry implements ConnectionStateProvider {
        @Override
        public void addConnectionListener(DeviceConnectionStateListener listener) {
            BaseDeviceManager.this.addConnectionListener(listener);
        }

        @Override
        public void removeConnectionListener(DeviceConnectionStateListener listener) {
            BaseDeviceManager.this.removeConnectionListener(listener);
        }

        @Override
        public ConnectionState getConnectionState(String deviceId) {
            Device foundDevice = getDevice(deviceId);
            // Null for unknown addresses.
            return foundDevice == null ? null : foundDevice.connectionState();
        }
    }

    /**
     * Resolves devices for collaborators through the registry methods of the enclosing manager.
     */
    private class DeviceLookup implements DeviceProvider {
        private DeviceLookup() {
        }

        @Override
        public CoreDevice getCoreDevice(long unitId) {
            return BaseDeviceManager.this.getDeviceByUnitId(unitId);
        }

        @Override
        public Device getDevice(long unitId) {
            return BaseDeviceManager.this.getDeviceByUnitId(unitId);
        }

        @Override
        public CoreDevice getCoreDevice(String mac) {
            // Goes from address to unit id and back to the first registered device with that unit
            // id.
            Device foundDevice = getDevice(mac);
            return foundDevice == null ? null : getCoreDevice(foundDevice.unitId());
        }

        @Override
        public Device getDevice(String mac) {
            return BaseDeviceManager.this.getDevice(mac);
        }

        @Override
        public Set<Device> getDevices() {
            // Returns every registered device in a new set, whatever its connection state.
            return BaseDeviceManager.this.getConnectedDevices();
        }

        @Override
        public boolean isHsaSyncEnabledForUnit(long unitId) {
            // False when no device has the unit id; otherwise the device's address is checked.
            Device foundDevice = getDeviceByUnitId(unitId);
            String mac = foundDevice == null ? null : foundDevice.address();
            return mac != null && isHsaSyncEnabled(mac);
        }

        @Override
        public boolean isHsaSyncEnabled(String macAddres) {
            DeviceFeatureSupport deviceFeatureSupport = supportStatusManager;
            // True only when the S2_HSA_SYNC feature status for the address is ENABLED.
            return deviceFeatureSupport.getFeatureStatus(macAddres, Feature.S2_HSA_SYNC) == SupportStatus.ENABLED;
        }
    }
}
