/*
 * Builds the SDK's central object, keeps the latest one in a static field, and passes application
 * lifecycle events on to the hooks it was built with. initialize creates a data store, derives a
 * device manager and a data manager from it, and collects their lifecycle hooks. createFromService
 * takes ready managers and registers no hooks, so an instance built that way forwards no lifecycle
 * events. Every forwarded event runs on a cached executor, so callers return at once and hooks run
 * in no fixed order relative to each other.
 */
package com.garmin.health;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.garmin.health.internal.InitArgs;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ControlCenter extends HealthSdkBase implements AppLifecycleHook {
    /**
     * Lifecycle receivers, with the data-manager hook first and the device-manager hook second;
     * null hooks are left out, so the list may be empty.
     */
    private final List<AppLifecycleHook> appAwareComponents;
    /**
     * Set by each call to createFromService or initialize, replacing any earlier instance.
     */
    private static ControlCenter instance = null;

    /**
     * True once either factory has run at least once; it does not tell which one.
     */
    public static boolean isInitialized() {
        return instance != null;
    }


    public com.google.common.util.concurrent.SettableFuture<DeviceRepository> getDefinitionProvider() {
        return null;
    }

    public RequestManagerCapabilities getCapabilities() {
        return null;
    }

    private ControlCenter(
            final Context context,
            final InitArgs pArgs,
            final Pair<DeviceManager, AppLifecycleHook> pRDM,
            final Pair<DataManager, AppLifecycleHook> dataManagerAppLifecycleHookPair,
            final Supplier<Context> activityContextSupplier
    ) throws GarminHealthInitializationException {
        super(context, pArgs, pRDM.first, dataManagerAppLifecycleHookPair.first, activityContextSupplier);
        // The managers go to the base class, and only the hook halves of the two pairs are kept
        // here.
        appAwareComponents = new ArrayList<>();
        AppLifecycleHook hook = dataManagerAppLifecycleHookPair.second;
        if (hook != null)
            appAwareComponents.add(hook);
        hook = pRDM.second;
        if (hook != null)
            appAwareComponents.add(hook);
    }

    @androidx.annotation.NonNull
    public static ControlCenter createFromService(final Context pCtx, final InitArgs pArgs, final DeviceManager deviceManager, final DataManager dataManager, DeviceRepository definitionProvider, RequestManagerCapabilities requestManagerCapabilities, final Supplier<Context> activityContextSupplier) throws GarminHealthInitializationException {
        logMessage("initialize() (called from service)");
        // Both pairs carry null hooks, so appAwareComponents stays empty for this instance.
        instance = new ControlCenter(pCtx, pArgs, new Pair<>(deviceManager, null), new Pair<>(dataManager, null), activityContextSupplier);
        logMessage("ControlCenter instantiated");
        return instance;
    }

    @androidx.annotation.NonNull
    public static ControlCenter initialize(Context pCtx, Supplier<Context> activityContextSupplier, InitArgs pArgs) throws GarminHealthInitializationException {
        logMessage("initialize()");
        // The store must exist first. Its first element serves both as the device bridge and as
        // the data logger, and its second becomes the data lifecycle hook. A store that does not
        // implement both fails at the casts.
        Pair dataStorePair = createDataStore(pCtx, pArgs);
        logMessage("DataManager initialized");
        // Created unset and handed to the device manager; this method does not complete it.
        com.google.common.util.concurrent.SettableFuture<DeviceRepository> definitionProviderFuture = com.google.common.util.concurrent.SettableFuture.create();
        Pair<DeviceManager, AppLifecycleHook> deviceManagerPair = createDeviceManager((HealthDatabaseAdapter) dataStorePair.first, pCtx, pArgs, definitionProviderFuture);
        logMessage("DeviceManager initialized");
        Pair<DataManager, AppLifecycleHook> dataManagerPair = new Pair<>(new DataManager((CustomLogController) dataStorePair.first), (AppLifecycleHook) dataStorePair.second);
        logMessage("DataManager initialized");
        instance = new ControlCenter(pCtx, pArgs, deviceManagerPair, dataManagerPair, activityContextSupplier);
        logMessage("ControlCenter instantiated");
        instance.setInitArgs(pArgs);
        logMessage("InitArgs updated");
        // Uses the activityContextHolder inherited from the base class, so registration can only
        // happen after the instance exists.
        instance.getDeviceManager().registerCompanionDeviceDelegate(instance.activityContextHolder);
        logMessage("CompanionDeviceDelegate registered");
        return instance;
    }

    @Override
    public String toString() {
        return "ControlCenter{" +
                "mAppAwareComponents=" + this.appAwareComponents +
                ", pRemoteDeviceManager=" + sdkSession +
                ", mDeviceManager=" + deviceManager +
                ", mDataManager=" + dataManager +
                '}';
    }

    private static void dispatchStart(AppLifecycleHook component, Context pCtx) {
        component.onAppStart(pCtx);
    }

    private static void dispatchStop(AppLifecycleHook component, Context pCtx) {
        component.onAppStop(pCtx);
    }

    private static void dispatchLowMemory(AppLifecycleHook component, Context pCtx) {
        // Despite its name, this forwards onAppDestroy to the hook.
        component.onAppDestroy(pCtx);
    }

    @Override
    public void onAppDestroy(final Context pCtx) {
        // Destroy is forwarded only when cancelOnOutOfMemory is set; otherwise it is just
        // logged.
        if (initArgs.isCancelOnOutOfMemory()) {
            logMessage("lowMemory(): pArgs.cancelOnOutOfMemory()=true");
            for (AppLifecycleHook component : appAwareComponents) {
                logMessage(String.format("lowMemory(), informing lifecycle component: %s", component));
                // Each hook gets a separate executor task, and the lambda captures the loop's
                // component, so every task receives its own hook.
                FutureExecutors.getCachedExecutor().execute(() -> dispatchLowMemory(component, pCtx));
            }
        } else {
            logMessage("lowMemory(): pArgs.cancelOnOutOfMemory()=false");
            Log.d("GarminHealth:ControlCenter", "Ignored lowMemory warning by configuration");
        }
    }

    @Override
    public void onAppStart(Context pCtx) {
        // Start, stop and create dispatch the same way as destroy but without the
        // cancelOnOutOfMemory check; with an empty hook list they do nothing.
        for (AppLifecycleHook component : appAwareComponents) {
            FutureExecutors.getCachedExecutor().execute(() -> dispatchStart(component, pCtx));
        }
    }

    @Override
    public void onAppStop(Context pCtx) {
        for (AppLifecycleHook component : appAwareComponents) {
            FutureExecutors.getCachedExecutor().execute(() -> dispatchStop(component, pCtx));
        }
    }

    @Override
    public void onAppCreate(Context pCtx) {
        for (AppLifecycleHook component : appAwareComponents) {
            FutureExecutors.getCachedExecutor().execute(() -> dispatchCreate(component, pCtx));
        }
    }

    private static void dispatchCreate(AppLifecycleHook component, Context pCtx) {
        component.onAppCreate(pCtx);
    }
}
