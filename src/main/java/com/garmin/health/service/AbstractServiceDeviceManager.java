/*
 * Connects an in-process DeviceManager to a remote health service reached through a shared
 * AtomicReference<IRemoteGHService>. It turns app listeners and queries into binder calls, and
 * turns remote callbacks back into calls on the app's listeners. DeviceManagerImpl and
 * LoggingDelegate make the outgoing calls. Most nested stubs wrap one app-side listener, take a
 * nanoTime identifier, and sit in a static registry set so they can be found again for removal and
 * told when the service drops. disconnectAll drains all of those registries at once, and
 * showNotification keeps the foreground-service notification text in step with device events.
 */
package com.garmin.health.service;

import android.annotation.SuppressLint;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.garmin.android.services.ForegroundServiceHelper;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;
import com.garmin.device.realtime.listeners.IRealTimeDataListener;
import com.garmin.device.realtime.listeners.RealTimeDataListener;
import com.garmin.health.AbstractGarminHealthService;
import com.garmin.health.AuthCompletion;
import com.garmin.health.IAuthCompletion;
import com.garmin.health.CompanionDeviceDelegate;
import com.garmin.health.CompanionDevices;
import com.garmin.health.ConnectionHandler;
import com.garmin.health.ConnectionListener;
import com.garmin.health.CustomLogController;
import com.garmin.health.Device;
import com.garmin.health.IDevice;
import com.garmin.health.DeviceConnectionStateListener;
import com.garmin.health.DeviceManager;
import com.garmin.health.DeviceManagerDelegate;
import com.garmin.health.DevicePairedStateListener;
import com.garmin.health.IDevicePairedStateListener;
import com.garmin.health.FileCallback;
import com.garmin.health.FutureAdapters;
import com.garmin.health.FutureExecutors;
import com.garmin.health.GHException;
import com.garmin.health.GarminDeviceScanner;
import com.garmin.health.IGarminDeviceScanner;
import com.garmin.health.IRemoteGHService;
import com.garmin.health.GarminHealthService;
import com.garmin.health.HealthServiceBinderStub;
import com.garmin.health.LoggedDataCursor;
import com.garmin.health.LoggedDataProxy;
import com.garmin.health.Logger;
import com.garmin.health.ProbeInterface;
import com.garmin.health.RealTimeDataRegistry;
import com.garmin.health.ScannedBleDevice;
import com.garmin.health.SessionListener;
import com.garmin.health.UsbConnectionListener;
import com.garmin.health.UsbDelegate;
import com.garmin.health.UsbFileService;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.customlog.DataOrdering;
import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.sync.SyncCompletion;
import com.garmin.health.sync.SyncException;
import com.garmin.health.sync.SyncListener;
import com.garmin.health.usb.ConnectionStateMap;
import com.garmin.health.usb.GarminUsbException;
import com.garmin.health.usb.UsbDeviceInfo;
import com.garmin.health.usb.UsbError;
import com.garmin.health.usb.UsbFileInfo;
import com.garmin.health.util.DataType;
import com.garmin.health.util.UpdateFile;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import com.google.common.base.Throwables;

/**
 * Base class for Service Device Manager.
 */
public abstract class AbstractServiceDeviceManager extends DeviceManager {
  /**
   * Shared logger for this class, its nested classes and the package's callback classes, which
   * reach it as AbstractServiceDeviceManager.LOG.
   */
  protected static final Logger
                      LOG                        = Logger.getLogger(PairingServiceManager.class);
  /**
   * Main-looper handler behind postToMainThread and most stub callbacks. It is static, so every
   * instance and nested stub shares it; the constructor replaces it with a fresh handler on the
   * same looper.
   */
  protected static       Handler              mainHandler                = new Handler(Looper.getMainLooper());

  private final static   String               TAG                        = "ServiceDeviceManager";
  /**
   * Only a monitor for updateNotificationText, so concurrent callers cannot interleave their
   * notification writes.
   */
  private final static   Object               notificationLock           = new byte[0];
  /**
   * Static registries of live stubs, one set per listener kind. The add methods in
   * DeviceManagerImpl put a stub here when the remote registration returns true, the remove
   * methods find it by identity of the wrapped listener, and disconnectAll notifies and clears
   * every set. Copy-on-write sets give snapshot iteration, so removing an element inside a loop
   * over the set is allowed.
   */
  private static final   CopyOnWriteArraySet<ConnectionStateListenerStub> connectionStateListeners   = new CopyOnWriteArraySet<>();
  private static final   CopyOnWriteArraySet<SyncListenerStub>            syncListeners              = new CopyOnWriteArraySet<>();
  private static final   CopyOnWriteArraySet<PairedStateListenerStub>     pairedStateListeners       = new CopyOnWriteArraySet<>();
  private static final   CopyOnWriteArraySet<DeviceScannerStub>           scannerListeners           = new CopyOnWriteArraySet<>();
  /**
   * Futures waiting on the service; disconnectAll completes each one with a RemoteException so no
   * waiter is left hanging after the service goes away.
   */
  private static final   CopyOnWriteArraySet<SettableFuture<?>>           pendingSettableFutures     = new CopyOnWriteArraySet<>();
  /**
   * Each consumer here gets a LegacyLoggingStatus in state ERROR_SERVICE_DISCONNECTED from
   * disconnectAll, delivered on the main thread.
   */
  private static final   CopyOnWriteArraySet<Consumer<LegacyLoggingStatus>>                            loggingStatusConsumers     = new CopyOnWriteArraySet<>();
  /**
   * In-flight futures from checkConnection. Each removes itself when it completes, and
   * disconnectAll cancels whatever is still here without interrupting.
   */
  protected static final CopyOnWriteArraySet<ListenableFuture<?>>         pendingFutures             = new CopyOnWriteArraySet<>();
  /**
   * Maps an IAuthCompletionImpl's nanoTime id to the instance, so that a parcel carrying only the
   * id can be turned back into the same object by IAuthCompletionImpl.CREATOR.
   */
  protected static final ConcurrentHashMap<Long, IAuthCompletionImpl> authCompletions = new ConcurrentHashMap<>();
  /**
   * USB connection listener wrappers keyed by the listener's own getIdentifier() value, filled and
   * drained by UsbCallbackStub.registerListener and unregisterListener.
   */
  protected static final ConcurrentHashMap<Long, ConnectionListenerWrapper> connectionListeners = new ConcurrentHashMap<>();
  private static final   CopyOnWriteArraySet<RealTimeListenerStub>        realTimeListeners          = new CopyOnWriteArraySet<>();
  /**
   * Public and mutable; the only thing this class does with it is clear it in disconnectAll.
   */
  public static          ConcurrentHashMap<Long, SyncCompletion>  syncCompletions    = new ConcurrentHashMap<>();

  /**
   * Pending delayed restore of the notification text. showNotification cancels and replaces it,
   * and showConnectedNotification sets it back to null after running.
   */
  private static ScheduledFuture<Void> notificationFuture = null;
  private final AtomicReference<IRemoteGHService> serviceRef;
  /**
   * Per-instance id taken from System.nanoTime() at construction, sent by registerClient to the
   * service.
   */
  private final long clientId        = System.nanoTime();
  /**
   * Built once in the constructor, so getRegisterClientRunnable returns the same instance on every
   * call and it can be matched by identity, for example in Handler.removeCallbacks.
   */
  private final Runnable registerClientRunnable;

  /**
   * Static, so the last constructor run with non-null InitArgs decides it. It is false until then,
   * and showNotification does nothing while it is false.
   */
  private static boolean useForegroundService;


  public AbstractServiceDeviceManager(AtomicReference<IRemoteGHService> serviceRef,
                                      SettableFuture<Void> onServiceKilled,
                                      InitArgs initArgs,
                                      LoggingDelegate loggingDelegate,
                                      DeviceManagerImpl deviceManagerImpl) {
    super(deviceManagerImpl, loggingDelegate);

    // Keeps the shared reference rather than the service itself, so a later set on it, including
    // the one from resetService, is seen by every getService call.
    this.serviceRef = serviceRef;
    registerClientRunnable = () -> registerClient();
    mainHandler = new Handler(Looper.getMainLooper());
    // With null InitArgs the flag keeps its previous static value and only an error is logged.
    if (initArgs != null) {
      useForegroundService = initArgs.isUsingForegroundService();
    } else {
      Log.e(TAG, "Init args were not available when checking the usage of a foreground service.");
    }

    // Guava runs the listener when onServiceKilled completes in any way: with a value, a failure
    // or a cancellation. resetService then runs on the cached executor.
    onServiceKilled.addListener(() -> resetService(), FutureExecutors.getCachedExecutor());
  }


  /**
   * Asks the service whether clientId is registered and drops the answer. Any exception, including
   * a NullPointerException when serviceRef holds null, is logged instead of thrown.
   */
  private void registerClient() {
    try {
      serviceRef.get().isClientRegistered(clientId);
    } catch (Exception e) {
      Log.e(TAG, "Failed to register clientId...", e);
    }
  }

  /**
   * Puts a local HealthServiceBinderStub in the shared reference, so later getService calls return
   * that object instead of throwing for null.
   */
  private void resetService() {
    serviceRef.set(new HealthServiceBinderStub(LOG, mainHandler));
  }

  /**
   * Reads the reference on every call instead of caching it, so a reset or reconnect takes effect
   * at once. A null reference becomes a RemoteException, which callers here handle like any binder
   * failure.
   */
  public IRemoteGHService getService() throws RemoteException {
    final IRemoteGHService remote = serviceRef.get();
    if (remote == null) {
      throw new RemoteException(
          "GarminHealth service has crashed or was not initialized. Please check logs and try again.");
    }

    return remote;
  }

  /**
   * Returns null both when the service reference is empty and when getSettingsService fails over
   * binder. Other runtime exceptions still propagate.
   */
  @Nullable
  public ProbeInterface getServiceOrNull() {
    try {
      return getService().getSettingsService();
    } catch (RemoteException e) {
      return null;
    }
  }

  /**
   * Always asynchronous: Handler.post queues the runnable even when the caller is already on the
   * main thread, so the caller returns before it runs.
   */
  public static void postToMainThread(final Runnable runnable) {
    mainHandler.post(() -> runLogged(runnable));
  }

  /**
   * Same as postToMainThread, but the tag is appended to the debug line so the log shows which
   * event was dispatched.
   */
  public static void postToMainThreadWithTag(final Runnable runnable, String tag) {
    mainHandler.post(() -> runLoggedWithTag(runnable, tag));
  }

  /**
   * Does nothing when format is null or useForegroundService is false. Any pending restore is
   * cancelled first, then the text is replaced. With clearOnConnect false, a restore is scheduled
   * 20 seconds later, so a message such as a sync-complete line shows for about 20 seconds before
   * showConnectedNotification puts back the summary. With true, the message stays until the next
   * call replaces it.
   */
  @SuppressLint("DefaultLocale")
  public static void showNotification(boolean clearOnConnect, String format, Object... args) {
    if (format == null) {
      return;
    }
    if (useForegroundService) {
      // Reads and clears the shared field before cancelling. cancel(false) leaves a restore that
      // has already started to finish.
      Future nhr = notificationFuture;
      notificationFuture = null;
      if (nhr != null) {
        nhr.cancel(false);
      }
      updateNotificationText(format, args);
      if (!clearOnConnect) {
        notificationFuture =
            FutureExecutors.getScheduledExecutor().schedule(AbstractServiceDeviceManager::showConnectedNotification,
                20, TimeUnit.SECONDS);
      }
    }
  }

  /**
   * Summarises the paired set. One device shows its model's simple name followed by " connected.",
   * and three devices give "3 devices connected."; a null or empty set shows the
   * attempting-to-communicate line. It returns Void so it fits the Callable form of schedule.
   * Exceptions, for example from getPairedDevices or model(), end in the scheduled future and are
   * not logged here.
   */
  private static Void showConnectedNotification() throws Exception {
    Set<Device> devices =
        getDeviceManager().getPairedDevices();
    if (devices != null && !devices.isEmpty()) {
      String deviceName;
      if (devices.size() > 1) {
        deviceName = String.format("%d devices", devices.size());
      } else {
        deviceName = ((Device) devices.toArray()[0]).model().simpleName();
      }
      updateNotificationText("%s connected.", deviceName);
    } else {
      updateNotificationText("Attempting to communicate with Garmin devices...");
    }
    // Cleared after the update, so the next showNotification finds nothing left to cancel.
    notificationFuture = null;
    return null;
  }
  /**
   * Any exception from String.format or from the helper is logged as a warning and swallowed. A
   * mismatched format or a closed service therefore never reaches the caller, and the lock keeps
   * concurrent writers from interleaving.
   */
  private static void updateNotificationText(String format, Object... vals) {
    if (format == null) {
      return;
    }
    synchronized (notificationLock) {
      try {
        ForegroundServiceHelper helper = ForegroundServiceHelper.INSTANCE;
        helper.updateText(String.format(format, vals), null, null, null);
      } catch (Exception e) {
        Logger.getLogger(AbstractServiceDeviceManager.class)
              .warn("Notification update failed due to service closure.");
      }
    }
  }

  /**
   * Drains every static registry. Pending futures are cancelled on the cached executor, listener
   * stubs are told the service disconnected on the main thread, waiting settable futures fail with
   * a RemoteException, and each set is then cleared. Each loop walks a copy-on-write snapshot and
   * every posted runnable holds its own stub, so clearing a set right after its loop does not stop
   * notifications already queued.
   */
  public static void disconnectAll() {
    for (ListenableFuture pf : pendingFutures) {
      // Each cancel runs on the cached executor, so this method does not wait for any future's
      // cancellation listeners.
      FutureExecutors.getCachedExecutor().execute(() -> cancelFuture(pf));
    }
    pendingFutures.clear();
    for (RealTimeListenerStub dl : realTimeListeners) {
      // The stub posts again itself, so the listener's onServiceDisconnected runs on a later pass
      // of the main looper.
      mainHandler.post(dl::notifyDisconnected);
    }
    realTimeListeners.clear();
    for (ConnectionStateListenerStub cl : connectionStateListeners) {
      postToMainThread(cl::notifyServiceDisconnected);
    }

    connectionStateListeners.clear();
    for (PairedStateListenerStub pl : pairedStateListeners) {
      postToMainThread(pl::notifyServiceDisconnected);
    }

    for (SyncListenerStub sl : syncListeners) {
      // Sync stubs take the handler to post with; mainHandler is passed here so their listeners
      // hear of the disconnect on the main thread.
      sl.notifyServiceDisconnected(mainHandler);
    }
    syncListeners.clear();
    pairedStateListeners.clear();
    for (DeviceScannerStub sl : scannerListeners) {
      postToMainThread(sl::notifyServiceDisconnected);
    }
    scannerListeners.clear();
    // Guava's setException returns false on a future that is already done, so futures that
    // finished earlier keep their result.
    for (SettableFuture<?> sf : pendingSettableFutures) {
      sf.setException(new RemoteException("Garmin Health Service disconnected unexpectedly."));
    }
    pendingSettableFutures.clear();

    // Each lambda captures its own consumer, so clearing the set below does not affect the queued
    // status callbacks.
    for (Consumer<LegacyLoggingStatus> loggingStatusConsumer : loggingStatusConsumers) {
      postToMainThread(() -> notifyServiceDisconnected(loggingStatusConsumer));
    }
    loggingStatusConsumers.clear();

    for (ConnectionListenerWrapper congw : connectionListeners.values()) {
      postToMainThread(congw::isReady);
    }
    connectionListeners.clear();
    // Cleared without notifying anyone; nothing in this class hands these completions an error.
    syncCompletions.clear();
  }

  /**
   * Builds a fresh status object per consumer, so no consumer sees an instance another one may
   * have changed.
   */
  private static void notifyServiceDisconnected(Consumer<LegacyLoggingStatus> loggingStatusConsumer) {
    loggingStatusConsumer.accept(
        new LegacyLoggingStatus(LegacyLoggingStatus.State.ERROR_SERVICE_DISCONNECTED)
    );
  }

  /**
   * Logs the runnable's class simple name at debug level, then runs it. Exceptions from the
   * runnable are not caught here and propagate out of the Handler dispatch.
   */
  private static void runLogged(Runnable runnable) {
    LOG.debug(runnable.getClass().getSimpleName());
    runnable.run();
  }

  private static void runLoggedWithTag(Runnable runnable, String tag) {
    LOG.debug(runnable.getClass().getSimpleName().concat(" ").concat(tag));
    runnable.run();
  }

  /**
   * Concatenates the parts' lists into one LoggingResult, keeping part order. For example, part A
   * with 2 heart-rate entries and part B with 3 give 5 entries, with A's first. An empty list
   * returns null. Null parts are skipped, and each builder list is created on the first non-null
   * part, so if every part is null all builder lists stay unset.
   */
  private static LoggingResult mergeLoggingResults(List<LoggingResult> parts) {
    if (parts.size() == 0) {
      return null;
    }
    LoggingResult.Builder builder = new LoggingResult.Builder();
    for (LoggingResult part : parts) {
      if (part == null) continue;
      // Each list below follows the same two steps: create the builder's list once, then append
      // the part's list into the list the builder returns, skipping a null list in the part.
      if (builder.getLoggedZeroCrossingList() == null) {
        builder.setLoggedZeroCrossingList(new ArrayList<>());
      }
      if(part.getLoggedZeroCrossingList() != null) {
        builder.getLoggedZeroCrossingList().addAll(part.getLoggedZeroCrossingList());
      }
      if (builder.getLoggedStressList() == null) {
        builder.setLoggedStressList(new ArrayList<>());
      }
      if(part.getLoggedStressList() != null) {
        builder.getLoggedStressList().addAll(part.getLoggedStressList());
      }
      if (builder.getLoggedStepList() == null) {
        builder.setLoggedStepList(new ArrayList<>());
      }
      if(part.getLoggedStepList() != null) {
        builder.getLoggedStepList().addAll(part.getLoggedStepList());
      }
      if (builder.getLoggedSpo2List() == null) {
        builder.setLoggedSpo2List(new ArrayList<>());
      }
      if(part.getLoggedSpo2List() != null) {
        builder.getLoggedSpo2List().addAll(part.getLoggedSpo2List());
      }
      if (builder.getLoggedRespirationList() == null) {
        builder.setLoggedRespirationList(new ArrayList<>());
      }
      if(part.getLoggedRespirationList() != null) {
        builder.getLoggedRespirationList().addAll(part.getLoggedRespirationList());
      }
      if (builder.getLoggedBBIList() == null) {
        builder.setLoggedBBIList(new ArrayList<>());
      }
      if(part.getLoggedBBIList() != null) {
        builder.getLoggedBBIList().addAll(part.getLoggedBBIList());
      }
      if (builder.getLoggedHeartRateList() == null) {
        builder.setLoggedHeartRateList(new ArrayList<>());
      }
      if(part.getLoggedHeartRateList() != null) {
        builder.getLoggedHeartRateList().addAll(part.getLoggedHeartRateList());
      }
      if (builder.getLoggedActigraphyList() == null) {
        builder.setLoggedActigraphyList(new ArrayList<>());
      }
      if(part.getLoggedActigraphyList() != null) {
        builder.getLoggedActigraphyList().addAll(part.getLoggedActigraphyList());
      }
      if (builder.getLoggedAccelerometerList() == null) {
        builder.setLoggedAccelerometerList(new ArrayList<>());
      }
      if(part.getLoggedAccelerometerList() != null) {
        builder.getLoggedAccelerometerList().addAll(part.getLoggedAccelerometerList());
      }
      if (builder.getLoggedGyroscopeList() == null) {
        builder.setLoggedGyroscopeList(new ArrayList<>());
      }
      if(part.getLoggedGyroscopeList() != null) {
        builder.getLoggedGyroscopeList().addAll(part.getLoggedGyroscopeList());
      }
      if (builder.getLoggedEnhancedBBIList() == null) {
        builder.setLoggedEnhancedBBIList(new ArrayList<>());
      }
      if(part.getLoggedEnhancedBBIList() != null) {
        builder.getLoggedEnhancedBBIList().addAll(part.getLoggedEnhancedBBIList());
      }
      if (builder.getLoggedSkinTemperatureList() == null) {
        builder.setLoggedSkinTemperatureList(new ArrayList<>());
      }
      if(part.getLoggedSkinTemperatureList() != null) {
        builder.getLoggedSkinTemperatureList().addAll(part.getLoggedSkinTemperatureList());
      }
      if (builder.getLoggedWristStatusList() == null) {
        builder.setLoggedWristStatusList(new ArrayList<>());
      }
      if(part.getLoggedWristStatusList() != null) {
        builder.getLoggedWristStatusList().addAll(part.getLoggedWristStatusList());
      }
      if (builder.getLoggingEventData() == null) {
        builder.setLoggingEventData(new ArrayList<>());
      }
      if(part.getLoggingEventData() != null) {
        builder.getLoggingEventData().addAll(part.getLoggingEventData());
      }

    }
    // The size is only logged; building does not depend on it.
    LoggingResult l = builder.build();
    LOG.info("Merged LoggingResult in %d Parts. Estimated Size = %d mb", parts.size(),
        l.estimateSize());
    return l;
  }

  /**
   * cancel(false) does not interrupt a running task; it only marks the future cancelled and runs
   * its listeners.
   */
  private static void cancelFuture(ListenableFuture pf) {
    pf.cancel(false);
  }

  /**
   * These getters return the live static set, not a copy. DeviceManagerImpl adds and removes stubs
   * through them, and the raw type leaves each caller to cast the elements.
   */
  public static CopyOnWriteArraySet getConnectionStateListeners() {
    return connectionStateListeners;
  }

  public static CopyOnWriteArraySet getSyncListeners() {
    return syncListeners;
  }

  public static CopyOnWriteArraySet getPairedStateListeners() {
    return pairedStateListeners;
  }

  public static CopyOnWriteArraySet getScannerListeners() {
    return scannerListeners;
  }

  public static CopyOnWriteArraySet getRealTimeListeners() {
    return realTimeListeners;
  }

  /**
   * The raw List is passed through unchecked. Each non-null element must be a LoggingResult, or
   * the loop in mergeLoggingResults throws ClassCastException.
   */
  public static LoggingResult mergeResults(List results) {
    return mergeLoggingResults(results);
  }

  public Runnable getRegisterClientRunnable() {
    return registerClientRunnable;
  }

  /**
   * Routes CustomLogController queries to the remote service. A null passed to a callback means the
   * service was unavailable or reported an error, never a valid answer.
   */
  public static abstract class LoggingDelegate implements CustomLogController {

    /**
     * Read on every getService call, so a reset of the shared reference takes effect for the next
     * logging request.
     */
    private final AtomicReference<IRemoteGHService> serviceRef;

    public LoggingDelegate(AtomicReference<IRemoteGHService> serviceRef) {
      this.serviceRef = serviceRef;
    }

    /**
     * The emitNull helpers pass null to a callback. Callers post them to the main thread, so error
     * results arrive on the same thread as posted successes.
     */
    private static void emitNullLoggingResult(Consumer<LoggingResult> callback) {
      callback.accept(null);
    }

    private static void emitNullCount(Consumer<Integer> callback) {
      callback.accept(null);
    }

    private static void emitNullCursor(Consumer<Cursor> consumer) {
      consumer.accept(null);
    }

    private static void emitNullIntervalCheck(Consumer<Boolean> callback) {
      callback.accept(null);
    }

    private static void emitNullDataCheck(Consumer<Boolean> callback) {
      callback.accept(null);
    }


    /**
     * The answer arrives through onFlag or onException on a binder thread and is posted to the
     * main thread. A failure before the remote call, such as an empty service reference, also
     * posts null. The callback therefore sees true or false for an answer and null for any error.
     */
    @Override
    public void deleteLogs(
        @NonNull String macAddress, long startTimestamp, long endTimestamp,
        @NonNull Consumer<Boolean> callback) {
      try {
        IRemoteGHService service = getService();
        service.requestSyncData(macAddress, startTimestamp, endTimestamp,
            new GarminHealthService.IdentifiedService(
                String.format("hasLoggedDataWithInterval(%s)", macAddress)) {

              @Override
              public void onFlag(final boolean result) {
                mainHandler.post(() -> callback.accept(result));
              }

              @Override
              public void onException(final GHException exception) {
                LOG.error("Error retrieving logged data for device macAddress=%s :",
                    exception.getReason(),
                    macAddress);
                mainHandler.post(() -> callback.accept(null));
              }
            });
      } catch (Exception e) {
        postToMainThread(() -> emitNullIntervalCheck(callback));
      }
    }

    /**
     * The OffsetDateTime bounds are converted to epoch seconds, which drops sub-second parts and
     * ignores the offset: 10:00:00.900+02:00 and 08:00:00Z give the same value. DataOrdering is
     * sent by enum name. Any exception, including a NullPointerException for a null bound or
     * ordering, is logged and turns into a null cursor on the main thread.
     */
    private void streamLoggedData(String macAddress, String loggingType, OffsetDateTime from, OffsetDateTime to,
                                  DataOrdering ordering,

                                  Consumer<Cursor> consumer) {
      try {
        IRemoteGHService remote = getService();
        remote.requestOrderedLoggedData(macAddress, loggingType, from.toEpochSecond(), to.toEpochSecond(),
            ordering.name(),
            new CursorCallback(this, String.format("getLoggedDataStream(%s, %s)", macAddress, loggingType),
                consumer));
      } catch (Exception e) {
        LOG.info("Issue Producing Logging Stream for Partner Call",
            Throwables.getStackTraceAsString(e));
        postToMainThread(() -> emitNullCursor(consumer));
      }
    }

    /**
     * Blocks the calling thread until LoggingResultCallback completes waitFuture, so it must not
     * run on the main thread. Callers reach it through startLogging, which runs it on
     * the cached executor.
     */
    private Void fetchLoggedData(String macAddress, long startTimestamp, long endTimestamp,
                               Consumer<LoggingResult> callback) throws Exception {
      try {
        // Copy-on-write because binder threads append parts to it while this thread waits.
        List<LoggingResult> compiledResults = new CopyOnWriteArrayList<>();
        // Completed by LoggingResultCallback once all parts have arrived, on an empty or null
        // part, or exceptionally when the service reports an error.
        SettableFuture<Void> waitFuture = SettableFuture.create();

        IRemoteGHService remote = getService();
        remote.requestActivityData(macAddress, startTimestamp, endTimestamp,
          new LoggingResultCallback(this,
              String.format("getLoggedDataForDevice(%s)", macAddress),
              waitFuture, compiledResults));

        FutureExecutors.getOrRethrow(waitFuture);

        // onLoggingResult completes waitFuture while it still holds this monitor. Taking the
        // monitor here waits for that block to exit before compiledResults is read.
        synchronized (waitFuture) {
          // When no part was added this is null, so a successful call can still hand the callback
          // null.
          LoggingResult result = AbstractServiceDeviceManager.mergeResults(compiledResults);
          postToMainThread(() -> acceptResult(callback, result));
        }
      } catch (Exception e) {
        LOG.info("Issue Producing Logging Result for Partner Call",
            Throwables.getStackTraceAsString(e));
        // The callback gets null, and the exception is rethrown so the future from
        // startLogging fails as well.
        postToMainThread(() -> emitNullLoggingResult(callback));
        throw e;
      }
      return null;
    }

    private static void acceptResult(Consumer<LoggingResult> callback, LoggingResult result) {
      callback.accept(result);
    }

    /**
     * Same delivery rules as deleteLogs: a remote answer or null is posted to the main thread, and
     * a failure to reach the service also posts null.
     */
    @Override
    public void queryLogging(
        @NonNull String macAddress, @NonNull Consumer<Boolean> callback) {
      try {
        IRemoteGHService service = getService();
        service.requestDeviceInfo(macAddress,
            new GarminHealthService.IdentifiedService(String.format("hasLoggedData(%s)", macAddress)) {

              @Override
              public void onFlag(final boolean result) {
                mainHandler.post(() -> callback.accept(result));
              }

              @Override
              public void onException(final GHException exception) {
                LOG.error("Error looking for logged data for device macAddress=%s :",
                    exception.getReason(),
                    macAddress);
                mainHandler.post(() -> callback.accept(null));
              }
            });
      } catch (Exception e) {
        postToMainThread(() -> emitNullDataCheck(callback));
      }
    }

    /**
     * Uses the same epoch-second conversion as streamLoggedData and sends the type by enum name.
     * CountCallback maps a zero or negative count to null.
     */
    private void streamLoggedDataByType(String macAddress, LoggingType loggingType, OffsetDateTime from,
                                        OffsetDateTime to,
                                        Consumer<Integer> consumer) {
      try {
        IRemoteGHService remote = getService();
        remote.requestLoggedData(macAddress, loggingType.name(), from.toEpochSecond(), to.toEpochSecond(),
            new CountCallback(this, String.format("getLoggedDataStream(%s, %s)", macAddress, loggingType),
                consumer));
      } catch (Exception e) {
        LOG.info("Issue Producing Logging Stream for Partner Call",
                      Throwables.getStackTraceAsString(e));
        postToMainThread(() -> emitNullCount(consumer));
      }
    }

    /**
     * Same null check as the outer class's getService, on this delegate's own reference.
     */
    public IRemoteGHService getService() throws RemoteException {
      IRemoteGHService remote = serviceRef.get();
      if (remote == null) {
        throw new RemoteException(
            "GarminHealth service has crashed or was not initialized. Please check logs and try again.");
      }

      return remote;
    }

    /**
     * A blocking binder call on the caller's thread. false means either no data in the range or a
     * RemoteException, which is only logged.
     */
    @Override
    public boolean hasLogged(
        @NonNull String macAddress, long startTimestamp, long endTimestamp) {
      try {
        return getService().hasDataInRange(macAddress, startTimestamp, endTimestamp);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        return false;
      }
    }

    /**
     * Returns at once; the stream request runs on the cached executor and the consumer is called
     * later.
     */
    @Override
    public void readRecords(
        @NonNull String type, @NonNull String profileName,
        OffsetDateTime queryStart, OffsetDateTime queryEnd, DataOrdering sortOrder,
        @NonNull Consumer<Cursor> consumer) {

      FutureExecutors.getCachedExecutor()
              .execute(() -> streamLoggedData(type, profileName, queryStart, queryEnd, sortOrder, consumer));
    }

    /**
     * Returns at once; the count request runs on the cached executor.
     */
    @Override
    public void readCount(
        @NonNull String type, @NonNull LoggingType loggingType,
        OffsetDateTime queryStart, OffsetDateTime queryEnd, @NonNull Consumer<Integer> callback) {

      FutureExecutors.getCachedExecutor()
              .execute(() -> streamLoggedDataByType(type, loggingType, queryStart, queryEnd, callback));
    }

    /**
     * The returned future completes after the callback has been posted, not after it has run. It
     * fails with whatever exception fetchLoggedData rethrows, and its value is always null.
     */
    @Override
    public ListenableFuture<Void> startLogging(
        @NonNull String macAddress, long startTimestamp, long endTimestamp,
        @NonNull Consumer<LoggingResult> callback) {
      return FutureExecutors.getCachedExecutor()
          .submit(() -> fetchLoggedData(macAddress, startTimestamp, endTimestamp, callback));
    }
  }


  /**
   * Implements DeviceManagerDelegate by forwarding each call to the remote service. RemoteException is
   * logged and turned into false, null or a silent return. Service-reported GHExceptions are
   * rethrown unchecked.
   */
  public static abstract class DeviceManagerImpl implements DeviceManagerDelegate {
    /**
     * Shared service reference read on every call, like the outer class's.
     */
    private final AtomicReference<IRemoteGHService> serviceRef;
    /**
     * The registry handed out by getSessionInfo and used by the real-time add and remove methods
     * below. Its methods make blocking binder calls, hence the worker-thread annotations. A
     * RemoteException is logged and the method returns quietly, while a GHException from the
     * service has its reason rethrown unchecked through ThreadUtils.rethrow.
     */
    private final RealTimeDataRegistry listenerDelegate = new RealTimeDataRegistry() {

      @WorkerThread
      @Override
      public void subscribe(@NonNull
                                RealTimeDataListener listener,
                            @NonNull
                                Set<? extends RealTimeDataType> dataTypes) {
        GHException remoteException;
        try {
          // A new stub is made per call, so subscribing the same listener twice leaves two stubs
          // in realTimeListeners. Only a null result from the service keeps the stub.
          RealTimeListenerStub stub = new RealTimeListenerStub(listener);
          remoteException =
              getService().startRealTimeDataListener(stub, new ArrayList(dataTypes));
          if (remoteException == null) {
            realTimeListeners.add(stub);
          }
        } catch (RemoteException re) {
          AbstractGarminHealthService.logRemoteException(re);
          return;
        }
        if (remoteException != null) {
          ThreadUtils.rethrow(remoteException.getReason());
        }
      }

      @WorkerThread
      @Override
      public void unsubscribe(@NonNull
                                  RealTimeDataListener listener,
                              @NonNull
                                  Set<? extends RealTimeDataType> dataTypeSet) {
        GHException stopException;
        try {
          // Walks a snapshot and stops every stub whose listener is the same object, removing each
          // one the service confirms. stopException ends up holding the result for the last
          // matching stub, and that is the one rethrown. With no match nothing is sent and the
          // call returns normally.
          Iterator iterator = getRealTimeListeners().iterator();
          stopException = null;

          while (iterator.hasNext()) {
            RealTimeListenerStub stub = (RealTimeListenerStub) iterator.next();
            if (RealTimeListenerStub.getListener(stub) == listener) {
              stopException = getService().stopRealTimeDataListener(stub,
                  new ArrayList(dataTypeSet));
              if (stopException == null) {
                getRealTimeListeners().remove(stub);
              }
            }
          }
        } catch (RemoteException e) {
          AbstractGarminHealthService.logRemoteException(e);
          return;
        }

        if (stopException != null) {
          ThreadUtils.rethrow(stopException.getReason());
        }
      }

      @Override
      @WorkerThread
      public void subscribeByName(@NonNull String macAddress,
                                  @NonNull Set<? extends RealTimeDataType> eventSet) {
        GHException remoteException;
        try {
          // Address-based subscriptions keep no local record, so disconnectAll has nothing to
          // clear for them.
          remoteException =
              getService().startRealTimeData(macAddress, new ArrayList(eventSet));
        } catch (RemoteException re) {
          AbstractGarminHealthService.logRemoteException(re);
          return;
        }
        if (remoteException != null) {
          ThreadUtils.rethrow(remoteException.getReason());
        }
      }

      @Override
      @WorkerThread
      public void unsubscribeByName(@NonNull String macAddress, @NonNull Set<? extends RealTimeDataType> eventTypes) {
        GHException re;
        try {
          re = getService().stopRealTimeData(macAddress,
              new ArrayList(eventTypes));
        } catch (RemoteException e) {
          AbstractGarminHealthService.logRemoteException(e);
          return;
        }
        if (re != null) {
          ThreadUtils.rethrow(re.getReason());
        }
      }
    };

    @Override
    public RealTimeDataRegistry getSessionInfo() {
      return listenerDelegate;
    }

    public IRemoteGHService getService() throws RemoteException {
      IRemoteGHService remote = serviceRef.get();
      if (remote == null) {
        throw new RemoteException(
            "GarminHealth service has crashed or was not initialized. Please check logs and try again.");
      }

      return remote;
    }

    public DeviceManagerImpl(AtomicReference<IRemoteGHService> serviceRef) {
      this.serviceRef = serviceRef;
    }

    private static void removeFuture(ListenableFuture<?> future) {
      pendingFutures.remove(future);
    }

    /**
     * The future is tracked in pendingFutures so disconnectAll can cancel it, and it removes
     * itself on any completion. Any exception before that, not just RemoteException, comes back as
     * an already-failed future instead of being thrown; only a RemoteException is also logged.
     */
    @Override
    @NonNull
    public ListenableFuture<Boolean> checkConnection(@NonNull String macAddress) {
      ListenableFuture<Boolean> check;
      try {
        check = FutureAdapters.toFuture(getService().getDeviceSession(
                macAddress
        ));
        pendingFutures.add(check);
        check.addListener(() -> removeFuture(check), FutureExecutors.getCachedExecutor());
        return check;
      } catch (Exception e) {
        if (e instanceof RemoteException) {
          AbstractGarminHealthService.logRemoteException((RemoteException) e);
        }
        return Futures.immediateFailedFuture(e);
      }
    }

    @Override
    public boolean isPaired(String macAddress) {
      try {
        return getService().isDeviceConnected(
                macAddress
        );
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    /**
     * Resolves each address through getDevice, one binder call per address, and drops addresses
     * that resolve to null. null means the service gave no list or a RemoteException occurred (not
     * logged); an empty set means the service returned no addresses. An unchecked exception
     * rethrown by getDevice for a device with a last error aborts the whole call.
     */
    @Override
    public Set<Device> getConnectedDevices() {
      try {
        Set<Device> ret = new HashSet<>();
        List<String> macAddresses = getService().getDeviceAddresses();
        if(macAddresses == null) {
          return null;
        }
        for(String macAddress : macAddresses) {
          Device device = getDevice(macAddress);
          if(device != null) {
            ret.add(device);
          }
        }
        return ret;
      } catch (RemoteException e) {
        return null;
      }
    }

    @Override
    public boolean isKnown(String macAddress) {
      try {
        return getService().isDeviceBonded(macAddress);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    /**
     * Three outcomes: null when the service returns no device or the call fails; an unchecked
     * rethrow of the device's last error reason; or the device wrapped in a LoggedDataProxy.
     */
    @Override
    public Device getDevice(@NonNull String macAddress) {
      try {
        IDevice d2 = getService().getDevice(macAddress);
        if(d2 == null) {
          return null;
        }
        if(d2.getLastError() != null) {
          ThreadUtils.rethrow(d2.getLastError()
              .getReason());
        }
        return new LoggedDataProxy(d2);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        return null;
      }
    }

    /**
     * Wraps the listener in a fresh stub each time, so adding the same listener twice registers
     * two stubs. removeConnectionListener later unregisters every stub that wraps it.
     */
    @Override
    public boolean addConnectionListener(@NonNull DeviceConnectionStateListener deviceConnectionStateListener) {
      try {
        ConnectionStateListenerStub listenerStub =
            new ConnectionStateListenerStub(deviceConnectionStateListener);
        boolean isSet = getService().registerListener(listenerStub);
        if (isSet) {
          getConnectionStateListeners().add(listenerStub);
        }
        return isSet;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    /**
     * Matches stubs by identity of the wrapped listener. The returned flag is the service's answer
     * for the last matching stub, and it is false when nothing matches.
     */
    @Override
    public boolean removeConnectionListener(@NonNull DeviceConnectionStateListener deviceConnectionStateListener) {
      boolean unregistered = false;
      try {
        for (Object item : getConnectionStateListeners()) {
          ConnectionStateListenerStub connectionStateListener = (ConnectionStateListenerStub) item;
          if (ConnectionStateListenerStub.getListener(connectionStateListener) == deviceConnectionStateListener) {
            unregistered =
                getService().unregisterListener(connectionStateListener);
            if (unregistered) {
              getConnectionStateListeners().remove(connectionStateListener);
            }
          }
        }
        return unregistered;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    /**
     * The stub is a PairingServiceManager.AuthRequestHandler and is kept only if the service
     * accepts it. removePairedListener casts the set's entries to PairedStateListenerStub and
     * compares their listener field by identity.
     */
    @Override
    public boolean addPairedListener(@NonNull DevicePairedStateListener pairedListener) {
      try {
        PairingServiceManager.AuthRequestHandler stub =
            new PairingServiceManager.AuthRequestHandler(pairedListener);
        boolean reg = getService().registerDeviceListener(stub);
        if (reg) {
          getPairedStateListeners().add(stub);
        }
        return reg;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }

      return false;
    }

    /**
     * As with connection listeners, the result is the answer for the last matching stub, or false
     * when none matches.
     */
    @Override
    public boolean removePairedListener(@NonNull DevicePairedStateListener pairedListener) {
      try {
        boolean unregistered = false;
        for (Object item : getPairedStateListeners()) {
          PairedStateListenerStub stub = (PairedStateListenerStub) item;
          if (stub.listener == pairedListener) {
            unregistered = getService().unregisterDeviceListener(stub);
            if (unregistered) {
              getPairedStateListeners().remove(stub);
            }
          }
        }

        return unregistered;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }

      return false;
    }

    @Override
    public boolean addScanner(@NonNull GarminDeviceScanner scanner) {
      try {

        DeviceScannerStub stub = new DeviceScannerStub(scanner);
        boolean reg = getService().unregisterScanner(stub);
        if (reg) {
          getScannerListeners().add(stub);
        }
        return reg;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }

      return false;
    }

    @Override
    public boolean removeScanner(@NonNull GarminDeviceScanner scanner) {
      try {
        boolean unregistered = false;
        for (Object item : getScannerListeners()) {
          DeviceScannerStub stub = (DeviceScannerStub) item;
          if (DeviceScannerStub.getScanner(stub) == scanner) {
            unregistered = getService().registerScanner(stub);
            if (unregistered) {
              getScannerListeners().remove(stub);
            }
          }
        }
        return unregistered;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }

      return false;
    }

    @Override
    public boolean addSyncListener(SyncListener syncListener) {
      try {
        // The stub posts its app callbacks through mainHandler.
        SyncListenerStub stub = new SyncListenerStub(syncListener, mainHandler);
        boolean reg = getService().registerSessionListener(stub);
        if (reg) {
          getSyncListeners().add(stub);
        }
        return reg;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    /**
     * A reason that is already the USB exception type is thrown as-is; any other reason, including
     * null, is wrapped with UsbError.OTHER. true means the service attached the device without
     * error, and false means the binder call failed and was logged.
     */
    @Override
    public boolean connectUsb(UsbFileService usbDeviceDelegate, UsbDeviceInfo deviceInfo) throws
        GarminUsbException {
      try {
        UsbCallbackStub usbCallbackStub = new UsbCallbackStub(usbDeviceDelegate, mainHandler);
        GHException remoteException =
            getService().attachUsbDevice(usbCallbackStub, deviceInfo);
        if (remoteException != null) {
          Throwable t = remoteException.getReason();
          if (t instanceof GarminUsbException) {
            throw (GarminUsbException) t;
          }
          throw new GarminUsbException(t, UsbError.OTHER);
        }

        return true;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);

      }

      return false;
    }

    /**
     * Matches on the stub's public listener field by identity; the result is the answer for the
     * last matching stub.
     */
    @Override
    public boolean removeSyncListener(SyncListener syncListener) {
      try {
        boolean unregistered = false;
        for (Object item : getSyncListeners()) {
          SyncListenerStub stub = (SyncListenerStub) item;
          if (stub.listener == syncListener) {
            unregistered = getService().unregisterSessionListener(stub);
            if (unregistered) {
              getSyncListeners().remove(stub);
            }
          }
        }
        return unregistered;
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }

      return false;
    }

    /**
     * The real-time methods here forward to listenerDelegate, so its rules apply: blocking binder
     * calls, RemoteException logged and swallowed, service errors rethrown unchecked.
     */
    @Override
    @WorkerThread
    public void removeRealTimeListener(@NonNull RealTimeDataListener listener,
                                       @NonNull Set<RealTimeDataType> eventSet) {
      listenerDelegate.unsubscribe(listener, eventSet);
    }

    @Override
    @WorkerThread
    public void unsubscribeRealTime(@NonNull String macAddress,
                                    @NonNull Set<RealTimeDataType> eventSet) {
      listenerDelegate.unsubscribeByName(macAddress, eventSet);
    }

    @Override
    public boolean requestUsbPermission(UsbDeviceInfo deviceInfo) {
      try {
        return getService().isUsbDeviceSupported(deviceInfo);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    /**
     * Each call sends a new stub and keeps no local copy, so disconnectAll does not reach it.
     */
    @Override
    public void registerCallback(CompanionDevices companionDeviceDelegate) {
      try {
        CompanionDeviceStub usbCallbackStub =
            new CompanionDeviceStub(companionDeviceDelegate, mainHandler);
        getService().setCompanionDelegate(usbCallbackStub);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
    }

    @Override
    @WorkerThread
    public void addRealTimeListener(@NonNull RealTimeDataListener listener,
                                    @NonNull Set<RealTimeDataType> eventSet) {
      listenerDelegate.subscribe(listener, eventSet);
    }

    @Override
    @WorkerThread
    public void subscribeRealTime(@NonNull String macAddress, @NonNull Set<RealTimeDataType> eventSet) {
      listenerDelegate.subscribeByName(macAddress, eventSet);
    }

    /**
     * The response is called with the service's bytes, or with null after a RemoteException. It
     * runs on the executor thread, not the main thread. Unchecked exceptions, including ones
     * thrown by the response consumer itself, are not caught.
     */
    private void invokeCommand(Consumer<byte[]> response,
                               byte[] command) {
      try {
        response.accept(getService().sendRawCommand(command));
      } catch (RemoteException e) {
        response.accept(null);
        AbstractGarminHealthService.logRemoteException(e);
      }
    }


    @Override
    public void sendRawData(byte[] commandData, Consumer<byte[]> response) {
      // Returns at once; the blocking raw-command call happens on the cached executor.
      FutureExecutors.getCachedExecutor().execute(() -> invokeCommand(response, commandData));
    }
  }

  public static class ThreadUtils {

    /**
     * Compares the current thread with the main Looper's thread, so it is true only on the app's
     * UI thread.
     */
    public static boolean isMainThread() {
      Thread currentThread = Thread.currentThread();
      return currentThread.equals(Looper.getMainLooper().getThread());
    }

    /**
     * The cast to T is erased at runtime, and at the call in rethrow T is inferred as
     * RuntimeException. Any Throwable, checked or not, is therefore thrown without being declared
     * or wrapped.
     */
    private static <T extends Throwable> void sneakyThrow(Throwable t, Object o) throws T {
      throw (T) t;
    }

    /**
     * Never returns normally. A null argument makes the throw statement raise
     * NullPointerException, so passing a GHException's reason gives an NPE when that reason is
     * null.
     */
    public static void rethrow(Throwable t) {
      sneakyThrow(t, null);
    }

  }

  /**
   * Bridges remote USB callbacks to a UsbFileService. Event notifications are posted to
   * handler. Query and transfer calls run synchronously on the calling binder thread, and on
   * failure they log and return a default.
   */
  public static class UsbCallbackStub extends UsbDelegate.UsbDelegateStub {
    private final UsbFileService usbDelegate;
    private final Handler handler;
    /**
     * Identifier returned to the service, taken from System.nanoTime() at construction.
     */
    private final long clientId;

    public UsbCallbackStub(UsbFileService usbDelegate, Handler handler) {
      this.usbDelegate = usbDelegate;
      this.handler = handler;
      this.clientId = System.nanoTime();
    }

    /**
     * Negative progress is passed on as null: -1 becomes null, while 0 and 42 pass through
     * unchanged.
     */
    private void notifyProgressUpdate(long serial, int progress) {
      usbDelegate.setStatus(serial, progress < 0 ? null : progress);
    }

    private void notifyDeviceReady(long serial) {
      usbDelegate.cancel(serial);
    }

    private void notifyDeviceClosed(long serial, boolean error) {
      usbDelegate.setEnabled(serial, error);
    }

    private void notifyDeviceDisconnected(long serial) {
      usbDelegate.close2(serial);
    }

    private void notifyUsbError(long serial, GHException e, UsbError error) {
      usbDelegate.reportError(serial, e.getReason(), error);
    }

    /**
     * Runs on the binder thread and holds it for the whole upload; any exception from the delegate
     * yields false.
     */
    @Override
    public boolean uploadFile(
        UpdateFile updateFile, int updateVersion, long length,
        String filePath, long deviceId, int usbId) throws RemoteException {
      try {
        return usbDelegate.uploadFile(updateFile, updateVersion, length, filePath, deviceId, usbId);
      } catch (Exception e) {
        LOG.info("Error occurred pushing Update file...", e);
      }
      return false;
    }

    /**
     * Event callbacks like this one only post to the handler and return, so the binder thread is
     * not held while the delegate runs.
     */
    @Override
    public void closeDevice(long deviceId, boolean shouldCloseDevice) throws RemoteException {
      handler.post(() -> notifyDeviceClosed(deviceId, shouldCloseDevice));
    }

    @Override
    public void openDevice(long deviceId) throws RemoteException {
      handler.post(() -> notifyDeviceReady(deviceId));
    }

    @Override
    public void reportError(long deviceId, GHException e, UsbError error) throws RemoteException {
      handler.post(() -> notifyUsbError(deviceId, e, error));
    }

    @Override
    public void connectDevice(long deviceId) throws RemoteException {
      handler.post(() -> notifyDeviceDisconnected(deviceId));
    }

    /**
     * The wrapper is stored under the listener's identifier only when the delegate accepts it. A
     * later registration with the same identifier replaces the map entry.
     */
    @Override
    public boolean registerListener(UsbConnectionListener connectionListener) throws RemoteException {
      long id = connectionListener.getIdentifier();
      ConnectionListenerWrapper conn = new ConnectionListenerWrapper(connectionListener);
      boolean b = usbDelegate.enqueue(conn);
      if(b) {
        connectionListeners.put(id, conn);
      }
      return b;
    }

    /**
     * An unknown identifier returns false without asking the delegate. The entry is dropped only
     * when dequeue succeeds.
     */
    @Override
    public boolean unregisterListener(UsbConnectionListener connectionListener) throws RemoteException {
      long id = connectionListener.getIdentifier();
      ConnectionListenerWrapper conn = connectionListeners.get(id);
      boolean b = conn != null && usbDelegate.dequeue(conn);
      if(b) {
        connectionListeners.remove(id);
      }
      return b;
    }

    @Override
    public void reportProgress(long deviceId, int progress) throws RemoteException {
      handler.post(() -> notifyProgressUpdate(deviceId, progress));
    }

    /**
     * Query methods run synchronously on the binder thread. On failure this one returns null,
     * while getSupportedTypes and listUpdates return an empty list, so callers must handle both.
     */
    @Override
    public List<UsbFileInfo> listFiles(DataType type, long deviceId, int usbId) throws RemoteException {
      try {
        return usbDelegate.listFiles(type, deviceId, usbId);
      } catch (Exception e) {
        LOG.info("Error occurred enumerating USB files.", e);
      }
      return null;
    }

    @Override
    public List<DataType> getSupportedTypes(long deviceId, int usbId) throws RemoteException {
      try {
        return usbDelegate.listDataTypes(deviceId, usbId);
      } catch (Exception e) {
        LOG.info("Error occurred queuing USB downloads.", e);
      }

      return Collections.emptyList();
    }

    @Override
    public List<UpdateFile> listUpdates(long deviceId, int usbId) throws RemoteException {
      try {
        return usbDelegate.listUpdates(deviceId, usbId);
      } catch (Exception e) {
        LOG.info("Error occurred queuing USB uploads.", e);
      }
      return Collections.emptyList();
    }

    /**
     * null on any failure, so the service cannot tell an empty name from an error.
     */
    @Override
    public String readFile(int fileId, int expectedLength, long deviceId, int usbId) throws
        RemoteException {
      try {
        return usbDelegate.readName(fileId, expectedLength, deviceId, usbId);
      } catch (Exception e) {
        LOG.info("Error occurred transferring USB file.", e);
      }
      return null;
    }

    /**
     * false on any failure, the same as a false answer from the delegate.
     */
    @Override
    public boolean deleteFile(int fileId, boolean shouldDelete, long deviceId, int usbId) throws RemoteException {
      try {
        return usbDelegate.setFlag(fileId, shouldDelete, deviceId, usbId);
      } catch (Exception e) {
        LOG.info("Error occurred deleting USB file.", e);
      }
      return false;
    }

    @Override
    public long getIdentifier() throws RemoteException {
      return clientId;
    }
  }

  /**
   * Receives companion-device requests from the service and answers them from a CompanionDevices
   * delegate. Each boolean request runs the delegate on the cached executor and blocks the binder
   * thread on get(). Any Throwable, whether an ExecutionException, an interruption or a
   * NullPointerException from unboxing a null Boolean, is logged and becomes false.
   */
  public static class CompanionDeviceStub extends CompanionDeviceDelegate.Stub {
    private final CompanionDevices delegate;
    private final Handler handler;
    private final long clientId;

    public CompanionDeviceStub(CompanionDevices delegate, Handler handler) {
      this.delegate = delegate;
      this.handler = handler;
      this.clientId = System.nanoTime();
    }

    /**
     * Unboxes, so a null element throws NullPointerException; in checkPermissions that makes the
     * whole result null.
     */
    private static int toInt(Boolean b) {
      return b ? 1 : 0;
    }

    private Boolean pairDeviceInternal(String macAddress, InitArgs args) throws Exception {
      return delegate.pairCompanionDevice(macAddress, args);
    }

    private Boolean checkDeviceInternal(String macAddress) throws Exception {
      return delegate.forgetCompanionDevice(macAddress);
    }

    private Boolean unpairDeviceInternal(String macAddress) throws Exception {
      return delegate.isCompanionDevicePaired(macAddress);
    }

    @Override
    public boolean initialize(String macAddress, InitArgs args) throws RemoteException {
      try {
        return FutureExecutors.getCachedExecutor()
            .submit(() -> pairDeviceInternal(macAddress, args))
            .get();
      } catch (Throwable e) {
        LOG.info("Error occurred while attempting to pair Companion device.", e);
      }
      return false;
    }

    @Override
    public boolean isConnected(String macAddress) throws RemoteException {
      try {
        return FutureExecutors.getCachedExecutor()
            .submit(() -> checkDeviceInternal(macAddress))
            .get();
      } catch (Throwable e) {
        LOG.info("Error occurred while attempting to check Companion device.", e);
      }
      return false;
    }

    @Override
    public boolean hasBond(String macAddress) throws RemoteException {
      try {
        return FutureExecutors.getCachedExecutor()
            .submit(() -> unpairDeviceInternal(macAddress))
            .get();
      } catch (Throwable e) {
        LOG.info("Error occurred while attempting to unpair Companion device.", e);
      }
      return false;
    }

    /**
     * Maps each Boolean answer to 1 or 0, keeping order: [true, false, true] becomes [1, 0, 1].
     * Unlike the other requests it calls the delegate directly on the binder thread. Any Throwable
     * returns null instead of an array.
     */
    @Override
    public int[] checkPermissions(String[] permissions) throws RemoteException {
      try {
        return Arrays.stream(delegate.pairCompanionDevices(permissions))
                     .mapToInt(CompanionDeviceStub::toInt)
                     .toArray();
      } catch (Throwable e) {
        LOG.info("Error occurred while attempting to request user permission.", e);
        return null;
      }
    }

  }
  /**
   * Presents a remote UsbConnectionListener as a local ConnectionHandler. Each method makes one
   * binder call and turns a RemoteException into a logged false, so false can mean either a
   * refusal or an unreachable listener.
   */
  public static class ConnectionListenerWrapper implements
      ConnectionHandler {

    private final UsbConnectionListener connectionListener;

    public ConnectionListenerWrapper(UsbConnectionListener connectionListener) {
      this.connectionListener = connectionListener;
    }
    @Override
    public boolean updateState(ConnectionStateMap connectionStateMap) {
      try {
        return connectionListener.onConnectionStatesChanged(connectionStateMap);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    @Override
    public boolean canTransfer(long unitId, int usbId) {
      try {
        return connectionListener.onUsbAttached(unitId, usbId);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    @Override
    public boolean canTransferWithMode(long unitId, int expiredUsbId, int newUsbId) {
      try {
        return connectionListener.onUsbIdChanged(unitId, expiredUsbId, newUsbId);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    @Override
    public boolean canStart(long unitId, int usbId) {
      try {
        return connectionListener.onUsbDetached(unitId, usbId);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

    @Override
    public boolean isReady() {
      try {
        return connectionListener.isConnected();
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
      }
      return false;
    }

  }

  /**
   * Receives sync events from the service and posts the app listener's calls to the handler,
   * wrapping each remote IDevice in a LoggedDataProxy. The complete, started and failed events
   * first update the notification text on the binder thread.
   */
  public static class SyncListenerStub extends SessionListener.Stub {
    /**
     * Public so removeSyncListener can match stubs by identity of this listener.
     */
    public final SyncListener listener;
    public final Handler handler;
    public final long         clientId;

    public SyncListenerStub(SyncListener listener, Handler handler) {
      this.listener = listener;
      this.handler = handler;
      clientId = System.nanoTime();
      getSyncListeners().add(this);
    }

    /**
     * Called lazily: notifyAuditComplete passes a lambda, so the file name is fetched only when
     * the listener asks for the file, and any exception goes to that caller.
     */
    private static File getFile(FileCallback callback) throws Exception {
      String fileName = callback.getFileName();
      return new File(fileName);
    }

    private void notifyProgress(IDevice device, int prog) {
      listener.onSyncProgress(new LoggedDataProxy(device), prog);
    }

    private void notifyAuditComplete(IDevice d, boolean passed,
                                     FileCallback callback) {
      listener.onSyncAuditComplete(new LoggedDataProxy(d), passed,
          () -> getFile(callback));
    }

    private void notifySyncComplete(IDevice d) {
      listener.onSyncComplete(new LoggedDataProxy(d));
    }

    private void notifySyncStarted(IDevice d2) {
      listener.onSyncStarted(new LoggedDataProxy(d2));
    }

    private void notifySyncFailed(IDevice d2, SyncException e) {
      listener.onSyncFailed(new LoggedDataProxy(d2), e);
    }

    @Override
    public long getIdentifier() throws RemoteException {
      return clientId;
    }

    @Override
    public void onSyncProgress(IDevice d, int prog) {
      handler.post(() -> notifyProgress(d, prog));
    }

    @Override
    public void onSyncAuditComplete(IDevice d, boolean passed,
                  FileCallback callback) {
      handler.post(() -> notifyAuditComplete(d, passed, callback));
    }

    @Override
    public void onSyncComplete(IDevice d) throws RemoteException {
      // model() is a binder call on the remote device. If it throws a RemoteException, the
      // exception propagates and nothing is posted.
      showNotification(false, "%s sync complete!", d.model().simpleName());
      handler.post(() -> notifySyncComplete(d));
    }

    @Override
    public void onSyncStarted(IDevice d2) throws RemoteException {
      // clearOnConnect is true, so no restore is scheduled and the syncing text stays until the
      // next notification replaces it.
      showNotification(true, "%s syncing data...", d2.model().simpleName());
      handler.post(() -> notifySyncStarted(d2));
    }

    @Override
    public void onSyncFailed(IDevice d2, GHException e) throws RemoteException {
      showNotification(false, "%s sync failed.", d2.model().simpleName());
      Throwable t3 = e.getReason();
      // The listener always gets a SyncException. A null reason gets a new one with a fixed
      // message, a SyncException is passed as-is, and anything else, say an IOException, is
      // wrapped with it as the cause.
      SyncException throwable =
          t3 == null ? new SyncException(
              "There was a sync failure from the service SDK, but the exception was null")
              : (t3 instanceof SyncException ? (SyncException) t3
                            : new SyncException(
                    "Sync failure from service SDK returned a non-SyncException, wrapping", t3));
      handler.post(() -> notifySyncFailed(d2, throwable));
    }

    /**
     * Posts to the handler passed in, not the stub's own field; disconnectAll passes mainHandler.
     */
    public void notifyServiceDisconnected(Handler handler) {
      handler.post(listener::onServiceDisconnected);
    }

  }

  /**
   * Delivers scan callbacks from the service to the app's scanner on the main thread. The scan
   * option getters and setters call the scanner directly on the binder thread: getter failures are
   * logged and answer true, and setter failures are only logged.
   */
  public static class DeviceScannerStub extends IGarminDeviceScanner.DeviceScannerStub {
    private final GarminDeviceScanner scanner;
    private final long clientId;
    public DeviceScannerStub(GarminDeviceScanner scanner) {
      this.scanner = scanner;
      this.clientId = System.nanoTime();
    }
    /**
     * Static accessor used to match a stub to the app's scanner by identity.
     */
    public static GarminDeviceScanner getScanner(AbstractServiceDeviceManager.DeviceScannerStub value) {
      return value.scanner;
    }
    private void notifyScannedDevice(ScannedBleDevice scannedBleDevice) {
      scanner.onScannedDevice(scannedBleDevice);
    }

    private void notifyBatchScanned(List<ScannedBleDevice> scannedBleDevice) {
      scanner.onBatchScannedDevices(scannedBleDevice);
    }

    private void notifyScanFailed(int errorCode) {
      scanner.onScanFailed(errorCode);
    }

    @Override
    public long getIdentifier() {
      return clientId;
    }

    @Override
    public void onScannedDevice(ScannedBleDevice scannedBleDevice) {
      postToMainThread(() -> notifyScannedDevice(scannedBleDevice));
    }

    @Override
    public void onBatchScannedDevices(List<ScannedBleDevice> scannedBleDevice) {
      // Copies the incoming list before posting, so the scanner receives a list that later changes
      // to the binder's list cannot touch.
      List<ScannedBleDevice> dests = new ArrayList(scannedBleDevice);
      postToMainThread(() -> notifyBatchScanned(dests));
    }

    @Override
    public void onScanFailed(int i) {
      postToMainThread(() -> notifyScanFailed(i));
    }

    public void notifyServiceDisconnected() {
      postToMainThread(scanner::onServiceDisconnected);
    }
    @Override
    public boolean getShouldProbeToScan() {
      try {
        return scanner.getShouldProbeToScan();
      } catch (Exception e) {
        LOG.info("Error interfacing with device scanner...", e);
      }
      return true;
    }
    @Override
    public void setShouldProbeToScan(boolean shouldProbeToScan) {
      try {
        scanner.setShouldProbeToScan(shouldProbeToScan);
      } catch (Exception e) {
        LOG.info("Error interfacing with device scanner...", e);
      }
    }

    @Override
    public boolean getRedeliverPreviousScans() {
      try {
        return scanner.getRedeliverPreviousScans();
      } catch (Exception e) {
        LOG.info("Error interfacing with device scanner...", e);
      }
      return true;
    }

    @Override
    public void setRedeliverPreviousScans(boolean redeliverPreviousScans) {
      try {
        scanner.setRedeliverPreviousScans(redeliverPreviousScans);
      } catch (Exception e) {
        LOG.info("Error interfacing with device scanner...", e);
      }
    }

    @Override
    public void clearScannedDevices() {
      postToMainThread(scanner::clearScannedDevices);
    }
  }
  /**
   * Delivers connection events to a DeviceConnectionStateListener. Each event is posted to the
   * main thread; connect and disconnect also update the notification there before the listener
   * runs.
   */
  public static class ConnectionStateListenerStub extends ConnectionListener.Stub {
    private final DeviceConnectionStateListener listener;
    private final long clientId;

    public ConnectionStateListenerStub(DeviceConnectionStateListener listener) {
      this.listener = listener;
      this.clientId = System.nanoTime();
    }

    public static DeviceConnectionStateListener getListener(ConnectionStateListenerStub h) {
      return h.listener;
    }

    /**
     * A RemoteException from d2.model() only skips the notification text; the listener still gets
     * the event.
     */
    private void notifyConnected(IDevice d2) {
      try {
        AbstractServiceDeviceManager.showNotification(false, "%s connected.",
            d2.model().simpleName());
      } catch (RemoteException re) {
        // Ignored
      }
      listener.onDeviceConnected(new LoggedDataProxy(d2));
    }

    private void notifyDisconnected(IDevice d2) {
      try {
        AbstractServiceDeviceManager.showNotification(false, "%s disconnected.",
            d2.model().simpleName());
      } catch (RemoteException re) {
        // Ignored
      }
      listener.onDeviceDisconnected(new LoggedDataProxy(d2));
    }

    /**
     * A connection failure leaves the notification text unchanged.
     */
    private void notifyConnectionFailed(IDevice d2, FailureCode reason) {
      listener.onDeviceConnectionFailed(new LoggedDataProxy(d2), reason);
    }

    @Override
    public long getIdentifier() throws RemoteException {
      return clientId;
    }

    public void notifyServiceDisconnected() {
      postToMainThread(listener::onServiceDisconnected);
    }

    @Override
    public void onDeviceConnected(IDevice d2) throws RemoteException {
      postToMainThread(() -> notifyConnected(d2));
    }

    @Override
    public void onDeviceDisconnected(IDevice d2) throws RemoteException {
      postToMainThread(() -> notifyDisconnected(d2));
    }

    @Override
    public void onDeviceConnectionFailed(IDevice d2, FailureCode reason) throws
        RemoteException {
      postToMainThread(() -> notifyConnectionFailed(d2, reason));
    }
  }
  /**
   * Base for paired-state stubs. Events are posted with a tag, so the debug log shows which
   * pairing event ran.
   */
  public static abstract class PairedStateListenerStub extends IDevicePairedStateListener
      .Stub {

    protected final DevicePairedStateListener listener;
    private final long clientId = System.nanoTime();

    public PairedStateListenerStub(DevicePairedStateListener listener) {
      this.listener = listener;
    }

    @Override
    public long getIdentifier() throws RemoteException {
      return clientId;
    }

    private void notifyPaired(IDevice d2) {
      listener.onDevicePaired(new LoggedDataProxy(d2));
    }

    private void notifyUnpaired(String macAddress) {
      listener.onDeviceUnpaired(macAddress);
    }

    public void notifyServiceDisconnected() {
      postToMainThread(listener::onServiceDisconnected);
    }

    @Override
    public void onDevicePaired(IDevice device) throws RemoteException {
      // Uses clearOnConnect false, so the summary returns after the scheduled delay. If model()
      // throws, nothing is posted.
      showNotification(false, "%s paired successfully!", device.model().simpleName());
      postToMainThreadWithTag(() -> notifyPaired(device), "onDevicePaired()");
    }

    @Override
    public void onDeviceUnpaired(String macAddress) throws RemoteException {
      postToMainThreadWithTag(() -> notifyUnpaired(macAddress), "onDeviceUnpaired()");
    }

    private void notifySetupComplete(IDevice d) {
      listener.onDeviceSetupComplete(new LoggedDataProxy(d));
    }

    @Override
    public void onDeviceSetupComplete(IDevice d) throws RemoteException {
      postToMainThreadWithTag(() -> notifySetupComplete(d), "onDeviceSetupComplete()");
    }
  }

  /**
   * Stub for Real Time Listener
   */
  public static class RealTimeListenerStub extends IRealTimeDataListener.Stub {

    /**
     * Kept so the registry's unsubscribe can compare listeners by identity through getListener.
     */
    private final RealTimeDataListener listener;
    private final long    clientId;

    public RealTimeListenerStub(RealTimeDataListener listener) {
      this.listener = listener;
      this.clientId = System.nanoTime();
    }

    public static RealTimeDataListener getListener(RealTimeListenerStub realTimeListenerStub) {
      return realTimeListenerStub.listener;
    }

    @Override
    public long getIdentifier() throws RemoteException {
      return clientId;
    }

    /**
     * Every update is posted to mainHandler, so updates keep their arrival order on the main
     * thread.
     */
    @Override
    public void onDataUpdate(String macAddress, RealTimeDataType updateType,
                             RealTimeResult data) throws RemoteException {
      mainHandler.post(() -> dispatchDataUpdate(macAddress, updateType, data));
    }

    private void dispatchDataUpdate(String macAddress, RealTimeDataType updateType,
                                    RealTimeResult data) {
      listener.onDataUpdate(macAddress, updateType, data);
    }

    /**
     * Called by disconnectAll; the listener hears of it on the main thread.
     */
    public void notifyDisconnected() {
      mainHandler.post(listener::onServiceDisconnected);
    }
  }

  /**
   * Wraps a remote IAuthCompletion as a Parcelable AuthCompletion. Only the nanoTime id goes into
   * the parcel, and CREATOR reads it back and looks the object up in authCompletions. Unparcelling
   * therefore works only in the process that holds that map, and it returns null once setPasskey
   * has removed the entry.
   */
  public static class IAuthCompletionImpl implements AuthCompletion {
    @NonNull
    private final IAuthCompletion completion;
    private final long              clientId;

    public IAuthCompletionImpl(@NonNull IAuthCompletion completion) {
      this.completion = completion;
      this.clientId = System.nanoTime();
      // Registered at construction, so the entry exists before any writeToParcel.
      authCompletions.put(clientId, this);
    }

    public static final Parcelable.Creator<IAuthCompletionImpl>
        CREATOR = new Parcelable.Creator<IAuthCompletionImpl>() {
      @Override
      public IAuthCompletionImpl createFromParcel(Parcel source) {
        // Returns null for an id that is unknown or already used by setPasskey.
        return authCompletions.get(source.readLong());
      }

      @Override
      public IAuthCompletionImpl[] newArray(int size) {
        return new IAuthCompletionImpl[size];
      }
    };

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeLong(clientId);
    }

    /**
     * The entry is removed in the finally block whether or not the remote call succeeds, which
     * makes each instance single-use; a RemoteException is dropped.
     */
    @Override
    public void setPasskey(int passkey) {
      try {
        completion.setPasskey(passkey);
      } catch (RemoteException e) {
        // Ignored
      } finally {
        authCompletions.remove(clientId);
      }
    }


  }

  /**
   * Cursor to convert {@link LoggedDataCursor} to a valid {@link android.database.Cursor}
   */
  public static class LoggingCursor extends AbstractCursor {
    /**
     * Remote cursor. Every read below is a binder call that passes AbstractCursor's current
     * position.
     */
    private final LoggedDataCursor cursor;

    LoggingCursor(LoggedDataCursor cursor) {
      this.cursor = cursor;
    }

    /**
     * Names are fetched for the current position rather than once for the cursor. Cursor methods
     * cannot throw checked exceptions, so each RemoteException in this class is logged and
     * rethrown as IllegalStateException.
     */
    @Override
    public String[] getColumnNames() {
      try {
        return cursor.getStringArray(getPosition());
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    /**
     * An empty override, so AbstractCursor's own finalize logic does not run when this object is
     * collected. Only close releases the remote cursor.
     */
    @Override
    public void finalize() {
      // Do Nothing
    }

    /**
     * Fetched from the service on every call rather than cached.
     */
    @Override
    public int getCount() {
      try {
        return cursor.getCount();
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    @Override
    public double getDouble(int column) {
      try {
        return cursor.getDouble(getPosition(), column);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    @Override
    public float getFloat(int column) {
      try {
        return cursor.getFloat(getPosition(), column);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    @Override
    public int getInt(int column) {
      try {
        return cursor.getInteger(getPosition(), column);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    @Override
    public long getLong(int column) {
      try {
        return cursor.getLong(getPosition(), column);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    @Override
    public short getShort(int column) {
      try {
        return (short) cursor.getShort(getPosition(), column);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    @Override
    public String getString(int column) {
      try {
        return cursor.getString(getPosition(), column);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    @Override
    public boolean isNull(int column) {
      try {
        return cursor.getBoolean(getPosition(), column);
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

    /**
     * Local state is closed first, so even when the remote close fails and throws, this cursor is
     * already marked closed.
     */
    @Override
    public void close() {
      super.close();
      try {
        cursor.close();
      } catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        throw new IllegalStateException("An error occurred processing request through GHService."
                + ". please check logs.");
      }
    }

  }
}
