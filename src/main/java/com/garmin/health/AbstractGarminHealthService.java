/*
 * Runs the SDK inside an Android service and exposes it to client processes through a binder. The
 * static initialize call first asks, with an ordered alive broadcast, whether a service is already
 * running. If none is, it starts one (directly or through the foreground helper) and blocks until
 * onStartCommand broadcasts success or failure, then binds. Inside the service, ServiceBinder
 * turns each remote call into a call on the control center's device manager and wraps local
 * listeners, devices, cursors and futures in proxy classes that send results back over the binder.
 * The forwarders sit in static maps keyed by client-supplied identifiers, so they can be removed
 * one at a time, after a remote failure, or all together when a new client id arrives.
 */
package com.garmin.health;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.Unit;
import com.garmin.android.services.ForegroundServiceHelper;
import com.garmin.android.services.NotificationChannelConfiguration;
import com.garmin.android.services.NotificationData;
import com.garmin.android.services.ServiceConfiguration;
import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;
import com.garmin.device.realtime.listeners.IRealTimeDataListener;
import com.garmin.device.realtime.listeners.RealTimeDataListener;
import com.garmin.health.bluetooth.FailureCode;
import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.DataOrdering;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.service.AbstractServiceDeviceManager;
import com.garmin.health.service.result.ConnectIqItemsResult;
import com.garmin.health.service.result.StringSetResult;
import com.garmin.health.settings.ConnectIqItem;
import com.garmin.health.settings.SupportStatus;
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
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.base.Throwables;
import org.jetbrains.annotations.NotNull;
import com.google.common.io.Closeables;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Supplier;

public abstract class AbstractGarminHealthService extends Service implements ComponentCallbacks2 {
    /**
     * Null until initialize or onStartCommand creates it. Every log helper checks it and falls
     * back to logcat while it is null.
     */
    @Nullable
    protected static Logger logger;
    /**
     * The responder stored by the latest AliveResponder.register call. AliveResponder.unregister
     * reads it and clears it. Because it is static, only one responder per process is tracked
     * here.
     */
    private static AbstractGarminHealthService.AliveResponder aliveResponder;
    /**
     * Created once in the constructor and returned by every onBind. Its control center, definition
     * provider, capabilities and app context are filled in on each bind.
     */
    private final AbstractGarminHealthService.ServiceBinder binder;
    /**
     * Null until onStartCommand sets up the SDK for the first time. A non-null value is how later
     * start commands see that the service is already initialized.
     */
    protected ControlCenter controlCenter;
    protected SettableFuture<DeviceRepository> deviceDefinitionProvider;
    protected RequestManagerCapabilities requestManagerCapabilities;
    /**
     * Trim level taken from InitArgs at which onTrimMemory writes a heap dump. Null means no dump
     * is written.
     */
    private Integer heapDumpTrimLevel;
    private final AbstractGarminHealthService.DeviceSyncBroadcaster syncListener;
    /**
     * Last id seen by updateClientId. It starts as null, so the first isClientRegistered call
     * always reports false and clears the listener maps.
     */
    private final AtomicReference<Long> clientId;
    private static final String initArgsExtra = "com.garmin.health.INIT_ARGS_EXTRA";
    static final String exceptionExtra = "com.garmin.health.EXCEPTION_EXTRA";
    /**
     * Returned at once by the asynchronous DeviceProxy methods. The actual outcome reaches the
     * caller later through its Consumer callbacks.
     */
    protected static final int defaultReturnCode = 30;
    private static final String argsExtra = "com.garmin.health.ARGS_EXTRA";
    private static final String ignoredResponderIdExtra = "com.garmin.health.IGNORED_RESPONDER_ID_EXTRA";
    /**
     * Result code that AliveResponder sets on the ordered question broadcast. isAlive's own
     * receiver checks for it before it answers FALSE.
     */
    static final int aliveResultCode = 1234;
    private static final String actionPrefix = "com.garmin.health.GarminHealthService.";
    /**
     * onStartCommand broadcasts this action with the updated InitArgs, and handleStartFailure
     * broadcasts the FAILED action with the exception. initialize waits for whichever arrives
     * first.
     */
    static final String actionServiceStart = "com.garmin.health.GarminHealthService.SERVICE_START";
    static final String actionServiceStartFailed = "com.garmin.health.GarminHealthService.SERVICE_START_FAILED";
    /**
     * Sync event actions broadcast by DeviceSyncBroadcaster, limited to this package and the sync
     * event permission.
     */
    private static final String actionSyncFailed = "com.garmin.health.ACTION_SYNC_FAILED";
    private static final String actionSyncComplete = "com.garmin.health.ACTION_SYNC_COMPLETE";
    private static final String actionSyncStarted = "com.garmin.health.ACTION_SYNC_STARTED";
    /**
     * These suffixes are appended to the app's package name so questions, answers and shutdown
     * directives stay within one application. For example, a package com.example.app gives
     * com.example.app.GH_SERVICE_ALIVE_QUESTION.
     */
    private static final String responderShutdownSuffix = ".GH_SERVICE_RESPONDER_SHUTDOWN_DIRECTIVE";
    private static final String aliveQuestionSuffix = ".GH_SERVICE_ALIVE_QUESTION";
    private static final String aliveAnswerSuffix = ".GH_SERVICE_ALIVE_ANSWER";
    /**
     * Set on the client side by setServiceSupplier and cleared in onDestroy. isServiceAlive
     * returns false while it is null.
     */
    private static Supplier<Boolean> isAliveSupplier = null;
    /**
     * Each listener map is keyed by the identifier the remote listener reports through
     * getIdentifier. The value is the local forwarder registered with the device manager, and that
     * same object is needed later to remove the registration.
     */
    private static final ConcurrentHashMap<Long, AbstractGarminHealthService.ConnectionStateForwarder> connectionStateListeners = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Long, AbstractGarminHealthService.PairedStateForwarder> pairedStateListeners = new ConcurrentHashMap<>();
    /**
     * Cleared together with the other maps in clearInterfaces.
     */
    protected static final ConcurrentHashMap<Long, PairingAuthHandler> pendingResults = new ConcurrentHashMap<>();
    protected static final ConcurrentHashMap<Long, AbstractGarminHealthService.ScannerForwarder> deviceScanners = new ConcurrentHashMap<>();
    /**
     * Futures from getDeviceSession, keyed by a nanoTime id. Each future removes its own entry
     * when it finishes.
     */
    protected static final ConcurrentHashMap<Long, Future<?>> forgetFutures = new ConcurrentHashMap<>();
    /**
     * Sync completions from DeviceProxy.requestSync, keyed by sync id. Each entry is removed when
     * its completion finishes.
     */
    protected static final ConcurrentHashMap<Long, SyncCompletion> syncCompletions = new ConcurrentHashMap<>();
    /**
     * A set rather than a map, because dequeue finds proxies by the identity of their handler.
     * Copy-on-write lets dequeue remove entries while it iterates.
     */
    protected static final CopyOnWriteArraySet<AbstractGarminHealthService.UsbConnectionListenerProxy> usbConnectionListeners = new CopyOnWriteArraySet<>();
    private static final ConcurrentHashMap<Long, AbstractGarminHealthService.SyncListenerForwarder> syncListeners = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Long, AbstractGarminHealthService.RealTimeDataForwarder> realTimeListeners = new ConcurrentHashMap<>();
    /**
     * Holds messages logged before the logger exists. logMessage swaps the list for null when it
     * flushes it, so the cached lines are written only once.
     */
    static AtomicReference<List<String>> logLines = new AtomicReference<>(new ArrayList());

    /**
     * Uses the default two-second wait. The result is TRUE or FALSE, or null when the wait failed
     * while the main thread was blocked.
     */
    @Nullable
    public static synchronized Boolean isAlive(Context context) {
        return isAlive(context, (Long) null);
    }

    // Asks a running service instance through an ordered broadcast whether it is alive.
    @Nullable
    private static synchronized Boolean isAlive(Context appcontext, @Nullable Long timeout) {
        logMessage("\n\n---------------------------- IS ALIVE START ----------------------------\n");
        // Filled in by the receiver: TRUE when the answer arrives, FALSE when the ordered question
        // comes back without the responder's result code. Whichever value is set first wins.
        SettableFuture<Boolean> lResult = SettableFuture.create();
        Context applicationContext = appcontext.getApplicationContext();
        String authority = applicationContext.getPackageName();
        // Falls back to the caller's package name if the application context reports none.
        if (authority == null) {
            authority = appcontext.getPackageName();
        }
        String answerAction = authority + aliveAnswerSuffix;
        String questionAction = authority + aliveQuestionSuffix;
        IntentFilter filter = new IntentFilter();
        filter.addAction(answerAction);
        filter.addAction(questionAction);
        boolean result = false;
        // Priority 0 is below the responder's priority of 1. In ordered delivery the responder
        // therefore sees the question first and can set result code 1234 before this receiver
        // reads it.
        filter.setPriority(0);
        // Used only to tag log lines. nextInt() % 1000 lies between -999 and 999; for example,
        // -1234567 % 1000 gives -567.
        long requestId = new Random().nextInt() % 1000;
        BroadcastReceiver aliveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AbstractGarminHealthService.logMessage(String.format("isAlive()#onReceive [id=%d]", Long.valueOf(requestId)));
                try {
                    if (answerAction.equals(intent.getAction())) {
                        AbstractGarminHealthService.logMessage(String.format("isAlive() received Answer [id=%d]", Long.valueOf(requestId)));
                        if (!lResult.isDone()) {
                            AbstractGarminHealthService.logMessage(String.format("isAlive() response set to TRUE [id=%d]", Long.valueOf(requestId)));
                            lResult.set(Boolean.TRUE);
                        } else {
                            AbstractGarminHealthService.logMessage(String.format("isAlive() response is done [id=%d]", Long.valueOf(requestId)));
                        }
                    } else if (questionAction.equals(intent.getAction())) {
                        AbstractGarminHealthService.logMessage(String.format("isAlive() received Question [id=%d]", Long.valueOf(requestId)));
                        if (!lResult.isDone() && getResultCode() != 1234) {
                            AbstractGarminHealthService.logMessage(String.format("isAlive() response set to FALSE [id=%d]", Long.valueOf(requestId)));
                            lResult.set(Boolean.FALSE);
                        } else {
                            AbstractGarminHealthService.logMessage(String.format("isAlive() response is done [id=%d]", Long.valueOf(requestId)));
                        }
                    }
                } catch (Throwable e) {
                    AbstractGarminHealthService.logError("Error processing Service Alive Request..", e, new Object[0]);
                    lResult.setException(e);
                }
            }
        };
        // The receiver runs on its own HandlerThread, so broadcasts can be handled while the
        // calling thread is blocked in get below.
        HandlerThread thread = new HandlerThread(String.format("ServiceAliveResponder::%d", Long.valueOf(System.currentTimeMillis())));
        thread.start();
        BroadcastUtil.registerReceiver(applicationContext, aliveReceiver, filter, null, new Handler(thread.getLooper()), true);
        // An ordered broadcast delivers to receivers one at a time by priority and carries the
        // result code from one to the next. That is what lets the responder signal this receiver.
        applicationContext.sendOrderedBroadcast(new Intent(questionAction), null);
        try {
            long timeoutMillis;
            if (timeout == null) {
                timeoutMillis = TimeUnit.SECONDS.toMillis(2L);
            } else {
                timeoutMillis = timeout;
            }
            // A null timeout means 2000 ms. A positive timeout becomes 30000 ms while a debugger
            // is attached; a zero or negative timeout is used as given. For example, a 500 ms
            // timeout with a debugger attached waits 30000 ms.
            result = lResult.get(timeoutMillis > 0L && Debug.isDebuggerConnected() ? TimeUnit.SECONDS.toMillis(30L)
                    : timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            boolean mainThreadBlocked;
            try {
                // A BLOCKED main thread separates "no service is running" from "the service could
                // not answer because the main thread was unavailable".
                mainThreadBlocked = Looper.getMainLooper().getThread().getState() == Thread.State.BLOCKED;
                if (!mainThreadBlocked) {
                    logInfo("Failed to find GH Service, Service is Not Running", e);
                } else {
                    logError("Garmin Health Service could not be initialized because the main thread was unavailable. Do not wait on the main thread when starting or restarting the Health SDK", e, new Object[0]);
                }
            } catch (Throwable loggingError) {
                applicationContext.unregisterReceiver(aliveReceiver);
                thread.quitSafely();
                throw loggingError;
            }
            // Only the blocked-main-thread case returns null. Any other failure falls through to
            // the shared cleanup and returns false.
            if (mainThreadBlocked) {
                applicationContext.unregisterReceiver(aliveReceiver);
                thread.quitSafely();
                return null;
            }
        }
        // The receiver is unregistered and the handler thread stopped on every path that returns
        // normally.
        applicationContext.unregisterReceiver(aliveReceiver);
        thread.quitSafely();
        logMessage("\n---------------------------- IS ALIVE FINISH ----------------------------\n\n");
        return result;
    }

    /**
     * Reads the value as epoch seconds at offset UTC; for example, 86400 gives midnight UTC one
     * day after the epoch.
     */
    public static OffsetDateTime toOffsetDateTime(long seconds) {
        return OffsetDateTime.ofInstant(Instant.ofEpochSecond(seconds), ZoneOffset.UTC);
    }

    /**
     * Does not broadcast. It asks the bound remote service directly and returns false when no
     * supplier is set or when the remote call throws RemoteException.
     */
    public static boolean isServiceAlive() {
        Supplier<Boolean> supplier = isAliveSupplier;
        return supplier != null && supplier.get().booleanValue();
    }

    private Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Blocks the calling thread: up to about two seconds for the alive check, up to ten seconds
     * for the foreground helper, and then with no time limit until the service broadcasts success
     * or failure. onStartCommand runs on the main thread, so calling this from the main thread
     * would stop that broadcast from ever arriving.
     */
    @NonNull
    public static ControlCenter initialize(@NonNull HealthServiceConnection serviceConnector, @NonNull Context appctx, @NonNull InitArgs args)
            throws GarminHealthInitializationException {
        logger = Logger.forClass(AbstractGarminHealthService.class);
        logMessage("initialize()");
        // An already running service is bound with the caller's args, not with InitArgs sent back
        // by the service.
        if (isAlive(appctx) == Boolean.TRUE) {
            logFormatted("The Health SDK Service was running, when we expected it to not be. Attempting to bind to running service.", (Object[]) null);
            logMessage("Service already alive, calling HealthServiceConnect.bindService()");
            return serviceConnector.bind(appctx, args);
        }
        SettableFuture<InitArgs> lServiceInitFuture = SettableFuture.create();
        logMessage("Setup sdkServiceInitFuture");
        IntentFilter serviceStartFilter = new IntentFilter();
        serviceStartFilter.addAction(actionServiceStart);
        serviceStartFilter.addAction(actionServiceStartFailed);
        logMessage("Setup Health Service Initialization Intent...");
        BroadcastReceiver serviceStartReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                AbstractGarminHealthService.logMessage("Health Initialization Receiver onReceive");
                if (intent.getAction().contains("FAILED")) {
                    AbstractGarminHealthService.logMessage("Setup Health Service Initialization Intent... FAILED");
                    Throwable exception = (Throwable) intent.getSerializableExtra(AbstractGarminHealthService.exceptionExtra);
                    lServiceInitFuture.setException(exception);
                    // Tries to stop the service using the broadcast intent. Any error from that
                    // attempt is ignored.
                    try {
                        receiverContext.stopService(intent);
                    } catch (Throwable th) {
                    }
                    AbstractGarminHealthService.logMessage("Calling stopService on failed Service start...");
                } else {
                    AbstractGarminHealthService.logMessage("Setup Health Service Initialization Intent... SUCCESS");
                    InitArgs updatedArgs = (InitArgs) intent.getParcelableExtra(AbstractGarminHealthService.initArgsExtra);
                    lServiceInitFuture.set(updatedArgs);
                    AbstractGarminHealthService.logMessage("Setting service initialization completion... ");
                }
                receiverContext.unregisterReceiver(this);
                AbstractGarminHealthService.logMessage("Unregistered service start future.");
            }
        };
        // Registered before the service is started so that the start broadcast cannot arrive
        // before anyone is listening.
        BroadcastUtil.registerReceiver(appctx, serviceStartReceiver, serviceStartFilter, true);
        Intent intent = new Intent(appctx, GarminHealthService.class);
        intent.putExtra(argsExtra, args);
        logMessage("Setup GarminHealthService intent...");
        if (args.isUsingForegroundService()) {
            logMessage("args.isUsingForegroundService()=true");
            SettableFuture<Void> helperReady = SettableFuture.create();
            logMessage("Setup finishedFuture");
            NotificationData notificationData = buildNotification(appctx, args);
            NotificationChannelConfiguration channelConfiguration = buildChannelConfig(appctx, args);
            logMessage("Retrieved NotificationData");
            ForegroundServiceHelper proxy = ForegroundServiceHelper.INSTANCE;
            // The helper is started only when it is not bound yet. getChecked throws the
            // initialization exception if the helper does not report ready within ten seconds or
            // reports a failure.
            if (!proxy.isBound()) {
                logMessage("ForegroundServiceHelper.INSTANCE.isServiceConnected()=false");
                ForegroundServiceListener foregroundListener = new ForegroundServiceListener(helperReady);
                logMessage("Initialized foreground service listener...");

                // Create service configuration for Android 10+ (API 29+)
                ServiceConfiguration serviceConfiguration = null;
                // A service configuration is built only on API 29 and later. Older versions pass
                // null to the helper.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    serviceConfiguration = new ServiceConfiguration(16);
                }

                logMessage("Starting foreground service broker...");
                proxy.start(appctx, notificationData, channelConfiguration, foregroundListener, serviceConfiguration);
                logMessage("Awaiting foreground service broker start...");
                Futures.getChecked(helperReady, GarminHealthInitializationException.class, 10L, TimeUnit.SECONDS);
                logMessage("Foreground service broker start successfully!");
            }
            logMessage("Starting service with foreground service helper..");
            proxy.startService(appctx, intent, null);
            logMessage("Finished starting service with foreground service helper..");
        } else {
            logMessage("Manually starting service..");
            appctx.startService(intent);
        }
        logMessage("Waiting for sdkServiceInitFuture");
        // Waits without a time limit. An exception delivered by the failure broadcast is rethrown
        // here as the initialization exception.
        InitArgs updatedArgs = Futures.getChecked(lServiceInitFuture, GarminHealthInitializationException.class);
        logMessage("sdkServiceInitFuture returned initArgs");
        // A success broadcast without InitArgs is treated as a failed start.
        if (updatedArgs == null) {
            logMessage("Updated init args null, failing.");
            throw new GarminHealthInitializationException("Initialization arguments returned from SDK Service initialization were [NULL].");
        }
        ControlCenter boundControlCenter = serviceConnector.bind(appctx, updatedArgs);
        logMessage("Called HealthServiceConnection#bindService()");
        logMessage("returning initialize()");
        return boundControlCenter;
    }

    /**
     * Stops the foreground helper before the service itself. Returns the result of stopService
     * when the service answered the alive check, and FALSE when it did not, without trying to stop
     * anything.
     */
    private static Boolean stopRunningService(Context context) throws Exception {
        if (isAlive(context) == Boolean.TRUE) {
            logMessage("stop(): isAlive=true");
            logInfo("Stopping Garmin Health SDK Service...");
            logMessage("stop(): stopping ForegroundServiceHelper");
            // The foreground broker is stopped before the service itself is stopped.
            ForegroundServiceHelper.INSTANCE.stopService();
            logMessage("stop(): Stopping GarminHealthService");
            boolean stopped = context.stopService(new Intent(context, GarminHealthService.class));
            logMessage("stop(): Unregistering service alive questioner.");
            logInfo("Services have been requested to stop. Service termination may require a while to complete.");
            logMessage(String.format("stop(): Returning success=%s", Boolean.valueOf(stopped)));
            return stopped;
        }
        logMessage("stop(): isAlive=false");
        logFormatted("Health SDK Service was not running when stopService() was called.");
        return Boolean.FALSE;
    }

    /**
     * Runs on the cached executor because isAlive blocks for up to two seconds. The future
     * completes with stopRunningService's result or fails with its exception.
     */
    public static ListenableFuture<Boolean> stop(Context appcontext) {
        logMessage("stop() no further logs...");
        logInfo("stop()");
        return FutureExecutors.getCachedExecutor().submit(() -> {
            return stopRunningService(appcontext);
        });
    }

    /**
     * Called from the binder's isClientRegistered. Stores newClientId and returns true only when
     * it equals the id already stored. A first or different id is stored, clears every forwarded
     * listener of the previous client and returns false.
     */
    private boolean updateClientId(long newClientId) {
        logMessage("updateClientId=" + newClientId);
        // getAndSet stores the new id before the comparison. With 7 stored, the id 7 returns true.
        // The id 8 stores 8, clears the listeners and returns false, and a later 8 returns true.
        if (Objects.equals(this.clientId.getAndSet(Long.valueOf(newClientId)), Long.valueOf(newClientId))) {
            return true;
        }
        logMessage("id changed");
        clearInterfaces();
        return false;
    }

    /**
     * Runs when a new client id is seen. It calls the subclass's releaseResources first, then
     * detaches each forwarder from the device manager before clearing its map. Any throwable stops
     * the remaining steps and is only logged, so the maps not yet reached keep their entries.
     */
    private void clearInterfaces() {
        logMessage("clearInterfaces");
        try {
            releaseResources();
            Iterator<AbstractGarminHealthService.ConnectionStateForwarder> it = connectionStateListeners.values().iterator();
            while (it.hasNext()) {
                this.controlCenter.getDeviceManager().removeConnectionStateListener(it.next());
            }
            connectionStateListeners.clear();
            for (PairedStateForwarder listener : pairedStateListeners.values()) {
                this.controlCenter.getDeviceManager().removePairedStateListener(listener);
            }
            pairedStateListeners.clear();
            // Scanners and sync listeners are detached in these loops, and their maps are cleared
            // further down, after the real-time listeners.
            for (AbstractGarminHealthService.ScannerForwarder listener2 : deviceScanners.values()) {
                this.controlCenter.getDeviceManager().unregisterGarminDeviceScanner(listener2);
            }
            for (AbstractGarminHealthService.SyncListenerForwarder listener3 : syncListeners.values()) {
                this.controlCenter.getDeviceManager().removeSyncListener(listener3);
            }
            for (AbstractGarminHealthService.RealTimeDataForwarder realTimeDataForwarder : realTimeListeners.values()) {
                // Real-time forwarders are removed for every RealTimeDataType, whatever types they
                // were added with.
                this.controlCenter.getDeviceManager().removeRealTimeDataListener(realTimeDataForwarder, EnumSet.allOf(RealTimeDataType.class));
            }
            realTimeListeners.clear();
            deviceScanners.clear();
            // These maps are only emptied. The futures, completions and handlers they held are
            // left alone.
            forgetFutures.clear();
            syncCompletions.clear();
            pendingResults.clear();
            usbConnectionListeners.clear();
            syncListeners.clear();
            logMessage("All Listeners cleared without error");
        } catch (Throwable th2) {
            logMessage(String.format("Error clearing listeners... [%s]", Throwables.getStackTraceAsString(th2)));
            logInfo(String.format("Error in onNoRebind [%s]", Throwables.getStackTraceAsString(th2)));
        }
    }

    /**
     * The default icon is the drawable registered under health_logo, or -1 if there is none. If
     * the configured icon cannot be loaded through getDrawable, the default is used instead.
     */
    private static NotificationData buildNotification(Context appctx, InitArgs args) {
        Map<String, Integer> map = DeviceIcons.drawableIds;
        int id = map.getOrDefault("health_logo", -1);
        String string = args.getForegroundNotificationTitle();
        String text = args.getForegroundNotificationMessage();
        int notificationIcon = args.getForegroundNotificationIconOrDefault(id);
        try {
            Context context = appctx;
            context.getDrawable(notificationIcon);
        } catch (Throwable th) {
            notificationIcon = id;
        }
        NotificationData.Companion companion = NotificationData.Companion;
        return companion.initialNotification(10717, string, text, notificationIcon);
    }

    /**
     * The channel id is derived from the package name; com.example.app gives
     * com.example.app.GARMIN_HEALTH_SERVICE_CHANNEL.
     */
    private static NotificationChannelConfiguration buildChannelConfig(Context appctx, InitArgs args) {
        String managerName = args.getNotificationChannelName();
        String channelDescription = args.getNotificationChannelDescription();
        String channelId = appctx.getPackageName() + ".GARMIN_HEALTH_SERVICE_CHANNEL";
        return new NotificationChannelConfiguration(managerName, channelDescription, channelId);
    }

    public static void logRemoteException(RemoteException e) {
        logRemoteExceptionWithId(e, null);
    }

    /**
     * Chooses the message from the exception type: a dead remote process, a transaction too large
     * for the binder buffer, or anything else. The id tags the call site, such as sl:osc, and null
     * is printed as the text null.
     */
    public static void logRemoteExceptionWithId(RemoteException exception, @Nullable String id) {
        String actualId = id == null ? "null" : id;
        if (exception instanceof DeadObjectException) {
            logError("Garmin Health SDK attempted communication with a remote process that has died. id=" + actualId, exception, new Object[0]);
        } else if (exception instanceof TransactionTooLargeException) {
            logError("Garmin Health SDK attempted communication between processes that was too large for the binder buffer. id=" + actualId, exception, new Object[0]);
        } else {
            logError("Garmin Health SDK encountered a remote exception not otherwise identified. id=" + actualId, exception, new Object[0]);
        }
    }

    /**
     * Passing null clears the supplier. Otherwise every isServiceAlive call makes a fresh remote
     * isInitialized call.
     */
    public static void setServiceSupplier(IRemoteGHService ghService) {
        isAliveSupplier = ghService == null ? null : () -> {
            return isRemoteInitialized(ghService);
        };
    }

    /**
     * A RemoteException counts as not initialized rather than being rethrown.
     */
    private static Boolean isRemoteInitialized(IRemoteGHService healthService) {
        try {
            return Boolean.valueOf(healthService.isInitialized());
        } catch (RemoteException e) {
            return Boolean.FALSE;
        }
    }

    /**
     * While no logger exists, each message goes to logcat and is also cached with its time in
     * milliseconds, for example CACHED(<millis>): onBind(). The first call after the logger is
     * created writes the cached lines before the new message.
     */
    @SuppressLint("DefaultLocale")
    public static void logMessage(String message) {
        if (logger != null) {
            // getAndSet(null) makes sure only one call gets the cached list. Later calls find null
            // and skip the flush.
            List<String> lines = logLines.getAndSet(null);
            if (lines != null) {
                for (String line : lines) {
                    logger.debug(line);
                }
            }
            logger.debug(message);
            return;
        }
        Log.d("GarminHealth", message);
        logLines.get().add(String.format("CACHED(%d): %s", Long.valueOf(System.currentTimeMillis()), message));
    }

    /**
     * Log sink handed to LoggerRegistry in onStartCommand. It returns Unit to fit the Kotlin
     * function type and drops lines while no logger is set.
     */
    private static Unit logLine(String logLine) {
        Logger localLogger = logger;
        if (localLogger != null) {
            localLogger.info(logLine, true);
        }
        return Unit.INSTANCE;
    }

    /**
     * Broadcasts the cause when there is one, otherwise the throwable itself, so initialize can
     * rethrow it. stopSelf(startId) stops the service only if this is the latest start request.
     * The return value 2 is START_NOT_STICKY, so the system does not restart the service after it
     * is killed.
     */
    private int handleStartFailure(Throwable th, int startId) {
        Intent intent = new Intent(actionServiceStartFailed);
        intent.putExtra(exceptionExtra, th.getCause() != null ? th.getCause() : th);
        getBaseContext().sendBroadcast(intent);
        stopSelf(startId);
        return 2;
    }

    /**
     * Logs at error level. Without a logger the message goes through String.format, so it must be
     * a valid format string for the given parameters.
     */
    public static void logFormatted(String logMessage, Object... logParams) {
        Logger localLogger = logger;
        if (localLogger == null) {
            Log.w("Garmin Health", "Logger not initialized before messages were sent.");
            Log.e("GarminHealthService", String.format(logMessage, logParams));
            return;
        }
        localLogger.error(logMessage, logParams);
    }

    /**
     * Logs at info level, or at debug level in logcat while no logger exists.
     */
    public static void logInfo(String logMessage, Object... logParams) {
        Logger localLogger = logger;
        if (localLogger == null) {
            Log.w("Garmin Health", "Logger not initialized before messages were sent.");
            Log.d("GarminHealthService", String.format(logMessage, logParams));
            return;
        }
        localLogger.info(logMessage, logParams);
    }

    /**
     * Uses three paths: logcat when there is no logger, a plain error when the throwable is null,
     * and an error with the throwable otherwise.
     */
    public static void logError(String logMessage, Throwable th2, Object... logParams) {
        Logger localLogger = logger;
        if (localLogger == null) {
            Log.w("Garmin Health", "Logger not initialized before messages were sent.");
            Log.e("GarminHealthService", String.format(logMessage, logParams), th2);
        } else if (th2 == null) {
            localLogger.error(logMessage, logParams);
        } else {
            localLogger.error(logMessage, th2, logParams);
        }
    }

    /**
     * A service's contexts cannot be used until the service is attached, so the sync broadcaster
     * gets the application context lazily through a supplier. The binder calls updateClientId
     * through a function reference.
     */
    public AbstractGarminHealthService() {
        this.syncListener = this.new DeviceSyncBroadcaster(this::getAppContext);
        this.clientId = new AtomicReference<>(null);
        this.binder = AbstractGarminHealthService.ServiceBinder.create(this::updateClientId);
    }

    /**
     * These static accessors hand the raw maps to ServiceBinder, which adds and removes forwarders
     * in them directly.
     */
    public static ConcurrentHashMap getSyncListeners() {
        return syncListeners;
    }

    public static ConcurrentHashMap getRealTimeListeners() {
        return realTimeListeners;
    }

    public static AliveResponder getAliveResponder() {
        return aliveResponder;
    }

    public static ConcurrentHashMap getConnectionStateListeners() {
        return connectionStateListeners;
    }

    public static ConcurrentHashMap getPairedStateListeners() {
        return pairedStateListeners;
    }

    public static void setAliveResponder(AliveResponder responder) {
        aliveResponder = responder;
    }

    /**
     * Base consumer in which each callback only logs at error level, tagged with the identifier.
     * Subclasses override the callbacks they expect to receive.
     */
    public abstract static class DefaultConsumer extends Consumer.Stub {
        protected final String identifier;

        public DefaultConsumer(String identifier) {
            this.identifier = identifier;
        }

        @Override
        public void onFlag(boolean b) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onFlag, not implemented by extension.", this.identifier);
        }

        @Override
        public void onConnectIqItems(ConnectIqItemsResult result) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onConnectIqItems, not implemented by extension.", this.identifier);
        }

        @Override
        public void onDevice(IDevice device) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onDevice, not implemented by extension.", this.identifier);
        }

        @Override
        public void onInteger(int i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onInteger, not implemented by extension.", this.identifier);
        }

        @Override
        public void onLoggingConfig(LoggingConfiguration i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onLoggingConfig, not implemented by extension.", this.identifier);
        }

        @Override
        public void onZeroCrossingConfig(ZeroCrossingConfiguration i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onZeroCrossingConfig, not implemented by extension.", this.identifier);
        }

        @Override
        public void onActigraphyConfigs(List<ActigraphyConfiguration> i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onActigraphyConfigs, not implemented by extension.", this.identifier);
        }

        @Override
        public void onAccelerometerConfig(AccelerometerConfiguration i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onAccelerometerConfig, not implemented by extension.", this.identifier);
        }

        @Override
        public void onLoggingError(LoggingError i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onLoggingError, not implemented by extension.", this.identifier);
        }

        @Override
        public void onLoggingResult(LoggingResult i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onLoggingResult, not implemented by extension.", this.identifier);
        }

        @Override
        public void onCursor(LoggedDataCursor i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onCursor, not implemented by extension.", this.identifier);
        }

        @Override
        public void onStringSet(StringSetResult i) {
            logFormatted("IConsumer [identifier=%s] receieved callback on #onStringSet, not implemented by extension.", this.identifier);
        }
    }

    /**
     * Exposes a local Cursor over the binder. Each getter first moves to the requested row and
     * then reads the column. Any failure is logged and rethrown as a RemoteException that carries
     * only the message.
     */
    public static class CursorProxy extends LoggedDataCursor.Stub {
        private final Cursor cursor;
        private final String loggingType;

        public CursorProxy(String loggingType, Cursor cursor) {
            AbstractGarminHealthService.logInfo("Loading cursor proxy for data query on %s", loggingType);
            this.cursor = cursor;
            this.loggingType = loggingType;
        }

        /**
         * Steps by one when the target is next to the current row and jumps otherwise. From row 4,
         * target 5 calls moveToNext, target 3 calls moveToPrevious, and target 9 calls
         * moveToPosition(9).
         */
        private void moveTo(Cursor cursor, int targetPosition) {
            int currentPosition = cursor.getPosition();
            if (currentPosition != targetPosition) {
                if (currentPosition == targetPosition + 1) {
                    cursor.moveToPrevious();
                } else if (currentPosition == targetPosition - 1) {
                    cursor.moveToNext();
                } else {
                    cursor.moveToPosition(targetPosition);
                }
            }
        }

        @Override
        public int getCount() throws RemoteException {
            try {
                return this.cursor.getCount();
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getCount() for %s", th, this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        @Override
        public double getDouble(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.getDouble(columnIndex);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getDouble(%d, %d) for %s", th, Integer.valueOf(rowIndex), Integer.valueOf(columnIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        @Override
        public long getLong(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.getLong(columnIndex);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getLong(%d, %d) for %s", th, Integer.valueOf(rowIndex), Integer.valueOf(columnIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        @Override
        public float getFloat(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.getFloat(columnIndex);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getFloat(%d, %d) for %s", th, Integer.valueOf(rowIndex), Integer.valueOf(columnIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        @Override
        public String getString(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.getString(columnIndex);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getString(%d, %d) for %s", th, Integer.valueOf(rowIndex), Integer.valueOf(columnIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        @Override
        public int getShort(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.getShort(columnIndex);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getShort(%d, %d) for %s", th, Integer.valueOf(rowIndex), Integer.valueOf(columnIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        @Override
        public int getInteger(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.getInt(columnIndex);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getInt(%d, %d) for %s", th, Integer.valueOf(rowIndex), Integer.valueOf(columnIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        /**
         * Reports whether the column is null at that row, using isNull rather than reading a
         * value.
         */
        @Override
        public boolean getBoolean(int rowIndex, int columnIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.isNull(columnIndex);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in isNull(%d, %d) for %s", th, Integer.valueOf(rowIndex), Integer.valueOf(columnIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        /**
         * Returns the cursor's column names. The row move does not change them.
         */
        @Override
        public String[] getStringArray(int rowIndex) throws RemoteException {
            try {
                moveTo(this.cursor, rowIndex);
                return this.cursor.getColumnNames();
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in getColumnNames(%d) for %s", th, Integer.valueOf(rowIndex), this.loggingType);
                throw new RemoteException(th.getMessage());
            }
        }

        /**
         * The close itself runs on the cached executor, off the binder thread. A cursor that is
         * already closed is only logged, and failures here are logged rather than rethrown.
         */
        @Override
        public void close() throws RemoteException {
            try {
                if (this.cursor.isClosed()) {
                    AbstractGarminHealthService.logInfo("CursorClose: Close called for already closed cursor %s doing nothing...", this.loggingType);
                } else {
                    AbstractGarminHealthService.logInfo("CursorClose: Closing database cursor for %s", this.loggingType);
                    FutureExecutors.getCachedExecutor().execute(this.cursor::close);
                }
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("CursorClose: Error in close() for %s", th, this.loggingType);
            }
        }
    }

    /**
     * Binder-side listener for one ConnectionHandler. Its identifier is the nanoTime at
     * construction. Each callback calls one handler method, and any exception becomes false.
     */
    public static class UsbConnectionListenerProxy extends UsbConnectionListener.UsbConnectionListenerStub {
        private final ConnectionHandler connectionHandler;
        private final long identifier;

        public UsbConnectionListenerProxy(ConnectionHandler updateListener) {
            this.connectionHandler = updateListener;
            this.identifier = System.nanoTime();
        }

        /**
         * Static accessor used by dequeue to match proxies by the identity of their handler.
         */
        public static ConnectionHandler getConnectionHandler(AbstractGarminHealthService.UsbConnectionListenerProxy proxy) {
            return proxy.connectionHandler;
        }

        @Override
        public long getIdentifier() throws RemoteException {
            return this.identifier;
        }

        @Override
        public boolean isConnected() throws RemoteException {
            try {
                return this.connectionHandler.isReady();
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onUnregister()", e, new Object[0]);
                return false;
            }
        }

        /**
         * Attach asks canTransfer, detach asks canStart, and an id change asks
         * canTransferWithMode, each with the same unit and USB ids.
         */
        @Override
        public boolean onUsbAttached(long unitId, int usbId) throws RemoteException {
            try {
                return this.connectionHandler.canTransfer(unitId, usbId);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onDisconnect()", e, new Object[0]);
                return false;
            }
        }

        @Override
        public boolean onUsbDetached(long unitId, int usbId) throws RemoteException {
            try {
                return this.connectionHandler.canStart(unitId, usbId);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onNoReconnect()", e, new Object[0]);
                return false;
            }
        }

        @Override
        public boolean onUsbIdChanged(long unitId, int oldId, int newId) throws RemoteException {
            try {
                return this.connectionHandler.canTransferWithMode(unitId, oldId, newId);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onReconnect()", e, new Object[0]);
                return false;
            }
        }

        @Override
        public boolean onConnectionStatesChanged(ConnectionStateMap connections) {
            try {
                return this.connectionHandler.updateState(connections);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("IUsbConnectionListenerImpl#onRegistered()", e, new Object[0]);
                return false;
            }
        }
    }

    /**
     * Adapts UsbFileService calls to a remote UsbDelegate. A RemoteException is logged and
     * replaced by false, an empty list or null, depending on the method.
     */
    public static class UsbDelegateProxy implements UsbFileService {
        private final UsbDelegate delegate;

        public UsbDelegateProxy(UsbDelegate delegate) {
            this.delegate = delegate;
        }

        /**
         * The proxy is tracked only after the remote delegate accepts it, so dequeue can find it
         * later.
         */
        @Override
        public boolean enqueue(ConnectionHandler connectionUpdateListener) {
            try {
                UsbConnectionListenerProxy proxy = new UsbConnectionListenerProxy(connectionUpdateListener);
                boolean success = this.delegate.registerListener(proxy);
                if (success) {
                    AbstractGarminHealthService.usbConnectionListeners.add(proxy);
                }
                return success;
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }

        /**
         * Every proxy whose handler is this same object is unregistered, and the result reflects
         * the last one tried. With two proxies for one handler, where the first unregisters and
         * the second fails, the method returns false but the first proxy is already removed.
         */
        @Override
        public boolean dequeue(ConnectionHandler updateListener) {
            try {
                boolean success = false;
                for (AbstractGarminHealthService.UsbConnectionListenerProxy proxy : AbstractGarminHealthService.usbConnectionListeners) {
                    if (AbstractGarminHealthService.UsbConnectionListenerProxy.getConnectionHandler(proxy) == updateListener) {
                        success = this.delegate.unregisterListener(proxy);
                        if (success) {
                            AbstractGarminHealthService.usbConnectionListeners.remove(proxy);
                        }
                    }
                }
                return success;
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }

        /**
         * A remote failure gives an empty list, matching the NonNull contract.
         */
        @Override
        @NonNull
        public List<DataType> listDataTypes(long unitId, int usbId) {
            try {
                return this.delegate.getSupportedTypes(unitId, usbId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return Collections.emptyList();
            }
        }

        @Override
        @NonNull
        public List<UpdateFile> listUpdates(long unitId, int usbId) {
            try {
                return this.delegate.listUpdates(unitId, usbId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return Collections.emptyList();
            }
        }

        /**
         * A remote failure gives null here, as the Nullable annotation allows.
         */
        @Override
        @Nullable
        public List<UsbFileInfo> listFiles(@NonNull DataType dataType, long unitId, int usbId) {
            try {
                return this.delegate.listFiles(dataType, unitId, usbId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return null;
            }
        }

        /**
         * Delegates to the delegate's readFile with the same arguments.
         */
        @Override
        @Nullable
        public String readName(int fileId, int fileTypeValue, long unitId, int usbId) {
            try {
                return this.delegate.readFile(fileId, fileTypeValue, unitId, usbId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return null;
            }
        }

        /**
         * Streams are not sent through this proxy. Files go by path through uploadFile, and
         * readable streams through toParcelFileDescriptor.
         */
        @Override
        @Nullable
        public InputStream openStream(int fileId, int fileTypeValue, long unitId, int usbId) {
            throw new UnsupportedOperationException("Not sending stream over service...");
        }

        /**
         * Returns the read end at once and copies the whole stream into the pipe on the background
         * executor, so a stream larger than the pipe's buffer does not block the caller. The write
         * end and the input stream are closed even when copying fails.
         */
        public static ParcelFileDescriptor toParcelFileDescriptor(InputStream inputStream) throws IOException {
            ParcelFileDescriptor[] pipe = ParcelFileDescriptor.createPipe();
            FutureExecutors.getCachedExecutor().execute(() -> {
                try (ParcelFileDescriptor.AutoCloseOutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(pipe[1])) {
                    ByteStreams.copy(inputStream, output);
                } catch (IOException e) {
                    AbstractGarminHealthService.logError("Error occurred copying stream into pipe...", e, new Object[0]);
                } finally {
                    Closeables.closeQuietly(inputStream);
                }
            });
            return pipe[0];
        }

        @Override
        public boolean uploadStream(@NotNull UpdateFile updateFile, int progressToken, long totalBytes, @NotNull InputStream updateData, long unitId, int usbId) {
            throw new UnsupportedOperationException("Not sending stream over service...");
        }

        /**
         * Uploads by file path. Any other exception is also logged and turned into false.
         */
        @Override
        public boolean uploadFile(@NotNull UpdateFile updateFile, int progressToken, long totalBytes, @NonNull String updateFilePath, long unitId, int usbId) {
            try {
                return this.delegate.uploadFile(updateFile, progressToken, totalBytes, updateFilePath, unitId, usbId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            } catch (Exception e2) {
                AbstractGarminHealthService.logError("Error occurred pushing Update file...", e2, new Object[0]);
                return false;
            }
        }

        /**
         * Delegates to deleteFile, passing the flag along.
         */
        @Override
        public boolean setFlag(int fileId, boolean fileFlag, long unitId, int usbId) {
            try {
                return this.delegate.deleteFile(fileId, fileFlag, unitId, usbId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return false;
            }
        }

        /**
         * A null status is sent as -1.
         */
        @Override
        public void setStatus(long deviceId, Integer status) {
            try {
                this.delegate.reportProgress(deviceId, status == null ? -1 : status.intValue());
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
            }
        }

        /**
         * The error is wrapped in GHException so it can cross the binder together with the
         * UsbError reason.
         */
        @Override
        public void reportError(long deviceId, Throwable error, UsbError reason) {
            try {
                this.delegate.reportError(deviceId, new GHException(error), reason);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
            }
        }

        /**
         * setEnabled calls closeDevice, cancel calls openDevice and close2 calls connectDevice,
         * each with the same device id.
         */
        @Override
        public void setEnabled(long deviceId, boolean shouldCloseDevice) {
            try {
                this.delegate.closeDevice(deviceId, shouldCloseDevice);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
            }
        }

        @Override
        public void cancel(long deviceId) {
            try {
                this.delegate.openDevice(deviceId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
            }
        }

        @Override
        public void close2(long deviceId) {
            try {
                this.delegate.connectDevice(deviceId);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
            }
        }
    }

    /**
     * Wraps a remote CompanionDeviceDelegate. On a RemoteException each method first runs
     * onFailure and then logs with a cdd tag. In setCompanionDelegate that callback unregisters
     * the delegate.
     */
    public static class CompanionDeviceDelegateProxy implements CompanionDevices {
        private final CompanionDeviceDelegate delegate;
        private final Runnable onFailure;

        public CompanionDeviceDelegateProxy(CompanionDeviceDelegate delegate, Runnable onFailure) {
            this.delegate = delegate;
            this.onFailure = onFailure;
        }

        /**
         * pairCompanionDevice calls initialize, forgetCompanionDevice calls isConnected, and
         * isCompanionDevicePaired calls hasBond on the delegate.
         */
        @Override
        public boolean pairCompanionDevice(@NonNull String deviceAddress, InitArgs args) {
            try {
                return this.delegate.initialize(deviceAddress, args);
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "cdd:pcd");
                return false;
            }
        }

        @Override
        public boolean forgetCompanionDevice(@NonNull String deviceAddress) {
            try {
                return this.delegate.isConnected(deviceAddress);
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "cdd:icd");
                return false;
            }
        }

        @Override
        public boolean isCompanionDevicePaired(@NonNull String deviceAddress) {
            try {
                return this.delegate.hasBond(deviceAddress);
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "cdd:ucd");
                return false;
            }
        }

        /**
         * Each int becomes true only when it equals 1; [1, 0, 1] gives [true, false, true]. A null
         * array gives null. Other exceptions also give null, without running onFailure.
         */
        @Override
        public Boolean[] pairCompanionDevices(@NonNull String[] permission) {
            try {
                int[] resultProjection = this.delegate.checkPermissions(permission);
                if (resultProjection == null) {
                    return null;
                }
                Boolean[] results = new Boolean[resultProjection.length];
                for (int i = 0; i < resultProjection.length; i++) {
                    results[i] = Boolean.valueOf(resultProjection[i] == 1);
                }
                return results;
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "cdd:rp");
                return null;
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /**
     * Passes a passkey set by the remote side on to the local AuthCompletion.
     */
    public static class AuthCompletionProxy extends IAuthCompletion.Stub {
        private final AuthCompletion completion;

        public AuthCompletionProxy(AuthCompletion passkeyListener) {
            this.completion = passkeyListener;
        }

        @Override
        public void setPasskey(int passkey) throws RemoteException {
            this.completion.setPasskey(passkey);
        }

        /** AuthCompletion has no separate completion step: the passkey alone completes it. */
        @Override
        public void complete() throws RemoteException {
        }
    }

    /**
     * Forwards real-time updates to the remote listener. A RemoteException is only logged, so the
     * forwarder stays registered.
     */
    public static class RealTimeDataForwarder implements RealTimeDataListener {
        private final IRealTimeDataListener listener;

        public RealTimeDataForwarder(IRealTimeDataListener listener) {
            this.listener = listener;
        }

        @Override
        @MainThread
        public void onDataUpdate(@NonNull String address, @NonNull RealTimeDataType type, @NonNull RealTimeResult result) {
            try {
                this.listener.onDataUpdate(address, type, result);
            } catch (RemoteException e) {
                Object[] objArr = {e, address, type};
                AbstractGarminHealthService.logRemoteException(e);
                AbstractGarminHealthService.logger.warn("onDataUpdate(macAddress=%s, dataType%s) | RemoteException was thrown while data update call in progress", objArr);
            }
        }
    }

    /**
     * Forwards sync events to a remote SessionListener, wrapping each device in a DeviceProxy. A
     * failed remote call runs onError, which in ServiceBinder removes this forwarder by its id.
     */
    public static class SyncListenerForwarder implements SyncListener {
        protected final SessionListener listener;
        private final Runnable onError;

        public SyncListenerForwarder(SessionListener listener, Runnable onFailure) {
            this.listener = listener;
            this.onError = onFailure;
        }

        @Override
        public void onSyncAuditComplete(@NonNull Device device, boolean success, @NonNull Callable<File> auditFileCallback) {
            try {
                // The audit file is not resolved here. The remote side triggers the Callable when
                // it calls getFileName on the FileSupplierProxy.
                this.listener.onSyncAuditComplete(DeviceProxy.forDevice(device), success, new FileSupplierProxy(auditFileCallback));
            } catch (RemoteException e) {
                this.onError.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "sl:osac");
            }
        }

        @Override
        public void onSyncComplete(@NonNull Device device) {
            try {
                this.listener.onSyncComplete(DeviceProxy.forDevice(device));
            } catch (RemoteException e) {
                this.onError.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "sl:osc");
            }
        }

        @Override
        public void onSyncFailed(@NonNull Device device, @NonNull SyncException exception) {
            try {
                // The SyncException is wrapped in GHException so it can cross the binder.
                this.listener.onSyncFailed(DeviceProxy.forDevice(device), new GHException(exception));
            } catch (RemoteException e) {
                this.onError.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "sl:osf");
            }
        }

        @Override
        public void onSyncProgress(@NonNull Device device, int progress) {
            try {
                this.listener.onSyncProgress(DeviceProxy.forDevice(device), progress);
            } catch (RemoteException e) {
                this.onError.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "sl:osp");
            }
        }

        @Override
        public void onSyncStarted(@NonNull Device device) {
            try {
                this.listener.onSyncStarted(DeviceProxy.forDevice(device));
            } catch (RemoteException e) {
                this.onError.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "sl:oss");
            }
        }
    }

    /**
     * Forwards scan results to a remote scanner. A failed remote call runs onFailure, which in
     * ServiceBinder unregisters this forwarder from the device manager.
     */
    public static class ScannerForwarder extends GarminDeviceScanner {
        private final IGarminDeviceScanner scanner;
        private final Runnable onFailure;

        public ScannerForwarder(IGarminDeviceScanner deviceScanner, Runnable onFailure) {
            this.scanner = deviceScanner;
            this.onFailure = onFailure;
        }

        @Override
        public void onScannedDevice(ScannedDevice scannedDevice) {
            // Only BLE scan results can be sent. Any other kind is logged and dropped.
            if (scannedDevice instanceof ScannedBleDevice) {
                try {
                    this.scanner.onScannedDevice((ScannedBleDevice) scannedDevice);
                    return;
                } catch (RemoteException e) {
                    this.onFailure.run();
                    AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:osd");
                    return;
                }
            }
            AbstractGarminHealthService.logInfo("Assertion: Instance of ScannedDevice was not actually a ScannedBleDevice");
        }

        @Override
        public void onBatchScannedDevices(List<? extends ScannedDevice> list) {
            // The batch is filtered to BLE devices and sent even if nothing is left. Three results
            // with one non-BLE device send a list of two.
            List<ScannedBleDevice> devices = new ArrayList<>();
            for (ScannedDevice device : list) {
                if (device instanceof ScannedBleDevice) {
                    devices.add((ScannedBleDevice) device);
                } else {
                    AbstractGarminHealthService.logInfo("Assertion: Instance of ScannedDevice was not actually a ScannedBleDevice");
                }
            }
            try {
                this.scanner.onBatchScannedDevices(devices);
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:obsd");
            }
        }

        @Override
        public void onScanFailed(Integer scanFailureReason) {
            try {
                // A null reason is sent as Integer.MIN_VALUE.
                this.scanner.onScanFailed(scanFailureReason == null ? Integer.MIN_VALUE : scanFailureReason.intValue());
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:osf");
            }
        }

        /**
         * The remote scanner's getters return false when the remote call fails.
         */
        @Override
        public boolean getRedeliverPreviousScans() {
            try {
                return this.scanner.getRedeliverPreviousScans();
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:grps");
                return false;
            }
        }

        @Override
        public void setRedeliverPreviousScans(boolean redeliverPreviousScans) {
            try {
                this.scanner.setRedeliverPreviousScans(redeliverPreviousScans);
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:srps");
            }
        }

        @Override
        public void clearScannedDevices() {
            try {
                this.scanner.clearScannedDevices();
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:csd");
            }
        }

        @Override
        public boolean getShouldProbeToScan() {
            try {
                return this.scanner.getShouldProbeToScan();
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:gpts");
                return false;
            }
        }

        @Override
        public void setShouldProbeToScan(boolean shouldProbeToScan) {
            try {
                this.scanner.setShouldProbeToScan(shouldProbeToScan);
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "gds:spts");
            }
        }
    }

    /**
     * Forwards connection events to a remote ConnectionListener. A failed remote call runs
     * onFailure, which in ServiceBinder removes this forwarder from both the map and the device
     * manager.
     */
    public static class ConnectionStateForwarder implements DeviceConnectionStateListener {
        private final ConnectionListener listener;
        private final Runnable onFailure;

        public ConnectionStateForwarder(ConnectionListener listener, Runnable removeCurrentListener) {
            this.listener = listener;
            this.onFailure = removeCurrentListener;
        }

        @Override
        public void onDeviceConnected(@NonNull @NotNull Device device) {
            try {
                this.listener.onDeviceConnected(AbstractGarminHealthService.DeviceProxy.forDevice(device));
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "dcsl:odc");
            }
        }

        @Override
        public void onDeviceDisconnected(@NonNull Device device) {
            try {
                this.listener.onDeviceDisconnected(AbstractGarminHealthService.DeviceProxy.forDevice(device));
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "dcsl:odd");
            }
        }

        @Override
        public void onDeviceConnectionFailed(@NonNull Device device, @NonNull FailureCode failureCode) {
            try {
                this.listener.onDeviceConnectionFailed(AbstractGarminHealthService.DeviceProxy.forDevice(device), failureCode);
            } catch (RemoteException e) {
                this.onFailure.run();
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "dcsl:odcf");
            }
        }
    }

    /**
     * Has two modes. The first wraps a SyncCompletion and its id. The second is an error proxy
     * holding only the throwable, with id -1 and no completion.
     */
    public static class SyncCompletionProxy extends RemoteSyncRequest.Stub {
        private final SyncCompletion completion;
        private final long syncCompletionId;
        private final Throwable throwable;

        /**
         * Mapping used by toFutureResult that turns a finished sync into TRUE.
         */
        private static Boolean alwaysTrue(Void ignored) {
            return Boolean.TRUE;
        }

        public SyncCompletionProxy(long originatingDeviceId, SyncCompletion completion) {
            this.syncCompletionId = originatingDeviceId;
            this.completion = completion;
            this.throwable = null;
        }

        public SyncCompletionProxy(Throwable initializationError) {
            // -1 marks an error proxy. requestSync keeps generated ids away from -1.
            this.syncCompletionId = -1L;
            this.throwable = initializationError;
            this.completion = null;
        }

        @Override
        public GHException getError() throws RemoteException {
            return new GHException(this.throwable);
        }

        @Override
        public long getId() throws RemoteException {
            return this.syncCompletionId;
        }

        @Override
        public long loggingSyncCompleteTimestamp() throws RemoteException {
            // An error proxy reports Long.MIN_VALUE for every timestamp and false for every has or
            // was check.
            SyncCompletion sync = this.completion;
            return sync == null ? Long.MIN_VALUE : sync.loggingSyncCompleteTimestamp().longValue();
        }

        @Override
        public long loggingSyncStartTimestamp() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync == null ? Long.MIN_VALUE : sync.loggingSyncStartTimestamp().longValue();
        }

        @Override
        public long standardSyncCompleteTimestamp() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync == null ? Long.MIN_VALUE : sync.standardSyncCompleteTimestamp().longValue();
        }

        @Override
        public long standardSyncRequestTimestamp() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync == null ? Long.MIN_VALUE : sync.standardSyncRequestTimestamp().longValue();
        }

        @Override
        public long standardSyncStartTimestamp() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync == null ? Long.MIN_VALUE : sync.standardSyncStartTimestamp().longValue();
        }

        @Override
        public boolean hasLoggingSyncCompleted() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync != null && sync.hasLoggingSyncCompleted();
        }

        @Override
        public boolean hasLoggingSyncStarted() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync != null && sync.hasLoggingSyncStarted();
        }

        @Override
        public boolean hasStandardSyncCompleted() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync != null && sync.hasStandardSyncCompleted();
        }

        @Override
        public boolean hasStandardSyncStarted() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync != null && sync.hasStandardSyncStarted();
        }

        @Override
        public boolean wasStandardSyncRequested() throws RemoteException {
            SyncCompletion sync = this.completion;
            return sync != null && sync.wasStandardSyncRequested();
        }

        @Override
        public ForgetResult toFutureResult() throws RemoteException {
            // The id travels with the future. The future's value is mapped to TRUE on the
            // background executor; an error proxy's future fails with its error.
            return FutureAdapters.wrapFuture(this.syncCompletionId, this.completion == null ? Futures.<Boolean>immediateFailedFuture(this.throwable) : Futures.transform(this.completion, r -> alwaysTrue(r), FutureExecutors.getCachedExecutor()));
        }
    }

    /**
     * Binder view of one Device. It holds either a device, or, when built from a throwable, a
     * GHException that getLastError returns. The methods that read the device assume the first
     * mode.
     */
    public abstract static class DeviceProxy extends IDevice.Stub {
        protected final Device device;
        private final GHException error;

        public DeviceProxy(Device referencedDev) {
            this.device = referencedDev;
            this.error = null;
        }

        public DeviceProxy(Throwable mDeviceError) {
            this.device = null;
            this.error = new GHException(mDeviceError);
        }

        /**
         * Callbacks for requests sent again after a failed delivery. Their results are thrown
         * away.
         */
        private static Unit ignoreAccelerometerResult(GarminHealthResult result) {
            return null;
        }

        private static Unit ignoreActigraphyResult(GarminHealthResult result) {
            return null;
        }

        private static Unit ignoreZeroCrossingResult(GarminHealthResult result) {
            return null;
        }

        private static Unit ignoreAccelerometerSetResult(GarminHealthResult result) {
            return null;
        }

        private static Unit ignoreActigraphySetResult(GarminHealthResult result) {
            return null;
        }

        private static Unit ignoreZeroCrossingSetResult(GarminHealthResult result) {
            return null;
        }

        /**
         * Sends Success as the accelerometer configuration. Any other result is cast to Failure
         * and sent as onLoggingError. If the consumer cannot be reached, the same request is sent
         * to the device again with a callback that discards the result.
         */
        private Unit handleAccelerometerResult(Consumer consumer, GarminHealthResult resultData) {
            try {
                if (resultData instanceof Success) {
                    consumer.onAccelerometerConfig((AccelerometerConfiguration) ((Success) resultData).getValue());
                } else {
                    consumer.onLoggingError((LoggingError) ((Failure) resultData).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                this.device.getAccelerometerConfiguration((callbackResult) -> {
                    return ignoreAccelerometerResult(callbackResult);
                });
            }

            return null;
        }

        /**
         * Same as the handler above, but after a failed delivery it sends the set request again
         * with the same allowSleep value.
         */
        private Unit handleAccelerometerSetResult(Consumer consumer, boolean bool, GarminHealthResult resultData) {
            try {
                if (resultData instanceof Success) {
                    consumer.onAccelerometerConfig((AccelerometerConfiguration) ((Success) resultData).getValue());
                } else {
                    consumer.onLoggingError((LoggingError) ((Failure) resultData).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                this.device.setAccelerometerConfiguration(bool, (setResult) -> {
                    return ignoreAccelerometerSetResult(setResult);
                });
            }

            return null;
        }

        /**
         * Sends the configurations list or the logging error. After a failed delivery it sends the
         * three configurations to the device again and discards the result.
         */
        private Unit handleActigraphySetResult(Consumer consumer, ActigraphyConfiguration i2, ActigraphyConfiguration i3, ActigraphyConfiguration i4, GarminHealthResult resultData) {
            try {
                if (resultData instanceof Success) {
                    consumer.onActigraphyConfigs((List) ((Success) resultData).getValue());
                } else {
                    consumer.onLoggingError((LoggingError) ((Failure) resultData).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                this.device.setActigraphyConfigurations(i2, i3, i4, (setResult) -> {
                    return ignoreActigraphySetResult(setResult);
                });
            }

            return null;
        }

        private Unit handleActigraphyResult(Consumer consumer, GarminHealthResult resultData) {
            try {
                if (resultData instanceof Success) {
                    consumer.onActigraphyConfigs((List) ((Success) resultData).getValue());
                } else {
                    consumer.onLoggingError((LoggingError) ((Failure) resultData).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                this.device.getActigraphyConfigurations((callbackResult) -> {
                    return ignoreActigraphyResult(callbackResult);
                });
            }

            return null;
        }

        /**
         * After a failed delivery the zero-crossing set is sent again with the deadband cast to
         * short, as in setDeadband.
         */
        private Unit handleZeroCrossingSetResult(Consumer consumer, boolean bool, int i, GarminHealthResult resultData) {
            try {
                if (resultData instanceof Success) {
                    consumer.onZeroCrossingConfig((ZeroCrossingConfiguration) ((Success) resultData).getValue());
                } else {
                    consumer.onLoggingError((LoggingError) ((Failure) resultData).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                this.device.setZeroCrossingConfiguration(bool, (short) i, (setResult) -> {
                    return ignoreZeroCrossingSetResult(setResult);
                });
            }

            return null;
        }

        private Unit handleZeroCrossingResult(Consumer consumer, GarminHealthResult resultData) {
            try {
                if (resultData instanceof Success) {
                    consumer.onZeroCrossingConfig((ZeroCrossingConfiguration) ((Success) resultData).getValue());
                } else {
                    consumer.onLoggingError((LoggingError) ((Failure) resultData).getError());
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                this.device.getZeroCrossingConfiguration((callbackResult) -> {
                    return ignoreZeroCrossingResult(callbackResult);
                });
            }

            return null;
        }

        /**
         * Called when a sync completion finishes, so syncCompletions does not keep finished syncs.
         */
        private static void removeSyncCompletion(long syncCompletionId) {
            AbstractGarminHealthService.syncCompletions.remove(Long.valueOf(syncCompletionId));
        }

        /**
         * Both factories build a DeviceLoggingService, with a device or with an error.
         */
        public static DeviceProxy forDevice(Device device) {
            return new GarminHealthService.DeviceLoggingService(device);
        }

        public static DeviceProxy forError(Throwable throwable) {
            return new GarminHealthService.DeviceLoggingService(throwable);
        }

        @Override
        public String address() throws RemoteException {
            return this.device.address();
        }

        @Override
        public SupportStatus batteryPercentageSupportStatus() throws RemoteException {
            return this.device.batteryPercentageSupportStatus();
        }

        /**
         * Asks the device for its accelerometer configuration. The answer reaches the consumer
         * through onAccelerometerConfig or onLoggingError, and nothing is requested when there is
         * no device.
         */
        @Override
        public int pauseDownload(Consumer consumer) {
            if (this.device != null) {
                this.device.getAccelerometerConfiguration((callbackResult) -> {
                    return handleAccelerometerResult(consumer, callbackResult);
                });
            }

            return AbstractGarminHealthService.defaultReturnCode;
        }

        @Override
        public int cancelDownload(final Consumer consumer) {
            // The battery level is delivered with onInteger, with null sent as
            // Integer.MIN_VALUE. Failures go to onException.
            Futures.addCallback(this.device.batteryPercentage(), new FutureCallback<Integer>() {
                @Override
                public void onSuccess(@Nullable Integer result) {
                    try {
                        if (result == null) {
                            consumer.onInteger(Integer.MIN_VALUE);
                        } else {
                            consumer.onInteger(result.intValue());
                        }
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.logRemoteException(e);
                    }
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    try {
                        consumer.onException(new GHException(throwable));
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.logRemoteException(e);
                    }
                }
            }, FutureExecutors.getCachedExecutor());
            return AbstractGarminHealthService.defaultReturnCode;
        }

        @Override
        public SupportStatus connectIqLaunchSupportStatus() {
            return this.device.connectIqLaunchSupportStatus();
        }

        @Override
        public ConnectionState connectionState() throws RemoteException {
            return this.device.connectionState();
        }

        @Override
        public SupportStatus dataLoggingSupportStatus() {
            return this.device.dataLoggingSupportStatus();
        }

        @Override
        public int firmwareVersion() throws RemoteException {
            return this.device.firmwareVersion();
        }

        @Override
        public String friendlyName() throws RemoteException {
            return this.device.friendlyName();
        }

        /**
         * Reports logging configuration support. Any throwable gives DISCONNECTED_UNKNOWN instead
         * of an error.
         */
        @Override
        public SupportStatus getDeviceSupportStatus() throws RemoteException {
            try {
                return this.device.loggingConfigurationSupportStatus();
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("Error requesting zero crossing support...", th, new Object[0]);
                return SupportStatus.DISCONNECTED_UNKNOWN;
            }
        }

        @Override
        public int image() throws RemoteException {
            return this.device.image();
        }

        @Override
        public SetupState setupState() throws RemoteException {
            return this.device.setupState();
        }

        @Override
        public DeviceModel model() throws RemoteException {
            return this.device.model();
        }

        @Override
        public SupportStatus notificationSupportStatus() {
            return this.device.notificationSupportStatus();
        }

        @Override
        public boolean reconnectionEnabled() throws RemoteException {
            return this.device.reconnectionEnabled();
        }

        @Override
        public RemoteSyncRequest requestSync() throws RemoteException {
            try {
                // Uses the SyncFuture instance id when there is one, so repeated requests for the
                // same sync share an id. Otherwise it uses a nanoTime value.
                SyncCompletion completion = this.device.requestSync();
                long syncCompletionId;
                if (completion instanceof SyncFuture) {
                    syncCompletionId = ((SyncFuture) completion).getInstanceId();
                } else {
                    syncCompletionId = System.nanoTime();
                    // A generated id of -1 is moved to -2, because -1 marks error proxies.
                    if (syncCompletionId == -1L) {
                        syncCompletionId = -2L;
                    }
                }
                // A completion is stored only once per id and removes itself when it finishes, so
                // a second request for the same sync adds no second listener.
                if (!AbstractGarminHealthService.syncCompletions.containsKey(Long.valueOf(syncCompletionId))) {
                    AbstractGarminHealthService.syncCompletions.put(Long.valueOf(syncCompletionId), completion);
                    long finalSyncCompletionId = syncCompletionId;
                    completion.addListener(() -> {
                        removeSyncCompletion(finalSyncCompletionId);
                    }, FutureExecutors.getCachedExecutor());
                }
                return new SyncCompletionProxy(syncCompletionId, completion);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("Error requesting sync...", th, new Object[0]);
                return new SyncCompletionProxy(th);
            }
        }

        /**
         * Asks the device for its zero-crossing configuration. The answer reaches the consumer
         * through onZeroCrossingConfig or onLoggingError.
         */
        @Override
        public int resumeDownload(Consumer consumer) {
            if (this.device != null) {
                this.device.getZeroCrossingConfiguration((callbackResult) -> {
                    return handleZeroCrossingResult(consumer, callbackResult);
                });
            }

            return AbstractGarminHealthService.defaultReturnCode;
        }

        @Override
        public void samplingFrequency(AccelerometerSamplingRate mAccelerometerSamplingRate) throws RemoteException {
            this.device.samplingFrequency(mAccelerometerSamplingRate);
        }

        /**
         * Keeps null as null. A non-null set is copied into a list so it can be sent.
         */
        @Override
        public List<LoggingType> supportedLoggingTypes() {
            Set<LoggingType> supported = this.device.supportedLoggingTypes();
            return supported == null ? null : new ArrayList<>(supported);
        }

        @Override
        public List<RealTimeDataType> supportedRealTimeTypes() throws RemoteException {
            return new ArrayList<>(this.device.supportedRealTimeTypes());
        }

        @Override
        public long unitId() throws RemoteException {
            return this.device.unitId();
        }

        @Override
        public GHException getLastError() {
            return this.error;
        }

        /**
         * Asks the device for its actigraphy configurations. The answer reaches the consumer
         * through onActigraphyConfigs or onLoggingError.
         */
        @Override
        public int addDeviceListener(Consumer a) {
            if (this.device != null) {
                this.device.getActigraphyConfigurations((callbackResult) -> {
                    return handleActigraphyResult(a, callbackResult);
                });
            }

            return AbstractGarminHealthService.defaultReturnCode;
        }

        /**
         * Asks for the Connect IQ apps that can be launched. The list goes to onConnectIqItems,
         * and a null list is passed to onFailure and reported through onException.
         */
        @Override
        public int removeDeviceListener(final Consumer a) {
            Futures.addCallback(this.device.getLaunchableConnectIqApps(), new FutureCallback<List<ConnectIqItem>>() {
                @Override
                public void onSuccess(@Nullable List<ConnectIqItem> items) {
                    try {
                        if (items == null) {
                            onFailure(new IllegalStateException("Result of getLaunchableConnectIqApps() was null unexpectedly"));
                            return;
                        }
                        a.onConnectIqItems(new ConnectIqItemsResult(items));
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.logRemoteException(e);
                    }
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    try {
                        a.onException(new GHException(throwable));
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.logRemoteException(e);
                    }
                }
            }, FutureExecutors.getCachedExecutor());
            return AbstractGarminHealthService.defaultReturnCode;
        }

        @Override
        public int launchConnectIqApp(final Consumer a, ConnectIqItem connectIqItem) {
            // A null result is sent to onFailure. Otherwise the boolean is delivered with
            // onFlag.
            Futures.addCallback(this.device.launchConnectIqApp(connectIqItem), new FutureCallback<Boolean>() {
                @Override
                public void onSuccess(@Nullable Boolean result) {
                    try {
                        if (result == null) {
                            onFailure(new IllegalStateException("launchConnectIqApp returned null list."));
                        } else {
                            a.onFlag(result.booleanValue());
                        }
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.logRemoteException(e);
                    }
                }

                @Override
                public void onFailure(@NonNull Throwable throwable) {
                    try {
                        a.onException(new GHException(throwable));
                    } catch (RemoteException e) {
                        AbstractGarminHealthService.logRemoteException(e);
                    }
                }
            }, FutureExecutors.getCachedExecutor());
            return AbstractGarminHealthService.defaultReturnCode;
        }

        /**
         * Sets the accelerometer configuration with allowSleep. The resulting configuration or
         * error goes to the consumer.
         */
        @Override
        public int setAllowSleep(boolean allowSleep, Consumer a) {
            if (this.device != null) {
                this.device.setAccelerometerConfiguration(allowSleep, (setResult) -> {
                    return handleAccelerometerSetResult(a, allowSleep, setResult);
                });
            }

            return AbstractGarminHealthService.defaultReturnCode;
        }

        /**
         * The deadband is cast to short, so values outside the short range wrap around; 40000
         * becomes -25536.
         */
        @Override
        public int setDeadband(boolean zeroCrossingEnabled, int deadband, Consumer a) {
            if (this.device != null) {
                this.device.setZeroCrossingConfiguration(zeroCrossingEnabled, (short) deadband, (setResult) -> {
                    return handleZeroCrossingSetResult(a, zeroCrossingEnabled, deadband, setResult);
                });
            }

            return AbstractGarminHealthService.defaultReturnCode;
        }

        /**
         * Each of the three configurations may be null and is passed to the device as given.
         */
        @Override
        public int configureActigraphy(@Nullable ActigraphyConfiguration gravityActigraphyConfiguration, @Nullable ActigraphyConfiguration wristMountedGravityActigraphyConfiguration, @Nullable ActigraphyConfiguration nonGravityActigraphyConfiguration, Consumer a) {
            if (this.device != null) {
                this.device.setActigraphyConfigurations(gravityActigraphyConfiguration, wristMountedGravityActigraphyConfiguration, nonGravityActigraphyConfiguration, (setResult) -> {
                    return handleActigraphySetResult(a,
                            gravityActigraphyConfiguration,
                            wristMountedGravityActigraphyConfiguration,
                            nonGravityActigraphyConfiguration,
                            setResult);
                });
            }

            return AbstractGarminHealthService.defaultReturnCode;
        }
    }

    /**
     * Calls the Callable each time getFileName is called. Any exception becomes a RemoteException
     * that carries only the message.
     */
    public static class FileSupplierProxy extends FileCallback.FileCallbackStub {
        private final Callable<File> fileCallable;

        public FileSupplierProxy(Callable<File> fileCallable) {
            this.fileCallable = fileCallable;
        }

        @Override
        public String getFileName() throws RemoteException {
            try {
                return this.fileCallable.call().getAbsolutePath();
            } catch (Exception e) {
                throw new RemoteException(e.getMessage());
            }
        }
    }

    /**
     * Binder handed to clients. onBind fills in its control center and providers before returning
     * it, so every remote call can assume the control center is set.
     */
    public abstract static class ServiceBinder extends IRemoteGHService.Stub {
        protected ControlCenter controlCenter;
        protected SettableFuture<DeviceRepository> definitionProvider;
        protected RequestManagerCapabilities capabilities;
        protected Context appContext;
        private final Function<Long, Boolean> updateClientId;

        public ServiceBinder(Function<Long, Boolean> function) {
            this.updateClientId = function;
        }

        public void setAppContext(Context context) {
            this.appContext = context;
        }

        /**
         * Builds the concrete PairingService binder, which reports client ids through the given
         * function.
         */
        public static AbstractGarminHealthService.ServiceBinder create(Function<Long, Boolean> clientIdConsumer) {
            return new GarminHealthService.PairingService(clientIdConsumer);
        }

        /**
         * Static entry point the service uses, because the setter itself is private.
         */
        public static void attachControlCenter(ServiceBinder binder, ControlCenter controlCenter2) {
            binder.setControlCenter(controlCenter2);
        }

        private void setControlCenter(ControlCenter controlCenter) {
            this.controlCenter = controlCenter;
        }

        public void setCapabilities(RequestManagerCapabilities requestManagerCapabilities) {
            this.capabilities = requestManagerCapabilities;
        }

        public void setDefinitionProvider(SettableFuture<DeviceRepository> definitionProvider) {
            this.definitionProvider = definitionProvider;
        }

        /**
         * Delegates to the service's updateClientId: true only for an id equal to the stored one.
         * Any other id clears every forwarded listener.
         */
        @Override
        public boolean isClientRegistered(long id) throws RemoteException {
            return this.updateClientId.apply(Long.valueOf(id)).booleanValue();
        }

        /**
         * Returns the address of each paired device, or an empty list when the device manager
         * reports null.
         */
        @Override
        public List<String> getDeviceAddresses() {
            List<String> deviceAddresses = new ArrayList<>();
            Set<Device> configuredDevices = this.controlCenter.getDeviceManager().getPairedDevices();
            if (configuredDevices == null) {
                return Collections.emptyList();
            }
            for (Device device : configuredDevices) {
                deviceAddresses.add(device.address());
            }
            return deviceAddresses;
        }

        @Override
        public IDevice getDevice(String address) throws RemoteException {
            Device target = this.controlCenter.getDeviceManager().getDevice(address);
            return target == null ? null : DeviceProxy.forDevice(target);
        }

        /**
         * Asks the static ControlCenter state rather than this binder's control center field.
         */
        @Override
        public boolean isInitialized() throws RemoteException {
            return ControlCenter.isInitialized();
        }

        /**
         * Returns the result of the device manager's enableReconnection for the address. Any
         * throwable is logged and gives false.
         */
        @Override
        public boolean isDeviceConnected(String macAddress) throws RemoteException {
            try {
                return this.controlCenter.getDeviceManager().enableReconnection(macAddress);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("Attempt to enableReconnection failed..", th, new Object[0]);
                return false;
            }
        }

        /**
         * The forwarder is stored only if the device manager accepts it. Its failure callback
         * removes it by the same identifier.
         */
        @Override
        public boolean registerListener(ConnectionListener listener) throws RemoteException {
            long identifier = listener.getIdentifier();
            AbstractGarminHealthService.ConnectionStateForwarder forwarder = new AbstractGarminHealthService.ConnectionStateForwarder(listener, () -> removeConnectionListener(identifier));
            boolean success = this.controlCenter.getDeviceManager().addConnectionStateListener(forwarder);
            if (success) {
                AbstractGarminHealthService.getConnectionStateListeners().put(Long.valueOf(identifier), forwarder);
            }
            return success;
        }

        /**
         * Looks up the forwarder stored for this identifier. The map entry is removed only if the
         * device manager also removes it.
         */
        @Override
        public boolean unregisterListener(ConnectionListener listener) throws RemoteException {
            long identifier = listener.getIdentifier();
            ConcurrentHashMap map = AbstractGarminHealthService.getConnectionStateListeners();
            AbstractGarminHealthService.ConnectionStateForwarder forwarder = (AbstractGarminHealthService.ConnectionStateForwarder) map.get(Long.valueOf(identifier));
            boolean success = forwarder != null && this.controlCenter.getDeviceManager().removeConnectionStateListener(forwarder);
            if (success) {
                map.remove(Long.valueOf(identifier));
            }
            return success;
        }

        @Override
        public void requestSyncData(String deviceUnitId, long startTimeStamp, long endTimeStamp, Consumer consumer) throws RemoteException {
            // Timestamps are epoch seconds read in UTC. The result is sent with onFlag.
            this.controlCenter.getDeviceManager().hasLoggingData(deviceUnitId, AbstractGarminHealthService.toOffsetDateTime(startTimeStamp), AbstractGarminHealthService.toOffsetDateTime(endTimeStamp), hasData -> sendBoolean(consumer, hasData));
        }

        /**
         * Same as requestSyncData but with no time range. The answer goes to onFlag.
         */
        @Override
        public void requestDeviceInfo(String deviceUnitId, Consumer consumer) {
            this.controlCenter.getDeviceManager().hasLoggingData(deviceUnitId, hasData -> sendBooleanResult(consumer, hasData));
        }

        @Override
        public void requestActivityData(String deviceUnitId, long startTimeStamp, long endTimeStamp, Consumer consumer) throws RemoteException {
            // Results go through sendResult in parts. Failures go to onException.
            Futures.addCallback(this.controlCenter.getDeviceManager().getLoggingData(deviceUnitId, AbstractGarminHealthService.toOffsetDateTime(startTimeStamp), AbstractGarminHealthService.toOffsetDateTime(endTimeStamp), (callbackResult) -> {
                return sendResult(consumer, callbackResult);
            }), (FutureExecutors.FailureCallback) th -> sendError(consumer, th), FutureExecutors.getCachedExecutor());
        }

        /**
         * The logging type is resolved by enum name, so an unknown name throws
         * IllegalArgumentException. The count goes to onInteger, with null sent as -1.
         */
        @Override
        public void requestLoggedData(String deviceUnitId, String loggingType, long startTimeStamp, long endTimeStamp, Consumer consumer) throws RemoteException {
            this.controlCenter.getDeviceManager().getLoggedDataCount(deviceUnitId, LoggingType.valueOf(loggingType), AbstractGarminHealthService.toOffsetDateTime(startTimeStamp), AbstractGarminHealthService.toOffsetDateTime(endTimeStamp), integer -> sendInteger(consumer, integer));
        }

        /**
         * The logging type string is passed as given, and the ordering is resolved by enum name.
         * The cursor is wrapped in a CursorProxy, or sent as null.
         */
        @Override
        public void requestOrderedLoggedData(String deviceUnitId, String loggingType, long startTimeStamp, long endTimeStamp, String dataOrdering, Consumer consumer) throws RemoteException {
            this.controlCenter.getDeviceManager().getLoggedDataStream(deviceUnitId, loggingType, OffsetDateTime.ofInstant(Instant.ofEpochSecond(startTimeStamp), ZoneOffset.UTC), OffsetDateTime.ofInstant(Instant.ofEpochSecond(endTimeStamp), ZoneOffset.UTC), DataOrdering.valueOf(dataOrdering), cursor -> {
                sendCursor(consumer, loggingType, cursor); });
        }

        @Override
        public boolean hasDataInRange(String deviceUnitId, long startTimeStamp, long endTimeStamp) throws RemoteException {
            // Returns the result of the device manager's deleteData over the given range.
            return this.controlCenter.getDeviceManager().deleteData(deviceUnitId, AbstractGarminHealthService.toOffsetDateTime(startTimeStamp), AbstractGarminHealthService.toOffsetDateTime(endTimeStamp));
        }

        /**
         * Errors are returned as a GHException rather than thrown, and null means success. The
         * forwarder is stored under the listener's identifier after it has been added.
         */
        @Override
        public GHException startRealTimeDataListener(IRealTimeDataListener updateListener, List<RealTimeDataType> realTimeTypes) throws RemoteException {
            try {
                long identifier = updateListener.getIdentifier();
                AbstractGarminHealthService.RealTimeDataForwarder listener = new AbstractGarminHealthService.RealTimeDataForwarder(updateListener);
                this.controlCenter.getDeviceManager().addRealTimeDataListener(listener, new HashSet<>(realTimeTypes));
                AbstractGarminHealthService.getRealTimeListeners().put(Long.valueOf(identifier), listener);
                return null;
            } catch (Throwable th) {
                return new GHException(th);
            }
        }

        /**
         * The map entry is removed after the removal call whatever types were listed. A later stop
         * for other types then finds no forwarder and returns null.
         */
        @Override
        public GHException stopRealTimeDataListener(IRealTimeDataListener updateListener, List<RealTimeDataType> dataTypes) throws RemoteException {
            try {
                long identifier = updateListener.getIdentifier();
                ConcurrentHashMap map = AbstractGarminHealthService.getRealTimeListeners();
                AbstractGarminHealthService.RealTimeDataForwarder listener = (AbstractGarminHealthService.RealTimeDataForwarder) map.get(Long.valueOf(identifier));
                if (listener != null) {
                    this.controlCenter.getDeviceManager().removeRealTimeDataListener(listener, new HashSet<>(dataTypes));
                    map.remove(Long.valueOf(identifier));
                    return null;
                }
                return null;
            } catch (Throwable th) {
                return new GHException(th);
            }
        }

        /**
         * Enables or disables real-time data for the address. Errors come back as a GHException,
         * and null means success.
         */
        @Override
        public GHException startRealTimeData(String macAddress, List<RealTimeDataType> dataTypes) throws RemoteException {
            try {
                this.controlCenter.getDeviceManager().enableRealTimeData(macAddress, new HashSet<>(dataTypes));
                return null;
            } catch (Throwable th) {
                return new GHException(th);
            }
        }

        @Override
        public GHException stopRealTimeData(String macAddress, List<RealTimeDataType> dataTypes) throws RemoteException {
            try {
                this.controlCenter.getDeviceManager().disableRealTimeData(macAddress, new HashSet<>(dataTypes));
                return null;
            } catch (Throwable th) {
                return new GHException(th);
            }
        }

        /**
         * Returns the result of the device manager's disableReconnection for the address. Any
         * throwable is logged and gives false.
         */
        @Override
        public boolean isDeviceBonded(String macAddress) throws RemoteException {
            try {
                return this.controlCenter.getDeviceManager().disableReconnection(macAddress);
            } catch (Throwable th) {
                AbstractGarminHealthService.logError("Attempt to disableReconnection failed..", th, new Object[0]);
                return false;
            }
        }

        /**
         * Wraps the listener in an AuthRequestHandler. It is stored under the listener's
         * identifier only if the device manager accepts it.
         */
        @Override
        public boolean registerDeviceListener(IDevicePairedStateListener pairedStateListener) throws RemoteException {
            long updateListener = pairedStateListener.getIdentifier();
            GarminHealthService.AuthRequestHandler pairedListener = new GarminHealthService.AuthRequestHandler(pairedStateListener);
            boolean success = this.controlCenter.getDeviceManager().addPairedStateListener(pairedListener);
            if (success) {
                AbstractGarminHealthService.getPairedStateListeners().put(Long.valueOf(updateListener), pairedListener);
            }
            return success;
        }

        /**
         * Removes the stored forwarder from the device manager. The map entry is dropped only when
         * that removal succeeds.
         */
        @Override
        public boolean unregisterDeviceListener(IDevicePairedStateListener pairedStateListener) throws RemoteException {
            long id = pairedStateListener.getIdentifier();
            ConcurrentHashMap map = AbstractGarminHealthService.getPairedStateListeners();
            PairedStateForwarder pairedListener = (PairedStateForwarder) map.get(Long.valueOf(id));
            boolean success = pairedListener != null && this.controlCenter.getDeviceManager().removePairedStateListener(pairedListener);
            if (success) {
                map.remove(Long.valueOf(id));
            }
            return success;
        }

        @Override
        public void setCompanionDelegate(CompanionDeviceDelegate delegate) throws RemoteException {
            // If the remote delegate stops answering, the proxy's failure callback registers null
            // to detach it. Errors while registering are only logged.
            CompanionDeviceDelegateProxy proxy = new CompanionDeviceDelegateProxy(delegate, () -> removeCompanionDeviceDelegate());

            try {
                this.controlCenter.getDeviceManager().registerCompanionDeviceDelegate(proxy);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("Attempt to register Companion device delegate failed", e, new Object[0]);
            }
        }

        /**
         * Looks up the forwarder stored for this scanner's identifier and unregisters it from the
         * device manager. The map entry is removed only on success.
         */
        @Override
        public boolean registerScanner(IGarminDeviceScanner deviceScannerCallback) throws RemoteException {
            long id = deviceScannerCallback.getIdentifier();
            ConcurrentHashMap<Long, AbstractGarminHealthService.ScannerForwarder> map = AbstractGarminHealthService.deviceScanners;
            AbstractGarminHealthService.ScannerForwarder listener = map.get(Long.valueOf(id));
            boolean success = listener != null && this.controlCenter.getDeviceManager().unregisterGarminDeviceScanner(listener);
            if (success) {
                map.remove(Long.valueOf(id));
            }
            return success;
        }

        /**
         * Wraps the scanner in a ScannerForwarder and registers it. The forwarder is stored under
         * the scanner's identifier only if registration succeeds.
         */
        @Override
        public boolean unregisterScanner(IGarminDeviceScanner scannerCallback) throws RemoteException {
            long updateListener = scannerCallback.getIdentifier();
            AbstractGarminHealthService.ScannerForwarder listener = new AbstractGarminHealthService.ScannerForwarder(scannerCallback, () -> removeScanner(updateListener));
            boolean success = this.controlCenter.getDeviceManager().registerGarminDeviceScanner(listener);
            if (success) {
                AbstractGarminHealthService.deviceScanners.put(Long.valueOf(updateListener), listener);
            }
            return success;
        }

        /**
         * Same pattern as registerListener. A failed remote call later removes the forwarder
         * through removeSyncListenerById.
         */
        @Override
        public boolean registerSessionListener(SessionListener updateListener) throws RemoteException {
            long identifier = updateListener.getIdentifier();
            AbstractGarminHealthService.SyncListenerForwarder listener = new AbstractGarminHealthService.SyncListenerForwarder(updateListener, () -> removeSyncListenerById(identifier));
            boolean success = this.controlCenter.getDeviceManager().addSyncListener(listener);
            if (success) {
                AbstractGarminHealthService.getSyncListeners().put(Long.valueOf(identifier), listener);
            }
            return success;
        }

        @Override
        public boolean unregisterSessionListener(SessionListener syncListener) throws RemoteException {
            long identifier = syncListener.getIdentifier();
            ConcurrentHashMap map = AbstractGarminHealthService.getSyncListeners();
            AbstractGarminHealthService.SyncListenerForwarder listener = (AbstractGarminHealthService.SyncListenerForwarder) map.get(Long.valueOf(identifier));
            boolean success = listener != null && this.controlCenter.getDeviceManager().removeSyncListener(listener);
            if (success) {
                map.remove(Long.valueOf(identifier));
            }
            return success;
        }

        /**
         * Only RemoteException is caught. A null Boolean would throw NullPointerException when it
         * is unboxed.
         */
        private static void sendBoolean(Consumer consumer, Boolean bool) {
            try {
                consumer.onFlag(bool.booleanValue());
            } catch (RemoteException e) {
                // The remote consumer is unavailable; nothing to deliver to.
            }
        }

        private static void sendBooleanResult(Consumer consumer, Boolean bool) {
            try {
                consumer.onFlag(bool.booleanValue());
            } catch (RemoteException e) {
                // The remote consumer is unavailable; nothing to deliver to.
            }
        }

        // Sends a large result in parts: first the part count, then each part.
        private static Unit sendResult(final Consumer consumer, LoggingResult loggingResult) {
            // The consumer first gets a count. A result split into 3 parts gives onInteger(3)
            // followed by three onLoggingResult calls. No data, or a null result, gives
            // onInteger(0) followed by one null result.
            try {
                if (loggingResult != null && loggingResult.hasData()) {
                    final List<LoggingResult> splitResult = LoggingUtil.splitLargeResult(loggingResult);
                    int size = splitResult.size();
                    consumer.onInteger(size);
                    AbstractGarminHealthService.logInfo(
                            "Sending LoggingResult in %d Parts. Estimated size = %d bytes",
                            Integer.valueOf(size),
                            Integer.valueOf(loggingResult.estimateSize())
                    );
                    for (LoggingResult result : splitResult) {
                        consumer.onLoggingResult(result);
                    }
                    return Unit.INSTANCE;
                }
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
                return Unit.INSTANCE;
            }
            try {
                consumer.onInteger(0);
                consumer.onLoggingResult(null);
            } catch (RemoteException e) {
                // The remote consumer is unavailable; nothing to deliver to.
            }
            return Unit.INSTANCE;
        }

        /**
         * Errors are wrapped in GHException so they can cross the binder. A consumer that cannot
         * be reached is only logged.
         */
        private static void sendError(Consumer consumer, Throwable th) {
            try {
                consumer.onException(new GHException(th));
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteException(e);
            }
        }

        /**
         * A null cursor is sent as null. Otherwise the cursor is wrapped, and the proxy keeps it
         * open until the remote side calls close.
         */
        private static void sendCursor(Consumer consumer, String loggingType, Cursor cursor) {
            try {
                consumer.onCursor(cursor == null ? null : new CursorProxy(loggingType, cursor));
            } catch (RemoteException e) {
                // The remote consumer is unavailable; nothing to deliver to.
            }
        }

        /**
         * A null count is sent as -1.
         */
        private static void sendInteger(Consumer consumer, Integer i) {
            try {
                consumer.onInteger(i == null ? -1 : i.intValue());
            } catch (RemoteException e) {
                // The remote consumer is unavailable; nothing to deliver to.
            }
        }

        @Override
        public ProbeInterface getSettingsService() throws RemoteException {
            return new ProbeInterface.Stub() {
                @Override
                public void scanAddresses(List<String> list, ProbeCallback iProbeCallback) throws RemoteException {

                }

                @Override
                public void stop() throws RemoteException {

                }
            };
        }

        /**
         * Writes an hprof heap dump to files/dumps/sdk-service-dump-<millis>.hprof, creating the
         * directory if needed, and returns its path. Any failure returns ERROR$ followed by the
         * message instead. onTrimMemory calls this to dump the heap.
         */
        @Override
        public String getServiceVersion() throws RemoteException {
            try {
                File dumpDirectory = new File(this.appContext.getFilesDir(), "dumps");
                if (!dumpDirectory.exists()) {
                    dumpDirectory.mkdirs();
                }
                File dumpFile = new File(dumpDirectory, String.format("sdk-service-dump-%d.hprof", Long.valueOf(System.currentTimeMillis())));
                String path = dumpFile.getAbsolutePath();
                Debug.dumpHprofData(path);
                return path;
            } catch (Throwable t) {
                return String.format("ERROR$%s", t.getMessage());
            }
        }

        /**
         * Returns null on success. On failure it uses a USB exception found in the cause chain, or
         * wraps the error with UsbError.OTHER, and returns it as a GHException.
         */
        @Override
        public GHException attachUsbDevice(UsbDelegate delegate, UsbDeviceInfo usbDeviceInfo) {
            UsbDelegateProxy proxy = new UsbDelegateProxy(delegate);
            try {
                this.controlCenter.getDeviceManager().attemptUsbTransfer(proxy, usbDeviceInfo);
                return null;
            } catch (Throwable taskError) {
                GarminUsbException exception = GarminUsbException.findUsbException(taskError);
                if (exception == null) {
                    exception = new GarminUsbException(taskError, UsbError.OTHER);
                }
                AbstractGarminHealthService.logError("Attempt to do USB Transfer Failed", exception);
                return new GHException(exception);
            }
        }

        /**
         * Returns the device manager's usbTransferInProgress for this device. Exceptions give
         * false.
         */
        @Override
        public boolean isUsbDeviceSupported(UsbDeviceInfo deviceInfo) throws RemoteException {
            try {
                return this.controlCenter.getDeviceManager().usbTransferInProgress(deviceInfo);
            } catch (Exception e) {
                AbstractGarminHealthService.logError("Attempt to query USB Transfer Failed", e, new Object[0]);
                return false;
            }
        }

        /**
         * Blocks the binder thread with no time limit until the command callback sets the bytes.
         * Any throwable gives null.
         */
        @Override
        public byte[] sendRawCommand(byte[] commandBytes) throws RemoteException {
            try {
                SettableFuture result = SettableFuture.create();
                this.controlCenter.getDeviceManager().debugCommand(commandBytes, result::set);
                return (byte[])result.get();
            } catch (Throwable e) {
                AbstractGarminHealthService.logError("Attempt to run dc failed...", e, new Object[0]);
                return null;
            }
        }

        /**
         * Removes the map entry first and detaches from the device manager only if an entry
         * existed, so a repeated failure detaches nothing twice.
         */
        private void removeConnectionListener(long id) {
            DeviceConnectionStateListener listener = (DeviceConnectionStateListener) AbstractGarminHealthService.getConnectionStateListeners().remove(Long.valueOf(id));
            if (listener != null) {
                this.controlCenter.getDeviceManager().removeConnectionStateListener(listener);
            }
        }

        private void removeSyncListenerById(long id) {
            SyncListener listener = (SyncListener) AbstractGarminHealthService.getSyncListeners().remove(Long.valueOf(id));
            if (listener != null) {
                this.controlCenter.getDeviceManager().removeSyncListener(listener);
            }
        }

        private static void removeForgetFuture(long id) {
            AbstractGarminHealthService.forgetFutures.remove(Long.valueOf(id));
        }

        /**
         * Unregisters the forwarder but leaves its map entry in place.
         */
        private void removeScanner(long id) {
            GarminDeviceScanner listener = AbstractGarminHealthService.deviceScanners.get(Long.valueOf(id));
            if (listener != null) {
                this.controlCenter.getDeviceManager().unregisterGarminDeviceScanner(listener);
            }
        }

        /**
         * Registering null detaches whatever companion delegate the device manager holds.
         */
        private void removeCompanionDeviceDelegate() {
            this.controlCenter.getDeviceManager().registerCompanionDeviceDelegate(null);
        }

        @Override
        public ForgetResult getDeviceSession(String macAddress) throws RemoteException {
            // The nanoTime id keys the forget future in forgetFutures until it finishes, and the
            // same id is sent with the wrapped result.
            long createId = System.nanoTime();
            ListenableFuture forget = this.controlCenter.getDeviceManager().forget(macAddress);
            AbstractGarminHealthService.forgetFutures.put(createId, forget);
            forget.addListener(() -> {
                removeForgetFuture(createId);
            }, FutureExecutors.getCachedExecutor());
            return FutureAdapters.wrapFuture(createId, forget);
        }
    }

    /**
     * Handles three cases: a restart with a null intent, a start while already initialized, and a
     * first start. Each path broadcasts the start action or goes through handleStartFailure and
     * returns 2, which is START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent initIntent, int startModifiers, int startId) {
        logMessage("onStartCommand()");
        logInfo("onStartCommand()");
        InitArgs initArgs;
        // A null intent comes from a system restart, so the args can only come from an existing
        // control center.
        if (initIntent == null) {
            logMessage("onStartCommand null intent");
            if (this.controlCenter == null) {
                logMessage("null control center with null intent, failing");
                return handleStartFailure(new IllegalStateException("License provided was null at service creation"), startId);
            }
            logMessage("Retrieving initargs from ControlCenter");
            initArgs = this.controlCenter.getInitArgs();
        } else {
            logMessage("Retrieving initargs from Intent parcel");
            initArgs = (InitArgs) initIntent.getParcelableExtra(argsExtra);
        }
        if (initArgs == null) {
            logMessage("InitArgs null, failing");
            return handleStartFailure(new IllegalStateException("License provided was null at service creation"), startId);
        } else if (this.controlCenter != null) {
            logMessage("ControlCenter non-null, continuing without ore action");
            Intent intent = new Intent(actionServiceStart);
            intent.putExtra(initArgsExtra, this.controlCenter.getInitArgs());
            getBaseContext().sendBroadcast(intent);
            logMessage("Sent service started broadcast for already running service...");
            return 2;
        } else {
            // The logger is set up before the SDK so that the cached lines are flushed to it and
            // later messages reach it.
            Logger.Companion.init(getApplicationContext(), initArgs, true);
            LoggerRegistry loggerFactory = LoggerRegistry.INSTANCE;
            loggerFactory.setLoggerFactory(LogbackLoggerFactory::findLogger);
            loggerFactory.setLogSink(line -> logLine(line));
            logger = Logger.forClass(GarminHealthService.class);
            logMessage("Inited GLogger");
            logInfo("GARMIN HEALTH %s SDK SERVICE v%s", initArgs.getSdkTypeName(), InitArgs.getSdkVersion());
            logInfo("onStartCommand(contextClass=%s, healthServicePid=%d)", getApplicationContext().getClass().getSimpleName(), Integer.valueOf(android.os.Process.myPid()));
            this.heapDumpTrimLevel = initArgs.getDumpOnTrimLevel();
            // A base64 license is required. Without one the start fails with the same message used
            // for missing args.
            if (initArgs.getBase64License() != null) {
                // The SDK on this side is initialized with setService(true).
                InitArgs testArgs = initArgs.toBuilder().setService(true).build();
                try {
                    this.controlCenter = HealthSdkBase.initializeDelegate(this, null, testArgs);
                    logMessage("Setup ControlCenter");
                    this.deviceDefinitionProvider = this.controlCenter.getDefinitionProvider();
                    this.requestManagerCapabilities = this.controlCenter.getCapabilities();
                    logMessage("Retrieved interfaces from ControlCenter");
                    // The sync broadcaster is attached so sync events go out as package-limited
                    // broadcasts. onDestroy removes it again.
                    this.controlCenter.getDeviceManager().addSyncListener(this.syncListener);
                } catch (GarminHealthInitializationException e) {
                    logMessage(String.format("Failed to init Health SDK on Service side [%s]", Throwables.getStackTraceAsString(e)));
                    return handleStartFailure(e.getCause() != null ? e.getCause() : e, startId);
                }
                // The responder is registered only after the SDK has started, so an alive answer
                // means the service is ready to be bound.
                AliveResponder.register(getApplicationContext());
                logMessage("Registered ServiceAliveResponder");
                Intent intent2 = new Intent(actionServiceStart);
                intent2.putExtra(initArgsExtra, this.controlCenter.getInitArgs());
                getBaseContext().sendBroadcast(intent2);
                logMessage("Sent service started broadcast...");
                logMessage("returning onStartCommand()");
                return 2;
            }
            logMessage("Failed init due to null license...");
            return handleStartFailure(new IllegalStateException("License provided was null at service creation"), startId);
        }
    }

    /**
     * Depends on onStartCommand having set up the control center. It notifies the control center,
     * then fills in the binder's control center, providers and app context before returning the
     * binder.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent paramIntent) {
        logMessage("onBind()");
        logMessage(String.format("onBind() intent=[%s]", paramIntent));
        logInfo("onBind()");
        logInfo("GarminHealthService binding to Application");
        logMessage("calling ControlCenter#serviceBind()");
        this.controlCenter.onAppStart(getApplicationContext());
        logMessage("ControlCenter#serviceBind() returned");
        AbstractGarminHealthService.ServiceBinder.attachControlCenter(this.binder, this.controlCenter);
        logMessage("Set ControlCenter");
        this.binder.setDefinitionProvider(this.deviceDefinitionProvider);
        logMessage("Set DeviceDefinitionProvider");
        this.binder.setCapabilities(this.requestManagerCapabilities);
        logMessage("Set RequestManagerCapabilities");
        this.binder.setAppContext(getApplicationContext());
        logMessage("Set AppContext");
        logMessage("returning onBind()");
        return this.binder;
    }

    /**
     * Levels 10, 15, 60 and 80 (running low, running critical, moderate and complete) log memory
     * stats and call onLowMemory. Levels 5, 20 and 40 only log.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onTrimMemory(int memoryStatusLevel) {
        logMessage(String.format("onTrimMemory(level=%d)", Integer.valueOf(memoryStatusLevel)));
        logInfo(String.format("onTrimMemory() level=%d", Integer.valueOf(memoryStatusLevel)));
        switch (memoryStatusLevel) {
            case 5:
            case 20:
            case 40:
                logMessage("onTrimMemory() no call to memory low yet...");
                logInfo("onTrimMemory() no call to memory low yet...");
                break;
            case 10:
            case 15:
            case 60:
            case 80:
                logMessage("onTrimMemory() calling memory low...");
                dumpMemoryStats();
                logInfo("onTrimMemory() calling memory low...");
                onLowMemory();
                break;
            default:
                break;
        }
        // Dumps the service heap when the configured trim level is reached.
        Integer dumpLevel = this.heapDumpTrimLevel;
        // The dump is written only when the level equals the configured one exactly. The path that
        // getServiceVersion returns is not used here.
        if (dumpLevel != null && dumpLevel.intValue() == memoryStatusLevel) {
            try {
                this.binder.getServiceVersion();
            } catch (RemoteException e) {
                logError("Error occurred attempting to dump SDK service heap", e, new Object[0]);
            }
        }
    }

    /**
     * Called because onUnbind returns true. A later bind after all clients have unbound comes here
     * instead of to onBind.
     */
    @Override
    public void onRebind(Intent androidIntent) {
        logMessage("onRebind()");
    }

    /**
     * Runtime figures are in bytes and divided by 1048576; 268435456 bytes prints as 256 MB. Debug
     * figures are in kilobytes and divided by 1024, and the integer division truncates, so 1023 KB
     * prints as 0 MB.
     */
    private void dumpMemoryStats() {
        StringBuilder stats = new StringBuilder();
        stats.append("SDK Service Memory Stats:\n");
        try {
            Runtime runtime = Runtime.getRuntime();
            long maxMemory = runtime.maxMemory();
            long totalMemory = runtime.totalMemory();
            long freeMemory = runtime.freeMemory();
            stats.append("Runtime Memory Info:\n");
            stats.append("Max Memory: ").append(maxMemory / 1048576).append(" MB\n");
            stats.append("Allocated Memory: ").append(totalMemory / 1048576).append(" MB\n");
            stats.append("Free Memory: ").append(freeMemory / 1048576).append(" MB\n\n");
        } catch (Throwable th) {
            logError("An error occurred attempting to access runtime memory statistics", th, new Object[0]);
        }
        try {
            Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memInfo);
            stats.append("Debug Memory Info:\n");
            stats.append("Total PSS: ").append(memInfo.getTotalPss() / 1024).append(" MB\n");
            stats.append("Total Private Dirty: ").append(memInfo.getTotalPrivateDirty() / 1024).append(" MB\n");
            stats.append("Total Shared Dirty: ").append(memInfo.getTotalSharedDirty() / 1024).append(" MB\n");
        } catch (Throwable th) {
            logError("An error occurred attempting to access debug memory statistics", th, new Object[0]);
        }
        logInfo(stats.toString());
    }

    /**
     * Passes low memory on to the control center through its onAppCreate.
     */
    @Override
    public void onLowMemory() {
        logMessage("onLowMemory()");
        this.controlCenter.onAppCreate(getApplicationContext());
    }

    /**
     * Stops the foreground helper, clears the alive supplier, and detaches the sync broadcaster
     * and the control center before unregistering the responder, after which alive checks report
     * FALSE.
     */
    @Override
    public void onDestroy() {
        logMessage("onDestroy()");
        logInfo("onDestroy()");
        super.onDestroy();
        ForegroundServiceHelper.INSTANCE.stopService();
        logMessage("called ForegroundServiceHelper#stopService()");
        isAliveSupplier = null;
        HealthSdkBase sdk = this.controlCenter;
        if (sdk != null) {
            sdk.getDeviceManager().removeSyncListener(this.syncListener);
            this.controlCenter.onAppDestroy(getApplicationContext());
        }
        logMessage("called ControlCenter#stop()");
        AliveResponder.unregister(getApplicationContext());
        logMessage("unregistered ServiceAliveResponder()");
        logMessage("returning onDestroy()");
    }

    /**
     * Returning true asks the system to call onRebind for later binds.
     */
    @Override
    public boolean onUnbind(Intent paramIntent) {
        logMessage("onUnbind()");
        logMessage(String.format("onUnbind() intent=[%s]", paramIntent));
        logMessage("returning onUnbind()");
        return true;
    }

    /**
     * Called by clearInterfaces before any forwarder is detached.
     */
    public abstract void releaseResources();

    /**
     * Turns device manager sync events into broadcasts restricted to this package and to the sync
     * event permission.
     */
    public class DeviceSyncBroadcaster implements SyncListener {
        private String deviceId = null;
        private final Supplier<Context> contextSupplier;

        private DeviceSyncBroadcaster(Supplier<Context> context) {
            this.contextSupplier = context;
        }

        /**
         * Looks up the permission once and caches it in deviceId for later broadcasts.
         */
        private String receiverPermission() {
            String str = this.deviceId;
            if (str == null) {
                HealthSdkDevice.Companion companion = HealthSdkDevice.Companion;
                str = companion.getSyncEventPermission(this.contextSupplier.get());
                this.deviceId = str;
            }
            return str;
        }

        @Override
        public void onSyncStarted(@NonNull Device device) {
            Intent intent = new Intent(AbstractGarminHealthService.actionSyncStarted);
            intent.setPackage(AbstractGarminHealthService.this.getPackageName());
            HealthSdkDevice.Companion.putBundledSyncData(intent, device, null);
            AbstractGarminHealthService.this.sendBroadcast(intent, receiverPermission());
        }

        @Override
        public void onSyncComplete(@NonNull Device device) {
            Intent intent = new Intent(AbstractGarminHealthService.actionSyncComplete);
            intent.setPackage(AbstractGarminHealthService.this.getPackageName());
            HealthSdkDevice.Companion.putBundledSyncData(intent, device, null);
            AbstractGarminHealthService.this.sendBroadcast(intent, receiverPermission());
        }

        @Override
        public void onSyncFailed(@NonNull Device device, @NonNull SyncException syncException) {
            Intent intent = new Intent(AbstractGarminHealthService.actionSyncFailed);
            intent.setPackage(AbstractGarminHealthService.this.getPackageName());
            HealthSdkDevice.Companion.putBundledSyncData(intent, device, syncException);
            AbstractGarminHealthService.this.sendBroadcast(intent, receiverPermission());
        }
    }

    /**
     * Answers alive questions for this package on its own HandlerThread. It also unregisters
     * itself when another responder sends a shutdown directive.
     */
    public static class AliveResponder extends BroadcastReceiver {
        private final HandlerThread responderThread;
        private final Handler responderHandler;
        private final UUID responderId;
        private final Context context;
        private final String answerAction;
        private final String shutdownAction;
        private final String questionAction;

        /**
         * The new responder first becomes the stored one. It then broadcasts a shutdown directive
         * carrying its own id, so responders from earlier registrations unregister, and finally
         * registers itself at priority 1, above the questioner's 0.
         */
        public static void register(Context context) {
            AliveResponder responder = new AliveResponder(context);
            AbstractGarminHealthService.setAliveResponder(responder);
            IntentFilter filter = responder.buildFilter();
            filter.setPriority(1);
            Intent responderKillIntent = new Intent(AbstractGarminHealthService.getAliveResponder().shutdownAction);
            responderKillIntent.putExtra(AbstractGarminHealthService.ignoredResponderIdExtra, responder.responderId.toString());
            context.sendBroadcast(responderKillIntent);
            BroadcastUtil.registerReceiver(context, responder, filter, null, responder.responderHandler, true);
        }

        private IntentFilter buildFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(this.questionAction);
            filter.addAction(this.shutdownAction);
            return filter;
        }

        @SuppressLint({"DefaultLocale"})
        public AliveResponder(Context context) {
            // The thread is started before its looper is used for the handler.
            this.responderThread = new HandlerThread(String.format("ServiceAliveResponder::%d", Long.valueOf(System.currentTimeMillis())));
            this.responderId = UUID.randomUUID();
            this.responderThread.start();
            this.responderHandler = new Handler(this.responderThread.getLooper());
            this.context = context.getApplicationContext();
            String authority = this.context.getPackageName();
            if (authority == null) {
                authority = context.getPackageName();
            }
            this.questionAction = authority + AbstractGarminHealthService.aliveQuestionSuffix;
            this.answerAction = authority + AbstractGarminHealthService.aliveAnswerSuffix;
            this.shutdownAction = authority + AbstractGarminHealthService.responderShutdownSuffix;
        }

        /**
         * Clears the stored responder before unregistering. Calling this when nothing is stored
         * does nothing.
         */
        public static void unregister(Context context) {
            AliveResponder responder = AbstractGarminHealthService.getAliveResponder();
            AbstractGarminHealthService.setAliveResponder(null);
            if (responder != null) {
                context.unregisterReceiver(responder);
                responder.responderThread.quitSafely();
            }
        }

        /**
         * Runs on the responder thread. Every error is caught and logged, so the ordered broadcast
         * continues to the lower-priority questioner.
         */
        @Override
        public void onReceive(Context aliveQuestioner, Intent paramIntent) {
            try {
                AbstractGarminHealthService.logMessage(String.format("ServiceAliveResponder#onReceive() [%s]", this));
                if (this.questionAction.equals(paramIntent.getAction())) {
                    AbstractGarminHealthService.logMessage(String.format("ServiceAliveResponder received question... [%s]", this));
                    Intent intent = new Intent();
                    // The answer goes out as a separate broadcast, which the questioner's receiver
                    // turns into TRUE.
                    intent.setAction(this.answerAction);
                    this.context.sendBroadcast(intent);
                    AbstractGarminHealthService.logMessage(String.format("ServiceAliveResponder sent answer... [%s]", this));
                    // Setting this code on the ordered question stops the questioner from
                    // recording FALSE when the question reaches it.
                    setResultCode(AbstractGarminHealthService.aliveResultCode);
                } else if (this.shutdownAction.equals(paramIntent.getAction())) {
                    String ignoredId = paramIntent.getStringExtra(AbstractGarminHealthService.ignoredResponderIdExtra);
                    // A directive without an id, or carrying this responder's own id, is ignored.
                    // Only other responders shut down.
                    if (ignoredId != null && !ignoredId.equalsIgnoreCase(this.responderId.toString())) {
                        AbstractGarminHealthService.logMessage(String.format("ServiceAliveResponder was unregistered by shutdown directive... [%s]", this));
                        try {
                            aliveQuestioner.unregisterReceiver(this);
                            this.responderThread.quitSafely();
                        } catch (Throwable th) {
                            AbstractGarminHealthService.logMessage(String.format("ServiceAliveResponder unregistration failed... [this=%s, error=%s]", this, th));
                        }
                    }
                }
            } catch (Throwable th2) {
                AbstractGarminHealthService.logError("Error processing Service Alive Request...", th2, new Object[0]);
            }
        }
    }

    /**
     * Forwards paired state events to a remote listener. Unlike the other forwarders it has no
     * failure callback, so a RemoteException is only logged.
     */
    public abstract static class PairedStateForwarder implements DevicePairedStateListener {
        protected final IDevicePairedStateListener listener;

        public PairedStateForwarder(IDevicePairedStateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDevicePaired(@NonNull Device device) {
            try {
                this.listener.onDevicePaired(AbstractGarminHealthService.DeviceProxy.forDevice(device));
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "dpsl:odp");
            }
        }

        @Override
        public void onDeviceSetupComplete(@NonNull Device device) {
            try {
                this.listener.onDeviceSetupComplete(AbstractGarminHealthService.DeviceProxy.forDevice(device));
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "dpsl:opsc");
            }
        }

        @Override
        public void onDeviceUnpaired(@NonNull String macAddress) {
            try {
                // The unpaired notification is shown before the remote listener is called, so it
                // appears even if that call fails.
                AbstractServiceDeviceManager.showNotification(false, "Device Unpaired.");
                this.listener.onDeviceUnpaired(macAddress);
            } catch (RemoteException e) {
                AbstractGarminHealthService.logRemoteExceptionWithId(e, "dpsl:odu");
            }
        }
    }
}
