/*
 * Wraps one Android BluetoothGatt connection: it runs GATT reads, writes, descriptor writes and
 * MTU requests one at a time and turns their asynchronous callbacks into Guava futures. Each
 * operation is a Callable on a single-thread executor, which publishes a PendingGattResult and the
 * expected characteristic or descriptor under stateLock, starts the operation through
 * runWithRetries and blocks in await until the matching callback completes or fails that result.
 * Notification data goes to every FilteredCharacteristicListener in the listener set, and each
 * listener filters by service and characteristic UUID. Call attachGatt before any operation is
 * submitted. disconnect and close fail whatever is pending and shut the executor down for good.
 */
package com.garmin.device.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.garmin.health.BleConnection;
import com.garmin.health.BleException;
import com.garmin.health.BleUtils;
import com.garmin.health.CharacteristicInputStream;
import com.garmin.health.DeviceInfoCallback;
import com.garmin.health.GattCharacteristicOutputStream;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import androidx.annotation.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.google.common.base.Predicate;

/**
 * Is the BluetoothGattCallback handed to the Android stack and also the BleConnection used by
 * callers. Connection and service-discovery callbacks pass straight to the delegate callback,
 * while read, write, descriptor, MTU and notification callbacks are matched here against the
 * single operation in flight.
 */
@SuppressLint("MissingPermission")
final class BleCommunication extends BluetoothGattCallback implements Closeable, BleConnection {
    /**
     * Payload bytes per write before any MTU change: the default BLE ATT MTU of 23 minus the
     * 3-byte header, the same subtraction onMtuChanged applies.
     */
    private static final int DEFAULT_WRITE_LENGTH = 20;
    /**
     * The ATT MTU asked for in requestMtu. The device may grant less, and onMtuChanged stores
     * whatever value comes back.
     */
    private static final int REQUESTED_MTU_SIZE = 515;

    /**
     * The read constants also govern requestMtu: 5 attempts 50 ms apart, and a 30 s wait before
     * Android 14.
     */
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int READ_MAX_RETRIES = 5;
    private static final int READ_RETRY_DELAY_MS = 50;

    private static final int WRITE_TIMEOUT_MS = 30000;
    private static final int WRITE_MAX_RETRIES = 5;
    private static final int WRITE_RETRY_DELAY_MS = 50;

    /**
     * Time limit for the descriptor-write callback in setCharacteristicNotification. A timeout
     * there throws, unlike a write timeout.
     */
    private static final int NOTIFY_TIMEOUT_MS = 30000;
    private static final int NOTIFY_RETRY_DELAY_MS = 50;

    /**
     * Attempt count for starting a descriptor write. With the 50 ms retry delay, 5 attempts give
     * at most 4 sleeps, about 200 ms, before giving up.
     */
    private static final int DESCRIPTOR_MAX_RETRIES = 5;

    /**
     * Wait used for MTU requests on Android 14 and later, and when a duplicate request waits on an
     * earlier result.
     */
    private static final int MTU_REQUEST_TIMEOUT_MS = 5000;

    // Spacing between consecutive GATT operations; the counter is reset every RETRY_COUNT_RESET_THRESHOLD operations.
    private static final long NO_DELAY_MS = 0;
    private static final long MIN_SLEEP_MS = 0;
    private static final long RETRY_COUNT_RESET_THRESHOLD = 100;

    private final Logger logger;
    private final BluetoothGattCallback delegateCallback;
    /**
     * A copy-on-write set, so onCharacteristicChanged can iterate it without a lock while
     * listeners are added or removed. FilteredCharacteristicListener does not override equals, so
     * adding the same callback twice for the same UUIDs stores two entries and delivers the data
     * twice.
     */
    private final CopyOnWriteArraySet<FilteredCharacteristicListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Monitor that groups listener-set changes with the matching local
     * setCharacteristicNotification calls.
     */
    private final Object listenerLock = new byte[0];
    /**
     * Guards the fields describing the one operation in flight: the active characteristic, the
     * active descriptor and the four pending results. Callbacks copy these fields under this lock
     * and complete the result outside it.
     */
    private final byte[] stateLock = new byte[0];
    /**
     * Single-threaded, so submitted operations run strictly one after another. That is why one
     * slot per result type and one active characteristic are enough. Once shut down by
     * resetConnectionState it is never replaced.
     */
    private final ListeningExecutorService executor;
    private final AtomicInteger pendingOperations = new AtomicInteger();
    /**
     * True from attachGatt until disconnect or close. submitTask refuses new work while it is
     * false.
     */
    private final AtomicBoolean connected = new AtomicBoolean();
    /**
     * Set once by attachGatt and cleared only by close. Because disconnect leaves it set, a second
     * attachGatt on the same object throws.
     */
    private final AtomicReference<BluetoothGatt> gatt = new AtomicReference<>();
    /**
     * Usable bytes per write (MTU minus 3), shown to callers by getMtu. It starts at 20 and
     * changes only in onMtuChanged.
     */
    private final AtomicInteger maxWriteLength = new AtomicInteger(DEFAULT_WRITE_LENGTH);
    private final String macAddress;

    /**
     * The characteristic the current read, write or notification-enable expects its callback for.
     * Disabling notifications leaves it unset.
     */
    private BluetoothGattCharacteristic activeCharacteristic;
    private BluetoothGattDescriptor activeDescriptor;
    /**
     * Result slots that callbacks complete. Each is non-null only while its operation is being
     * started or awaited on the executor thread.
     */
    private PendingGattResult<Void> writeResult;
    private PendingGattResult<byte[]> readResult;
    private PendingGattResult<Void> notifyResult;
    private PendingGattResult<Void> mtuResult;
    /**
     * Throttling state for runWithRetries. Only the executor thread touches it, because
     * runWithRetries is called only from submitted tasks.
     */
    private long operationCounter;
    private long lastOperationTimeMs;

    /**
     * UPSIDE_DOWN_CAKE is API level 34, Android 14. This check switches requestMtu and
     * onMtuChanged to their tolerant handling.
     */
    private boolean isAndroid14OrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * Returns a new list each time. The list is empty before attachGatt, after close, or before
     * service discovery has filled the gatt's services.
     */
    @Override
    @NonNull
    public List<UUID> getServiceUuids() {
        BluetoothGatt gatt = this.gatt.get();
        List<BluetoothGattService> services = gatt == null ? Collections.emptyList() : gatt.getServices();
        List<UUID> servicesUUIDs = new ArrayList<>();
        for (BluetoothGattService service : services) {
            servicesUUIDs.add(service.getUuid());
        }
        return servicesUUIDs;
    }

    /**
     * Returns a new list of UUIDs. A null service, a missing gatt or an unknown service all give
     * an empty list rather than an error.
     */
    @NonNull
    @Override
    public List<UUID> getCharacteristics(UUID service) {
        if (service == null) {
            return Collections.emptyList();
        }

        BluetoothGatt gatt = this.gatt.get();
        if (gatt == null) {
            logger.debug("Cannot get characteristics for service [{}]; device is not available", service);
            return Collections.emptyList();
        }
        BluetoothGattService bluetoothGattService = gatt.getService(service);
        if (bluetoothGattService == null) {
            logger.debug("Cannot get characteristics for service [{}]; service does not exist", service);
            return Collections.emptyList();
        }
        List<UUID> characteristics = new ArrayList<>();
        for (BluetoothGattCharacteristic characteristic : bluetoothGattService.getCharacteristics()) {
            characteristics.add(characteristic.getUuid());
        }
        return characteristics;
    }


    /**
     * Obtains an OutputStream to a BLE characteristic for writing.
     *
     * @param serviceUuid        UUID of the service containing the characteristic
     * @param characteristicUuid UUID of the characteristic on that service.
     * @return OutputStream for data. Must be closed when done.
     */
    @Override
    public OutputStream openOutputStream(UUID serviceUuid, UUID characteristicUuid) {
        return new GattCharacteristicOutputStream(this, serviceUuid, characteristicUuid);
    }

    /**
     * Both conditions must hold, so this reports false after close as well as after disconnect.
     */
    @Override
    public boolean isConnected() {
        BluetoothGatt gatt = this.gatt.get();
        if (gatt == null) {
            return false;
        }

        // False when there is no gatt or the connection has been reset.
        return connected.get();
    }

    /**
     * Returns the payload length (ATT MTU minus 3), not the raw MTU. For example, a negotiated 247
     * gives 244 here.
     */
    @Override
    public int getMtu() {
        return maxWriteLength.get();
    }

    /**
     * Returns false when there is no gatt or the stack refuses to start discovery. The result
     * itself arrives later through onServicesDiscovered, which only goes to the delegate.
     */
    public boolean discoverServices() {
        BluetoothGatt gatt = this.gatt.get();
        return (gatt != null && gatt.discoverServices());
    }

    /**
     * Runs on the executor like the other operations. On Android 14+ it reuses any result already
     * stored in mtuResult, including one planted by an unrequested onMtuChanged, instead of
     * sending a second request.
     */
    public ListenableFuture<Void> requestMtu() {
        return submitTask(new Callable<Void>() {
            @Override
            public Void call() throws BleException {
                // Lookup gatt
                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    logger.warn("Attempt to read characteristic with no BluetoothGatt.");
                    throw new BleException("Read failed", Integer.MIN_VALUE);
                }

                PendingGattResult<Void> mtuResult = new PendingGattResult<>(logger, "RequestMtu");
                PendingGattResult<Void> previousMtu = null;

                // Before Android 14, previousMtu stays null, so every call installs its own result
                // and sends a request.
                synchronized (stateLock) {
                    if (isAndroid14OrNewer()) {
                        previousMtu = BleCommunication.this.mtuResult;
                    }
                    if (previousMtu == null) {
                        BleCommunication.this.mtuResult = mtuResult;
                    }
                }
                // This return comes before the try, so the finally does not clear the reused
                // result. While it stays in place, later calls on Android 14+ return at once.
                if (previousMtu != null) {
                    logger.warn("Previous mtuResult already detected, skipping duplicate requestMtu");
                    return previousMtu.await(MTU_REQUEST_TIMEOUT_MS, true);
                }

                // A timeout throws here on every version. The shorter 5 s limit on Android 14+
                // matches onMtuChanged accepting changes there that older versions would reject.
                try {
                    // Submit
                    runWithRetries(new Predicate<Void>() {
                        @Override
                        public boolean apply(Void input) {
                            return gatt.requestMtu(REQUESTED_MTU_SIZE);
                        }
                    }, null, READ_MAX_RETRIES, READ_RETRY_DELAY_MS, "RequestMtu");

                    // Wait; Android 14+ uses the shorter timeout
                    return mtuResult.await(!isAndroid14OrNewer() ? READ_TIMEOUT_MS : MTU_REQUEST_TIMEOUT_MS, false);
                } finally {
                    // Written without stateLock, unlike the other slots. Clearing it lets a later
                    // onMtuChanged with no pending request take the unrequested-change path.
                    BleCommunication.this.mtuResult = null;
                }
            }
        });
    }

    /**
     * Disconnect from the device.
     * <p/>
     * Note, this does not close the device; see {@link #close()}.
     */
    public void disconnect() {
        // Connection state is reset first, so pending operations fail and the executor stops
        // before the stack is asked to disconnect. The gatt stays attached, and only close
        // releases it.
        resetConnectionState();
        BluetoothGatt gatt = this.gatt.get();
        if (gatt != null) {
            // Suppress NPEs thrown by the Bluetooth stack.
            try {
                gatt.disconnect();
            } catch (NullPointerException npe) {
                logger.error("Suppressing NPE in BT stack.", npe);
            }
        }
    }

    /**
     * Asynchronously reads a specific characteristic. Failed attempts to start the read are retried
     * 50ms apart. The returned future fails if the characteristic can't be found or if the read fails
     * after the retries.
     *
     * @param serviceUuid        UUID of the service containing the characteristic
     * @param characteristicUuid UUID of the characteristic on that service.
     */
    @Override
    public ListenableFuture<byte[]> readCharacteristic(final UUID serviceUuid, final UUID characteristicUuid) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("serviceUuid is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristicUuid is null");
        }

        // The null checks above throw synchronously. Every other failure, including a missing gatt
        // or characteristic, comes back as a failed future.
        return submitTask(new Callable<byte[]>() {
            @Override
            public byte[] call() throws BleException {
                // Lookup gatt
                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    logger.warn("Attempt to read characteristic with no BluetoothGatt.");
                    throw new BleException("Read failed", Integer.MIN_VALUE);
                }

                // Lookup Characteristic
                final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
                if (characteristic == null) {
                    throw new BleException("Read failed: characteristic does not exist.");
                }
                PendingGattResult<byte[]> result = new PendingGattResult<>(logger, "Read");
                // Both fields must be published before the read starts, or an early
                // onCharacteristicRead would find no pending result and be dropped.
                synchronized (stateLock) {
                    readResult = result;
                    activeCharacteristic = characteristic;
                }

                // If runWithRetries throws, the finally still clears the slots, so a late callback
                // for this read is ignored.
                try {
                    runWithRetries(new Predicate<BluetoothGattCharacteristic>() {
                        @Override
                        public boolean apply(BluetoothGattCharacteristic task) {
                            return gatt.readCharacteristic(task);
                        }
                    }, characteristic, READ_MAX_RETRIES, READ_RETRY_DELAY_MS, "Read");

                    // Await response from callback
                    return result.await(READ_TIMEOUT_MS, false);
                } finally {
                    // Clearing under the lock keeps callbacks from seeing a half-reset pair,
                    // because they return early when either field is null.
                    synchronized (stateLock) {
                        readResult = null;
                        activeCharacteristic = null;
                    }
                }
            }
        });
    }

    /**
     * Asynchronously writes to a specific characteristic. Failed attempts to start the write are retried.
     * The returned future fails if the characteristic can't be found or if the write fails after the retries.
     *
     * @param serviceUuid        UUID of the service containing the characteristic
     * @param characteristicUuid UUID of the characteristic on that service.
     * @param data               Data to write.
     */
    @Override
    public ListenableFuture<Void> writeCharacteristic(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        return writeCharacteristicInternal(serviceUuid, characteristicUuid, data, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /**
     * Asynchronously writes to a specific characteristic without waiting for a response. If the characteristic
     * does not support writes without response, a default write is made instead. Failed attempts to start the
     * write are retried. The returned future fails if the characteristic can't be found or if the write fails
     * after the retries.
     *
     * @param serviceUuid        UUID of the service containing the characteristic
     * @param characteristicUuid UUID of the characteristic on that service.
     * @param data               Data to write.
     */
    @Override
    public ListenableFuture<Void> writeCharacteristicNoResponse(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        return writeCharacteristicInternal(serviceUuid, characteristicUuid, data, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    /**
     * Shared by both public write methods. It uses the same protocol as a read, but waits with
     * timeouts suppressed, so a write whose callback never arrives completes the future with null
     * instead of failing it.
     */
    private ListenableFuture<Void> writeCharacteristicInternal(final UUID serviceUuid, final UUID characteristicUuid, final byte[] data, final int requestedWriteType) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("serviceUuid is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristicUuid is null");
        }

        return submitTask(new Callable<Void>() {
            @Override
            public Void call() throws BleException {
                // Lookup gatt
                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    logger.warn("Attempt to write characteristic with no BluetoothGatt.");
                    throw new BleException("Write failed", Integer.MIN_VALUE);
                }

                // Lookup Characteristic
                final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
                if (characteristic == null) {
                    throw new BleException("Write failed: characteristic does not exist");
                }

                // For example, a no-response write to a characteristic whose properties lack
                // PROPERTY_WRITE_NO_RESPONSE is sent as a default write. A default-type request is
                // never changed.
                int writeType = requestedWriteType;
                if (requestedWriteType == BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) == 0) {
                    writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
                }

                final int operationWriteType = writeType;

                // Even a no-response write waits here for onCharacteristicWrite, under the same 30
                // s limit.
                PendingGattResult<Void> result = new PendingGattResult<>(logger, "Write");
                synchronized (stateLock) {
                    writeResult = result;
                    activeCharacteristic = characteristic;
                }

                try {
                    // The write type and value are set again on every attempt. A false from
                    // setValue counts as a failed attempt and is retried like a refused
                    // writeCharacteristic.
                    runWithRetries(new Predicate<BluetoothGattCharacteristic>() {
                        @Override
                        public boolean apply(BluetoothGattCharacteristic characteristic) {
                            characteristic.setWriteType(operationWriteType);
                            if (!characteristic.setValue(data)) {
                                return false;
                            }
                            return gatt.writeCharacteristic(characteristic);
                        }
                    }, characteristic, WRITE_MAX_RETRIES, WRITE_RETRY_DELAY_MS, "Write");

                    // Await response from callback
                    Void value = result.await(WRITE_TIMEOUT_MS, true);
                    pendingOperations.set(0);
                    return value;
                } finally {
                    // Runs on success, failure and timeout alike, so the next queued operation
                    // starts with empty slots.
                    synchronized (stateLock) {
                        writeResult = null;
                        activeCharacteristic = null;
                    }
                }
            }
        });

    }

    /**
     * Attach the gatt instance to this object and mark it as connected.
     *
     * @param gatt BluetoothGatt instance.
     * @throws IllegalArgumentException when gatt is null
     * @throws IllegalStateException    when gatt has already been attached
     */
    public void attachGatt(BluetoothGatt gatt) {
        // A null gatt is rejected before the compare-and-set, so null can never be stored by
        // mistake.
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }
        // Succeeds only while no gatt is held, that is, before the first attach or after close.
        if (!this.gatt.compareAndSet(null, gatt)) {
            throw new IllegalStateException("gatt is already set.");
        }
        connected.set(true);
    }

    /**
     * Removes the listeners of the callback on a characteristic. If no other listener remains on the
     * characteristic, device notifications on it are disabled.
     *
     * @param callback           Handler for data.
     * @param serviceUuid        UUID of the service.
     * @param characteristicUuid UUID of the characteristic on said service.
     */
    @Override
    public void registerListener(DeviceInfoCallback callback, UUID serviceUuid, UUID characteristicUuid) {
        // Removes only the entries whose delegate equals the callback and whose UUIDs match. Local
        // notifications are turned off only when no entry for another callback remains on the
        // characteristic. The device-side descriptor is left as it is.
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }
        if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }

        // Matches are gathered first and removed in one call, so the scan never sees the set
        // change under it.
        List<FilteredCharacteristicListener> markedForRemoval = new ArrayList<>();
        boolean hasOtherListener = false;

        synchronized (listenerLock) {

            // Collect the listeners of this callback on the characteristic and note whether others remain.
            for (FilteredCharacteristicListener listener : listeners) {
                if (listener.serviceUuid.equals(serviceUuid) && listener.characteristicUuid.equals(characteristicUuid)) {
                    if (listener.delegate.equals(callback)) {
                        markedForRemoval.add(listener);
                    } else {
                        hasOtherListener = true;
                    }
                }
            }

            // If nothing matched, this removes nothing, but the notification check below still
            // runs.
            listeners.removeAll(markedForRemoval);

            // Turn off notifications when nobody else listens
            if (!hasOtherListener) {
                // With no gatt there is nothing to switch off locally. The entries have already
                // been removed.
                BluetoothGatt gatt = this.gatt.get();
                if (gatt == null) {
                    return;
                }

                final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
                if (characteristic != null) {
                    gatt.setCharacteristicNotification(characteristic, false);
                }
            }
        }
    }

    /**
     * Removes every listener registered with the given callback.
     *
     * @param callback Callback whose listeners are removed.
     */
    @Override
    public void registerCallback(DeviceInfoCallback callback) {
        // Iterates a snapshot of the copy-on-write set, so the removals made by each
        // registerListener call are safe during the loop. Once one call has handled a UUID pair,
        // later entries for that pair find nothing left to remove.
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }

        for (FilteredCharacteristicListener listener : listeners) {
            if (listener.delegate.equals(callback)) {
                registerListener(callback, listener.serviceUuid, listener.characteristicUuid);
            }
        }
    }

    /**
     * Adds a listener for new values on a characteristic and enables local notifications for it.
     *
     * @param serviceUuid        UUID of the service on the device.
     * @param characteristicUuid UUID of the characteristic on the service.
     * @param callback           Handler for data.
     */
    @Override
    public void unregisterListener(UUID serviceUuid, UUID characteristicUuid, DeviceInfoCallback callback) {
        if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback is null");
        }

        // Does nothing, quietly, when there is no gatt or the characteristic is unknown, so no
        // listener is stored for a characteristic that cannot notify.
        BluetoothGatt gatt = this.gatt.get();
        if (gatt == null) {
            logger.warn("Cannot add characteristic listeners.  Device is not connected");
            return;
        }

        final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
        if (characteristic == null) {
            return;
        }

        // Enables local delivery before adding the listener, inside the same lock that
        // registerListener uses for removal. This only affects the local stack. Enabling on the
        // device goes through setCharacteristicNotification(UUID, UUID, boolean).
        synchronized (listenerLock) {
            gatt.setCharacteristicNotification(characteristic, true);

            // Add as a listener
            listeners.add(new FilteredCharacteristicListener(callback, serviceUuid, characteristicUuid));
        }
    }

    /**
     * Creates a stream over a characteristic's notifications.
     *
     * @param serviceUuid        UUID of the service containing the characteristic.
     * @param characteristicUuid UUID of the characteristic on said service.
     */
    @Override
    public InputStream openInputStream(UUID serviceUuid, UUID characteristicUuid) throws IOException {
        return new CharacteristicInputStream(this, serviceUuid, characteristicUuid);
    }

    /**
     * Fails pending work and stops the executor before releasing the gatt. getAndSet ensures that
     * only one caller closes a given gatt.
     */
    @Override
    public void close() {
        resetConnectionState();
        // Clearing the reference lets attachGatt accept a new gatt afterwards.
        BluetoothGatt gatt = this.gatt.getAndSet(null);
        if (gatt == null) {
            return;
        }
        // Suppress exceptions thrown by the Bluetooth stack.
        try {
            gatt.close();
        } catch (Exception e) {
            logger.error("Suppressing NPE in BT stack.", e);
        }
    }

    @Override
    @NonNull
    public String getMacAddress() {
        return macAddress;
    }

    /**
     * Gives the empty string when no gatt is attached. Otherwise it returns whatever the stack
     * reports for the device name.
     */
    @Override
    @NonNull
    public String getName() {
        BluetoothGatt gatt = this.gatt.get();
        return gatt == null ? "" : gatt.getDevice().getName();
    }

    /**
     * Shared by disconnect and close. Failing each pending result wakes the executor thread
     * blocked in await before shutdownNow interrupts it. Pending MTU results are not failed here.
     */
    private void resetConnectionState() {
        connected.set(false);
        // Listeners do not survive a disconnect. After reconnecting they have to be added again.
        listeners.clear();

        synchronized (stateLock) {
            activeCharacteristic = null;
            activeDescriptor = null;
            if (readResult != null) {
                readResult.fail(new BleException("Read failed: connection closed.", Integer.MIN_VALUE));
                readResult = null;
            }
            if (writeResult != null) {
                writeResult.fail(new BleException("Write failed: connection closed.", Integer.MIN_VALUE));
                writeResult = null;
            }
            if (notifyResult != null) {
                notifyResult.fail(new BleException("Set characteristic failed: connection closed.", Integer.MIN_VALUE));
                notifyResult = null;
            }
        }

        // Locks the same monitor as submitTask, so a task cannot be submitted between its
        // isShutdown check and this shutdown.
        synchronized (executor) {
            executor.shutdownNow();
        }
    }

    /**
     * Connection and discovery events are not handled here at all. The delegate owns them.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        this.delegateCallback.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        this.delegateCallback.onServicesDiscovered(gatt, status);
    }

    /**
     * The value is cloned so each listener gets a copy that does not change when the
     * characteristic's value is overwritten.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic passedCharacteristic) {
        // Copy data
        final byte[] data = passedCharacteristic.getValue().clone();
        final UUID serviceUuid = passedCharacteristic.getService().getUuid();
        final UUID characteristicUuid = passedCharacteristic.getUuid();

        // Every entry is a FilteredCharacteristicListener, so each callback hears only its own
        // UUID pair. A throwing listener is logged and does not stop delivery to the rest.
        for (DeviceInfoCallback callback : listeners) {
            try {
                callback.onDataReceived(this, serviceUuid, characteristicUuid, data);
            } catch (Exception wtf) {
                // onDataReceived should never throw.
                logger.error("Unexpected exception thrown by listener", wtf);
            }
        }

        PendingGattResult<Void> result;
        BluetoothGattCharacteristic expected;
        // A pending notification-enable also completes when data arrives on its characteristic,
        // which can happen before onDescriptorWrite. Disabling never sets activeCharacteristic, so
        // it waits for the descriptor callback.
        synchronized (stateLock) {
            result = notifyResult;
            expected = activeCharacteristic;
            if (result == null || expected == null) {
                return;
            }
        }
        if (passedCharacteristic.equals(expected)) {
            result.complete(null);
        }
    }

    /**
     * Ignores callbacks with no pending read or for another characteristic. A non-success status
     * fails the read with that status, which callers see as the BleException code.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        PendingGattResult<byte[]> result;
        BluetoothGattCharacteristic expected;
        synchronized (stateLock) {
            result = readResult;
            expected = activeCharacteristic;
            if (result == null || expected == null) {
                return;
            }
        }
        // The value is cloned before completion, so the byte array handed back to the caller is
        // independent of the characteristic's value.
        if (expected.equals(characteristic)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                result.complete(characteristic.getValue().clone());
            } else {
                result.fail(new BleException("Read failed", status));
            }
        }
    }

    /**
     * Uses the same matching as onCharacteristicRead. A completed write result carries null
     * because the write has nothing to return.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        PendingGattResult<Void> result;
        BluetoothGattCharacteristic expected;
        synchronized (stateLock) {
            result = writeResult;
            expected = activeCharacteristic;
            if (result == null || expected == null) {
                return;
            }
        }
        if (characteristic.equals(expected)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                result.complete(null);
            } else {
                result.fail(new BleException("Write failed", status));
            }
        }
    }

    /**
     * Completes the notification result when the callback is for the descriptor written by
     * setCharacteristicNotification. Writes to any other descriptor are ignored.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        PendingGattResult<Void> result;
        BluetoothGattDescriptor expected;
        synchronized (stateLock) {
            result = notifyResult;
            expected = activeDescriptor;
            if (result == null || expected == null) {
                return;
            }
        }
        if (descriptor.equals(expected)) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                result.complete(null);
            } else {
                result.fail(new BleException("Set characteristic failed", status));
            }
        }
    }

    /**
     * Every accepted change stores mtu minus 3 in maxWriteLength. For example, 515 gives 512 bytes
     * per write.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        PendingGattResult<Void> result;
        synchronized (stateLock) {
            result = mtuResult;
            if (result == null) {
                // On Android 14+ an MTU change may arrive without a request; record it as a completed result
                if (isAndroid14OrNewer() && mtu > 0) {
                    // A change with no request pending is still applied. The result stored below
                    // makes the next requestMtu on Android 14+ return at once.
                    int writeLength = mtu - 3;
                    logger.warn("unexpected onMtuChange: status=" + status + "; mtu=" + writeLength);
                    maxWriteLength.set(writeLength);
                    (mtuResult = new PendingGattResult<>(logger, "RequestMtu")).complete(null);
                }
                // Before Android 14, or with mtu 0 or less, a change nobody asked for is dropped
                // and the write length is unchanged.
                return;
            }
        }
        // The check reads as (failed status and before Android 14) or mtu <= 0. So on Android 14+,
        // a failed status with, say, mtu 185 is still accepted and sets the write length to 182.
        if (status != BluetoothGatt.GATT_SUCCESS && !isAndroid14OrNewer() || mtu <= 0) {
            logger.warn("invalid onMtuChange: status=" + status + "; mtu=" + mtu);
            result.fail(new BleException("Request MTU failed", status));
        } else {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                logger.info("Change max write length to " + (mtu - 3) + " bytes");
            } else {
                logger.warn("Change max write length to " + (mtu - 3) + " bytes; invalid onMtuChange: status=" + status);
            }
            maxWriteLength.set(mtu - 3);
            result.complete(null);
        }
    }

    /**
     * Asynchronously enables or disables notifications (or indications) of a characteristic by writing
     * its first descriptor. Failed attempts to write the descriptor are retried.
     *
     * @param serviceUuid        UUID of the service containing the characteristic.
     * @param characteristicUuid UUID of the characteristic on the service.
     * @param enabled            True if notifications should be on. False to turn them off.
     */
    @Override
    public ListenableFuture<Void> setCharacteristicNotification(final UUID serviceUuid, final UUID characteristicUuid, final boolean enabled) {
        // Writes only the device-side descriptor. Local delivery to listeners is switched on
        // separately, when a listener is added.
        if (serviceUuid == null) {
            throw new IllegalArgumentException("service is null");
        }
        if (characteristicUuid == null) {
            throw new IllegalArgumentException("characteristic is null");
        }

        return submitTask(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                final String type = enabled ? "enable" : "disable";

                logger.debug("Attempt to {} notification of characteristic [{}] on service [{}], enabled [{}].", type, characteristicUuid, serviceUuid, enabled);

                // Lookup gatt
                final BluetoothGatt gatt = BleCommunication.this.gatt.get();
                if (gatt == null) {
                    logger.warn("Attempt to set characteristic with no BluetoothGatt.");
                    throw new BleException("Set characteristic failed", Integer.MIN_VALUE);
                }

                // Lookup target characteristic
                final BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, serviceUuid, characteristicUuid);
                if (characteristic == null) {
                    logger.warn("Failed to {} notification; characteristic [{}] does not exist on service [{}].", type, characteristicUuid, serviceUuid);
                    throw new BleException("Set characteristic failed: characteristic does not exist");
                }

                // Lookup target descriptor
                final List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
                if (descriptors == null || descriptors.size() == 0) {
                    logger.warn("Failed to {} notifications on characteristic [{}] of service [{}]; no descriptors.", type, characteristicUuid, serviceUuid);
                    throw new BleException("Set characteristic failed: no descriptors");
                }

                // Only the characteristic's first descriptor is written. No UUID is checked.
                final BluetoothGattDescriptor descriptor = descriptors.get(0);

                // Check to see what form of notifies this characteristic supports.
                int propertyFlags = characteristic.getProperties();
                final byte[] notificationState;
                // If a characteristic supports both indications and notifications, indications are
                // chosen when enabling.
                if ((propertyFlags & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                    notificationState = enabled ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                } else if ((propertyFlags & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    notificationState = enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                } else {
                    logger.warn("Failed to {} notifications on characteristic [{}] of service [{}]; characteristic does not support notification.", type, characteristicUuid, serviceUuid);
                    throw new BleException("Set characteristic failed: notification not supported");
                }

                PendingGattResult<Void> result = new PendingGattResult<>(logger, "Set characteristic");
                // Enabling also records the characteristic, so onCharacteristicChanged can finish
                // the operation if data arrives before the descriptor callback.
                synchronized (stateLock) {
                    notifyResult = result;
                    activeDescriptor = descriptor;
                    if (enabled) {
                        activeCharacteristic = characteristic;
                    }
                }

                try {
                    // The value is set again before each attempt, and a false from writeDescriptor
                    // is retried up to 5 times.
                    runWithRetries(new Predicate<BluetoothGattDescriptor>() {
                        @Override
                        public boolean apply(BluetoothGattDescriptor descriptor) {
                            descriptor.setValue(notificationState);
                            return gatt.writeDescriptor(descriptor);
                        }
                    }, descriptor, DESCRIPTOR_MAX_RETRIES, NOTIFY_RETRY_DELAY_MS, "Set characteristic");

                    // Await response from callback
                    return result.await(NOTIFY_TIMEOUT_MS, false);
                } finally {
                    // All three fields are cleared, including the characteristic, which disabling
                    // never set.
                    synchronized (stateLock) {
                        notifyResult = null;
                        activeDescriptor = null;
                        activeCharacteristic = null;
                    }
                }
            }
        });
    }


    /**
     * Spaces operations out and then starts one, calling retryTask until it returns true. The
     * parameter timeoutMs is the delay between attempts. With retries 5, the task runs at most 5
     * times with 4 sleeps in between, and the fifth false throws.
     */
    private <T> void runWithRetries(Predicate<T> retryTask, T task, int retries, long timeoutMs, String taskName) throws BleException {
        long threadSleepMs = NO_DELAY_MS;

        // elapsedRealtime never goes backwards, so the difference is negative only if
        // lastOperationTimeMs holds a time later than now.
        long nowMs = SystemClock.elapsedRealtime();
        long operationSinceLastMs = nowMs - this.lastOperationTimeMs;

        // Time has advanced since the last operation; reset the operation counter.
        if (operationSinceLastMs > 0) {
            // After a reset the increment below takes the counter from 0 to 1. The 100-operation
            // cutoff applies only while consecutive operations see no elapsed time.
            operationCounter = 0;
        }

        // Every RETRY_COUNT_RESET_THRESHOLD operations, the counter is reset and no delay is applied.
        if (operationCounter++ >= RETRY_COUNT_RESET_THRESHOLD) {
            // Setting the difference to 0 skips the sleep for this operation even when the last
            // recorded time is ahead.
            operationCounter = 0;
            operationSinceLastMs = NO_DELAY_MS;
        }

        // If the last operation lies in the future, sleep for the remaining time.
        if (operationSinceLastMs < 0) {
            // With MIN_SLEEP_MS at 0, a difference of -30 ms gives a 30 ms sleep, which waits
            // until that recorded time has passed.
            threadSleepMs = MIN_SLEEP_MS - operationSinceLastMs;
        }

        // An interrupt here, for example from shutdownNow, restores the thread's interrupt flag
        // and aborts before any attempt is made.
        if (threadSleepMs > 0) {
            try {
                Thread.sleep(threadSleepMs);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new BleException(taskName + " failed: retry interrupted", e);
            }
        }

        try {
            // The loop ends on the first attempt the stack accepts. That only means the operation
            // started; its outcome still comes from a callback.
            while (!retryTask.apply(task)) {
                // The count is decremented before the comparison, so the value passed in is the
                // total number of attempts, not the number of extra ones.
                if (--retries <= 0) {
                    logger.error("Retry of {} failed. Abort.", taskName);
                    throw new BleException(taskName + " failed: gatt.writeCharacteristic() failed");
                }
                logger.debug("{} failed, retrying.", taskName);
                try {
                    // Wait before the next attempt
                    Thread.sleep(timeoutMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new BleException(taskName + " failed: retry interrupted", e);
                }
            }
        } finally {
            // Recorded in the finally block, so failed and interrupted runs also update the time
            // used for the next operation's spacing.
            this.lastOperationTimeMs = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Never throws. When disconnected, shut down or rejected, it returns an already failed future
     * with code Integer.MIN_VALUE, the same code the operations use when no gatt is attached.
     */
    private <T> ListenableFuture<T> submitTask(Callable<T> callable) {
        try {
            // Only submit while connected and while the executor is still running; disconnecting shuts it down.
            if (connected.get()) {
                // The lock is shared with resetConnectionState, so the shutdown check and the
                // submit happen as one step with respect to shutdown.
                synchronized (executor) {
                    if (!executor.isShutdown()) {
                        return executor.submit(callable);
                    }
                }
            }
        } catch (RejectedExecutionException e) {
            logger.info("Call submitted after device disconnected", e);
        }
        return Futures.immediateFailedFuture(new BleException("Operation failed", Integer.MIN_VALUE));
    }

    /**
     * Returns null for a missing gatt, service or characteristic, logging which one. Callers turn
     * null into their own BleException or into a quiet return.
     */
    private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
        if (gatt == null) {
            logger.warn("Cannot access characteristic [{}] on service [{}]; device is not available.", characteristicUuid, serviceUuid);
            return null;
        }

        final BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null) {
            logger.debug("Cannot access characteristic [{}]; service [{}] does not exist.", characteristicUuid, serviceUuid);
            return null;
        }

        final BluetoothGattCharacteristic characteristic = service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            logger.debug("Characteristic [{}] does not exist on service [{}].", characteristicUuid, serviceUuid);
            return null;
        }

        return characteristic;
    }

    /**
     * Validates both arguments before anything is built, so no executor thread is created for a
     * rejected connection.
     */
    public BleCommunication(final String macAddress, BluetoothGattCallback connectionDelegate) {
        if (TextUtils.isEmpty(macAddress)) {
            throw new IllegalArgumentException("macAddress is empty");
        }
        if (connectionDelegate == null) {
            throw new IllegalArgumentException("connectionCallback is null");
        }
        // The log tag is built from the instance and the address, so log lines can be told apart
        // by connection.
        this.logger = LoggerFactory.getLogger(BleUtils.formatLogTag("BleCommunication", this, macAddress));
        this.macAddress = macAddress;
        this.delegateCallback = connectionDelegate;
        // One worker thread named after the address, non-daemon, and one priority step above
        // normal. It is created lazily on the first submit.
        this.executor = MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                Thread thread = new Thread(r, "BleCommunication:" + macAddress);
                thread.setDaemon(false);
                thread.setPriority(Thread.NORM_PRIORITY + 1);
                return thread;
            }
        }));
    }

    /**
     * A one-shot result that one thread waits on and a callback thread completes. Whichever of
     * complete or fail is called first wins, and later calls do nothing. All access goes through
     * this object's monitor.
     */
    public static class PendingGattResult<T> {
        private final Logger logger;
        private final String taskName;

        private boolean completed;
        private T value;
        private BleException failure;

        /**
         * Returns the completed value, throws the stored failure, or on timeout either throws or
         * logs and returns null, depending on suppressTimeoutException.
         */
        public T await(long timeoutMillis, boolean suppressTimeoutException) throws BleException {
            try {
                final long startElapsedTime = SystemClock.elapsedRealtime();
                synchronized (this) {
                    // The loop absorbs spurious wakeups by recomputing the remaining time. For
                    // example, with a 30000 ms limit and a wakeup after 12000 ms, it waits another
                    // 18000 ms.
                    while (!completed) {
                        final long elapsedTimeMillis = SystemClock.elapsedRealtime() - startElapsedTime;

                        // A limit of 0 or less means no wait at all, so an incomplete result times
                        // out at once.
                        final long remainingTimeMillis = timeoutMillis - elapsedTimeMillis;
                        if (remainingTimeMillis <= 0) {
                            break;
                        }

                        wait(remainingTimeMillis);
                    }
                    // A result completed during the last wait is still returned, because
                    // completion is checked again after the loop.
                    if (!completed) {
                        final String message = taskName + " timed out after " + timeoutMillis + " ms";
                        // Returning null makes a timeout look like success to callers. Writes rely
                        // on this path.
                        if (suppressTimeoutException) {
                            logger.warn(message);
                            return null;
                        } else {
                            throw new BleException(message, -2147483646);
                        }
                    }
                    // Checked after completion, so a failure set by fail, for example by
                    // resetConnectionState, is rethrown on the waiting thread.
                    if (failure != null) {
                        throw failure;
                    }

                    return value;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag, so the executor thread still sees that it was
                // interrupted after this exception is thrown.
                Thread.currentThread().interrupt();
                throw new BleException(taskName + " failed: interrupted");
            }
        }

        /**
         * Does nothing if the result is already completed, so a late success cannot overwrite a
         * failure and the other way round.
         */
        public void fail(@NonNull BleException failure) {
            synchronized (this) {
                if (!completed) {
                    completed = true;
                    this.failure = failure;
                    notifyAll();
                }
            }
        }

        /**
         * Sets the value before the completed flag, and both happen under the monitor, so a waiter
         * never sees completed without its value.
         */
        public void complete(T value) {
            synchronized (this) {
                if (!completed) {
                    this.value = value;
                    completed = true;
                    notifyAll();
                }
            }
        }

        public PendingGattResult(@NonNull Logger logger, @NonNull String taskName) {
            this.logger = logger;
            this.taskName = taskName;
        }

    }

    /**
     * Binds a callback to one service and characteristic pair. Identity equality keeps each
     * instance a separate entry in the listener set.
     */
    public static class FilteredCharacteristicListener implements DeviceInfoCallback {
        final UUID characteristicUuid;
        final UUID serviceUuid;
        DeviceInfoCallback delegate;

        public FilteredCharacteristicListener(DeviceInfoCallback delegate, UUID serviceUuid, UUID characteristicUuid) {
            this.delegate = delegate;
            this.serviceUuid = serviceUuid;
            this.characteristicUuid = characteristicUuid;
        }

        @Override
        public void onDataReceived(BleConnection gatt, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
            // Only events whose UUIDs both match are passed to the delegate. All others are
            // dropped quietly.
            if (this.serviceUuid.equals(serviceUuid) && this.characteristicUuid.equals(characteristicUuid)) {
                delegate.onDataReceived(gatt, serviceUuid, characteristicUuid, data);
            }
        }
    }
}
