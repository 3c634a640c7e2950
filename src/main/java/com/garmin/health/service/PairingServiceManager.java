/*
 * Bridges device pairing between the app and a remote service held in a shared AtomicReference.
 * The constructor hands a connection handler and a PairingDeviceManager to the base class, and
 * arranges for disconnectAll to run once disableGHNowFuture completes. pair asks the service to
 * connect a scanned BLE device and completes a future with a proxied device or an error. Remote
 * callbacks are sent to app code through mainHandler or the cached executor, and the binder thread
 * blocks until that code answers. Two static sets, shared across instances, hold pending futures
 * and callback adapters until disconnectAll clears them.
 */
package com.garmin.health.service;

import android.os.RemoteException;

import com.garmin.health.IAuthCompletion;
import com.garmin.health.CustomLogReader;
import com.garmin.health.Device;
import com.garmin.health.DeviceCallback;
import com.garmin.health.DevicePairedStateListener;
import com.garmin.health.DevicePairer;
import com.garmin.health.FutureExecutors;
import com.garmin.health.GHException;
import com.garmin.health.GarminHealthService;
import com.garmin.health.IDevice;
import com.garmin.health.IRemoteGHService;
import com.garmin.health.LoggedDataProxy;
import com.garmin.health.PairingCallback;
import com.garmin.health.ScannedBleDevice;
import com.garmin.health.ScannedDevice;
import com.garmin.health.bluetooth.PairingFailedException;
import com.garmin.health.customlog.DataSource;
import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.internal.InitArgs;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

public class PairingServiceManager extends AbstractServiceDeviceManager {
    /**
     * Public and static, so every instance shares it. disconnectAll cancels each entry and then
     * empties the set.
     */
    public static CopyOnWriteArraySet<ListenableFuture<Void>> pendingPairingFutures = new CopyOnWriteArraySet<>();
    /**
     * Each PairingCallbackAdapter adds itself here when constructed. Copy-on-write lets
     * disconnectAll iterate the set while other threads add to it.
     */
    private static final CopyOnWriteArraySet<PairingCallbackAdapter> pairingCallbacks =
            new CopyOnWriteArraySet<>();

    public PairingServiceManager(
            AtomicReference<IRemoteGHService> ghServiceReference,
            SettableFuture<Void> disableGHNowFuture,
            InitArgs initArgs) {
        super(ghServiceReference, disableGHNowFuture, initArgs, new ServiceConnectionHandler(ghServiceReference), new PairingDeviceManager(ghServiceReference));

        // The listener runs on the cached executor however the future completes, whether by value,
        // failure or cancellation.
        disableGHNowFuture.addListener(PairingServiceManager::disconnectAll, FutureExecutors.getCachedExecutor());
    }

    public static class ServiceConnectionHandler extends AbstractServiceDeviceManager.LoggingDelegate implements CustomLogReader {
        public ServiceConnectionHandler(AtomicReference<IRemoteGHService> ghService) {
            super(ghService);
        }
    }

    /**
     * Receives DeviceCallback calls from the remote service and forwards them to the app's
     * PairingCallback.
     */
    public static class PairingCallbackAdapter extends DeviceCallback.Stub {
        private AtomicBoolean authPending = new AtomicBoolean(false);
        private final PairingCallback callback;

        public PairingCallbackAdapter(PairingCallback callback) {
            this.callback = callback;
            // Registers the adapter in the shared set so that disconnectAll can drop it.
            PairingServiceManager.getPairingCallbacks().add(this);
        }

        @Override // com.garmin.health.DeviceCallback
        public void authTimeout() throws RemoteException {
            // Posts the call to mainHandler and returns at once, without waiting for the app.
            mainHandler.post(callback::authTimeout);
        }

        /**
         * Stores any Throwable in the future, so the waiting get() rethrows it instead of blocking
         * forever.
         */
        private void runAuthRequest(SettableFuture<Integer> outFuture) {
            try {
                outFuture.set(PairingCallback.authRequestedSync(callback));
            } catch (Throwable t) {
                outFuture.setException(t);
            }
        }

        @Override // com.garmin.health.DeviceCallback
        public int authRequested() throws RemoteException {
            // Integer.MIN_VALUE is returned when the app's callback fails or yields null.
            int authCode = Integer.MIN_VALUE;

            SettableFuture<Integer> future = SettableFuture.create();

            Runnable runnable = () -> runAuthRequest(future);
            // The app callback runs on the cached executor while this binder thread waits in get()
            // with no timeout.
            FutureExecutors.getCachedExecutor().execute(runnable);
            try {
                authCode = (future.get() != null) ? future.get() : authCode;
            } catch (Throwable e) {
                LOG.error("Error occurred retrieving auth details from partner app.", e);
            }
            return authCode;
        }
    }

    public static class AuthRequestHandler extends AbstractServiceDeviceManager.PairedStateListenerStub {
        public AuthRequestHandler(DevicePairedStateListener listener) {
            super(listener);
        }

        @Override
        public boolean onPairingRequest(IDevice device, IAuthCompletion authCompletion) throws RemoteException {
            SettableFuture<Boolean> pairedFuture = SettableFuture.create();
            mainHandler.post(() -> notifyAuthRequested(pairedFuture, device, authCompletion));
            try {
                return Futures.getChecked(pairedFuture, Exception.class);
            } catch (Exception ignore) {
                return false;
            }
        }

        private void notifyAuthRequested(SettableFuture<Boolean> pairedFuture, IDevice device, IAuthCompletion authCompletion) {
            // Wraps the remote device and completion in local proxies before handing them to the
            // listener.
            pairedFuture.set(listener.onAuthRequested(new LoggedDataProxy(device), new IAuthCompletionImpl(authCompletion)));
        }

    }

    public static class PairingDeviceManager extends AbstractServiceDeviceManager.DeviceManagerImpl implements DevicePairer {
        public PairingDeviceManager(AtomicReference<IRemoteGHService> service) {
            super(service);
        }

        @Override
        public void shutdown() {

        }

        @Override
        public ListenableFuture<Device> pair(@NonNull ScannedDevice scannedDevice, @NonNull PairingCallback callback) {
            SettableFuture<Device> devicePairingFuture = SettableFuture.create();
            try {

                // Names the request pair(<address>) so this callback can be told apart from
                // others.
                getService().connectDevice(new GarminHealthService.IdentifiedService(String.format("pair(%s)", scannedDevice.getAddress())) {
                    @Override
                    public void onException(GHException e) {
                        LOG.error("Error pairing device macAddress=%s : %s", new Object[]{scannedDevice.getAddress(), e.getReason()});
                        devicePairingFuture.setException(e.getReason());
                    }

                    @Override
                    public void onDevice(IDevice gDevice) {
                        LOG.info("Paired device passed back across service...");
                        devicePairingFuture.set(new LoggedDataProxy(gDevice));
                    }
                }, new PairingCallbackAdapter(callback), (ScannedBleDevice) scannedDevice);
            } catch (Throwable e) {
                devicePairingFuture.setException(PairingFailedException.createFromException(e, 1));
            }
            return devicePairingFuture;
        }

        @Override
        public ListenableFuture<Void> startLegacyLogging(String deviceAddress, DataSource dataSource, Consumer<LegacyLoggingStatus> callback) {
            // Pairing does not support legacy logging, so each of these three methods returns a
            // future already failed with AssertionError.
            return Futures.immediateFailedFuture(new AssertionError("This Method Is not Implemented by Design"));
        }

        @Override
        public ListenableFuture<Void> startLegacyLoggingWithInterval(String deviceAddress, DataSource dataSource, boolean lowStorage, int interval, Consumer<LegacyLoggingStatus> callback) {
            return Futures.immediateFailedFuture(new AssertionError("This Method Is not Implemented by Design"));
        }

        @Override
        public ListenableFuture<Void> startLegacyLoggingWithFlag(String deviceAddress, DataSource dataSource, boolean lowStorage, Consumer<LegacyLoggingStatus> callback) {
            return Futures.immediateFailedFuture(new AssertionError("This Method Is not Implemented by Design"));
        }
    }

    /**
     * Passing true interrupts any thread still running the future's task.
     */
    private static void cancelFuture(ListenableFuture<Void> future) {
        future.cancel(true);
    }

    /**
     * Removes remaining pending futures and callbacks
     */
    public static void disconnectAll() {
        // Clears base-class state, drops every adapter, and schedules a cancel for each pending
        // future before emptying the set. Each lambda keeps its own reference, so clearing the set
        // does not stop the scheduled cancels.
        AbstractServiceDeviceManager.disconnectAll();
        PairingServiceManager.pairingCallbacks.clear();
        for (ListenableFuture<Void> outFuture : pendingPairingFutures) {
            FutureExecutors.getCachedExecutor().execute(() -> cancelFuture(outFuture));
        }
        pendingPairingFutures.clear();
    }

    /**
     * Returns the live shared set as a raw type rather than a copy.
     */
    public static CopyOnWriteArraySet getPairingCallbacks() {
        return pairingCallbacks;
    }
}
