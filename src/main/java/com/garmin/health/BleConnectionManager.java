/*
 * Keeps one connection entry per device address, pairing it with a BLE connection, a mode
 * (pairing, persistent or probe), a callback, a client configuration and its creation time.
 * Pairing, persistent and probe requests all go through connect, which settles any clash with an
 * existing entry under the connections lock and then starts the link if Bluetooth is enabled and
 * the link has not started. The manager registers itself as each connection's callback. When a
 * link becomes available it filters the advertised services and either probes one GFDI or
 * multi-link service or starts a subscriber per service, then reports success or failure to the
 * entry's callback. Probe sessions and their timeout timer are static, so all instances share
 * them; a session removes itself from the map when it succeeds, fails, disconnects or times out.
 */
package com.garmin.health;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garmin.device.ble.BleConnection;
import com.garmin.device.ble.BleConnection.ConnectionCallback;
import com.garmin.device.ble.BleConnection.LifecycleState;
import com.garmin.device.datatypes.DeviceProfile;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manages Bluetooth Low Energy (BLE) connections to devices.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleConnectionManager implements ConnectionCallback {

    /**
     * Minimum spacing, in milliseconds, that computeConnectDelay applies between connects once
     * throttling starts.
     */
    protected static final long MIN_CONNECT_INTERVAL_MS = 350;
    /**
     * Number of recent (under 700 ms old) unfinished entries at which computeConnectDelay starts
     * delaying new persistent connects.
     */
    protected static final int MAX_CONNECT_ATTEMPTS = 2;
    /**
     * 90 000 ms that a probe with a supported profile may keep its link for fetchProfile before
     * the timer task expires the session.
     */
    public static final int PROBE_TIMEOUT_MS = 90 * 1000;

    @androidx.annotation.NonNull
    private final Context context;
    @androidx.annotation.NonNull
    private final LogCallback callback;
    /**
     * The tag is built from this instance, so each manager logs under its own tag.
     */
    private final LogSupport.Logger logger;
    /**
     * Posts delayed persistent connects onto the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * At most one entry per MAC address; every read or write synchronizes on this map, and most
     * link calls happen after the lock is released.
     */
    @androidx.annotation.VisibleForTesting(otherwise = 2)
    protected final HashMap<String, ConnectionEntry> connections = new HashMap<>();
    /**
     * Time of the last connect, or the future time a throttled connect was scheduled for;
     * disconnectAll resets it to 0.
     */
    @androidx.annotation.VisibleForTesting(otherwise = 2)
    protected long lastConnectTimeMs = 0;
    /**
     * When true, subscribeServices logs the device, registered and filtered service lists even
     * when subscribers were found.
     */
    public static boolean verboseLogging = false;
    /**
     * Created lazily by the first probe and shared by every manager instance; it runs the probe
     * timeout tasks.
     */
    private static final AtomicReference<Timer> probeTimer = new AtomicReference<>(null);
    /**
     * One session per MAC address; probe relies on putIfAbsent here to reject or answer duplicate
     * probes.
     */
    private static final ConcurrentHashMap<String, ProbeSession> probeSessions = new ConcurrentHashMap<>();

    /**
     * Static accessors expose the instance's context and logger and the shared probe timer and
     * session map.
     */
    public static Context getContext(BleConnectionManager bleManager) {
        return bleManager.context;
    }

    public static LogSupport.Logger getLogger(BleConnectionManager bleManager) {
        return bleManager.logger;
    }

    public static AtomicReference<Timer> getProbeTimer() {
        return probeTimer;
    }

    public static ConcurrentHashMap<String, ProbeSession> getProbeSessions() {
        return probeSessions;
    }

    /**
     * Check if a device should be considered persistent
     * @param macAddress of device to check
     * @return true if persistent
     */
    public boolean isPersistent(@androidx.annotation.NonNull String macAddress) {
        // An address with no entry counts as not persistent, including while a delayed persistent
        // connect is still pending on the handler.
        synchronized (connections) {
            ConnectionEntry entry = connections.get(macAddress);
            return (entry != null) && (entry.connectType == PairingMode.PERSISTENT);
        }
    }

    /**
     * Requests a {@link PairingMode#PAIRING} connection to the device with the given {@code macAddress}.
     */
    public void requestPairing(String macAddress, boolean requiresBond, @androidx.annotation.NonNull ClientConfiguration config) {
        logger.info("pairing connection requested to [" + macAddress + "], requiresBond [" + requiresBond + "]");

        // Uses the manager's own callback; requiresBond is passed on to the new BleConnection only
        // when connect creates a new entry.
        connect(macAddress, requiresBond, PairingMode.PAIRING, this.callback, config);
    }

    /**
     * Sets up a persistent connection from the app to the device or strengthens suggestion
     * of an existing persistent connection.
     * @param macAddress of device to connect
     * @throws IllegalArgumentException if mac address is empty
     */
    public void connectPersistent(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull ClientConfiguration config) {
        // TextUtils.isEmpty also returns true for null, so a null address throws here too.
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException("macAddress is invalid");
        }
        // Computing the delay also advances lastConnectTimeMs, so the slot is reserved now even
        // though the connect runs later.
        long delay = computeConnectDelay(macAddress);

        logger.info("persistent connection requested to [" + macAddress + "], delay:" + delay);

        if (delay > 0) {
            // No entry exists until the posted runnable runs, so the device is absent from the
            // connections map for the length of the delay.
            mainHandler.postDelayed(() -> connectPersistentNow(macAddress, config), delay);
        } else {
            connect(macAddress, false, PairingMode.PERSISTENT, this.callback, config);
        }
    }

    /**
     * Determines how long to delay a proposed connection in order to throttle
     * connection requests.
     * @param macAddress device to be connected
     * @return some amount of milliseconds (may be 0) to delay
     */
    @androidx.annotation.VisibleForTesting(otherwise = 2)
    public long computeConnectDelay(String macAddress) {
        // Example: now=10000, two other devices' entries created at 9500 and 9800,
        // lastConnectTimeMs=9900 gives activeCount=2 and delay=max(350, 10250-10000)=350, so
        // lastConnectTimeMs becomes 10350; a second call at 10100 gives max(350, 10700-10100)=600,
        // so delays stack.
        long now = currentTimeMillis();
        long interval = MIN_CONNECT_INTERVAL_MS;
        long delay = 0;
        long delta;
        int activeCount = 0;

        synchronized (connections) {
            for (ConnectionEntry entry : connections.values()) {
                // Terminated entries neither count toward throttling nor exempt the device.
                if (entry.getConnection().getState() == LifecycleState.TERMINATED) {
                    continue;
                }
                // Age is measured from entry creation, not from when the link connected.
                delta = now - entry.getTimestamp();
                // Entries for other devices, and a persistent entry for this device that is not
                // connected, count as recent activity instead of exempting this device.
                if ((entry.getConnection().getState() != LifecycleState.CONNECTED
                        && entry.getConnectType() == PairingMode.PERSISTENT)
                        || !macAddress.equals(entry.getConnection().getMacAddress())) {
                    // Only entries created less than 700 ms ago add to the count.
                    if (delta < 700) {
                        activeCount++;
                    }
                    continue;
                }

                // an existing connection to this device is not throttled
                interval = 0;
            }

            // The delay is at least one interval and grows to reach the end of the previously
            // reserved slot.
            if (interval > 0 && activeCount >= MAX_CONNECT_ATTEMPTS) {
                delay = Math.max(interval, (lastConnectTimeMs + interval) - now);
                lastConnectTimeMs = now + delay;
            } else {
                // Unthrottled requests just record the current time.
                lastConnectTimeMs = now;
            }
        }

        return delay;
    }

    /**
     * Clears the GATT service cache to force discovery
     * @param macAddress device to refresh
     * @return true if service cache is cleared successfully
     */
    public boolean refreshServiceCache(String macAddress) {
        // The result is the existing connection's isConnected value, and false when no entry
        // exists.
        ConnectionEntry entry;

        synchronized (connections) {
            entry = connections.get(macAddress);
        }

        if (entry == null) {
            logger.warn("cannot refresh device service cache [" + macAddress + "], connection does not exist");
            return false;
        }

        return entry.connection.isConnected();
    }

    /**
     * Resets the connection to a device. Non-persistent connections are disconnected,
     * persistent connections drop their current link.
     * @param macAddress to be reset
     */
    public void resetConnection(String macAddress) {
        synchronized (connections) {
            ConnectionEntry entry = connections.get(macAddress);

            if (entry != null) {
                if (entry.connectType != PairingMode.PERSISTENT) {
                    logger.warn("attempt to reset non-NORMAL connection, device is being disconnected");
                    // disconnect takes the connections lock again, which works because Java
                    // monitors are reentrant.
                    disconnect(macAddress);
                } else {
                    // The entry stays in the map with auto-reconnect still set from its
                    // constructor; only the current link is dropped.
                    entry.connection.disconnectCurrent();
                }
                return;
            }
            logger.warn("cannot reset [" + macAddress + "], connection does not exist.");
        }
    }

    /**
     * Target of the delayed post; it does not re-run the throttling check.
     */
    private void connectPersistentNow(String macAddress, ClientConfiguration config) {
        connect(macAddress, false, PairingMode.PERSISTENT, this.callback, config);
    }

    /**
     * Attempt to connect to a device in the background to fetch its profile.
     * @param macAddress of device to probe
     * @param profileCallback receives the profile or the failure
     * @param config Client configuration for the connection
     */
    public void probe(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull ProbeCallback profileCallback,
                      @androidx.annotation.NonNull ClientConfiguration config) {
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException("impossible to probe, empty macAddress");
        }
        if (profileCallback == null) {
            throw new IllegalArgumentException("impossible to probe, null callback");
        }

        // compareAndSet keeps the first timer; later calls leave the stored timer in place.
        probeTimer.compareAndSet(null, new Timer("GDI_ProbeWatcher"));

        logger.info("probe connection requested to [" + macAddress + "]");

        ProbeSession newSession = new ProbeSession(macAddress, profileCallback);
        // If a session already exists, the new callback is answered at once from the cached
        // profile, or fails as already in progress, and is never stored.
        ProbeSession probeSession = probeSessions.putIfAbsent(macAddress, newSession);
        if (probeSession != null) {
            DeviceProfile prevProfile = probeSession.profile;
            if (prevProfile != null) {
                profileCallback.onProfile(prevProfile);
            } else {
                profileCallback.onFailure(ConnectionFailureCode.CONNECTION_ALREADY_IN_PROGRESS);
            }

            return;
        }

        probeSession = newSession;

        // Registering before connecting lets handshake events reach the session; the session also
        // replaces the manager's callback for this connection, so link failures go to the probe
        // callback.
        HandshakeBroadcaster.registerListener(macAddress, probeSession);
        connect(macAddress, false, PairingMode.PROBE, probeSession, config);
    }

    /**
     * Terminates all active connections and forgets the non-persistent ones.
     */
    public void disconnectNonPersistent() {
        // Takes a snapshot, removes non-persistent entries under the lock, then terminates every
        // snapshotted link outside it, persistent ones included; persistent entries stay in the
        // map as terminated, so a later connect builds fresh entries for them.
        Map<String, ConnectionEntry> activeConnections;
        synchronized (connections) {
            activeConnections = new HashMap<>(connections);
            for (Map.Entry<String, ConnectionEntry> entry : activeConnections.entrySet()) {
                if (entry.getValue().connectType != PairingMode.PERSISTENT) {
                    connections.remove(entry.getKey());
                }
            }
        }

        for (Map.Entry<String, ConnectionEntry> entry : activeConnections.entrySet()) {
            entry.getValue().connection.terminate();
        }
    }

    /**
     * Single time source for entry timestamps and throttling.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Terminates the connection with the given {@code macAddress} and closes the connection. If
     * there is not connection for given {@code macAddress} the request will be ignored and return
     * false.
     * @param macAddress to disconnect to
     */
    public boolean disconnect(String macAddress) {
        // The entry is removed even if already terminated; true means terminate was called on a
        // live link.
        ConnectionEntry connection;
        synchronized (connections) {
            connection = connections.remove(macAddress);
        }
        if (connection != null && connection.connection.getState() != LifecycleState.TERMINATED) {
            connection.connection.terminate();
            return true;
        }
        return false;
    }

    /**
     * Reconnects persistent connections.
     */
    public void reconnectPersistent() {
        // Iterates a snapshot, so connect can change the map while persistent entries are
        // reconnected with their own callback and config.
        Set<ConnectionEntry> activeConnections;
        synchronized (connections) {
            activeConnections = new HashSet<>(connections.values());
        }
        for (ConnectionEntry entry : activeConnections) {
            if (entry.connectType == PairingMode.PERSISTENT) {
                connect(entry.connection.getMacAddress(), false,
                        entry.connectType, entry.callback, entry.config);
            }
        }
    }

    /**
     * Rules: a pairing or probe request on a live entry fails as already in progress unless it is
     * pairing replacing a probe or a persistent entry; a persistent request on an entry of another
     * mode keeps its link; a missing or terminated entry is replaced. Only a link in NOT_STARTED
     * is started.
     */
    private void connect(@androidx.annotation.NonNull String macAddress, boolean requiresBond,
                         PairingMode connectType, @androidx.annotation.NonNull LogCallback callback,
                         @androidx.annotation.NonNull ClientConfiguration config) {
        ConnectionEntry entry;
        synchronized (connections) {
            entry = connections.get(macAddress);

            // fail duplicate requests while already in progress except for probe initiated pairing
            if (entry != null && (connectType == PairingMode.PAIRING || connectType == PairingMode.PROBE)) {
                // Terminated entries are simply replaced further down, so they never block a
                // request.
                if (entry.connection.getState() != LifecycleState.TERMINATED) {
                    if (connectType == PairingMode.PAIRING && entry.connectType == PairingMode.PROBE) {
                        // allow upgrade
                        logger.info("upgrading connection to pairing for [" + macAddress + "]");
                        // The old entry is removed before abort, so its callback gets status -3
                        // while the map no longer holds it.
                        ConnectionEntry connection = connections.remove(macAddress);
                        if (connection != null) {
                            connection.abort();
                        }
                        entry = null;
                    } else if (connectType == PairingMode.PAIRING && entry.connectType == PairingMode.PERSISTENT) {
                        // allow downgrade
                        logger.warn("downgrading connection to pairing for [" + macAddress + "]");
                        ConnectionEntry connection = connections.remove(macAddress);
                        if (connection != null) {
                            connection.abort();
                        }
                        entry = null;
                    } else {
                        // Covers pairing on a pairing entry and any probe on a live entry; nothing
                        // is changed and only the caller's callback hears of it.
                        String errorMessage = connectType + " connection should not be in progress";

                        callback.onData(macAddress, ConnectionFailureCode.CONNECTION_ALREADY_IN_PROGRESS, errorMessage);
                        return;
                    }
                }
            }

            if (entry != null && connectType == PairingMode.PERSISTENT && entry.connectType != connectType) {
                // allow upgrade
                logger.info("upgrading connection to persistent for [" + macAddress + "]");
                PairingMode oldType = entry.connectType;
                ClientConfiguration oldConfig = entry.config;
                // The new entry reuses the live BleConnection, gets a fresh timestamp and turns on
                // auto-reconnect through the constructor.
                entry = new ConnectionEntry(entry.connection, callback, connectType, config);
                connections.put(macAddress, entry);

                // Going from pairing to persistent with an unequal config drops the current link
                // so it reconnects under the new config.
                if (oldType == PairingMode.PAIRING && !config.equals(oldConfig)) {
                    // upgrade from pairing to persistent where the config is different between the two
                    // trigger disconnect now and allow reconnect as persistent
                    logger.warn("different config between pairing and persistent, must disconnect and reconnect.\noldConfig=" + oldConfig.toString() + "\nnewConfig=" + config.toString());
                    entry.connection.disconnectCurrent();
                }
            }

            // A terminated entry is replaced by a new BleConnection, so a stopped link is never
            // restarted.
            if (entry == null || entry.connection.getState() == LifecycleState.TERMINATED) {
                entry = new ConnectionEntry(macAddress, requiresBond, callback, connectType, config);
                connections.put(macAddress, entry);
            }
        }

        // If Bluetooth is off the entry stays in NOT_STARTED, and a later connect for this address
        // will start it.
        if (BluetoothCapabilities.isEnabled(context)
                && entry.connection.getState() == LifecycleState.NOT_STARTED) {
            try {
                entry.connection.connect();
            } catch (IllegalStateException ex) {
                // The entry stays in the map after this failure.
                logger.error("failed to ble connect", ex);
            }
        }
    }

    /**
     * Terminate all BLE Connections
     */
    public void disconnectAll() {
        // Unlike disconnectNonPersistent, links are terminated while the lock is held.
        synchronized (connections) {
            for (ConnectionEntry entry : connections.values()) {
                entry.connection.terminate();
            }

            connections.clear();
            // Clearing the reservation lets the next connect go without delay.
            lastConnectTimeMs = 0;
        }
    }

    /**
     * Soft disconnect the connection with macAddress. This turns off auto reconnect but will not
     * terminate the connection.
     * @param macAddress does not change state if connection for macAddress does not exist.
     */
    public void softDisconnect(String macAddress) {
        ConnectionEntry entry;
        synchronized (connections) {
            entry = connections.get(macAddress);
        }
        if (entry != null) {
            // The entry and its link stay; only auto-reconnect is turned off.
            entry.connection.setAutoReconnectEnabled(false);
        }
    }

    @Override
    public void onAvailable(BleConnection connection, com.garmin.health.BleConnection gattHandle) {
        String macAddress = connection.getMacAddress();
        ConnectionEntry entry;
        synchronized (connections) {
            entry = connections.get(macAddress);
        }

        if (entry == null) {
            // Links with no entry, such as those removed by disconnect, are ignored.
            return;
        }

        // Only services that are both advertised and registered are considered.
        Set<UUID> advertisedServices = SdkConstants.filter(gattHandle.getServiceUuids(),
                SubscriberRegistry.getRegisteredServices());
        if (entry.connectType == PairingMode.PROBE) {
            probeGfdiService(entry, advertisedServices, gattHandle);
        } else {
            subscribeServices(entry, gattHandle, advertisedServices);
        }
    }

    /**
     * Picks one service to probe on: the first registered UUID in the intersection of the config's
     * dedicated GFDI UUIDs and the filtered services (HashSet order, so any one of several), else
     * the multi-link service if registered.
     */
    private void probeGfdiService(ConnectionEntry entry, Set<UUID> advertisedServices, com.garmin.health.BleConnection gattHandle) {
        Set<UUID> probeServices = new HashSet<>(entry.config.getDedicatedGfdiUuids());
        probeServices.retainAll(advertisedServices);

        // prefer the dedicated GFDI service uuid if it exists
        UUID probeService = null;
        for (UUID service : probeServices) {
            if (SubscriberRegistry.isRegistered(service)) {
                probeService = service;
                logger.debug("probing device on GFDI service [" + String.valueOf(probeService) + "]");
                break;
            }
        }

        // default to multiLink Service uuid
        if (probeService == null && SubscriberRegistry.isRegistered(MlLogTags.SERVICE_UUID)) {
            probeService = MlLogTags.SERVICE_UUID;
            logger.debug("probing device on Multi-Link service");
        }

        // The link is terminated and BLE_NO_SERVICE_SUBSCRIBER is reported, which
        // ProbeSession.onData turns into onComplete instead of a failure.
        if (probeService == null) {
            logger.warn("no GFDI compatible services on this device");
            entry.connection.terminate();
            entry.callback.onData(gattHandle.getMacAddress(), ConnectionFailureCode.BLE_NO_SERVICE_SUBSCRIBER, null);
        } else {
            subscribeServices(entry, gattHandle, Collections.singleton(probeService));
        }
    }

    /**
     * Creates a subscriber per service; subscribers reporting isAvailable wait for the handshake's
     * ConnectionEvent, and the rest start at once with a GUID check mode chosen from the
     * connection mode. One failed start disconnects and returns early; otherwise the callback
     * hears success if any subscriber was created.
     */
    private void subscribeServices(ConnectionEntry entry, final com.garmin.health.BleConnection gattHandle, final Set<UUID> advertisedServices) {
        boolean nothingFound = true;
        final BluetoothPairingHandler pairingHandler = GdiClient.requireInstance().getDeviceManager();
        final String macAddress = gattHandle.getMacAddress();
        for (final UUID serviceUuid : advertisedServices) {
            final BleServiceSubscriber subscriber = SubscriberRegistry.createSubscriber(context, serviceUuid, entry.config, gattHandle);

            if (subscriber != null) {
                final List<UUID> characteristics = gattHandle.getCharacteristics(serviceUuid);
                // Built once and captured by the listener so delayed initialization uses the same
                // characteristics.
                final UUID[] characteristicArr = characteristics.toArray(new UUID[characteristics.size()]);
                final ConnectionEventCallback listener;
                // A listener is added for every created subscriber, including those started right
                // away, and is removed only by a failure or disconnection event for this address.
                pairingHandler.addListener(listener = new ConnectionEventCallback() {
                    @Override
                    public void onEvent(@androidx.annotation.NonNull ConnectionEvent event) {
                        // The device manager's listeners see events for all devices, so other
                        // addresses are skipped.
                        if (!macAddress.equals(event.getDeviceProfile().getMacAddress())) {
                            return;
                        }
                        // Only deferred subscribers start here; immediately started ones already
                        // ran matches.
                        if (subscriber.isAvailable()) {
                            logger.trace("initializing delayed subscriber " + serviceUuid);
                            if (!subscriber.matches(serviceUuid, characteristicArr)) {
                                logger.warn("initialize subscriber [" + subscriber.getClass().getSimpleName() + "] failed");
                            }
                        }
                    }

                    @Override
                    public void onDetails(@androidx.annotation.NonNull ConnectionFailureEvent event) {
                        if (macAddress.equals(event.getMacAddress())) {
                            subscriber.stop();
                            pairingHandler.removeListener(this);
                        }
                    }

                    @Override
                    public void onMessage(@androidx.annotation.NonNull DisconnectionEvent event) {
                        if (macAddress.equals(event.getDeviceProfile().getMacAddress())) {
                            subscriber.stop();
                            pairingHandler.removeListener(this);
                        }
                    }
                });

                // Deferred subscribers count as found, so the connection still reports success.
                if (subscriber.isAvailable()) {
                    logger.trace("delaying start of subscriber for service " + serviceUuid + " until handshake completes");
                    nothingFound = false;
                    continue;
                }

                GfdiDevice.GuidCheckMode mismatchMode;
                // Pairing with an enabled config overwrites a GUID mismatch, probes skip the
                // check, and persistent or other modes only report it.
                switch (entry.connectType) {
                    case PAIRING:
                        if (entry.config.isEnabled()) {
                            mismatchMode = GfdiDevice.GuidCheckMode.AUTO_OVERWRITE_MISMATCH;
                        } else {
                            mismatchMode = GfdiDevice.GuidCheckMode.NOTIFY_MISMATCH;
                        }
                        break;
                    case PROBE: // skipped for probes
                        mismatchMode = GfdiDevice.GuidCheckMode.SKIP_GUID_CHECK;
                        break;
                    default:
                        mismatchMode = GfdiDevice.GuidCheckMode.NOTIFY_MISMATCH;
                        break;
                }

                // configure how GUID mismatch is handled
                if (subscriber instanceof GfdiServiceSubscriber) {
                    ((GfdiServiceSubscriber) subscriber).setMismatchMode(mismatchMode);
                } else if (subscriber instanceof MultiLinkSubscriber) {
                    ((MultiLinkSubscriber) subscriber).mismatchPolicy = mismatchMode;
                }

                logger.debug("initializing subscriber [" + subscriber.getClass().getSimpleName() + "], conn type [" + entry.connectType + "], guid check [" + mismatchMode + "]");
                if (!subscriber.matches(serviceUuid, characteristicArr)) {
                    logger.warn("initialize subscriber [" + subscriber.getClass().getSimpleName() + "] failed");
                    // The manager's callback is removed before dropping the link, so later events
                    // from this link no longer reach the manager.
                    entry.connection.removeCallback(BleConnectionManager.this);
                    entry.connection.disconnectCurrent();
                    entry.callback.onData(gattHandle.getMacAddress(), ConnectionFailureCode.BLE_SUBSCRIBER_INIT_FAILED, null);
                    // Returning here skips success reporting; listeners added for earlier services
                    // stay registered.
                    return;
                }
                nothingFound = false;
            }
        }

        // Diagnostic dump for non-probe connections, when nothing matched or verbose logging is
        // on.
        if ((nothingFound || verboseLogging) && entry.connectType != PairingMode.PROBE) {
            for (UUID uuid : gattHandle.getServiceUuids()) {
                logger.trace("Device GATT: " + uuid.toString());
            }
            for (UUID uuid : SubscriberRegistry.getRegisteredServices()) {
                logger.trace("App Registered: " + uuid.toString());
            }
            for (UUID uuid : advertisedServices) {
                logger.trace("Filtered: " + uuid.toString());
            }
        }

        if (nothingFound) {
            logger.warn("no subscribers found for any services");
            entry.connection.disconnectCurrent();
            entry.callback.onData(gattHandle.getMacAddress(), ConnectionFailureCode.BLE_NO_SERVICE_SUBSCRIBER, null);
        } else {
            logger.info("subscribers found");
            // For a probe session this starts the handshake timer.
            entry.callback.onMessage(gattHandle.getMacAddress());
        }
    }

    @Override
    public void onDisconnected(BleConnection connection, int status) {
        String macAddress = connection.getMacAddress();
        ConnectionEntry entry;
        synchronized (connections) {
            entry = connections.get(macAddress);
        }

        if (entry != null) {
            // The entry's mode is passed along so the callback can tell persistent drops from
            // others.
            entry.callback.onStatus(macAddress, status, entry.connectType);
        }
    }

    @Override
    public void onConnectFailed(BleConnection connection, BleError error) {
        ConnectionFailureCode code;
        // The default branch comes first, but any error value not listed still maps to
        // UNKNOWN_ERROR.
        switch (error) {
            default:
                code = ConnectionFailureCode.UNKNOWN_ERROR;
                break;
            case BLUETOOTH_UNAVAILABLE:
                code = ConnectionFailureCode.BLE_NOT_AVAILABLE;
                break;
            case SCAN_FAILED:
                code = ConnectionFailureCode.BLE_SCAN_FAILURE;
                break;
            case NULL_GATT_HANDLE:
                code = ConnectionFailureCode.BLE_NULL_GATT_HANDLE;
                break;
            case CONNECT_GATT_TIMEOUT:
                code = ConnectionFailureCode.BLE_CONNECT_GATT_TIMEOUT;
                break;
            case CONNECT_GATT_FAILURE:
                code = ConnectionFailureCode.BLE_CONNECTION_STATE_FAILURE;
                break;
            case DISCOVER_SERVICE_FAILURE:
                code = ConnectionFailureCode.BLE_DISCOVER_SERVICE_FAILURE;
                break;
            case DISCOVER_SERVICE_TIMEOUT:
                code = ConnectionFailureCode.BLE_SERVICE_DISCOVERY_TIMEOUT;
                break;
            case SCAN_TIMEOUT:
                code = ConnectionFailureCode.BLE_SCAN_TIMEOUT;
                break;
            case PREMATURE_DISCONNECT:
                code = ConnectionFailureCode.BLE_PREMATURE_DISCONNECT;
                break;
            case SYSTEM_BONDING_LOST:
                code = ConnectionFailureCode.SYSTEM_BONDING_LOST;
                break;
            case AUTHENTICATION:
                code = ConnectionFailureCode.AUTHENTICATION_EXCEPTION;
                break;
            case CREATE_BOND_FAILURE:
                code = ConnectionFailureCode.CREATE_BOND_FAILURE;
                break;
        }

        String macAddress = connection.getMacAddress();
        ConnectionEntry entry;
        synchronized (connections) {
            entry = connections.get(macAddress);
        }

        if (entry != null) {

            String errorMsg = null;
            if (code == ConnectionFailureCode.BLE_PREMATURE_DISCONNECT) {
                errorMsg = entry.connectType + " connection disconnected unexpectedly";
            }
            // A lost bond during pairing is logged and never reported, so the pairing callback
            // does not clean up.
            if (entry.connectType == PairingMode.PAIRING &&
                    (code == ConnectionFailureCode.SYSTEM_BONDING_LOST)) {
                // prevent pairing cleanup when the bond is lost during pairing
                logger.warn("ignoring bond lost during pairing: " + entry.connection.getMacAddress()
                        + " " + Build.MANUFACTURER + " " + Build.MODEL);
            } else {
                entry.callback.onData(macAddress, code, errorMsg);
            }
        }
    }

    /**
     * BleConnectionManager constructor. Keeps the application {@link Context} and the {@link LogCallback}
     * that receives connection events.
     *
     * @param context
     */
    public BleConnectionManager(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull LogCallback callback) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }

        this.logger = LogSupport.LoggerFactory.getLogger(ObjectTags.buildTag("GDI#", "BleManager", this));
        // The application context is stored rather than the passed one.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /**
     * Links one BleConnection to its mode, callback, config and creation time; connect creates and
     * replaces entries under the lock.
     */
    @androidx.annotation.VisibleForTesting(otherwise = 2)
    public class ConnectionEntry {
        final BleConnection connection;
        final PairingMode connectType;
        final LogCallback callback;
        final long timestampMs;
        final ClientConfiguration config;

        public ConnectionEntry(@androidx.annotation.NonNull String macAddress, boolean requiresBond,
                               @androidx.annotation.NonNull LogCallback callback, PairingMode connectType, ClientConfiguration config) {
            // Creates a fresh BleConnection that has not started yet.
            this(new BleConnection(context, macAddress, requiresBond), callback, connectType, config);
        }

        public ConnectionEntry(@androidx.annotation.NonNull BleConnection connection, @androidx.annotation.NonNull LogCallback callback,
                               PairingMode connectType, ClientConfiguration config) {
            this.timestampMs = currentTimeMillis();
            this.connection = connection;
            // Registers the manager so availability, disconnect and failure events come back to
            // it.
            this.connection.addCallback(BleConnectionManager.this);
            // Auto-reconnect is on only for persistent entries.
            this.connection.setAutoReconnectEnabled(connectType == PairingMode.PERSISTENT);
            this.connectType = connectType;
            this.callback = callback;
            this.config = config;
        }

        public BleConnection getConnection() {
            return connection;
        }

        public long getTimestamp() {
            return timestampMs;
        }

        public PairingMode getConnectType() {
            return connectType;
        }

        /**
         * The manager callback is removed before terminating, so the termination is reported only
         * as status -3 to this entry's callback.
         */
        public void abort() {
            connection.removeCallback(BleConnectionManager.this);
            connection.terminate();
            callback.onStatus(connection.getMacAddress(), -3, connectType);
        }
    }

    /**
     * Serves both as the handshake listener and as the probe connection's callback; every ending
     * path removes it from probeSessions, so a later probe of the same address starts fresh.
     */
    public class ProbeSession implements HandshakeBroadcaster.HandshakeListener, LogCallback {

        private final String macAddress;
        private final ProbeCallback callback;
        /**
         * Set on handshake; probe answers duplicate requests from it while the session is still
         * stored.
         */
        private DeviceProfile profile = null;
        private TimerTask timeoutTask = null;

        /**
         * Static accessors used by the timeout task to reach the session's address and profile and
         * to expire it.
         */
        public static String getMacAddress(ProbeSession probeSession) {
            return probeSession.macAddress;
        }

        public static DeviceProfile getProfile(ProbeSession probeSession) {
            return probeSession.profile;
        }

        public static void expire(ProbeSession probeSession) {
            probeSession.finish();
        }

        public ProbeSession(String macAddress, ProbeCallback callback) {
            this.macAddress = macAddress;
            this.callback = callback;
        }

        /**
         * Cancels the pending timeout, then disconnects through disconnectProbe.
         */
        private void finish() {
            if (timeoutTask != null) {
                timeoutTask.cancel();
            }

            ConnectionEntry targetConnection;
            synchronized (connections) {
                targetConnection = connections.get(this.macAddress);
            }
            disconnectProbe(targetConnection);
        }

        @Override
        public void onHandshakeCompleted(@androidx.annotation.NonNull DeviceProfile profile) {
            // Unregisters first so repeated handshake events do not reach this session.
            HandshakeBroadcaster.unregisterListener(this.macAddress);
            this.profile = profile;

            ConnectionEntry targetConnection;
            synchronized (connections) {
                targetConnection = connections.get(this.macAddress);
            }

            // The profile is delivered before any follow-up fetch or disconnect.
            callback.onProfile(profile);

            // A handler supporting the profile keeps the link open for fetchProfile, bounded by
            // the timeout; any other callback gets an immediate disconnect.
            if (callback instanceof DeviceProfileHandler &&
                    ((DeviceProfileHandler) callback).isSupported(profile)) {
                // disconnect the probe once the timeout elapses
                timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        logger.warn("probe messaging time's up for " + ProbeSession.getMacAddress(ProbeSession.this));
                        expire(ProbeSession.this);
                    }
                };
                // If fetchProfile has not called completeProbe within 90 000 ms, the task expires
                // the session on the timer's thread.
                probeTimer.get().schedule(timeoutTask, PROBE_TIMEOUT_MS);
                ((DeviceProfileHandler) callback).fetchProfile(macAddress, this::completeProbe);
            } else {
                disconnectProbe(targetConnection);
            }
        }

        @Override
        public void onHandshakeTimeout(@androidx.annotation.NonNull String macAddress) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeSessions.remove(macAddress);
            callback.onFailure(ConnectionFailureCode.HANDSHAKE_TIMEOUT);
        }

        /**
         * Completion passed to fetchProfile; it ends the session the same way as the timeout does.
         */
        private kotlin.Unit completeProbe() {
            finish();
            return null;
        }

        private void disconnectProbe(ConnectionEntry targetConnection) {
            // The session is removed even when no disconnect follows.
            probeSessions.remove(macAddress);
            // Only a live entry still in probe mode is disconnected, so a probe that was upgraded
            // to pairing keeps its link.
            if (targetConnection != null && targetConnection.connectType == PairingMode.PROBE
                    && targetConnection.connection.getState() != LifecycleState.TERMINATED) {
                logger.debug("auto disconnect from probe connection to [" + macAddress + "]");
                disconnect(macAddress);
            }
        }

        @Override
        public void onHandshakeFailure(@androidx.annotation.NonNull String macAddress, @androidx.annotation.Nullable String message) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeSessions.remove(macAddress);
            callback.onFailure(ConnectionFailureCode.HANDSHAKE_FAILURE);
        }

        @Override
        public void onMessage(String macAddress) {
            // Subscribers were found, so the handshake now has to finish in time.
            HandshakeBroadcaster.startHandshakeTimer(macAddress);
        }

        @Override
        public void onStatus(String macAddress, int status,
                                       @androidx.annotation.Nullable PairingMode connectType) {
            // A disconnect or abort ends the session without notifying the probe callback.
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeSessions.remove(macAddress);
            if (timeoutTask != null) {
                timeoutTask.cancel();
            }
        }

        @Override
        public void onData(@androidx.annotation.Nullable String macAddress,
                                       @androidx.annotation.NonNull ConnectionFailureCode code,
                                       @androidx.annotation.Nullable String message) {
            HandshakeBroadcaster.unregisterListener(macAddress);
            probeSessions.remove(macAddress);
            // Finding no subscriber completes the probe normally; any other code is reported as a
            // failure.
            if (code == ConnectionFailureCode.BLE_NO_SERVICE_SUBSCRIBER) {
                this.callback.onComplete();
            } else {
                this.callback.onFailure(code);
            }
        }
    }
}
