package com.garmin.health;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;
import com.garmin.device.datatypes.DeviceProfile;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides the pairing and connection interface to the Bluetooth subsystem.
 * <p><i>(Internal: This class is a facade that routes operations to BluetoothClassicManager and to BleConnectionManager).</i></p>
 */
public class DeviceConnectionManager implements BluetoothPairingHandler {

    /**
     * Kept as a named sentinel meaning no value; the class never reads it.
     */
    private static final int NO_VALUE = -1;

    public static final int STATUS_FAILED = -2;

    /**
     * Written in hex with the high bit set, so as an int this is negative, like the other STATUS_
     * constants.
     */
    public static final int STATUS_UNKNOWN_ERROR = 0x80000002;

    public static final int STATUS_TIMEOUT = -3;

    /**
     * App initiated disconnect.
     */
    public static final int STATUS_APP_DISCONNECT = 0x80000000;

    static final String PREFS_NAME = "com.garmin.android.deviceinterface.prefs";

    private final String logTag;

    private final LogSupport.Logger logger;

    /**
     * Profiles of currently connected devices, keyed by MAC address.
     */
    private final Map<String, DeviceProfile> connectedProfiles = new ConcurrentHashMap<>();

    /**
     * Connection timestamps used to measure connection durations.
     */
    private final Map<String, Long> connectTimes = new ConcurrentHashMap<>();

    /**
     * Registry of connected device capabilities.
     */
    private final ConnectedDeviceRegistry serviceRegistry;

    /**
     * A set of device event listeners that will be referenced by multiple calling threads.
     */
    private final CopyOnWriteArraySet<ConnectionEventCallback> callbacks = new CopyOnWriteArraySet<>();

    /**
     * Client configuration: UUID filter, client ID, and other configuration.
     */
    @NonNull
    private final ClientConfiguration configuration;

    /**
     * Used to queue and dequeue listeners on the main application thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Used to schedule work triggered by Bluetooth state changes.
     */
    private final Handler workHandler;

    private final BluetoothStateReceiver bluetoothStateReceiver;

    /**
     * Indicates whether the Bluetooth Classic service is enabled.
     */
    private final boolean secondaryEnabled;

    /**
     * Indicates whether the BLE service is enabled.
     */
    private final boolean bleEnabled;

    @Nullable
    private final BluetoothClassicManager secondaryManager;

    private final BleConnectionManager bleManager;

    /**
     * The MAC address black list persistence store.
     */
    private BleMacBlacklist pairingStore;

    /**
     * The application context
     */
    private final Context appContext;

    /**
     * Receives connection status events and distributes connect/disconnect events.
     */
    private final LogCallback connectionListener = new LogCallback() {

        // A status event for the address follows this and stops the timer again.
        @Override
        public void onMessage(final String address) {
            HandshakeBroadcaster.startHandshakeTimer(address);
        }

        @Override
        public void onStatus(final String address, final int status, @Nullable final PairingMode type) {
            // Stopped before the null and empty check, so the timer is cleared even for addresses
            // that produce no event.
            HandshakeBroadcaster.stopHandshakeTimer(address);
            if (!TextUtils.isEmpty(address)) {
                final DeviceProfile profile = connectedProfiles.get(address);
                if (profile != null) {
                    final long unitId = profile.getUnitId();
                    final StringBuilder buf = new StringBuilder("\n******* DEVICE DISCONNECTED");
                    // PERSISTENT is the normal case and is left out of the header; PAIRING or any
                    // other mode is appended.
                    if (type != null && type != PairingMode.PERSISTENT) {
                        buf.append(": ").append(type);
                    }
                    buf.append("*******\n");
                    if (status == STATUS_APP_DISCONNECT) {
                        buf.append("** app called disconnect() [");
                    } else {
                        buf.append("** remote device disconnected, GattStatus(").append(status).append(") [");
                    }
                    buf.append(describeDevice(address, unitId,
                            profile.getDeviceName(),
                            profile.getConnectionType())).append("]");
                    buf.append("\n*******\n");
                    logger.info(buf.toString());
                    // Registry entries are removed here. Callers that still need a capability of
                    // this device, such as removeDevice, must look it up before triggering
                    // this.
                    serviceRegistry.unregister(address);
                    connectedProfiles.remove(address);
                    // Null when the device has no recorded connect time, for example after
                    // clearCaches. The listener then gets a null duration instead of a number.
                    final Long connectTime = connectTimes.remove(address);
                    final Long connectionDuration =
                            connectTime == null ? null : System.currentTimeMillis() - connectTime;
                    // Each listener gets its own post to the main thread, and notifyDisconnected
                    // catches Throwable. A listener that throws neither blocks the others nor
                    // reaches the main looper.
                    for (final ConnectionEventCallback callback : callbacks) {
                        mainHandler.post(() -> notifyDisconnected(callback, profile,
                                status, connectionDuration, address));
                    }
                } else {
                    String errorStatus = "GattStatus(" + status + ")";
                    if (type != null) {
                        errorStatus = errorStatus + " " + type;
                    }
                    // No profile means the handshake never completed, so the drop is reported as a
                    // connection failure. Example errorStatus: "GattStatus(8) PAIRING".
                    onData(address, ConnectionFailureCode.GFDI_PREMATURE_DISCONNECT, errorStatus);
                }
            }
        }

        private void notifyDisconnected(ConnectionEventCallback callback,
                                        DeviceProfile profile, int status, Long connectionDuration, String address) {
            try {
                DisconnectionEvent event = new DisconnectionEvent(profile,
                        status, connectionDuration);
                callback.onMessage(event);
            } catch (final Throwable ex) {
                logger.error("onDeviceDisconnected callback failed: " + address, ex);
            }
        }

        @Override
        public void onData(@Nullable final String address, @NonNull final ConnectionFailureCode code,
                           @Nullable final String errorStatus) {
            String report = errorStatus;
            // The generated message becomes the report only when no errorStatus was supplied.
            // Otherwise it is logged as a separate warning and the supplied status is kept.
            if (code == ConnectionFailureCode.BLE_NO_SERVICE_SUBSCRIBER) {
                final String errorMessage =
                        "previously authenticated device " + address + " currently presents no compatible services";
                if (TextUtils.isEmpty(errorStatus)) {
                    report = errorMessage;
                } else {
                    logger.warn(errorMessage);
                }
            }
            // GATT connect timeouts skip the failure banner but are still passed to every listener
            // below.
            if (code != ConnectionFailureCode.BLE_CONNECT_GATT_TIMEOUT) {
                final StringBuilder buf = new StringBuilder();
                buf.append("\n******* HANDSHAKE FAILED [").append(address).append("] *******");
                buf.append("\n** connection failed ").append(code);
                if (!TextUtils.isEmpty(report)) {
                    buf.append(" : ").append(report);
                }
                buf.append("\n*******\n");
                logger.info(buf.toString());
            }
            // propagate event to ConnectionEventCallback
            for (final ConnectionEventCallback callback : callbacks) {
                try {
                    callback.onDetails(new ConnectionFailureEvent(address, code));
                } catch (final Exception ex) {
                    logger.error("onDeviceConnectingFailure callback failed: " + address, ex);
                }
            }
        }
    };

    /**
     * Returns the timeout code for the specified {@link ConnectionFailureCode}.
     *
     * @param callbackCode The callback code to be evaluated.
     * @return true if there has been a timeout, false otherwise.
     */
    public static boolean isTimeoutFailure(
            final @NonNull ConnectionFailureCode callbackCode) {
        // Only these two codes count as timeouts; every other code, including HANDSHAKE_TIMEOUT,
        // returns false.
        switch (callbackCode) {
            case BLE_CONNECTION_TIMEOUT:
            case BLE_CONNECT_GATT_TIMEOUT:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the recoverable failure code for the specified {@link ConnectionFailureCode}.
     *
     * @param callbackCode The callback code to be evaluated.
     * @return true if the connection failure is recoverable, false otherwise.
     */
    public static boolean isRecoverableFailure(
            final @NonNull ConnectionFailureCode callbackCode) {
        switch (callbackCode) {
            case BLE_NULL_GATT_HANDLE:
            case BLE_CHARACTERISTIC_EXCEPTION:
            case BLE_TOO_MANY_RECONNECTING_FAILURES:
                return true;
            default:
                return false;
        }
    }

    /**
     * Starts a persistent BLE connection to the candidate device.
     */
    private void notifyBleDevice(@NonNull final BluetoothDeviceCandidate device) {
        // bleManager is null whenever BLE is disabled, so both checks guard the call.
        if (bleEnabled && bleManager != null) {
            final ClientConfiguration clientConfig = ClientConfiguration.Companion.withCandidate(configuration, device);
            bleManager.connectPersistent(device.getAddress(), clientConfig);
        }
    }

    /**
     * Provides the client configuration.
     *
     * @return Returns the client configuration assigned to this instance at initialization.
     */
    @NonNull
    public ClientConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Returns the device service locator.
     *
     * @return Scoped locator of device services
     */
    @NonNull
    public ConnectedDeviceRegistry getServiceLocator() {
        return serviceRegistry;
    }

    /**
     * Runs from the constructor and again one second after Bluetooth turns on. It is synchronized
     * so those two runs cannot interleave.
     */
    public synchronized void reinitialize() {
        // Setup handshake listener
        if (HandshakeBroadcaster.initTimer()) {
            logger.info("re-init HandshakeBroadcaster and reset fallback listener");
            HandshakeBroadcaster.setFallbackListener(handshakeListener);
        }

        final boolean isBluetoothEnabled = BluetoothCapabilities.isEnabled(appContext);
        // With the adapter off nothing is reconnected; the STATE_ON broadcast calls this again
        // later.
        if (isBluetoothEnabled) {
            if (bleEnabled && bleManager != null) {
                bleManager.reconnectPersistent();
            }

            if (secondaryEnabled && secondaryManager != null) {
                secondaryManager.startKnownConnections();
            }
        }
    }

    public void stopConnections() {
        // Drops pending work, including a delayed reinitialize posted on STATE_ON. Turning
        // Bluetooth off within that second then does not trigger a reconnect.
        workHandler.removeCallbacksAndMessages(null);

        if (bleEnabled && bleManager != null) {
            // Only non-persistent BLE links are dropped; persistent ones stay known so
            // reinitialize can reconnect them.
            bleManager.disconnectNonPersistent();
        }

        if (secondaryEnabled && secondaryManager != null) {
            secondaryManager.releaseConnections();
        }
    }

    /**
     * Adds a {@link ConnectionEventCallback} instance to be notified on all device state-change events.
     *
     * @param cb A non-null {@link ConnectionEventCallback}.
     * @see #removeListener(ConnectionEventCallback)
     */
    @Override
    public void addListener(@NonNull final ConnectionEventCallback cb) {
        callbacks.add(cb);
    }

    /**
     * Removes a previously-installed {@link ConnectionEventCallback} installed by a previous call
     * to {@link #addListener(ConnectionEventCallback)}.
     *
     * @param cb A previously installed {@link ConnectionEventCallback}.
     * @see #addListener(ConnectionEventCallback)
     */
    @Override
    public void removeListener(@NonNull final ConnectionEventCallback cb) {
        callbacks.remove(cb);
    }

    /**
     * Disconnects from device and notifies clients.
     *
     * @param address A non-null device MAC address.
     */
    @Override
    public void removeDevice(@NonNull final String address) {
        if (bleEnabled && bleManager != null) {
            // Both values are read before disconnect. onStatus unregisters the address from
            // serviceRegistry, so getCapability would find nothing afterwards.
            final PairingMode pairingMode = isPaired(address) ? PairingMode.PERSISTENT : PairingMode.PAIRING;
            final ConnectedDeviceRegistry locator = serviceRegistry;
            final MultiLinkCommunicator deviceLink =
                    locator.getCapability(address, MultiLinkCommunicator.class);
            if (bleManager.disconnect(address)) {
                // Listeners are notified only if the BLE manager reports an actual disconnect. An
                // address without a stored profile is reported as a premature-disconnect failure,
                // not as a disconnection.
                connectionListener.onStatus(address, STATUS_APP_DISCONNECT, pairingMode);
                if (deviceLink != null) {
                    deviceLink.closeAllHandles();
                }
            }
        }

        if (secondaryEnabled && secondaryManager != null) {
            secondaryManager.disconnect(address);
        }

        // Auth data for the address is removed even when neither transport is enabled.
        AuthRegistry.getInstance().removeDevice(address);
    }

    /**
     * Softly disconnects the BLE connection to the device.
     *
     * @param address A non-null {@link String}.
     * @see #removeDevice(String)
     */
    public void cancelHandshake(String address) {
        if (bleEnabled && bleManager != null) {
            bleManager.softDisconnect(address);
        }
    }

    /**
     * Requests BLE pairing with the candidate device.
     *
     * @param candidate An instance of {@link BluetoothDeviceCandidate}.
     */
    private void startHandshake(@NonNull final BluetoothDeviceCandidate candidate,
                           final boolean requireExplicitBond) {
        if (bleEnabled && bleManager != null) {
            final ClientConfiguration clientConfig =
                    ClientConfiguration.Companion.withCandidate(configuration, candidate);
            bleManager.requestPairing(candidate.getAddress(), requireExplicitBond, clientConfig);
        }
    }

    /**
     * Clears the cached connected profiles and connection timestamps.
     */
    public void clearCaches() {
        connectedProfiles.clear();
        connectTimes.clear();
    }

    /**
     * Informs if specified device is persistent.
     *
     * @param connectionId A non-null MAC address of the device.
     * @return Returns true if device is persistent.
     */
    @Override
    public boolean isPaired(@NonNull final String connectionId) {
        // BLE persistence is checked first; the classic manager is asked only when it exists.
        if (bleManager != null && bleManager.isPersistent(connectionId)) {
            return true;
        }
        if (secondaryManager == null) {
            return false;
        }
        return secondaryManager.isPersistent(connectionId);
    }

    private void startProbe(@NonNull final String address, @NonNull final ProbeCallback callback) {
        // No candidate exists here, so a default configuration is built from the dedicated GFDI
        // UUIDs and client ID only.
        if (bleEnabled && bleManager != null) {
            // Populate default client configuration
            final ClientConfiguration clientConfig =
                    ClientConfiguration.create(
                            this.configuration.getDedicatedGfdiUuids(),
                            this.configuration.getClientId());
            // Probe device
            bleManager.probe(address, callback, clientConfig);
        }
    }

    /**
     * Allows a Bluetooth Classic pairing with the candidate device.
     *
     * @param candidate An instance of {@link BluetoothDeviceCandidate}.
     * @param callback  An instance of {@link ConnectionEventCallback} to listen on connect or connection failure events.
     */
    @Override
    public void btcPair(@NonNull final BluetoothDeviceCandidate candidate,
                              @Nullable final ConnectionEventCallback callback) {
        // The wrapper removes itself after the first event of any kind for this address. It is
        // registered before pairing starts so an early event is not missed.
        if (callback != null) {
            addListener(new MacFilteredCallback(callback, candidate.getAddress()));
        }

        if (secondaryEnabled && secondaryManager != null) {
            // user-initiated onConnect to secondary service (bluetooth classic)
            final ClientConfiguration clientConfig =
                    ClientConfiguration.Companion.withCandidate(configuration, candidate);
            secondaryManager.allowPairing(candidate.getAddress(), clientConfig);
        }
    }

    /**
     * Returns a {@link Collection} of all currently-connected {@link DeviceProfile}s.
     *
     * @return A {@link Collection} of all currently-connected {@link DeviceProfile}s.
     */
    @NonNull
    public Collection<DeviceProfile> getConnectedDevices() {
        // This is a live view of the concurrent map, so it changes as devices connect and
        // disconnect.
        return connectedProfiles.values();
    }

    /**
     * Allows a persistent Bluetooth Classic connection to the candidate device.
     *
     * @param candidate An instance of {@link BluetoothDeviceCandidate}.
     */
    @Override
    public void removePairing(@NonNull final BluetoothDeviceCandidate candidate) {
        if (secondaryEnabled && secondaryManager != null) {
            final ClientConfiguration clientConfig =
                    ClientConfiguration.Companion.withCandidate(configuration, candidate);
            secondaryManager.allowPersistent(candidate.getAddress(), clientConfig);
        }
    }

    /**
     * Queries the BLE manager for the specified device.
     *
     * @param address A non-null device MAC address.
     * @return Returns the BLE manager's result, or false if BLE is unavailable.
     */
    @Override
    public boolean hasDevice(@NonNull final String address) {
        if (bleEnabled && bleManager != null) {
            return bleManager.refreshServiceCache(address);
        }
        return false;
    }

    /**
     * Disconnects all BLE and Bluetooth Classic connections and clears all cached auth keys.
     */
    @Override
    public void reset() {
        if (bleEnabled && bleManager != null) {
            bleManager.disconnectAll();
        }

        if (secondaryEnabled && secondaryManager != null) {
            secondaryManager.disconnectAll();
        }
        // Clear all cached auth keys
        AuthRegistry.getInstance().clearAll();
    }

    /**
     * Clears the device state corresponding to the specified device.
     *
     * @param address A non-null device MAC address.
     */
    @Override
    public void clearDevice(@NonNull final String address) {
        if (bleEnabled && bleManager != null) {
            bleManager.resetConnection(address);
        }
    }

    /**
     * Pairs device underlying candidate with callback for pair success events.
     *
     * @param candidate          An instance of {@link BluetoothDeviceCandidate}.
     * @param performBondCommand true to allow an Android bond command prior to all pairing phases.
     */
    @Override
    public void blePair(@NonNull final BluetoothDeviceCandidate candidate,
                           final boolean performBondCommand, @Nullable final ConnectionEventCallback callback) {
        if (callback != null) {
            // attach MAC filtered listener to discover completion events for this device.
            addListener(new MacFilteredCallback(callback, candidate.getAddress()));
        }
        final String remoteDeviceMacAddress = candidate.getAddress();
        logger.debug("blePair: remoteDeviceMacAddress=" + remoteDeviceMacAddress
                + ", isGarminAuth=" + candidate.l() + ", forceSystemBonding=" + performBondCommand);

        // remove MAC from blacklist
        pairingStore.removeMac(remoteDeviceMacAddress);

        // A candidate with keys to encrypt the connection does not need an explicit bonding command
        if (candidate.l()) {
            AuthRegistry.getInstance().putDevice(remoteDeviceMacAddress, candidate);
            startHandshake(candidate, false);
        } else {
            startHandshake(candidate, performBondCommand);
        }
    }

    /**
     * Probes device for {@link DeviceProfile}.
     *
     * @param remoteDeviceMacAddress Address to connect.
     * @param callback               An asynchronous handler for the {@link DeviceProfile} resolved from the candidate.
     */
    @Override
    public void probeDevice(@NonNull final String remoteDeviceMacAddress,
                            @NonNull final ProbeCallback callback) {
        // A blacklisted address gets onComplete straight away, with no probe and no onFailure.
        if (pairingStore.isBlacklisted(remoteDeviceMacAddress)) {
            // device is blacklisted. Abort.
            callback.onComplete();
            return;
        }
        logger.debug("probeDevice: remoteDeviceMacAddress=" + remoteDeviceMacAddress);
        startProbe(remoteDeviceMacAddress, new DeviceProfileHandler.Stub() {

            // Runs on the main thread; a throwing callback is logged and does not reach the main
            // looper.
            private void deliverProfile(final ProbeCallback callback, final DeviceProfile profile) {
                try {
                    callback.onProfile(profile);
                } catch (final Throwable callbackException) {
                    logger.error("onGarminDevice callback failed: " + profile, callbackException);
                }
            }

            @Override
            public boolean isSupported(@NonNull final DeviceProfile profile) {
                // False whenever the caller's callback does not itself implement
                // DeviceProfileHandler.
                return (callback instanceof DeviceProfileHandler) &&
                        ((DeviceProfileHandler) callback).isSupported(profile);
            }

            @Override
            public void fetchProfile(@NonNull final String address,
                                     final @NonNull kotlin.jvm.functions.Function0<kotlin.Unit> onComplete) {
                try {
                    // onComplete is invoked directly when the callback cannot fetch a profile or
                    // when the fetch throws.
                    if (callback instanceof DeviceProfileHandler) {
                        ((DeviceProfileHandler) callback).fetchProfile(address, onComplete);
                    } else {
                        onComplete.invoke();
                    }
                } catch (final Throwable ignore) {
                    onComplete.invoke();
                }
            }

            @Override
            public void onComplete() {
                // A probed address is blacklisted once the probe completes, so later probes skip
                // it until blePair removes it.
                pairingStore.addMac(remoteDeviceMacAddress);
                callback.onComplete();
            }

            @Override
            public void onFailure(final ConnectionFailureCode status) {
                callback.onFailure(status);
            }

            @Override
            public void onProfile(final DeviceProfile profile) {
                // Profiles are delivered on the main thread; onComplete and onFailure run on the
                // calling thread.
                mainHandler.post(() -> deliverProfile(callback, profile));
            }
        });
    }

    /**
     * Attempts to start connection to an existing paired device.
     *
     * @param device Instance of {@link BluetoothDeviceCandidate}.
     */
    @Override
    public void startConnection(@NonNull final BluetoothDeviceCandidate device) {
        // Only paired devices are reconnected; unpaired ones are logged and dropped.
        if (!device.n()) {
            logger.warn("attempt to start connection to non-paired device is ignored: " + device.getAddress());
            return;
        }
        if (device.l()) {
            // Store the keys
            AuthRegistry.getInstance().putDevice(device.getAddress(), device);
        }
        notifyBleDevice(device);
    }

    /**
     * Example: "Watch (AA:BB:CC:DD:EE:FF/123) - BLUETOOTH_LOW_ENERGY". The name part is omitted
     * when empty.
     */
    private String describeDevice(final String aMacAddress, final long aUnitId, final String aFriendlyName,
                                  final int aConnectionType) {
        final StringBuilder buf = new StringBuilder();
        if (!TextUtils.isEmpty(aFriendlyName)) {
            buf.append(aFriendlyName).append(" ");
        }
        buf.append("(").append(aMacAddress);
        // A negative unit ID such as -1 is left out of the description.
        if (aUnitId > -1L) {
            buf.append("/").append(aUnitId);
        }
        buf.append(")");
        buf.append(" - ");
        switch (aConnectionType) {
            case 1:
                buf.append("BLUETOOTH_LOW_ENERGY");
                break;
            case 2:
                buf.append("BLUETOOTH_CLASSIC");
                break;
            default:
                buf.append("UNKNOWN");
                break;
        }
        return buf.toString();
    }

    /*
     * Initializes local state
     *
     * @param context Must be a non-null {@link Context} instance.
     *
     */

    public DeviceConnectionManager(@NonNull final Context context,
                                   @NonNull final ClientConfiguration configuration) {
        // The explicit checks still apply to callers that ignore the @NonNull annotations.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (configuration == null) {
            throw new IllegalArgumentException("configuration is null");
        }

        // Create logger
        logTag = ObjectTags.buildTag("GDI#", "ConnectionManager", this);
        logger = LogSupport.LoggerFactory.getLogger(logTag);

        // Instantiate scheduler
        workHandler = new Handler(Looper.getMainLooper());

        // Cache application context
        appContext = context.getApplicationContext();

        // Instantiate connected device registry
        serviceRegistry = new ConnectedDeviceRegistry();

        // Setup handshake timer
        HandshakeBroadcaster.initTimer();
        // handshakeListener is declared below the constructor, but instance field initializers run
        // before the constructor body, so it is already non-null here.
        HandshakeBroadcaster.setFallbackListener(handshakeListener);

        // Create black list store
        pairingStore = new BleMacBlacklist(appContext);

        // Enable features as specified by the ClientConfiguration and the device capabilities
        final boolean secondaryEnabled =
                configuration.hasBtcUuid() && BluetoothCapabilities.supportsClassic(appContext);
        // BLE depends only on platform support. Bluetooth Classic also needs a BTC UUID in the
        // configuration.
        final boolean bleEnabled =
                BluetoothCapabilities.supportsBle(appContext);

        this.secondaryEnabled = secondaryEnabled;
        this.bleEnabled = bleEnabled;

        // Initialize external service ecosystems if necessary
        this.secondaryManager =
                secondaryEnabled ?
                        new BluetoothClassicManager(context, connectionListener, configuration) :
                        null;
        // Both managers report back through connectionListener, which relies on connectedProfiles
        // and serviceRegistry being created first.
        this.bleManager =
                bleEnabled ?
                        new BleConnectionManager(context, connectionListener) :
                        null;

        // Cache configuration
        this.configuration = configuration;

        // Register bluetooth state receiver
        final IntentFilter stateChanged = new IntentFilter();
        stateChanged.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Seeded with the current adapter state, so a broadcast repeating that state is ignored by
        // the compare-and-set guards.
        bluetoothStateReceiver = new BluetoothStateReceiver(
                BluetoothCapabilities.isEnabled(context));
        // Receiving can begin at once, which is why the handlers, managers and configuration are
        // assigned first.
        context.registerReceiver(bluetoothStateReceiver, stateChanged);

        // Initialization routine to reinitialize must be performed after
        // all other object references have been established.
        reinitialize();
    }

    private final HandshakeBroadcaster.HandshakeListener handshakeListener = new HandshakeBroadcaster.HandshakeListener() {

        @Override
        public void onHandshakeCompleted(@NonNull final DeviceProfile newProfile) {

            // Bluetooth Classic is connection type 2 in describeDevice as well.
            final String macAddress = newProfile.getMacAddress();
            final String friendlyName = newProfile.getModelName();
            final long unitId = newProfile.getUnitId();
            final int connectionType = newProfile.getConnectionType();

            final StringBuilder buf = new StringBuilder("\n******* HANDSHAKE COMPLETE [")
                    .append(macAddress).append("] *******\n");

            // connection type 2 is Bluetooth Classic
            if (connectionType == 2 &&
                    newProfile.getDualPairingMacAddress() != null) {

                // Connected with primary channel and dual channel is negotiated
                buf.append("** with SECONDARY (BTC) [").append(macAddress);
                buf.append("], BLE [").append(newProfile.getDualPairingMacAddress());

            } else {

                buf.append("** [").append(describeDevice(macAddress, unitId, friendlyName, connectionType));
            }
            buf.append("]\n*******\n");
            logger.info(buf.toString());
            // Clear the stored passkey
            AuthRegistry.getInstance().setOobPasskey(macAddress, null);
            // The profile and connect time are stored before listeners run. onStatus later needs
            // both to report a disconnection and its duration.
            connectedProfiles.put(macAddress, newProfile);
            connectTimes.put(macAddress, System.currentTimeMillis());
            // Listeners run on the calling thread. A throwing listener is logged and the rest
            // still run.
            for (final ConnectionEventCallback callback : callbacks) {
                try {
                    callback.onEvent(new ConnectionEvent(newProfile));
                } catch (final Exception ex) {
                    logger.error("onDeviceConnected callback failed: " + newProfile.getMacAddress(), ex);
                }
            }
        }

        @Override
        public void onHandshakeFailure(@NonNull final String remoteDeviceMacAddress,
                                       @Nullable final String aFailureReason) {
            logger.info("\n******* HANDSHAKE FAILED [" + remoteDeviceMacAddress + "] *******" +
                    "\n** " + aFailureReason +
                    "\n*******\n");
            // clear failed connection state
            clearDevice(remoteDeviceMacAddress);
            // propagate event to ConnectionEventCallback
            for (final ConnectionEventCallback callback : callbacks) {
                try {
                    callback.onDetails(new ConnectionFailureEvent(remoteDeviceMacAddress,
                            ConnectionFailureCode.HANDSHAKE_FAILURE));
                } catch (final Exception ex) {
                    logger.error("onDeviceConnectingFailure callback failed: " + remoteDeviceMacAddress, ex);
                }
            }
        }

        @Override
        public void onHandshakeTimeout(@NonNull final String remoteDeviceMacAddress) {
            logger.info("\n" +
                    "*****************************************************\n" +
                    "** handshake TIMED OUT [" + remoteDeviceMacAddress + "]\n" +
                    "*****************************************************\n");
            // clear failed connection state
            clearDevice(remoteDeviceMacAddress);
            // propagate event to ConnectionEventCallback
            for (final ConnectionEventCallback callback : callbacks) {
                try {
                    callback.onDetails(new ConnectionFailureEvent(remoteDeviceMacAddress,
                            ConnectionFailureCode.HANDSHAKE_TIMEOUT));
                } catch (final Exception ex) {
                    logger.error("onDeviceConnectingTimeout callback failed: " + remoteDeviceMacAddress, ex);
                }
            }
        }
    };

    public class BluetoothStateReceiver extends BroadcastReceiver {

        /**
         * compareAndSet makes STATE_TURNING_OFF followed by STATE_OFF stop connections only once,
         * and repeated STATE_ON reinitialize only once.
         */
        private final AtomicBoolean enabled = new AtomicBoolean();

        public BluetoothStateReceiver(final boolean enabledState) {
            super();
            enabled.set(enabledState);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {

            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

                // A missing extra gives -1, which matches no case and is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {

                    // Turning off now
                    case BluetoothAdapter.STATE_OFF:

                    case BluetoothAdapter.STATE_TURNING_OFF:

                        logger.info("Bluetooth State Changed: " +
                                ((state == BluetoothAdapter.STATE_OFF) ?
                                        "OFF" :
                                        "Turning Off"));

                        if (!enabled.compareAndSet(true, false)) {
                            return;
                        }
                        workHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                stopConnections();
                            }
                        });

                        break;

                    // OFF -> Turning On -> ON
                    // Turning on now
                    case BluetoothAdapter.STATE_TURNING_ON:
                        logger.info("Bluetooth State Changed: Turning On");
                        break;

                    // Turning on complete
                    case BluetoothAdapter.STATE_ON:

                        // Only a transition from off runs this, so a duplicate ON broadcast does
                        // nothing.
                        if (!enabled.compareAndSet(false, true)) {
                            return;
                        }

                        logger.info("Bluetooth State Changed: ON");
                        // Reinitialization waits 1000 ms after ON; stopConnections cancels it if
                        // Bluetooth turns off first.
                        workHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reinitialize();
                            }
                        }, 1000L);

                        break;
                }
            }
        }
    }

    /**
     * Implements MAC-filtered {@link ConnectionEventCallback} callback. The component
     * <ul>
     * <li>relay only events that match originating MAC address, and</li>
     * <li><b>automatically removes itself</b> from the listener chain upon match.</li>
     * </ul>
     */
    public class MacFilteredCallback implements ConnectionEventCallback {

        private final ConnectionEventCallback delegate;

        private final String macAddress;

        private MacFilteredCallback(final ConnectionEventCallback delegate, final String macAddress) {
            this.delegate = delegate;
            this.macAddress = macAddress;
        }

        /**
         * Relays a connection event of the filtered device and removes itself from the call-chain.
         *
         * @param newProfile A non-null {@link ConnectionEvent}.
         */
        @Override
        public void onEvent(@NonNull final ConnectionEvent newProfile) {
            // The wrapper removes itself before delegating, so it is gone even if the delegate
            // throws. CopyOnWriteArraySet allows removal while listeners are being iterated.
            if (!newProfile.getDeviceProfile().getMacAddress().equals(macAddress)) {
                return;
            }
            removeListener(this);
            delegate.onEvent(newProfile);
        }

        /**
         * Relays a connection failure of the filtered device and removes itself from the call-chain.
         *
         * @param deviceError Non-null instance of {@link ConnectionFailureEvent}.
         */
        @Override
        public void onDetails(@NonNull final ConnectionFailureEvent deviceError) {
            if (!deviceError.getMacAddress().equals(macAddress)) {
                return;
            }
            removeListener(this);
            delegate.onDetails(deviceError);
        }

        @Override
        public void onMessage(
                @NonNull DisconnectionEvent aDisconnectionEvent) {
            if (!aDisconnectionEvent.getDeviceProfile().getMacAddress().equals(macAddress)) {
                return;
            }
            removeListener(this);
            delegate.onMessage(aDisconnectionEvent);
        }
    }
}
