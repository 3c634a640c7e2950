/*
 * Extends the forget-device task so that its sync future also waits on a sync of the device being
 * forgotten. The constructor shares one AtomicReference between the operation and a
 * MacSyncListener bound to the device address. That listener swaps in a new SettableFuture when
 * the device starts syncing and completes it when the sync ends or fails, and getSyncFuture
 * combines the current value with the superclass future. The listener from getSyncListener must be
 * registered for sync events, or the reference keeps its initial completed future.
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
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

public class ForgetDeviceOperation extends ForgetDeviceTask implements SyncListener {
    private final MacSyncListener macSyncListener;
    @NonNull
    private final AtomicReference<ListenableFuture<Void>> pendingDeletion;

    public static class MacSyncListener implements SyncListener {
        private final String macAddress;
        private final AtomicReference<ListenableFuture<Void>> syncFuture;

        private MacSyncListener(String macAddress, AtomicReference<ListenableFuture<Void>> syncFuture) {
            this.macAddress = macAddress;
            this.syncFuture = syncFuture;
        }

        @Override
        public synchronized void onSyncStarted(@NonNull Device device) {
            if (device.address().equals(this.macAddress)) {
                this.syncFuture.set(SettableFuture.create());
            }
        }

        @Override
        public synchronized void onSyncComplete(@NonNull Device device) {
            // The instanceof check skips the initial immediate future, which is not a
            // SettableFuture, so a completion with no matching start does nothing.
            if (device.address().equals(this.macAddress) && (this.syncFuture.get() instanceof SettableFuture)) {
                ((SettableFuture) this.syncFuture.get()).set(null);
            }
        }

        @Override
        public synchronized void onSyncFailed(@NonNull Device device, @NonNull SyncException exception) {
            // A failed sync also completes the future with null, which ends the wait instead of
            // failing the combined future.
            if (device.address().equals(this.macAddress) && (this.syncFuture.get() instanceof SettableFuture)) {
                ((SettableFuture) this.syncFuture.get()).set(null);
            }
        }
    }

    public ForgetDeviceOperation(StringListener forgetDeviceDelegate, Device remoteDevice, BleTransport pairedDeviceDelegate, Supplier<ListenableFuture<Void>> databaseDeletion, Runnable disconnectDevice, Runnable stopTransfers, Handler handler, Supplier<List<DevicePairedStateListener>> pairedDevices, boolean hostSupportsCompanionDevice, AtomicReference<CompanionDevices> companionDeviceDelegate) {
        super(forgetDeviceDelegate, remoteDevice, pairedDeviceDelegate, databaseDeletion, disconnectDevice, stopTransfers, handler, pairedDevices, hostSupportsCompanionDevice, companionDeviceDelegate);
        // Seeded with an already-completed future, so getSyncFuture does not block when no sync of
        // this device has started.
        AtomicReference<ListenableFuture<Void>> atomicReference = new AtomicReference<>(Futures.immediateFuture(null));
        this.pendingDeletion = atomicReference;
        this.macSyncListener = new MacSyncListener(remoteDevice.address(), atomicReference);
    }

    @Override
    public synchronized ListenableFuture<?> getSyncFuture() {
        // Futures.allAsList succeeds only when both futures succeed and fails if either one fails;
        // the reference is read at call time, so a sync that starts afterwards is not included.
        return Futures.allAsList(this.pendingDeletion.get(), super.getSyncFuture());
    }

    public SyncListener getSyncListener() {
        return this.macSyncListener;
    }
}
