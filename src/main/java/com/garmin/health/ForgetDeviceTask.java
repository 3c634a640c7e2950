/*
 * Forgets a paired device through a chain of futures: execute starts a disconnect, waits up to ten
 * seconds for any sync of this device, calls requestFile on the transport, runs the database
 * deletion future, informs the forget delegate and the companion device registry, then posts an
 * unpaired notice to each paired-state listener on the main thread. As a SyncListener the class
 * shares pendingSync between its sync callbacks and execute: onSyncStarted installs an open future
 * that onSyncComplete or onSyncFailed completes, and execute waits on whichever future is current
 * when it is called.
 */
package com.garmin.health;

import android.os.Handler;

import androidx.annotation.NonNull;
import com.garmin.health.sync.SyncException;
import com.garmin.health.sync.SyncListener;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public abstract class ForgetDeviceTask implements SyncListener {

    protected static final long timeoutSeconds = 10L;

    protected static final Logger logger = Logger.getLogger(ForgetDeviceOperation.class);

    private final String deviceAddress;

    private final long unitId;

    private final StringListener forgetDelegate;

    private final BleTransport pairedDeviceDatabase;

    private final Supplier<ListenableFuture<Void>> databaseDeletionSupplier;

    private final Runnable disconnectAction;

    private final Runnable stopTransfersAction;

    private final Handler mainThreadHandler;

    private final Supplier<List<DevicePairedStateListener>> pairedDeviceListeners;

    /**
     * Starts as an already completed future so that execute proceeds at once when no sync has
     * begun; replaced on each matching onSyncStarted.
     */
    @NonNull
    private ListenableFuture<Void> pendingSync = Futures.immediateFuture(null);

    private final AtomicReference<CompanionDevices> companionDeviceDelegate;

    private final boolean hostSupportsCompanionDevice;

    public ForgetDeviceTask(StringListener forgetDeviceDelegate,
                            Device remoteDevice,
                            BleTransport pairedDeviceDatabaseDelegate,
                            Supplier<ListenableFuture<Void>> databaseDeletion,
                            Runnable disconnectDevice,
                            Runnable stopTransfers,
                            Handler mainThreadHandler,
                            Supplier<List<DevicePairedStateListener>> pairedDeviceListeners,
                            boolean hostSupportsCompanionDevice,
                            AtomicReference<CompanionDevices> companionDeviceDelegate) {
        this.forgetDelegate = forgetDeviceDelegate;
        this.pairedDeviceDatabase = pairedDeviceDatabaseDelegate;
        this.disconnectAction = disconnectDevice;
        this.stopTransfersAction = stopTransfers;
        this.databaseDeletionSupplier = databaseDeletion;
        this.deviceAddress = remoteDevice.address();
        this.unitId = remoteDevice.unitId();
        this.pairedDeviceListeners = pairedDeviceListeners;
        this.mainThreadHandler = mainThreadHandler;
        this.hostSupportsCompanionDevice = hostSupportsCompanionDevice;
        this.companionDeviceDelegate = companionDeviceDelegate;
    }

    public void disconnect() {
        disconnectAction.run();
    }

    private Void forgetDevice(Void unused) {
        forgetDelegate.onValue(deviceAddress);
        return unpairCompanionDevice();
    }

    /**
     * When the host supports companion devices and a delegate is set, it forgets the address as a
     * companion device and logs if that fails. Returns null so it can end a
     * Futures.transform step.
     */
    public Void unpairCompanionDevice() {
        if (hostSupportsCompanionDevice) {
            CompanionDevices companionDevices = companionDeviceDelegate.get();
            if (companionDevices != null && !companionDevices.forgetCompanionDevice(deviceAddress)) {
                logger.debug("Issue occurred unpairing CompanionDevice");
            }
        }
        return null;
    }

    public ListenableFuture<Void> deleteFromDatabases() {
        logger.debug("deleteFromDatabases()");
        // Completed only by the requestFile callback; database deletion is chained on it, so it
        // cannot begin before the transport calls back.
        SettableFuture<Void> result = SettableFuture.<Void>create();

        pairedDeviceDatabase.requestFile(
                deviceAddress,
                unitId,
                error -> completeWithNull(result, error));

        return Futures.transformAsync(result, this::deleteDatabases, FutureExecutors.getCachedExecutor());
    }

    /**
     * The error is not examined: the future is set to null in every case, so deleteDatabases runs
     * next whether or not the callback reported an error.
     */
    private static void completeWithNull(SettableFuture result, Throwable error) {
        result.set(null);
    }

    private ListenableFuture<Void> deleteDatabases(Void unused) throws Exception {
        return databaseDeletionSupplier.get();
    }

    /**
     * Synchronized with the sync callbacks, so pendingSync is read consistently. The disconnect is
     * handed to the executor and not awaited, so it may still be running while later steps
     * proceed.
     */
    public synchronized ListenableFuture<Boolean> execute() {
        logger.debug("run()");

        // Disconnect the device before deleting anything
        FutureExecutors.getCachedExecutor().execute(this::disconnect);

        // Defers this operation until syncs have completed
        ListenableFuture<?> syncPromise = FutureExecutors.withTimeout(Futures.withTimeout(getSyncFuture(), timeoutSeconds, TimeUnit.SECONDS, FutureExecutors.getScheduledExecutor()));
        // deleteFromDatabases runs only when the sync wait succeeds; Guava's transformAsync and
        // the later transforms pass a failure on without calling their functions, so the returned
        // future fails too.
        ListenableFuture<Void> forgetPromise = FutureExecutors.withTimeout(Futures.transformAsync(syncPromise, ___ -> deleteFromDatabases(), FutureExecutors.getCachedExecutor()));
        ListenableFuture<Void> promise = Futures.transform(forgetPromise, this::forgetDevice, FutureExecutors.getCachedExecutor());

        // The listeners are only posted to the main thread here, so the returned future can
        // complete before any listener runs.
        promise = Futures.transform(promise, this::notifyPairedStateListenersAfterForget, FutureExecutors.getCachedExecutor());

        return Futures.transform(promise, ___ -> true, FutureExecutors.getCachedExecutor());
    }

    /**
     * Reads the listener list from the supplier on each call and posts one runnable per listener;
     * returns null to serve as a transform step.
     */
    public Void notifyPairedStateListeners() {
        for (DevicePairedStateListener pairedListener : pairedDeviceListeners.get()) {
            mainThreadHandler.post(() -> notifyDeviceUnpaired(pairedListener));
        }
        return null;
    }

    private Void notifyPairedStateListenersAfterForget(Void unused) {
        return notifyPairedStateListeners();
    }

    private void notifyDeviceUnpaired(DevicePairedStateListener listener) {
        listener.onDeviceUnpaired(deviceAddress);
    }

    /**
     * @return Future object that completes once the current sync has finished
     */
    public synchronized ListenableFuture<?> getSyncFuture() {
        return pendingSync;
    }

    /**
     * Only a sync of this task's address replaces pendingSync; a second start replaces an open
     * future, and anyone already waiting on the earlier one is left waiting on it.
     */
    @Override
    public synchronized void onSyncStarted(@NonNull Device device) {
        if (device.address().equals(deviceAddress)) {
            pendingSync = SettableFuture.create();
        }
    }

    /**
     * Repeated calls run stopTransfersAction again, since the completed future stays in
     * pendingSync and is still a SettableFuture.
     */
    @Override
    public synchronized void onSyncComplete(@NonNull Device device) {
        if (device.address().equals(deviceAddress)) {
            ListenableFuture<Void> pendingSyncLocal = pendingSync;
            // Only a future created by onSyncStarted can be completed here
            if (pendingSyncLocal instanceof SettableFuture) {
                ((SettableFuture)pendingSyncLocal).set(null);
                stopTransfersAction.run();
            }
        }
    }

    /**
     * A failed sync completes the future with null just as a success does, so execute goes on to
     * delete and forget the device after a failure.
     */
    @Override
    public synchronized void onSyncFailed(@NonNull Device device, @NonNull SyncException exception) {
        if (device.address().equals(deviceAddress)) {
            ListenableFuture<Void> pendingSyncLocal = pendingSync;
            // Only a future created by onSyncStarted can be completed here
            if (pendingSyncLocal instanceof SettableFuture) {
                ((SettableFuture) pendingSyncLocal).set(null);
                stopTransfersAction.run();
            }
        }
    }
}
