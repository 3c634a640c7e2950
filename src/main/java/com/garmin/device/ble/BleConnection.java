package com.garmin.device.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.garmin.health.BleError;
import com.garmin.health.BleUtils;
import com.garmin.health.ScannerCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.SecureRandom;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Owns the link to one device, identified by MAC address, and retries after failures on its own
 * handler thread. State moves NOT_STARTED -> CONNECTING <-> CONNECTED, and TERMINATED is final.
 * Each instance supports one connect() and one terminate(); it cannot be restarted.
 */
public final class BleConnection implements ConnectionStateListener {

    /**
     * Base reconnect delay
     */
    private static final int BASE_RECONNECT_DELAY_MS = 450;

    /**
     * Maximum number of direct connect timeouts
     */
    private static final int MAX_DIRECT_CONNECT_TIMEOUTS = 3;

    /**
     * Callbacks for connection events of a {@link BleConnection}.
     */
    public interface ConnectionCallback {
        /**
         * Callback which is triggered whenever the device is connected and available.
         *
         * @param connection to signal availability for.
         * @param garminConnection connection to the device.
         */
        void onAvailable(BleConnection connection, com.garmin.health.BleConnection garminConnection);

        /**
         * Callback which is triggered whenever the device is disconnected.
         *
         * @param connection for which disconnection is delivered for.
         * @param status status of the disconnection
         */
        void onDisconnected(BleConnection connection, int status);

        /**
         * Callback invoked when connection to the device fails for some reason.
         *
         * @param connection for which the error is delivered for.
         * @param error error indicating why the 'connect' failed.
         */
        void onConnectFailed(BleConnection connection, BleError error);
    }

    /**
     * Lifecycle state of the connection.
     */
    public enum LifecycleState {
        /**
         * Only until connect() is called.
         */
        NOT_STARTED,
        CONNECTING,
        CONNECTED,
        /**
         * No method leaves this state. Closes that arrive later only notify onDisconnected and
         * then clear the callbacks.
         */
        TERMINATED
    }

    // dependencies
    private final Context context;
    /**
     * Runs on handlerThread. terminate() quits its looper, which drops any reconnects that are
     * still pending.
     */
    private final Handler handler;

    // thread safe state
    private final CopyOnWriteArraySet<ConnectionCallback> callbacks;

    // immutable state
    private final boolean requireBonding;
    private final String macAddress;

    private final org.slf4j.Logger logger;

    // mutable state
    private final HandlerThread handlerThread;
    /**
     * Guards state and connection. Callbacks are always invoked outside this lock.
     */
    private final Object stateLock = new byte[0];
    private LifecycleState state = LifecycleState.NOT_STARTED;
    /**
     * True until the first onConnected. After that, direct connect is used only when the device is
     * already connected to the phone.
     */
    private boolean directConnectAllowed = true;
    private final AtomicBoolean autoReconnectEnabled = new AtomicBoolean(); // can be set from any thread
    private final AtomicBoolean scanEnabled = new AtomicBoolean(); // can be set from any thread
    /**
     * Set by connect() and cleared by terminate(), so the receiver is unregistered at most once.
     */
    private boolean receiverRegistered;

    /**
     * Source of the reconnect jitter, so that retries are not spaced at a fixed interval.
     */
    private final SecureRandom random;

    /**
     * Ongoing connection attempt
     */
    private SingleShotConnection connection;

    /**
     * Count of 133 reconnects
     */
    private int reconnect133Count;

    /**
     * Count of direct connect timeouts
     */
    private int directConnectTimeouts;

    /**
     * Reconnect after 133 status
     */
    private void reconnectAfter133() {
        // Retries without direct connect and without scanning. The only guard is the
        // reconnect133Count set by the caller.
        tryReconnect(false, false, "133");
    }

    public BleConnection(final Context context, final String macAddress, final boolean requireBonding) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // checkBluetoothAddress accepts only upper-case "XX:XX:XX:XX:XX:XX". The broadcast filter
        // below compares this string exactly.
        if (TextUtils.isEmpty(macAddress) || !BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            throw new IllegalArgumentException("macAddress is invalid");
        }

        this.logger = org.slf4j.LoggerFactory.getLogger(BleUtils.formatLogTag("BleConnection", this, macAddress));
        // Keeps the application context so the receiver and system services outlive the caller's
        // context.
        this.context = context.getApplicationContext();
        this.random = new SecureRandom();

        this.macAddress = macAddress;
        this.requireBonding = requireBonding;

        this.callbacks = new CopyOnWriteArraySet<>();

        // The thread starts here and is quit only by terminate(). An instance that is never
        // terminated keeps its thread running.
        this.handlerThread = new HandlerThread("BleConnection_HandlerThread");
        this.handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Null is ignored. Adding the same callback twice keeps a single entry.
     */
    public void addCallback(@Nullable final ConnectionCallback callback) {
        if (callback != null) {
            this.callbacks.add(callback);
        }
    }

    public void removeCallback(@Nullable final ConnectionCallback callback) {
        if (callback != null) {
            this.callbacks.remove(callback);
        }
    }

    /**
     * Get current state of the connection
     */
    @NonNull
    public LifecycleState getState() {
        synchronized (this.stateLock) {
            return this.state;
        }
    }

    /**
     * Get device mac address associated with the connection
     */
    @NonNull
    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * Checks if device requires bonding.
     */
    public boolean isRequireBonding() {
        return requireBonding;
    }

    /**
     * Checks if connection has established.
     */
    public boolean isConnected() {
        // read the current connection under the lock, it can be replaced or nulled concurrently
        final SingleShotConnection connection;
        synchronized (this.stateLock) {
            connection = this.connection;
        }

        // Null before the first attempt and after terminate, so both of those report false.
        return connection != null && connection.isConnected();
    }

    /**
     * Call to initiate connection (does not need to block). May only be called once.
     */
    public void connect() {
        // State changes before any work is done. A second call throws, even after terminate().
        synchronized (this.stateLock) {
            if (this.state != LifecycleState.NOT_STARTED) {
                throw new IllegalStateException("connect can only be called once");
            }

            this.state = LifecycleState.CONNECTING;
        }

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

        // The receiver sees these broadcasts for every device. onReceive filters by macAddress.
        context.registerReceiver(this.bondStateReceiver, intentFilter);
        this.receiverRegistered = true;

        // The first attempt has no delay and allows both direct connect and scanning.
        connectDevice(true, 0, true);
    }

    /**
     * Enables the ability to automatically reconnect after failure.
     * By calling this, we can specify whether an unexpected disconnection should cause an automatic reconnect or not.
     *
     * @param autoReconnectEnabled True to enable reconnections, false otherwise
     */
    public void setAutoReconnectEnabled(final boolean autoReconnectEnabled) {
        this.autoReconnectEnabled.set(autoReconnectEnabled);
    }

    /**
     * Gets the next reconnect delay, randomized between 450 and 699 millis.
     */
    private long nextReconnectDelay() {
        // nextInt(250) returns 0-249, so the result is 450-699, e.g. 137 + 450 = 587 ms.
        return (long) random.nextInt(250) + BASE_RECONNECT_DELAY_MS;
    }

    /**
     * Notify callbacks device is available.
     * @param connection that is available
     */
    private void notifyAvailable(final com.garmin.health.BleConnection connection) {
        // Iterates a copy-on-write snapshot. A callback that throws is logged, and the remaining
        // callbacks are still notified.
        for (final ConnectionCallback callback : this.callbacks) {
            try {
                callback.onAvailable(this, connection);
            } catch (Exception ex) {
                logger.warn("notifying callback of 'notifyDeviceAvailable'", ex);
            }
        }
    }

    /**
     * Enables the ability to scan the environment for device list.
     *
     * @param scanEnabled True to enable scan, false otherwise
     */
    public void setScanEnabled(final boolean scanEnabled) {
        this.scanEnabled.set(scanEnabled);
    }

    /// region ConnectionStateListener

    @Override
    public void onConnected(com.garmin.health.BleConnection connection) {
        // after the first connection, later attempts use direct connect only if the device is already connected
        directConnectAllowed = false;

        // A connect that completes after terminate() is dropped without calling onAvailable.
        synchronized (this.stateLock) {
            if (this.state == LifecycleState.TERMINATED) {
                return;
            }

            state = LifecycleState.CONNECTED;
        }

        notifyAvailable(connection);
    }

    @Override
    public void onConnectionClosed(final SingleShotConnection.ExitCondition exitCondition, final int status) {
        // Snapshot of the attempt that just closed. It is read under the lock because terminate()
        // nulls it.
        SingleShotConnection current;
        boolean terminated;
        synchronized (this.stateLock) {
            current = this.connection;
            if (this.state == LifecycleState.TERMINATED) {
               terminated = true;
            } else {
                this.state = LifecycleState.CONNECTING;
                terminated = false;
            }
        }
        // The first 133 premature disconnect gets one quick retry and skips all notifications. A
        // second 133 in a row resets the count and goes through the normal failure path.
        if (!terminated && exitCondition == SingleShotConnection.ExitCondition.PREMATURE_DISCONNECT && status == 133 && reconnect133Count == 0) {
            // reconnect aggressively after 133 status
            logger.trace("automatic reconnect after 133 disconnect status");

            // only allow 1 attempt to reconnect after 133 disconnect
            reconnect133Count++;
            handler.postDelayed(this::reconnectAfter133, nextReconnectDelay());
            return;
        } else {
            // Any other close re-arms the single 133 retry.
            reconnect133Count = 0;
        }
        // onDisconnected is sent only for a plain disconnect, and it is sent even after
        // termination.
        if (exitCondition == SingleShotConnection.ExitCondition.DISCONNECTED) {
            notifyDisconnected(status);
        }
        if (terminated) {
            // Once terminated, all listeners are dropped so that no further events reach them.
            this.callbacks.clear();
            return;
        }
        // notify callbacks of the failure
        final BleError bleError = mapExitCondition(exitCondition);
        // Manual terminations and DISCONNECTED map to null, so they never produce onConnectFailed.
        if (bleError != null) {
            notifyConnectFailed(bleError);
        }
        // don't reconnect if automatic reconnection is disabled
        if (!autoReconnectEnabled.get()) {
            logger.info("automatic reconnection disabled, aborting reconnect");
            // With reconnect disabled, any close that reaches this point ends the instance for
            // good.
            terminate();

            return;
        }
        // This shadows the field. connectDevice requires both this flag and the field (or an
        // existing link) before it uses direct connect.
        boolean directConnectAllowed = true;
        // Example: three direct-connect GATT timeouts in a row set the count to 3, so the next
        // attempt uses auto connection.
        if (exitCondition == SingleShotConnection.ExitCondition.CONNECT_GATT_TIMEOUT && current.isDirectConnection()) {
            directConnectTimeouts++;
            if (directConnectTimeouts >= MAX_DIRECT_CONNECT_TIMEOUTS) {
                logger.info("too many direct connect timeouts, forcing auto connection");
                directConnectAllowed = false;
            }
        } else {
            directConnectTimeouts = 0;
        }
        boolean scanAllowed = true;
        // After a scan failure, the next attempt connects without scanning.
        if (exitCondition == SingleShotConnection.ExitCondition.SCAN_FAILED) {
            scanAllowed = false;
        }
        final boolean finalDirectConnectAllowed = directConnectAllowed;
        final boolean finalScanAllowed = scanAllowed;
        // This delay is 450-699 ms, and connectDevice then gets another 450-699 ms as its connect
        // delay. The total is about 0.9-1.4 s.
        handler.postDelayed(() -> reconnectAfterTerminate(finalDirectConnectAllowed, finalScanAllowed), nextReconnectDelay());
    }

    /**
     * Reconnect after prior termination
     * @param directConnectAllowed whether direct connection to the device is allowed.
     * @param scanAllowed whether device scan is allowed.
     */
    private void reconnectAfterTerminate(boolean directConnectAllowed, boolean scanAllowed) {
        this.tryReconnect(directConnectAllowed, scanAllowed, "terminate");
    }

    /**
     * Try reconnect after a randomized delay.
     * @param directConnectAllowed whether direct connection to the device is allowed.
     * @param scanAllowed whether device scan is allowed.
     * @param source source of the reconnect
     */
    private void tryReconnect(boolean directConnectAllowed, boolean scanAllowed, String source) {
        try {
            // A failure is logged and not retried. Catching Throwable keeps the handler thread
            // alive.
            this.connectDevice(directConnectAllowed, nextReconnectDelay(), scanAllowed);
        } catch (Throwable ex) {
            logger.warn("failed automatic reconnect after " + source, ex);
        }
    }

    /**
     * Get 'BleError' from connection exit condition
     *
     * @return BleError
     */
    @Nullable
    private BleError mapExitCondition(SingleShotConnection.ExitCondition exitCondition) {
        // Every ExitCondition needs a case here. A constant with no case reaches the throw below.
        switch (exitCondition) {
            case BLUETOOTH_UNAVAILABLE:
                return BleError.BLUETOOTH_UNAVAILABLE;
            case SCAN_FAILED:
                return BleError.SCAN_FAILED;
            case SCAN_TIMEOUT:
                return BleError.SCAN_TIMEOUT;
            case NULL_GATT_HANDLE:
                return BleError.NULL_GATT_HANDLE;
            case CONNECT_GATT_NPE:
                // An NPE from connectGatt is reported the same way as a null GATT handle.
                return BleError.NULL_GATT_HANDLE;
            case CONNECT_GATT_TIMEOUT:
                return BleError.CONNECT_GATT_TIMEOUT;
            case BAD_CONNECT_STATUS:
                return BleError.CONNECT_GATT_FAILURE;
            case CREATE_BOND_FAILURE:
                return BleError.CREATE_BOND_FAILURE;
            case CREATE_BOND_NOT_FINISHED:
                // Bonding that is not finished and bonding that times out are both reported as
                // AUTHENTICATION.
                return BleError.AUTHENTICATION;
            case CREATE_BOND_TIMEOUT:
                return BleError.AUTHENTICATION;
            case BAD_DISCOVER_SERVICES_STATUS:
                return BleError.DISCOVER_SERVICE_FAILURE;
            case DISCOVER_SERVICES_FAILURE:
                return BleError.DISCOVER_SERVICE_FAILURE;
            case NO_SERVICES:
                return BleError.DISCOVER_SERVICE_FAILURE;
            case DISCOVER_SERVICES_TIMEOUT:
                return BleError.DISCOVER_SERVICE_TIMEOUT;
            case PREMATURE_DISCONNECT:
                return BleError.PREMATURE_DISCONNECT;
            case REQUEST_MTU_FAILURE:
                return BleError.REQUEST_MTU_FAILURE;
            case MANUAL_TERMINATION:
            case MANUAL_SCAN_TERMINATION:
            case DISCONNECTED:
                return null;
        }

        throw new IllegalStateException("unhandled exitCondition type: " + exitCondition);
    }

    /**
     * Notify device disconnection.
     *
     * @param status of the disconnection
     */
    private void notifyDisconnected(final int status) {
        for (final ConnectionCallback callback : this.callbacks) {
            try {
                callback.onDisconnected(this, status);
            } catch (Exception ex) {
                logger.warn("notifying callback of 'notifyDeviceDisconnected'", ex);
            }
        }
    }

    /**
     * Notifies of connect failure.
     *
     * @param error code
     */
    private void notifyConnectFailed(BleError error) {
        // Callers must pass a non-null error, because its name() is logged before delivery.
        logger.warn("Device connection failed: {}", error.name());

        for (final ConnectionCallback callback : this.callbacks) {
            try {
                callback.onConnectFailed(this, error);
            } catch (Exception ex) {
                logger.warn("notifying callback of 'notifyDeviceConnectFailed'", ex);
            }
        }
    }
    /// endregion

    /**
     * Connect to peripheral device
     *
     * @param directConnectAllowed whether direct connection to the device is allowed
     * @param connectDelay         delay in millis before connection is attempted (after scan finishes)
     * @param scanAllowed          whether device scan is allowed.
     */
    private void connectDevice(boolean directConnectAllowed, long connectDelay, boolean scanAllowed) {
        try {
            BluetoothAdapter adapterToUse = null;

            BluetoothLeScanner scannerToUse = null;

            BluetoothDevice device = null;
            boolean deviceAlreadyConnected = false;
            // If there is no manager or the adapter is disabled, device and scanner stay null. A
            // SingleShotConnection is still created and started.
            final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                final BluetoothAdapter bluetoothAdapter = manager.getAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    adapterToUse = bluetoothAdapter;
                    device = adapterToUse.getRemoteDevice(macAddress);
                    final int connectionState = manager.getConnectionState(device, BluetoothGatt.GATT);
                    // Connecting and disconnecting both count as connected here, which skips
                    // scanning.
                    if (connectionState != BluetoothProfile.STATE_DISCONNECTED) {
                        deviceAlreadyConnected = true;
                        logger.trace("device already connected to phone, skip scanning");
                    } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        // Applies only to this attempt. A bonded device that is not connected is
                        // reached through auto connection.
                        directConnectAllowed = false;
                        logger.trace("device already bonded but not connected. skip direct connection");
                    }
                }
            }

            if (scanAllowed && !deviceAlreadyConnected) {
                final BluetoothAdapter bluetoothAdapter = adapterToUse;
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    final ScannerCompat scannerCompat = new ScannerCompat(context, device, logger, true);
                    // If ScannerCompat declines, a null scanner is passed on.
                    if (scannerCompat.shouldScan()) {
                        scannerToUse = bluetoothAdapter.getBluetoothLeScanner();
                    }
                }
            }

            // scanEnabled is read once per attempt, so a change takes effect at the next
            // reconnect.
            final SingleShotConnection newConnection = new SingleShotConnection(context, macAddress, scannerToUse, requireBonding, this, scanEnabled.get());
            // Published before start() so that the receiver, isConnected and terminate() can see
            // the new attempt.
            synchronized (stateLock) {
                if (state == LifecycleState.TERMINATED) {
                    return;
                }
                connection = newConnection;
            }

            // Direct connect requires that the caller allows it, and also that either no
            // connection has succeeded yet or the device is already linked to the phone.
            if (directConnectAllowed && (this.directConnectAllowed || deviceAlreadyConnected)) {
                newConnection.useDirectConnection();
            }
            newConnection.start(connectDelay);
        } catch (final SecurityException ex) {
            // A missing Bluetooth permission ends the instance instead of retrying.
            logger.warn("Terminate connection. Unable to access Bluetooth: " + ex.getMessage());
            terminate();
        }
    }

    // region --- BroadcastReceiver for tracking ACL connection and bond state changes

    private final BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Broadcasts for other devices, or broadcasts without a device extra, are ignored.
            if (device == null || !macAddress.equals(device.getAddress())) {
                return;
            }

            if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
                handleAclConnected();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                handleBondStateChanged(intent);
            }
        }

        private void handleAclConnected() {
            // let the current connection know the ACL link is up
            final SingleShotConnection connection;
            synchronized (stateLock) {
                connection = BleConnection.this.connection;
            }
            if (connection != null) {
                connection.onAclConnected();
            }
        }

        private void handleBondStateChanged(Intent intent) {
            // -1 stands for a missing extra and is logged as an unknown bond state.
            final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            final int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

            logger.trace("bond state changed: " + bondStateName(previousState) + " -> " + bondStateName(state));

            // Only a transition from bonded to none reacts. The failure is reported only when an
            // attempt exists.
            if (previousState == BluetoothDevice.BOND_BONDED && state == BluetoothDevice.BOND_NONE) {
                // system forgot we're bonded => this is unexpected, don't attempt to reconnect
                setAutoReconnectEnabled(false);

                final SingleShotConnection connection;
                synchronized (stateLock) {
                    connection = BleConnection.this.connection;
                }
                if (connection != null) {
                    connection.disconnect();
                    notifyConnectFailed(BleError.SYSTEM_BONDING_LOST);
                }

            }
        }

        private String bondStateName(int bondState) {
            switch (bondState) {
                case BluetoothDevice.BOND_NONE:
                    return "BOND_NONE";
                case BluetoothDevice.BOND_BONDING:
                    return "BOND_BONDING";
                case BluetoothDevice.BOND_BONDED:
                    return "BOND_BONDED";
                default:
                    return "unknown bond state: " + bondState;
            }
        }
    };
    // endregion

    /**
     * Disconnect current connection
     */
    public void disconnectCurrent() {
        // Does not change state. Whether a reconnect follows depends on autoReconnectEnabled and
        // on the exit condition reported.
        final SingleShotConnection current;
        synchronized (stateLock) {
            current = this.connection;
        }

        if (current != null) {
            current.disconnect();
        }
    }

    /**
     * Close the connection, clean up resources
     */
    public void terminate() {
        // Idempotent. Only the first call cleans up.
        SingleShotConnection current;
        synchronized (stateLock) {
            if (this.state == LifecycleState.TERMINATED) {
                return;
            }

            this.state = LifecycleState.TERMINATED;
            current = this.connection;
            // Nulled under the lock so that concurrent readers cannot reach the attempt being torn
            // down.
            this.connection = null;
        }

        // Guards against unregistering a receiver that was never registered, which Android rejects
        // with IllegalArgumentException.
        if (receiverRegistered) {
            context.unregisterReceiver(bondStateReceiver);
            receiverRegistered = false;
        }

        if (current != null) {
            current.disconnect();
        }

        // Done last. Quitting discards reconnects that are still queued on the handler.
        this.handlerThread.quit();
    }
}
