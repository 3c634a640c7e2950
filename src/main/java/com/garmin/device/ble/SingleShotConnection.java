/*
 * Drives one BLE connection attempt as a phase machine (IDLE, SCANNING, CONNECTING, BONDING,
 * DISCOVERING, READY) whose steps are posted to a main-looper Handler, so phase, gatt and
 * communication are only written on that thread while isConnected may read from any thread. A
 * single timeoutTask covers the scan, a direct connect and discovery, and onTimeout turns it into
 * the exit that matches the current phase; bonding is polled instead against bondDeadline. finish
 * sets the finished flag exactly once, clears every pending post and releases resources, and every
 * step checks that flag first so late callbacks do nothing.
 */
package com.garmin.device.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.garmin.health.BleUtils;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One connection attempt to a device, used once: optional scan, connectGatt, optional bonding,
 * service discovery and MTU request, then ConnectionStateListener.onConnected. Every way the
 * attempt ends is reported once through onConnectionClosed with its ExitCondition; BleConnection
 * decides whether to retry. GATT and scan callbacks are handled on the main looper in order.
 */
@SuppressLint("MissingPermission")
final class SingleShotConnection extends BluetoothGattCallback {

    /**
     * Why an attempt ended. BleConnection maps each one to a BleError (or none).
     */
    enum ExitCondition {
        BLUETOOTH_UNAVAILABLE,
        SCAN_FAILED,
        SCAN_TIMEOUT,
        NULL_GATT_HANDLE,
        CONNECT_GATT_NPE,
        CONNECT_GATT_TIMEOUT,
        /**
         * Used both for a connect report with a non-success status and for a disconnect with a
         * non-success status while still CONNECTING.
         */
        BAD_CONNECT_STATUS,
        CREATE_BOND_FAILURE,
        CREATE_BOND_NOT_FINISHED,
        CREATE_BOND_TIMEOUT,
        BAD_DISCOVER_SERVICES_STATUS,
        DISCOVER_SERVICES_FAILURE,
        NO_SERVICES,
        DISCOVER_SERVICES_TIMEOUT,
        /**
         * A disconnect with success status while CONNECTING, or any disconnect while SCANNING,
         * DISCOVERING or IDLE.
         */
        PREMATURE_DISCONNECT,
        REQUEST_MTU_FAILURE,
        MANUAL_TERMINATION,
        MANUAL_SCAN_TERMINATION,
        DISCONNECTED
    }

    /**
     * finish always returns the phase to IDLE; READY is only set after the MTU request succeeds.
     */
    private enum Phase { IDLE, SCANNING, CONNECTING, BONDING, DISCOVERING, READY }

    private static final long SCAN_TIMEOUT_MS = 30000;
    private static final long CONNECT_TIMEOUT_MS = 30000;
    private static final long BOND_TIMEOUT_MS = 30000;
    /**
     * Bond state is polled every 500 ms against a 30 s deadline, so about 60 polls happen before
     * CREATE_BOND_TIMEOUT.
     */
    private static final long BOND_POLL_MS = 500;
    private static final long DISCOVER_TIMEOUT_MS = 30000;

    private final Context context;
    private final String macAddress;
    @Nullable
    private final BluetoothLeScanner scanner;
    private final boolean requireBonding;
    private final ConnectionStateListener listener;
    private final boolean scanEnabled;
    private final org.slf4j.Logger logger;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Flipped once by finish; every step returns early once it is set, so callbacks still in
     * flight after the end are ignored.
     */
    private final AtomicBoolean finished = new AtomicBoolean();

    /**
     * Read by connectGatt, so it only takes effect if set before the attempt reaches that step.
     */
    private volatile boolean directConnection;
    private volatile Phase phase = Phase.IDLE;
    private BleCommunication communication;
    private BluetoothGatt gatt;
    private long bondDeadline;

    /**
     * One task object serves all three timeouts, so removeCallbacks(timeoutTask) cancels whichever
     * one is pending.
     */
    private final Runnable timeoutTask = this::onTimeout;
    private final Runnable bondCheckTask = this::checkBond;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Scan callbacks are moved onto the handler thread; repeated results for the address
            // are dropped in onDeviceFound once the phase has moved on.
            handler.post(() -> onDeviceFound(result.getDevice()));
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(() -> {
                logger.warn("scan failed: " + errorCode);
                finish(ExitCondition.SCAN_FAILED, errorCode);
            });
        }
    };

    SingleShotConnection(Context context, String macAddress, @Nullable BluetoothLeScanner scanner,
                         boolean requireBonding, ConnectionStateListener listener, boolean scanEnabled) {
        this.context = context;
        this.macAddress = macAddress;
        this.scanner = scanner;
        this.requireBonding = requireBonding;
        this.listener = listener;
        this.scanEnabled = scanEnabled;
        this.logger = org.slf4j.LoggerFactory.getLogger(BleUtils.formatLogTag("SingleShotConnection", this, macAddress));
    }

    /** Connect with autoConnect off (a direct connection, which can time out). */
    void useDirectConnection() {
        directConnection = true;
    }

    boolean isDirectConnection() {
        return directConnection;
    }

    /** True once services are discovered and the MTU is set, until the attempt ends. */
    boolean isConnected() {
        return phase == Phase.READY && !finished.get();
    }

    /** Starts the attempt after delayMs. */
    void start(long delayMs) {
        // If disconnect is called before the delay elapses, its post finishes the attempt first
        // and begin then returns at its finished check.
        handler.postDelayed(this::begin, delayMs);
    }

    /** The ACL link came up: a pending bond is checked at once instead of at the next poll. */
    void onAclConnected() {
        handler.post(() -> {
            if (phase == Phase.BONDING) {
                checkBond();
            }
        });
    }

    /** Ends the attempt; a ready link reports DISCONNECTED, otherwise a manual termination. */
    void disconnect() {
        handler.post(() -> {
            // CONNECTING, BONDING, DISCOVERING and IDLE all end as MANUAL_TERMINATION.
            final Phase current = phase;
            if (current == Phase.READY) {
                finish(ExitCondition.DISCONNECTED, 0);
            } else if (current == Phase.SCANNING) {
                finish(ExitCondition.MANUAL_SCAN_TERMINATION, 0);
            } else {
                finish(ExitCondition.MANUAL_TERMINATION, 0);
            }
        });
    }

    private void begin() {
        if (finished.get()) {
            return;
        }
        final BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        // A missing manager or adapter, or Bluetooth switched off, ends the attempt before
        // anything is started.
        if (adapter == null || !adapter.isEnabled()) {
            finish(ExitCondition.BLUETOOTH_UNAVAILABLE, 0);
            return;
        }
        // Scanning needs both the flag and a scanner; otherwise the device object is made straight
        // from the address.
        if (scanEnabled && scanner != null) {
            phase = Phase.SCANNING;
            final ScanFilter filter = new ScanFilter.Builder().setDeviceAddress(macAddress).build();
            final ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            try {
                scanner.startScan(Collections.singletonList(filter), settings, scanCallback);
            } catch (RuntimeException e) {
                logger.warn("scan start failed", e);
                finish(ExitCondition.SCAN_FAILED, 0);
                return;
            }
            // The scan timeout is only armed after startScan returned without throwing.
            handler.postDelayed(timeoutTask, SCAN_TIMEOUT_MS);
        } else {
            connectGatt(adapter.getRemoteDevice(macAddress));
        }
    }

    private void onDeviceFound(BluetoothDevice device) {
        if (finished.get() || phase != Phase.SCANNING) {
            return;
        }
        // The scan timeout must be cancelled here because connectGatt may arm the same task again
        // as the connect timeout.
        handler.removeCallbacks(timeoutTask);
        stopScan();
        connectGatt(device);
    }

    private void connectGatt(BluetoothDevice device) {
        phase = Phase.CONNECTING;
        communication = new BleCommunication(macAddress, this);
        try {
            // autoConnect is the inverse of directConnection; the BleCommunication made above,
            // built with this object, is registered as the GATT callback.
            gatt = device.connectGatt(context, !directConnection, communication, BluetoothDevice.TRANSPORT_LE);
        } catch (NullPointerException e) {
            logger.warn("connectGatt failed", e);
            finish(ExitCondition.CONNECT_GATT_NPE, 0);
            return;
        }
        if (gatt == null) {
            finish(ExitCondition.NULL_GATT_HANDLE, 0);
            return;
        }
        // An auto connection waits for the device as long as it takes; only a direct one times out.
        if (directConnection) {
            handler.postDelayed(timeoutTask, CONNECT_TIMEOUT_MS);
        }
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        handler.post(() -> handleConnectionState(gatt, status, newState));
    }

    private void handleConnectionState(BluetoothGatt gatt, int status, int newState) {
        if (finished.get()) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A connected report outside CONNECTING, such as a repeat, is ignored.
            if (phase != Phase.CONNECTING) {
                return;
            }
            handler.removeCallbacks(timeoutTask);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                finish(ExitCondition.BAD_CONNECT_STATUS, status);
                return;
            }
            // attachGatt runs before bonding or discovery; from here on the phase is past
            // CONNECTING, which finish uses to know the handle is attached.
            communication.attachGatt(gatt);
            if (requireBonding && gatt.getDevice().getBondState() != BluetoothDevice.BOND_BONDED) {
                phase = Phase.BONDING;
                // createBond is only started from BOND_NONE; a bond already in progress is just
                // polled. A false return from createBond ends the attempt.
                if (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE && !gatt.getDevice().createBond()) {
                    finish(ExitCondition.CREATE_BOND_FAILURE, 0);
                    return;
                }
                bondDeadline = System.currentTimeMillis() + BOND_TIMEOUT_MS;
                handler.postDelayed(bondCheckTask, BOND_POLL_MS);
            } else {
                discoverServices();
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            switch (phase) {
                case READY:
                    finish(ExitCondition.DISCONNECTED, status);
                    break;
                case BONDING:
                    finish(ExitCondition.CREATE_BOND_NOT_FINISHED, status);
                    break;
                case CONNECTING:
                    // Example: a disconnect with status 0 (GATT_SUCCESS) before the connect report
                    // gives PREMATURE_DISCONNECT; any non-zero status gives BAD_CONNECT_STATUS.
                    finish(status == BluetoothGatt.GATT_SUCCESS ? ExitCondition.PREMATURE_DISCONNECT : ExitCondition.BAD_CONNECT_STATUS, status);
                    break;
                default:
                    finish(ExitCondition.PREMATURE_DISCONNECT, status);
                    break;
            }
        }
    }

    private void checkBond() {
        if (finished.get() || phase != Phase.BONDING) {
            return;
        }
        // Removing the pending poll first keeps only one poll queued when onAclConnected calls
        // this between polls.
        handler.removeCallbacks(bondCheckTask);
        final int bondState = gatt.getDevice().getBondState();
        if (bondState == BluetoothDevice.BOND_BONDED) {
            discoverServices();
        } else if (bondState == BluetoothDevice.BOND_NONE) {
            finish(ExitCondition.CREATE_BOND_FAILURE, 0);
        } else if (System.currentTimeMillis() >= bondDeadline) {
            finish(ExitCondition.CREATE_BOND_TIMEOUT, 0);
        } else {
            handler.postDelayed(bondCheckTask, BOND_POLL_MS);
        }
    }

    private void discoverServices() {
        // The phase is set before the call so a failure below is finished as past CONNECTING, and
        // the attached handle is left to communication.
        phase = Phase.DISCOVERING;
        if (!communication.discoverServices()) {
            finish(ExitCondition.DISCOVER_SERVICES_FAILURE, 0);
            return;
        }
        handler.postDelayed(timeoutTask, DISCOVER_TIMEOUT_MS);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        handler.post(() -> handleServicesDiscovered(gatt, status));
    }

    private void handleServicesDiscovered(BluetoothGatt gatt, int status) {
        if (finished.get() || phase != Phase.DISCOVERING) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        if (status != BluetoothGatt.GATT_SUCCESS) {
            finish(ExitCondition.BAD_DISCOVER_SERVICES_STATUS, status);
            return;
        }
        if (gatt.getServices().isEmpty()) {
            finish(ExitCondition.NO_SERVICES, status);
            return;
        }
        // directExecutor runs the callback on whatever thread completes the future, so both
        // outcomes post back to the handler. The discovery timeout is already cancelled, so the
        // phase stays DISCOVERING until one of them or finish arrives.
        Futures.addCallback(communication.requestMtu(), new FutureCallback<Void>() {
            @Override
            public void onSuccess(@Nullable Void result) {
                handler.post(SingleShotConnection.this::onReady);
            }

            @Override
            public void onFailure(Throwable t) {
                logger.warn("MTU request failed", t);
                handler.post(() -> finish(ExitCondition.REQUEST_MTU_FAILURE, 0));
            }
        }, MoreExecutors.directExecutor());
    }

    private void onReady() {
        // Stale if finish ran meanwhile or the phase changed; in that case the listener is not
        // called.
        if (finished.get() || phase != Phase.DISCOVERING) {
            return;
        }
        phase = Phase.READY;
        listener.onConnected(communication);
    }

    private void onTimeout() {
        // BONDING has its own deadline, and READY or IDLE ignore a timeout.
        switch (phase) {
            case SCANNING:
                finish(ExitCondition.SCAN_TIMEOUT, 0);
                break;
            case CONNECTING:
                finish(ExitCondition.CONNECT_GATT_TIMEOUT, 0);
                break;
            case DISCOVERING:
                finish(ExitCondition.DISCOVER_SERVICES_TIMEOUT, 0);
                break;
            default:
                break;
        }
    }

    private void stopScan() {
        if (scanner == null) {
            return;
        }
        try {
            scanner.stopScan(scanCallback);
        } catch (RuntimeException e) {
            // Errors while stopping are only logged at debug level, so cleanup goes on.
            logger.debug("stopScan failed: " + e.getMessage());
        }
    }

    /** Reports the end of the attempt once, after releasing the scan and the GATT handle. */
    private void finish(ExitCondition exitCondition, int status) {
        // compareAndSet makes a second finish, from a late callback or a disconnect, return
        // without reporting again.
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        // Clears every pending post on this instance's own handler, including timeouts, bond polls
        // and queued callbacks such as onReady.
        handler.removeCallbacksAndMessages(null);
        if (phase == Phase.SCANNING) {
            stopScan();
        }
        // Past CONNECTING means attachGatt already handed the handle to communication; in SCANNING
        // or IDLE no gatt has been made yet.
        final boolean gattAttached = phase != Phase.CONNECTING;
        phase = Phase.IDLE;
        if (communication != null) {
            communication.disconnect();
            communication.close();
        }
        // The handle is closed here only when no BleCommunication exists or attachGatt never ran,
        // as after BAD_CONNECT_STATUS or a connect timeout.
        if (gatt != null && (communication == null || !gattAttached)) {
            gatt.close();
        }
        logger.debug("connection attempt ended: " + exitCondition + ", status " + status);
        // The listener hears of the end on the main looper, after all cleanup, and only once.
        listener.onConnectionClosed(exitCondition, status);
    }
}
