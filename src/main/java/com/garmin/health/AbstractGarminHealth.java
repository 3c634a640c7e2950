package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.function.Supplier;

/**
 * Static entry point of the SDK. initialize2 checks the licence (InitArgsBuilder and, through
 * HealthSdkBase.initializeDelegate, GarminHealthInitializer) and starts the SDK either in this
 * process or, when the app declares GarminHealthService, in the service process.
 */
public abstract class AbstractGarminHealth {
    private static final Logger LOG = Logger.forClass(AbstractGarminHealth.class);

    private static volatile ControlCenter controlCenter;
    private static volatile InitArgs initArgs;
    private static volatile Context appContext;
    /** Kept so that restart can run the same initialization again. */
    private static volatile String license;
    private static volatile InitArgs.Builder argsBuilder;

    /**
     * Builds the InitArgs from the licence and starts the SDK on a background thread. The future
     * fails with GarminHealthInitializationException when the licence is refused.
     */
    public static ListenableFuture<Boolean> initialize2(Context context, String encodedLicense, InitArgs.Builder builder)
            throws GarminHealthInitializationException {
        final Context ctx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext = ctx;
        license = encodedLicense;
        argsBuilder = builder;
        return FutureExecutors.getCachedExecutor().submit(() -> start(ctx, encodedLicense, builder));
    }

    private static synchronized Boolean start(Context context, String encodedLicense, InitArgs.Builder builder)
            throws GarminHealthInitializationException {
        InitArgs args = InitArgsBuilder.buildInitArgs(context, encodedLicense, builder);
        // This process's SDK logging; the secondary app when the SDK runs in its service process.
        Logger.Companion.init(context, args, !args.isUsingSdkService());
        LOG.info("initialize(): usingSdkService=" + args.isUsingSdkService());
        // The app may name an activity context (ConfigurationManager); otherwise the app context serves.
        Supplier<Context> activityContext = ConfigurationManager.getActivityContextSupplier();
        if (activityContext == null) {
            activityContext = () -> context;
        }
        ControlCenter started;
        try {
            if (args.isUsingSdkService()) {
                started = AbstractGarminHealthService.initialize(HealthServiceConnection.create(context, activityContext), context, args);
            } else {
                started = HealthSdkBase.initializeDelegate(context, activityContext, args);
            }
        } catch (AssertionError e) {
            // The licence check reports some refusals (negative verifyLicense results) as
            // AssertionError; the entry point hands every refusal on as an initialization failure.
            throw new GarminHealthInitializationException(e);
        }
        initArgs = args;
        controlCenter = started;
        return Boolean.TRUE;
    }

    public static boolean isInitialized() {
        return controlCenter != null;
    }

    /**
     * Runs the last initialization again with the same licence. Fails when initialize was never
     * called.
     */
    public static ListenableFuture<Boolean> restart(Context context) {
        if (license == null || argsBuilder == null) {
            return Futures.immediateFailedFuture(
                    new GarminHealthInitializationException("restart() called before initialize()"));
        }
        try {
            return initialize2(context, license, argsBuilder);
        } catch (GarminHealthInitializationException e) {
            return Futures.immediateFailedFuture(e);
        }
    }

    /**
     * Stops the SDK in this process, and the SDK service when one was started.
     */
    public static ListenableFuture<Boolean> stop(Context context) {
        ControlCenter current = controlCenter;
        InitArgs args = initArgs;
        controlCenter = null;
        if (current == null) {
            return Futures.immediateFuture(Boolean.FALSE);
        }
        current.onAppStop(context);
        if (args != null && args.isUsingSdkService()) {
            return stopService(context);
        }
        return Futures.immediateFuture(Boolean.TRUE);
    }

    /**
     * Stops the SDK service process. Resolves to false when it was not running.
     */
    public static ListenableFuture<Boolean> stopService(Context context) {
        return AbstractGarminHealthService.stop(context);
    }

    /**
     * Whether Garmin Connect Mobile is installed. False before initialize has been called.
     */
    public static boolean isGarminConnectInstalled() {
        Context context = appContext;
        return context != null && GarminConnectWatcher.isGcmInstalled(context);
    }

    protected AbstractGarminHealth() {}
}
