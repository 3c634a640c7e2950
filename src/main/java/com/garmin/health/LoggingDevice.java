/*
 * Device whose legacy logging calls each send the device address and a data source converted from
 * the logging type to the CustomLogger delegate, then return the delegate's future. Each request
 * wraps the caller's callback in a static helper that turns the reported LegacyLoggingStatus into
 * a Success carrying a LoggingConfiguration or a Failure carrying a LoggingError. The same
 * delegate is also handed to the base class constructor, so base and subclass share one logging
 * state object.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.health.customlog.LegacyLoggingStatus;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.internal.InitArgs;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 *  Device that forwards its logging requests to the logging state delegate.
 */
public class LoggingDevice extends BaseDevice implements Device {

    /**
     * Same instance that is given to the base class; every logging request below is sent through
     * it.
     */
    private final CustomLogger loggingStateDelegate;

    public LoggingDevice(
            Context context,
            DeviceInfo deviceInfo,
            InitArgs initArgs,
            FitSyncCapability.FitFileInserter fileInsertCapability,
            HealthDataApis.FitFileApi fetchFitFileCapability,
            HealthDataApis.DefaultHealthApi loggedFitDataQueryCapability,
            DeviceFeatureSupport getFeatureSupportCallback,
            Supplier<DeviceSyncRunner> getCurrentDeviceSyncCall,
            ProtobufManager protobufManager,
            DeviceDefinitionManager downloadCancellingCapability,
            ConnectIqManager connectIqManager,
            Consumer<MessageHandlerProvider> addHandlerCapability,
            RealTimeDataProvider realTimeDataProvider,
            CustomLogger loggingStateDelegate,
            DeviceProvider deviceProvider,
            Supplier<Boolean> isConnectionPersistent) {

        super(context,
                deviceInfo,
                initArgs,
                getFeatureSupportCallback,
                getCurrentDeviceSyncCall,
                protobufManager,
                downloadCancellingCapability,
                connectIqManager,
                loggingStateDelegate,
                isConnectionPersistent,
                realTimeDataProvider);

        this.loggingStateDelegate = loggingStateDelegate;
    }

    /**
     * Answers with the base class's logging availability check; no download state is kept in this
     * class.
     */
    @Override
    public boolean isDownloadingLoggedData() {
        return super.isLoggingAvailable();
    }

    /**
     * LOGGING_ON and LOGGING_OFF both produce a Success whose LoggingConfiguration is built from
     * the status; every other state produces a Failure holding the error that LoggingError.CREATOR
     * derives from the status.
     */
    private static void notifyLoggingStatus(kotlin.jvm.functions.Function1 callback, LegacyLoggingStatus loggingStatus){
        if (loggingStatus.getState() == LegacyLoggingStatus.State.LOGGING_ON || loggingStatus.getState() == LegacyLoggingStatus.State.LOGGING_OFF) {
            callback.invoke(new Success<>(new LoggingConfiguration(loggingStatus)));
        } else {
            callback.invoke(new Failure<>(LoggingError.CREATOR.getLoggingError(loggingStatus)));
        }
    }

    @Override
    public @androidx.annotation.NonNull ListenableFuture<Void> getLoggingStatus(@androidx.annotation.NonNull LoggingType loggingType, @androidx.annotation.NonNull kotlin.jvm.functions.Function1 callback) {
        // Reads the current status by starting the delegate without an enable flag; the callback
        // is invoked through notifyLoggingStatus whenever the delegate reports a status.
        return loggingStateDelegate.startLegacyLogging(
                address(),
                LoggingUtil.INSTANCE.toDataSource(loggingType),
                status -> LoggingDevice.notifyLoggingStatus(callback, status));
    }

    /**
     * Same mapping as notifyLoggingStatus, so a request to disable logging that ends in
     * LOGGING_OFF is still reported as a Success.
     */
    private static void notifyLoggingEnabled(kotlin.jvm.functions.Function1 callback, LegacyLoggingStatus loggingStatus){
        if (loggingStatus.getState() == LegacyLoggingStatus.State.LOGGING_ON || loggingStatus.getState() == LegacyLoggingStatus.State.LOGGING_OFF) {
            callback.invoke(new Success<>(new LoggingConfiguration(loggingStatus)));
        } else {
            callback.invoke(new Failure<>(LoggingError.CREATOR.getLoggingError(loggingStatus)));
        }
    }

    @Override
    public @androidx.annotation.NonNull ListenableFuture<Void> setLogging(@androidx.annotation.NonNull LoggingType loggingType, boolean enabled, @androidx.annotation.NonNull kotlin.jvm.functions.Function1 callback) {
        // The enabled flag is passed on unchanged; the outcome arrives through the callback, since
        // the returned future is typed Void.
        return loggingStateDelegate.startLegacyLoggingWithFlag(
                address(),
                LoggingUtil.INSTANCE.toDataSource(loggingType),
                enabled,
                status -> LoggingDevice.notifyLoggingEnabled(callback, status));
    }

    /**
     * Same rule as the other two helpers; changing which states count as success means changing
     * all three.
     */
    private static void notifyLoggingInterval(kotlin.jvm.functions.Function1 callback, LegacyLoggingStatus loggingStatus){
        if (loggingStatus.getState() == LegacyLoggingStatus.State.LOGGING_ON || loggingStatus.getState() == LegacyLoggingStatus.State.LOGGING_OFF) {
            callback.invoke(new Success<>(new LoggingConfiguration(loggingStatus)));
        } else {
            callback.invoke(new Failure<>(LoggingError.CREATOR.getLoggingError(loggingStatus)));
        }
    }

    @Override
    public @androidx.annotation.NonNull ListenableFuture<Void> setLoggingWithInterval(@androidx.annotation.NonNull LoggingType loggingType, boolean enabled, int intervalMs, @androidx.annotation.NonNull kotlin.jvm.functions.Function1 callback) {
        // intervalMs is forwarded as given, with no check in this class.
        return loggingStateDelegate.startLegacyLoggingWithInterval(
                address(),
                LoggingUtil.INSTANCE.toDataSource(loggingType),
                enabled,
                intervalMs,
                status -> LoggingDevice.notifyLoggingInterval(callback, status));
    }

    /**
     * Ignores both arguments and returns a future that is already complete with a null value.
     */
    public static ListenableFuture<Void> completedVoid(String m, long i) {
        return Futures.immediateFuture(null);
    }
}
