/*
 * Wraps a remote IDevice binder so every Device query returns either a plain value or a Guava
 * ListenableFuture. Synchronous accessors call straight through. On RemoteException they log it
 * and fall back to a cached field or a fixed disconnected-style default. Asynchronous calls create
 * a SettableFuture and hand the remote side an IdentifiedService callback whose overridden hook
 * completes it. The future is then wrapped by withTimeout, using the timeout in seconds returned
 * by that same remote call. Sync requests are shared by id through the static syncCompletions map
 * in AbstractServiceDeviceManager and removed from it once their future finishes.
 */
package com.garmin.health;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.service.AbstractServiceDeviceManager;
import com.garmin.health.service.result.ConnectIqItemsResult;
import com.garmin.health.settings.ConnectIqItem;
import com.garmin.health.settings.SupportStatus;
import com.garmin.health.sync.SyncCompletion;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

/**
 * Common base implementation of Device backed by a {@link IDevice}.
 */
public abstract class AbstractDevice implements Device {

    private static final CopyOnWriteArraySet<AbstractServiceDeviceManager.SyncListenerStub> listeners = new CopyOnWriteArraySet<>();

    protected static final Logger logger = Logger.getLogger(LoggedDataProxy.class);

    /**
     * These hold the last values read from the remote device. Each accessor refreshes its field on
     * success and returns it when a later remote call fails. equals and hashCode read address and
     * unitId from these fields instead of calling the device.
     */
    private String address;
    private String friendlyName;
    private DeviceModel model;
    /**
     * Boxed so that null can mean never read successfully. firmwareVersion, unitId and image turn
     * that null into -1 when the remote call fails.
     */
    private Integer firmwareVersion;
    private Long unitId;
    private Integer image;

    // IDevice's call names differ from what they ask (see AbstractGarminHealthService.DeviceProxy):
    // cancelDownload = battery level, pauseDownload / resumeDownload / addDeviceListener = accelerometer /
    // zero crossing / actigraphy configuration, removeDeviceListener = ConnectIQ apps, startLogging = logging status.
    protected final IDevice device;

    /**
     * Each accessor stores its result in the matching field, so calling them here fills the cache
     * before the device is used. If a call fails here, that field stays null until a later call
     * succeeds.
     */
    public AbstractDevice(final IDevice device) {
        this.device = device;
        // Call these accessors once to cache their results
        address();
        friendlyName();
        model();
        firmwareVersion();
        unitId();
        image();
    }

    @Override
    @NonNull
    public String address() {
        // On success the cache is refreshed. On RemoteException the last known address is
        // returned, which is still null if no call has succeeded yet.
        try {
            address = device.address();
            return address;
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return address;
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Integer> batteryPercentage() {
        try {
            // The remote call below only registers the callback and returns a timeout in seconds.
            // The callback completes this future later.
            final SettableFuture<Integer> future = SettableFuture.create();
            final int timeout = device.cancelDownload(new GarminHealthService.IdentifiedService(String.format("batteryPercentage(%s)", address())) {
                @Override
                public void onInteger(int integer) {
                    // A negative reading becomes a null result rather than a number. For example,
                    // -1 gives null while 0 gives 0.
                    if (integer < 0) {
                        future.set(null);
                    } else {
                        future.set(integer);
                    }
                }

                @Override
                public void onException(GHException exception) {
                    // getReason supplies the Throwable that fails the future, so callers see the
                    // remote cause, not the GHException wrapper.
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            // A failed binder call yields an already-failed future instead of throwing, so callers
            // get a future in every case.
            return Futures.immediateFailedFuture(e);
        }
    }

    @Override
    @NonNull
    public SupportStatus batteryPercentageSupportStatus() {
        try {
            return device.batteryPercentageSupportStatus();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            // Every support-status query that cannot reach the service reports
            // DISCONNECTED_UNKNOWN instead of a real status.
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }
    }

    @NonNull
    @Override
    public SupportStatus connectIqLaunchSupportStatus() {
        try {
            return device.connectIqLaunchSupportStatus();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }
    }

    @NonNull
    @Override
    public ConnectionState connectionState() {
        try {
            return device.connectionState();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            // A binder failure is reported as DISCONNECTED, the same state as an unreachable
            // device.
            return ConnectionState.DISCONNECTED;
        }
    }

    @NonNull
    @Override
    public SupportStatus dataLoggingSupportStatus() {
        try {
            return device.dataLoggingSupportStatus();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Identity is address plus unitId, taken from the cached fields. Two wrappers around
        // different IDevice objects for the same unit therefore compare equal. The getClass check
        // keeps instances of different subclasses unequal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AbstractDevice that = (AbstractDevice) o;
        return Objects.equals(address, that.address) &&
                Objects.equals(unitId, that.unitId);
    }

    @Override
    public int firmwareVersion() {
        try {
            firmwareVersion = device.firmwareVersion();
            return firmwareVersion;
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            // Falls back to the last good value, or to -1 when none has been read yet.
            return firmwareVersion == null ? -1 : firmwareVersion;
        }
    }

    @NonNull
    @Override
    public String friendlyName() {
        try {
            friendlyName = device.friendlyName();
            return friendlyName;
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return friendlyName;
        }
    }

    @NotNull
    @Override
    public ListenableFuture<Void> getAccelerometerConfiguration(@NonNull Function1 callback) {
        try {
            // The future only signals that a reply arrived. A LoggingError still completes it
            // normally with null, and the error reaches the caller only through the Failure passed
            // to the callback.
            final SettableFuture<Void> future = SettableFuture.create();
            final int timeout = device.pauseDownload(new GarminHealthService.IdentifiedService(String.format("setLoggingWithInterval(%s)", address())) {
                @Override
                public void onAccelerometerConfig(AccelerometerConfiguration config) {
                    callback.invoke(new Success(config));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    // A transport-level exception both reports UNKNOWN_WITH_EXCEPTION to the
                    // callback and fails the future, so a caller watching either one sees the
                    // failure.
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @Nullable
    @Override
    public ListenableFuture<Void> getActigraphyConfigurations(@NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            // Follows the same Success/Failure pattern as the accelerometer query, but the success
            // payload is the list of actigraphy configurations.
            final int timeout = device.addDeviceListener(new GarminHealthService.IdentifiedService(String.format("setActigraphyConfiguration(%s)", address())) {
                @Override
                public void onActigraphyConfigs(List<ActigraphyConfiguration> configs) {
                    callback.invoke(new Success(configs));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @NonNull
    @Override
    public ListenableFuture<List<ConnectIqItem>> getLaunchableConnectIqApps() {
        try {
            final SettableFuture<List<ConnectIqItem>> future = SettableFuture.create();
            final int timeout = device.removeDeviceListener(new GarminHealthService.IdentifiedService(String.format("getLaunchableConnectIqApps(%s)", address())) {
                @Override
                public void onConnectIqItems(ConnectIqItemsResult connectIqItems) {
                    // The future carries the item list directly, taken out of the
                    // ConnectIqItemsResult. There is no callback here, so errors arrive only
                    // through the future.
                    future.set(connectIqItems.getItems());
                }

                @Override
                public void onException(GHException exception) {
                    future.setException(exception.getReason());
                }
            });

            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Void> getLoggingStatus(
            @NonNull LoggingType loggingType, @NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            // loggingType selects which logging feature is queried. Its LoggingConfiguration comes
            // back through the callback, not through the future.
            final int timeout = device.startLogging(loggingType, new GarminHealthService.IdentifiedService(String.format("getLoggingState(%s)", address())) {
                @Override
                public void onLoggingConfig(LoggingConfiguration config) {
                    callback.invoke(new Success(config));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @Nullable
    @Override
    public ListenableFuture<Void> getZeroCrossingConfiguration(@NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            // Mirrors the accelerometer query but delivers a ZeroCrossingConfiguration on success.
            final int timeout = device.resumeDownload(new GarminHealthService.IdentifiedService(String.format("setLoggingWithInterval(%s)", address())) {
                @Override
                public void onZeroCrossingConfig(ZeroCrossingConfiguration config) {
                    callback.invoke(new Success(config));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two cached fields that equals compares, which keeps the two methods
        // consistent. A later refresh that changes either field also changes the hash of an
        // instance already stored in a hash-based collection.
        return Objects.hash(address, unitId);
    }

    @Override
    public int image() {
        try {
            // The return sits outside the try, so success and failure share one path. It yields
            // the stored value, or -1 if no read has ever succeeded.
            image = device.image();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
        }
        return image != null ? image : -1;
    }


    @NonNull
    @Override
    public ListenableFuture<Boolean> launchConnectIqApp(final ConnectIqItem app) {
        try {
            final SettableFuture<Boolean> future = SettableFuture.create();
            // Here the callback is passed before the app, unlike the other remote calls, where the
            // callback comes last.
            final int timeout = device.launchConnectIqApp(
                    new GarminHealthService.IdentifiedService(String.format("launchConnectIqApp(%s)", address())) {
                        @Override
                        public void onFlag(boolean success) {
                            // success is the remote side's own flag. A false result still
                            // completes the future normally and does not fail it.
                            future.set(success);
                        }

                        @Override
                        public void onException(GHException exception) {
                            future.setException(exception.getReason());
                        }
                    },
                    app);
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @NonNull
    @Override
    public SupportStatus loggingConfigurationSupportStatus() {
        try {
            // Logging configuration support is answered by the remote getDeviceSupportStatus call.
            return device.getDeviceSupportStatus();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }
    }

    @NonNull
    @Override
    public DeviceModel model() {
        try {
            model = device.model();
            return model;
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return model;
        }
    }

    @NonNull
    @Override
    public SupportStatus notificationSupportStatus() {
        try {
            return device.notificationSupportStatus();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return SupportStatus.DISCONNECTED_UNKNOWN;
        }
    }

    @Override
    public boolean reconnectionEnabled() {
        try {
            // A failed binder call reports reconnection as disabled.
            return device.reconnectionEnabled();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return false;
        }
    }

    @NonNull
    @Override
    public SyncCompletion requestSync() {
        try {
            // The remote side gives each request an id. Looking that id up in the shared
            // syncCompletions map lets repeated requests for a sync already in flight return the
            // same completion object.
            RemoteSyncRequest syncRequest = device.requestSync();
            long id = syncRequest.getId();
            SyncCompletion syncCompletion = AbstractServiceDeviceManager.syncCompletions.get(id);
            if (syncCompletion != null) {
                // Reusing the stored completion means every caller watches one sync, not separate
                // copies.
                return syncCompletion;
            }
            // A null reason from getError means the request was accepted. Any other value is the
            // cause of a rejection.
            Throwable error = syncRequest.getError().getReason();
            if (error == null) {
                // toFutureResult provides the remote result that RemoteSyncCompletion turns into
                // its own future.
                RemoteSyncCompletion syncFuture = new RemoteSyncCompletion(syncRequest, syncRequest.toFutureResult());
                // store the completion so that later requests with the same id reuse it
                AbstractServiceDeviceManager.syncCompletions.put(id, syncFuture);

                // The listener is registered after the put. If the future is already done, the
                // listener runs at once and must still find the entry to remove. Once the entry is
                // gone, a later request with the same id builds a fresh completion.
                syncFuture.addListener(() -> {
                    removeSyncCompletion(id);
                }, FutureExecutors.getCachedExecutor());
                return syncFuture;
            } else {
                // A rejected request gets a new FailedSyncCompletion that is never stored in the
                // map, so nothing needs removing later.
                return new FailedSyncCompletion(error);
            }
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            // A binder failure is also returned as a failed completion rather than thrown.
            return new FailedSyncCompletion(e);
        }
    }

    /**
     * Static because removal needs only the id captured by the listener lambda, not the device
     * instance.
     */
    private static void removeSyncCompletion(long id) {
        AbstractServiceDeviceManager.syncCompletions.remove(id);
    }

    @Override
    public boolean samplingFrequency(AccelerometerSamplingRate samplingRate) {
        try {
            // Returns true as soon as the remote call returns without throwing. It returns false
            // on RemoteException, without logging it.
            device.samplingFrequency(samplingRate);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    @NotNull
    @Override
    public ListenableFuture<Void> setAccelerometerConfiguration(boolean allowSleep, @NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            // allowSleep is the only setting sent. The callback receives the accelerometer
            // configuration the device reports back.
            final int timeout = device.setAllowSleep(allowSleep, new GarminHealthService.IdentifiedService(String.format("setLoggingWithInterval(%s)", address())) {
                @Override
                public void onAccelerometerConfig(AccelerometerConfiguration config) {
                    callback.invoke(new Success(config));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @Nullable
    @Override
    public ListenableFuture<Void> setActigraphyConfigurations(
            final @Nullable ActigraphyConfiguration configuration1,
            final @Nullable ActigraphyConfiguration configuration2,
            final @Nullable ActigraphyConfiguration configuration3,
            @NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            ActigraphyConfiguration config1, config2, config3;
            // Each missing slot is filled with a blank configuration, so the remote call always
            // receives three non-null values. For example, passing only configuration1 sends it
            // plus two blanks.
            config1 = configuration1 == null ? ActigraphyConfiguration.CREATOR.createBlankActigraphyConfiguration() : configuration1;
            config2 = configuration2 == null ? ActigraphyConfiguration.CREATOR.createBlankActigraphyConfiguration() : configuration2;
            config3 = configuration3 == null ? ActigraphyConfiguration.CREATOR.createBlankActigraphyConfiguration() : configuration3;
            final int timeout = device.configureActigraphy(config1, config2, config3, new GarminHealthService.IdentifiedService(String.format("setActigraphyConfiguration(%s)", address())) {
                @Override
                public void onActigraphyConfigs(List<ActigraphyConfiguration> configs) {
                    callback.invoke(new Success(configs));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Void> setLogging(@NonNull LoggingType loggingType, boolean enable, @NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            // enable turns the given logging type on or off, and the device replies with the
            // resulting LoggingConfiguration.
            final int timeout = device.setLoggingEnabled(loggingType, enable, new GarminHealthService.IdentifiedService(String.format("setLogging(%s)", address())) {
                @Override
                public void onLoggingConfig(LoggingConfiguration config) {
                    callback.invoke(new Success(config));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @NonNull
    @Override
    public ListenableFuture<Void> setLoggingWithInterval(@NonNull LoggingType loggingType, boolean enable, int samplingPeriod, @NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            // samplingPeriod is passed through unchanged along with the type and the flag. No
            // range check is done on this side.
            final int timeout = device.setLoggingEnabledWithInterval(loggingType, enable, samplingPeriod, new GarminHealthService.IdentifiedService(String.format("setLoggingWithInterval(%s)", address())) {
                @Override
                public void onLoggingConfig(LoggingConfiguration config) {
                    callback.invoke(new Success(config));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @Nullable
    @Override
    public ListenableFuture<Void> setZeroCrossingConfiguration(boolean enable, @Nullable Short deadband, @NonNull Function1 callback) {
        try {
            final SettableFuture<Void> future = SettableFuture.create();
            // A null deadband is sent as 50. Any other value is unboxed and sent as is, so 0 stays
            // 0.
            final int timeout = device.setDeadband(enable, deadband == null ? 50 : deadband, new GarminHealthService.IdentifiedService(String.format("setLoggingWithInterval(%s)", address())) {
                @Override
                public void onZeroCrossingConfig(ZeroCrossingConfiguration config) {
                    callback.invoke(new Success(config));
                    future.set(null);
                }

                @Override
                public void onLoggingError(LoggingError code) {
                    callback.invoke(new Failure(code));
                    future.set(null);
                }

                @Override
                public void onException(GHException exception) {
                    callback.invoke(new Failure(LoggingError.UNKNOWN_WITH_EXCEPTION));
                    future.setException(exception.getReason());
                }
            });
            return withTimeout(future, timeout);
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Futures.immediateFailedFuture(e);
        }
    }

    @NonNull
    @Override
    public SetupState setupState() {
        try {
            return device.setupState();
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            // An unreachable service reports SERVICE_DISCONNECTED_UNKNOWN rather than any real
            // setup state.
            return SetupState.SERVICE_DISCONNECTED_UNKNOWN;
        }
    }

    @Nullable
    @Override
    public Set<LoggingType> supportedLoggingTypes() {
        try {
            // The remote set is fetched twice, once for the null check and once for the copy. A
            // null from the device and a binder failure both give null, and any other result is a
            // new HashSet.
            return device.supportedLoggingTypes() != null ? new HashSet<>(device.supportedLoggingTypes()) : null;
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return null;
        }
    }

    @NonNull
    @Override
    public Set<RealTimeDataType> supportedRealTimeTypes() {
        try {
            // Unlike supportedLoggingTypes, this never returns null. An absent set or a binder
            // failure becomes the immutable empty set.
            return device.supportedRealTimeTypes() == null ? Collections.emptySet() : new HashSet<>(device.supportedRealTimeTypes());
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            return Collections.emptySet();
        }
    }

    @Override
    public long unitId() {
        try {
            unitId = device.unitId();
            return unitId;
        } catch (RemoteException e) {
            AbstractGarminHealthService.logRemoteException(e);
            // Uses the same fallback as firmwareVersion: the last good id, or -1.
            return unitId == null ? -1 : unitId;
        }
    }

    /**
     * Fails the given future if it does not complete within the given number of seconds.
     */
    public <T> ListenableFuture<T> withTimeout(SettableFuture<T> future, int timeout) {
        // Futures.withTimeout returns a new future that fails with a TimeoutException once timeout
        // seconds pass on the scheduled executor, and it cancels the input future. Any late
        // callback that sets the cancelled input then has no effect. For example, a timeout of 30
        // fails the returned future 30 seconds after this call unless the reply came first.
        return Futures.withTimeout(future, timeout, TimeUnit.SECONDS, FutureExecutors.getScheduledExecutor());
    }

    /**
     * Adapts a remote sync request into a SyncCompletion. The future side comes from the remote
     * result with its Boolean dropped, while each status query is a direct binder call on the
     * stored request.
     */
    public static class RemoteSyncCompletion extends SyncFuture implements SyncCompletion {

        private final RemoteSyncRequest request;

        /**
         * Operation progress reported to this method is discarded.
         */
        @Override
        public void execute(@NonNull String operationName, @NonNull OperationStatus operationState) {
            // Intentionally empty
        }

        /**
         * Maps the Boolean result to Void, so the completion only signals finish or failure and
         * not the value itself.
         */
        private static Void ignoreResult(Boolean result) {
            return null;
        }

        public RemoteSyncCompletion(RemoteSyncRequest request, ForgetResult session) {
            this.request = request;
            // setFuture ties this SyncFuture to the transformed remote result, so the success or
            // failure of the remote session passes through. The transform runs on the cached
            // executor.
            setFuture(Futures.transform(
                    FutureAdapters.toFuture(session),
                    RemoteSyncCompletion::ignoreResult,
                    FutureExecutors.getCachedExecutor()));
        }

        @Override
        public boolean hasLoggingSyncCompleted() {
            try {
                // Every boolean status query returns false when the binder call fails, the same
                // value as a stage not yet reached.
                return request.hasLoggingSyncCompleted();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }

        @Override
        public boolean hasLoggingSyncStarted() {
            try {
                return request.hasLoggingSyncStarted();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }

        @Override
        public boolean hasStandardSyncCompleted() {
            try {
                return request.hasStandardSyncCompleted();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }

        @Override
        public boolean hasStandardSyncStarted() {
            try {
                return request.hasStandardSyncStarted();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }

        @Override
        public Long loggingSyncCompleteTimestamp() {
            try {
                // Every timestamp query returns null when the binder call fails, so callers must
                // handle null even for a finished sync.
                return request.loggingSyncCompleteTimestamp();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return null;
            }
        }

        @Override
        public Long loggingSyncStartTimestamp() {
            try {
                return request.loggingSyncStartTimestamp();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return null;
            }
        }

        @Override
        public Long standardSyncCompleteTimestamp() {
            try {
                return request.standardSyncCompleteTimestamp();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return null;
            }
        }

        @Override
        public Long standardSyncRequestTimestamp() {
            try {
                return request.standardSyncRequestTimestamp();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return null;
            }
        }

        @Override
        public Long standardSyncStartTimestamp() {
            try {
                return request.standardSyncStartTimestamp();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return null;
            }
        }

        @Override
        public boolean wasStandardSyncRequested() {
            try {
                // A binder failure here also reads as a sync that was never requested.
                return request.wasStandardSyncRequested();
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }
    }
}
