/*
 * Holds the SDK's shared managers and wires its parts together: static factories build the
 * database adapter and then a device manager over it, each returned paired with the object that
 * also serves as its lifecycle hook. initializeDelegate loads the initializer class by name and
 * hands creation of the ControlCenter to it. Constructing any instance starts the Garmin Connect
 * install watcher, which registers a package receiver and at once reports the current install
 * state to its listeners.
 */
package com.garmin.health;

import android.content.Context;
import android.util.Pair;

import com.garmin.health.internal.InitArgs;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Supplier;

public abstract class HealthSdkBase {
    private static final Logger LOG = Logger.forClass(HealthSdkBase.class);

    /**
     * Wraps the supplied activity Context supplier; built once per instance in the constructor.
     */
    protected final CompanionDevicePairingTask activityContextHolder;

    protected LoggingDeviceSyncManager sdkSession;
    protected InitArgs initArgs;
    protected DeviceManager deviceManager;
    protected DataManager dataManager;

    /**
     * Reached from the public constructor, so the watcher starts before deviceManager and
     * dataManager are assigned.
     */
    private HealthSdkBase(
        Context context,
        InitArgs initArgs,
        Supplier<Context> activityContext
    ) {
        activityContextHolder = new CompanionDevicePairingTask(activityContext);
        GarminConnectWatcher.startListening(context);
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public void setInitArgs(InitArgs args) {
        initArgs = args;
    }

    public static Pair<DeviceManager, AppLifecycleHook> createDeviceManager(
        HealthDatabaseAdapter sdkDataBridge,
        Context context,
        InitArgs initArgs,
        com.google.common.util.concurrent.SettableFuture<DeviceRepository> deviceRepositoryProvider
    ) throws GarminHealthInitializationException {
        // A fresh queue is made on each call and handed only to this call's session.
        TaskQueue parallelQueue = new TaskQueue();
        LoggingDeviceSyncManager sdkSession = new LoggingDeviceSyncManager(
            sdkDataBridge, context, initArgs, parallelQueue, deviceRepositoryProvider
        );

        // The session is used twice: the DeviceManager is built on it, and it is also returned as
        // the lifecycle hook, so the hook and the manager act on one session object.
        return new Pair<>(
            new DeviceManager(
                sdkSession,
                sdkDataBridge
            ),
            sdkSession
        );
    }

    public HealthSdkBase(
        Context context,
        InitArgs initArgs,
        DeviceManager deviceManager,
        DataManager dataManager,
        Supplier<Context> activityContext
    ) {
        this(context, initArgs, activityContext);
        this.deviceManager = deviceManager;
        this.dataManager = dataManager;
    }

    public static Pair<HealthDatabaseAdapter, AppLifecycleHook> createDataStore(
        Context context,
        InitArgs initArgs
    ) throws GarminHealthInitializationException {
        // Databases are opened first; the adapter is built over their handles and returned as both
        // the data bridge and its own lifecycle hook.
        AbstractHealthService.DatabaseHandles databaseHandles =
            HealthDatabaseAdapter.createDatabases(
                context,
                initArgs
            );

        HealthDatabaseAdapter deviceDataBridge = new HealthDatabaseAdapter(
            context, initArgs, databaseHandles
        );

        return new Pair<>(deviceDataBridge, deviceDataBridge);
    }

    /**
     * Loads the initializer implementation reflectively and lets it create the SDK instance.
     */
    public static ControlCenter initializeDelegate(
        Context context,
        Supplier<Context> activityContext,
        InitArgs initArgs
    ) throws GarminHealthInitializationException {
        LOG.debug("icc()");
        HealthInitializer healthInitializer = null;
        // The class is found by name at run time and built through its (Context, String)
        // constructor with the license from initArgs; setAccessible allows a non-public
        // constructor.
        try {
            ClassLoader classLoader = HealthSdkBase.class.getClassLoader();
            if (classLoader != null) {
                Class<?> clazz =
                    classLoader.loadClass("com.garmin.health.GarminHealthInitializer");
                Constructor<?> ctor =
                    clazz.getDeclaredConstructor(Context.class, String.class);
                ctor.setAccessible(true);
                healthInitializer = (HealthInitializer) ctor.newInstance(context, initArgs.getBase64License());
            } else {
                throw new AssertionError("ClassLoader could not be found.");
            }
        } catch (ClassNotFoundException e) {
            // Each reflection failure is logged and turned into an AssertionError, which is
            // unchecked and so escapes past the declared checked exception.
            LOG.error("Error Initializing the Garmin Health SDK", e);
            throw new AssertionError("Failed to load GarminHealthDelegate implementation");
        } catch (NoSuchMethodException e) {
            LOG.error("Error Initializing the Garmin Health SDK", e);
            throw new AssertionError(
                "Failed to load GarminHealthDelegate implementation. Constructor not found."
            );
        } catch (IllegalAccessException e) {
            LOG.error("Error Initializing the Garmin Health SDK", e);
            throw new AssertionError(
                "Failed to load GarminHealthDelegate implementation. Constructor is inaccessible."
            );
        } catch (InstantiationException e) {
            LOG.error("Error Initializing the Garmin Health SDK", e);
            throw new AssertionError(
                "Failed to load GarminHealthDelegate implementation. Class is abstract."
            );
        } catch (InvocationTargetException e) {
            LOG.error("Error Initializing the Garmin Health SDK", e);
            // A GarminHealthInitializationException thrown inside the initializer's constructor is
            // unwrapped and rethrown so callers see the real init failure; any other cause becomes
            // an AssertionError.
            if (e.getCause() instanceof GarminHealthInitializationException) {
                throw (GarminHealthInitializationException) e.getCause();
            }else {
                throw new AssertionError(
                    "Failed to load GarminHealthDelegate implementation. " +
                        "Constructor threw unexpected exception:" + e.getCause().getMessage()
                );
            }
        }

        // Reached only after construction succeeded, since every failure path above throws, so
        // healthInitializer is non-null here.
        return healthInitializer.create(context, activityContext, initArgs);
    }

    public static void logMessage(String message) {
        LOG.info(message);
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    public InitArgs getInitArgs() {
        return initArgs;
    }
}
