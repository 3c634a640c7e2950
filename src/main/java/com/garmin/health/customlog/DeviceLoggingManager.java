/*
 * Requests and changes a device's logging settings: logging on or off with an interval per data
 * source, actigraphy filter configurations, the zero-crossing deadband and accelerometer sleep. It
 * sends protocol-buffer requests through the shared ProtobufMessageSender and parses each reply
 * into a LegacyLoggingStatus or a Pair of configuration and LoggingError. Every callback-taking
 * public method first checks that the device is non-null and connected, and the two logging-state
 * methods also check the license. Any failure is reported at once through the callback and a
 * failed future. Otherwise a blocking worker is submitted to the executor kept for that device
 * address; it repeats busy and support checks, sends the request and waits on the reply future.
 * The outcome reaches the callback on the cached executor, timeouts become a timeout status, and
 * the returned future only signals completion. The class also serves file-transfer requests and
 * cancel notices for HsaFileXferHandler.
 */
package com.garmin.health.customlog;

import android.util.Pair;

import com.garmin.health.ConnectionState;
import com.garmin.health.CoreDevice;
import com.garmin.health.FutureExecutors;
import com.garmin.health.HealthDataApis;
import com.garmin.health.HsaFileXferHandler;
import com.garmin.health.LoggingDevice;
import com.garmin.health.LoggingUtil;
import com.garmin.health.Logger;
import com.garmin.health.ProtobufMessageSender;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.licensing.LicenseProto;
import com.garmin.health.proto.HSAProto;
import com.garmin.health.settings.SupportStatus;
import com.garmin.proto.generated.GDIDataTransferProto;
import com.garmin.proto.generated.GDIHSAData;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.SettableFuture;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Predicate;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import com.google.common.base.Function;

/**
 * Reads and writes the logging configuration of devices over HSA and GDI protocol buffers.
 * <p>
 * Requests for the same device address are run on a single executor per address.
 */
public class DeviceLoggingManager implements HsaFileXferHandler {

    /**
     * Static, so every instance logs through the same logger; logger() exposes it to other code.
     */
    private static final Logger logger = Logger.getLogger(DeviceLoggingManager.class);
    /**
     * Static, so all DeviceLoggingManager instances share one executor per device address.
     * executorForAddress adds entries, and nothing in this class removes them.
     */
    private static final Map<String, ListeningExecutorService> executorsByAddress = new ConcurrentHashMap<>();
    /**
     * Support statuses treated as setup still in progress. The zero-crossing and accelerometer
     * workers report BUSY_SETUP for these unless the override flag is set; the actigraphy workers
     * have no override and always report it.
     */
    private static final EnumSet<SupportStatus> busyStatuses = EnumSet.of(SupportStatus.DISCONNECTED_UNKNOWN, SupportStatus.RECONNECTING_UNKNOWN, SupportStatus.WAITING_UNKNOWN);
    /**
     * Transport for every request. Each method hands it a fresh SettableFuture along with the
     * request builder, then waits on that future for the device reply.
     */
    private final ProtobufMessageSender manager;
    /**
     * Tested with the device address before every request. A true result makes the worker report
     * BUSY_SYNCING, and none of the override flags skip this test.
     */
    private final Predicate<String> isDownloadingLoggedData;
    /**
     * Licensed logging features taken from InitArgs. Only getLoggingState and setLoggingState
     * consult it; the actigraphy, deadband and accelerometer methods do not.
     */
    private final Set<LicenseProto.LoggingFeature> licensedSources;
    /**
     * Supplies the stored device record whose HSA supported-features bits decide which protocol
     * the logging-state workers use.
     */
    private final HealthDataApis.DeviceRepository database;

    /**
     * This helper and the five below ignore their argument and return null. They only turn a
     * worker's Pair future into a ListenableFuture<Void>, because the Pair has already gone to the
     * callback. Since all six behave alike, it makes no difference which one a public method
     * passes to Futures.transform.
     */
    private static Void discardLoggingResult(Pair pair) {
        return null;
    }

    private static Void discardZeroCrossingResult(Pair pair) {
        return null;
    }

    private static Void discardAccelerometerResult(Pair pair) {
        return null;
    }

    private static Void discardActigraphyResult(Pair pair) {
        return null;
    }

    private static Void discardDeadbandResult(Pair pair) {
        return null;
    }

    private static Void discardSleepResult(Pair pair) {
        return null;
    }

    /**
     * Stores the collaborators and reads the licensed logging features from args once, at
     * construction time.
     */
    public DeviceLoggingManager(ProtobufMessageSender manager, Predicate<String> isDownloadingLoggedData, HealthDataApis.DeviceRepository database, InitArgs args) {
        super();
        this.manager = manager;
        this.isDownloadingLoggedData = isDownloadingLoggedData;
        this.database = database;
        licensedSources = args.getLoggingFeatures();
    }

    /**
     * Static accessor for the shared class logger.
     */
    public static Logger logger() {
        return logger;
    }

    /**
     * Reads the logging state for a provided {@link DataSource}
     *
     * @param device             the device of which to collect logging state.
     * @param source             the {@link DataSource} to collect state for.
     * @param callback           callback containing logging result or an error status.
     * @param shouldOverrideBusy skips the setup and supported type checks.
     */
    public ListenableFuture<Void> getLoggingState(final LoggingDevice device, final DataSource source, final Consumer<LegacyLoggingStatus> callback, final boolean shouldOverrideBusy) {
        // Maps the source to its license feature. A null mapping skips the license test entirely,
        // so such a source goes straight on to the device checks.
        final LicenseProto.LoggingFeature requestedFeature = LoggingUtil.INSTANCE.toLicenseLoggingType(source);
        // The license test runs before the null-device test, so an unlicensed source is reported
        // as ERROR_LOGGING_TYPE_NOT_LICENSE even when device is null.
        if (requestedFeature != null && !licensedSources.contains(requestedFeature)) {
            // Each early failure is reported twice: once through the callback, synchronously on
            // the caller's thread, and once through the failed future returned to the caller.
            callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_LOGGING_TYPE_NOT_LICENSE, 0));
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device == null) {
            // A null device is reported to the callback as bad parameters, with an interval of 0.
            callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS, 0));
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            // This failure uses the two-argument status constructor, while the other early
            // failures pass an explicit interval of 0.
            callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_DEVICE_DISCONNECTED));
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // The worker blocks while it waits for the device, so it runs on this address's executor
        // rather than on the caller's thread. It is queued behind any earlier work submitted for
        // the same address.
        ListenableFuture<LegacyLoggingStatus> future = executorForAddress(device.address()).submit(() -> getLoggingStateInternal(device, shouldOverrideBusy, source));
        // Forwards the worker's outcome to the caller on the cached executor. Busy, unavailable
        // and protocol error states are ordinary return values, so they arrive through onSuccess.
        Futures.addCallback(future, new FutureCallback<LegacyLoggingStatus>() {
            @Override
            public void onSuccess(LegacyLoggingStatus result) {
                // The status goes to the caller unchanged, whether it reports a logging state or a
                // refusal such as BUSY_SETUP.
                callback.accept(result);
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // A timeout may arrive directly or one level deep, for example an
                // ExecutionException thrown by the worker's get() whose cause is a
                // TimeoutException. Both forms become ERROR_TIMEOUT; a timeout nested two levels
                // down takes the else branch instead.
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_TIMEOUT));
                } else {
                    // Any other failure, such as a device-record lookup rethrown by getChecked, is
                    // passed to the status as the throwable itself.
                    callback.accept(new LegacyLoggingStatus(source, throwable));
                }

            }
        }, FutureExecutors.getCachedExecutor());
        // The returned future succeeds with null when the worker returns and fails with the
        // worker's exception. The status itself is available only through the callback.
        return Futures.transform(future, new Function<LegacyLoggingStatus, Void>() {
            @Override
            public Void apply(LegacyLoggingStatus input) {
                return null;
            }
        }, FutureExecutors.getCachedExecutor());
    }

    /**
     * HSA read path: sends a generic request with id 5 carrying an HSAFitLogSourceConfig with only
     * the source set, then blocks until parseLoggingStateResponse turns the reply into a status.
     */
    private LegacyLoggingStatus readLoggingState(LoggingDevice device, DataSource source) throws Exception {
        HSAProto.HSAFitLogSourceConfig.SourceType sourceType = LoggingUtil.toHsaSourceConfigType(source);
        HSAProto.HSAFitLogSourceConfig requestData = HSAProto.HSAFitLogSourceConfig.newBuilder().setSource(sourceType).build();
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder().setId(5).setData(requestData.toByteString());
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // get() blocks this address's executor until the reply is parsed, so later requests for
        // the same device wait. A send failure surfaces as an ExecutionException, which the public
        // method's onFailure inspects one level deep.
        return Futures.transform(future, (GDIHSAData.HSAGenericResponse response) -> parseLoggingStateResponse(source, response), FutureExecutors.getCachedExecutor()).get();
    }

    /**
     * GDI read path: a source with no GDI fit-log type returns ERROR_BAD_PARAMETERS without
     * sending anything.
     */
    private LegacyLoggingStatus readLoggingStateGdi(LoggingDevice device, DataSource source) throws Exception {
        GDIHSAData.HSAFitLogConfig.SourceType sourceType = LoggingUtil.toHsaFitLogSourceType(source);
        if (sourceType == null) {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS);
        } else {
            // Only the source is set on the config; the state and interval are taken from the
            // reply.
            GDIHSAData.HSAFitLogConfig.Builder configBuilder = GDIHSAData.HSAFitLogConfig.newBuilder().setSource(sourceType);
            GDIHSAData.HSAFitLogConfigRequest.Builder requestBuilder = GDIHSAData.HSAFitLogConfigRequest.newBuilder().setConfig(configBuilder);
            SettableFuture<GDIHSAData.HSAFitLogConfigResponse> future = SettableFuture.create();
            manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
            // Blocks the same way as the HSA path, with parseLoggingStateConfigResponse turning
            // the typed reply into a status.
            return Futures.transform(future, (GDIHSAData.HSAFitLogConfigResponse response) -> parseLoggingStateConfigResponse(source, response), FutureExecutors.getCachedExecutor()).get();
        }
    }

    /**
     * Accepts a reply only when its status is OK and it echoes id 5, the id this read sends. The
     * payload is decoded as HSAFitLogSourceConfig: a state of true gives LOGGING_ON and false
     * gives LOGGING_OFF, with the reported interval. For example, state true with interval 30
     * gives LOGGING_ON, 30.
     */
    private static LegacyLoggingStatus parseLoggingStateResponse(DataSource source, GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN_NULL_RESPONSE, 0);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 5) {
            // An OK reply with no data skips this block and falls through to ERROR_UNKNOWN at the
            // end of the method.
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogSourceConfig config = HSAProto.HSAFitLogSourceConfig.parseFrom(response.getData());
                    return new LegacyLoggingStatus(source, config.getState() ? LegacyLoggingStatus.State.LOGGING_ON : LegacyLoggingStatus.State.LOGGING_OFF, config.getProcessingInterval());
                } catch (InvalidProtocolBufferException exception) {
                    // A malformed payload is logged and turned into ERROR_UNKNOWN rather than
                    // failing the future.
                    logger.error("Error getting Logging State", exception);
                    return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN, 0);
                }
            }
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.ERROR) {
            // An ERROR status means bad parameters whatever id the reply carries. An OK reply with
            // a different id, or a reply with no status, ends as ERROR_UNKNOWN.
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS, 0);
        }
        return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN, 0);
    }

    /**
     * GDI replies carry a typed config, so no payload decoding is needed here, unlike the HSA
     * parser.
     */
    private static LegacyLoggingStatus parseLoggingStateConfigResponse(DataSource source, GDIHSAData.HSAFitLogConfigResponse response) {
        if (response != null) {
            switch (response.getStatus()) {
                case OK:
                    // The state flag of the returned config picks LOGGING_ON or LOGGING_OFF, and
                    // its processing interval is copied into the status.
                    return new LegacyLoggingStatus(source, response.getConfig().getState() ? LegacyLoggingStatus.State.LOGGING_ON : LegacyLoggingStatus.State.LOGGING_OFF, response.getConfig().getProcessingInterval());
                case ERROR:
                    return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS, 0);
                // Any status other than OK or ERROR maps to ERROR_UNKNOWN.
                default:
                    return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN, 0);
            }
        } else {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN_NULL_RESPONSE, 0);
        }
    }

    /**
     * Checks the logging state for a particular {@link DataSource}
     * <p>
     * Uses HSA protocol buffers when the device supports them, otherwise GDI protocol buffers.
     *
     * @param device Device to check state of
     * @param source Source whose state will be checked
     * @return {@link LegacyLoggingStatus} of {@link DataSource}
     * @throws Exception if there is an exception checking state
     */
    private LegacyLoggingStatus getLoggingStateInternal(LoggingDevice device, boolean shouldOverrideBusy, DataSource source) throws Exception {
        // A null set is treated as setup still in progress and returns BUSY_SETUP, unless the
        // override flag is set.
        Set<DataSource> deviceSources = LoggingUtil.INSTANCE.toDataSourceSet(device.supportedLoggingTypes());
        if (!shouldOverrideBusy && deviceSources == null) {
            LegacyLoggingStatus.State state;
            state = LegacyLoggingStatus.State.BUSY_SETUP;
            return new LegacyLoggingStatus(source, state, 0);
        } else if (isDownloadingLoggedData.test(device.address())) {
            // The sync test comes second and cannot be overridden, so a device that is downloading
            // logged data always answers BUSY_SYNCING.
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.BUSY_SYNCING, 0);
        } else if (!shouldOverrideBusy && !deviceSources.contains(source)) {
            // The flag guard matters here: with the override set, deviceSources may still be null,
            // and the short circuit on !shouldOverrideBusy keeps contains from being called on it.
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.LOGGING_TYPE_UNAVAILABLE, 0);
        }
        // Picks the protocol. The stored device record is fetched, blocking, and its HSA feature
        // bits are tested with isFlag20; a failed lookup is rethrown by getChecked and fails the
        // worker. When the bit is set, the HSA request is used for any source.
        if (LoggingUtil.BitFlags.isFlag20(Futures.getChecked(database.getDevice(device.address()), Exception.class).getHsaSupportedFeatures())) {
            logger.debug("Getting logging state of %s using HSA Protocol Buffers...", source.name());
            return readLoggingState(device, source);
        } else if (LoggingUtil.getDefaultSources().contains(source)) {
            // Without the HSA bit, only sources in LoggingUtil.getDefaultSources() can be read
            // over GDI.
            logger.debug("Getting logging state of %s using GDI Protocol Buffers...", source.name());
            return readLoggingStateGdi(device, source);
        } else {
            // Neither protocol can carry this source, so no request is sent and the caller gets
            // LOGGING_TYPE_UNAVAILABLE.
            logger.warn("Tried to get the logging state of %s but the device reports that it does not support the protocols to make the request.", source.name());
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.LOGGING_TYPE_UNAVAILABLE, 0);
        }
    }

    /**
     * Sets the logging state for a {@link DataSource}
     *
     * @param device             the device of which to collect logging state.
     * @param source             the {@link DataSource} to collect state for.
     * @param state              whether to take samples or not for the device.
     * @param interval           the interval of which samples will be kept.
     * @param callback           callback containing logging result or an error status.
     * @param shouldOverrideBusy skips the setup and supported type checks.
     */
    public ListenableFuture<Void> setLoggingState(final LoggingDevice device, final DataSource source, final boolean state, final int interval, final Consumer<LegacyLoggingStatus> callback, final boolean shouldOverrideBusy) {
        // Same license, null-device and connection checks as getLoggingState, in the same order
        // and with the same callback states.
        final LicenseProto.LoggingFeature requestedFeature = LoggingUtil.INSTANCE.toLicenseLoggingType(source);
        if (requestedFeature != null && !licensedSources.contains(requestedFeature)) {
            callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_LOGGING_TYPE_NOT_LICENSE, 0));
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device == null) {
            callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS, 0));
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_DEVICE_DISCONNECTED));
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // State and interval are captured as given. The worker may still replace the interval for
        // sources that do not use one.
        ListenableFuture<LegacyLoggingStatus> future = executorForAddress(device.address()).submit(() ->
                setLoggingStateInternal(device, shouldOverrideBusy, source, interval, state));
        Futures.addCallback(future, new FutureCallback<LegacyLoggingStatus>() {
            @Override
            public void onSuccess(LegacyLoggingStatus result) {
                // The status reflects what the device reported back, or a refusal such as
                // BUSY_SYNCING, not necessarily the values requested.
                callback.accept(result);
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // Same timeout handling as getLoggingState: a TimeoutException, bare or one level
                // deep, becomes ERROR_TIMEOUT.
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    callback.accept(new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_TIMEOUT));
                } else {
                    callback.accept(new LegacyLoggingStatus(source, throwable));
                }

            }

        }, FutureExecutors.getCachedExecutor());
        // Completion-only future: it succeeds with null or fails with the worker's exception, and
        // the status goes only to the callback.
        return Futures.transform(future, new Function<LegacyLoggingStatus, Void>() {
            @Override
            public Void apply(LegacyLoggingStatus input) {
                return null;
            }
        }, FutureExecutors.getCachedExecutor());
    }

    /**
     * Sets the logging state for any valid {@link DataSource}
     * <p>
     * Uses HSA protocol buffers when the device supports them, otherwise GDI protocol buffers.
     *
     * @param device Device which to enable logging by source
     * @param source {@link DataSource} which to enable/disable
     * @param state  true if enabled, false if disabled
     * @return {@link LegacyLoggingStatus} state
     * @throws Exception if the request fails
     */
    private LegacyLoggingStatus setLoggingStateInternal(LoggingDevice device, boolean shouldOverrideBusy, DataSource source, int interval, boolean state) throws Exception {
        // Same three gates as getLoggingStateInternal: BUSY_SETUP when the supported types are
        // null and there is no override, BUSY_SYNCING always while downloading, then
        // LOGGING_TYPE_UNAVAILABLE when the type is not supported and there is no override.
        Set<DataSource> deviceSources = LoggingUtil.INSTANCE.toDataSourceSet(device.supportedLoggingTypes());
        if (!shouldOverrideBusy && deviceSources == null) {
            LegacyLoggingStatus.State state2;
            state2 = LegacyLoggingStatus.State.BUSY_SETUP;
            return new LegacyLoggingStatus(source, state2, 0);
        } else if (isDownloadingLoggedData.test(device.address())) {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.BUSY_SYNCING, 0);
        } else if (!shouldOverrideBusy && !deviceSources.contains(source)) {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.LOGGING_TYPE_UNAVAILABLE, 0);
        }
        // Sources in DataSource.NO_INTERVAL_SOURCES are always sent with interval 1. For example,
        // a request with interval 60 for such a source logs a warning and goes out with 1.
        if (DataSource.NO_INTERVAL_SOURCES.contains(source) && interval != 1) {
            logger.warn("An interval was supplied to %s, which is a logging type that does not utilize intervals. Default interval will be used.", source.name());
            interval = 1;
        }
        // Setting tests a different feature bit (isFlag40) from reading (isFlag20). A device can
        // therefore be read over HSA while being set over GDI, or the other way round.
        if (LoggingUtil.BitFlags.isFlag40(Futures.getChecked(database.getDevice(device.address()), Exception.class).getHsaSupportedFeatures())) {
            logger.debug("Setting logging state of %s using HSA Protocol Buffers...", source.name());
            return setLoggingStateHsa(device, source, state, interval);
        } else if (LoggingUtil.getDefaultSources().contains(source)) {
            logger.debug("Setting logging state of %s using GDI Protocol Buffers...", source.name());
            // Fallback for the default sources only, sent through the public GDI setter with the
            // possibly adjusted interval.
            return setLoggingStateWithInterval(device, source, state, interval);
        } else {
            // No supported protocol for this source, so nothing is sent and
            // LOGGING_TYPE_UNAVAILABLE is returned.
            logger.info("Tried to set the logging state of %s but the device reports that it does not support the protocols to make the request.", source.name());
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.LOGGING_TYPE_UNAVAILABLE, 0);
        }
    }

    /**
     * Sets the logging state for a {@link DataSource} by interval using GDI protocol buffers
     *
     * @param device Device which to enable logging by interval
     * @param source {@link DataSource} which to enable/disable
     * @param state  true if enabled, false if disabled
     * @return {@link LegacyLoggingStatus} state
     * @throws Exception if the request fails
     */
    public LegacyLoggingStatus setLoggingStateWithInterval(LoggingDevice device, DataSource source, boolean state, int interval) throws Exception {
        // Public and callable on its own: it performs no license, connection or busy checks, and
        // it blocks the calling thread until the reply arrives.
        GDIHSAData.HSAFitLogConfig.SourceType sourceType = LoggingUtil.toHsaFitLogSourceType(source);
        // Sends only when LoggingUtil.isSampleRetained accepts the source and interval pair and
        // the source has a GDI type. Otherwise it returns ERROR_BAD_PARAMETERS and sends nothing.
        if (LoggingUtil.isSampleRetained(source, interval) && sourceType != null) {
            GDIHSAData.HSAFitLogConfig.Builder configBuilder = GDIHSAData.HSAFitLogConfig.newBuilder().setSource(sourceType).setProcessingInterval(interval).setState(state);
            GDIHSAData.HSAFitLogConfigRequest.Builder requestBuilder = GDIHSAData.HSAFitLogConfigRequest.newBuilder().setConfig(configBuilder);
            SettableFuture<GDIHSAData.HSAFitLogConfigResponse> future = SettableFuture.create();
            manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);

            // parseSetLoggingStateConfigResponse turns the reply into a status; get() waits for
            // it.
            return Futures.transform(future, (GDIHSAData.HSAFitLogConfigResponse response) -> parseSetLoggingStateConfigResponse(source, response), FutureExecutors.getCachedExecutor()).get();
        } else {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS);
        }
    }

    /**
     * Any non-null reply is read from its config alone, without checking the reply status.
     */
    private static LegacyLoggingStatus parseSetLoggingStateConfigResponse(DataSource source, GDIHSAData.HSAFitLogConfigResponse response) {
        if (response == null) {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN_NULL_RESPONSE);
        } else if (response.getConfig().getState()) {
            // The state and interval come from the config the device returned, not from the
            // request.
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.LOGGING_ON, response.getConfig().getProcessingInterval());
        } else {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.LOGGING_OFF, response.getConfig().getProcessingInterval());
        }
    }

    /**
     * HSA write path: public, with no checks of its own. It wraps a full HSAFitLogSourceConfig
     * (source, state and interval) in a generic request with id 6 and blocks until the reply is
     * parsed.
     */
    public LegacyLoggingStatus setLoggingStateHsa(LoggingDevice device, DataSource source, boolean state, int interval) throws Exception {
        HSAProto.HSAFitLogSourceConfig.SourceType sourceType = LoggingUtil.toHsaSourceConfigType(source);
        HSAProto.HSAFitLogSourceConfig requestData = HSAProto.HSAFitLogSourceConfig.newBuilder().setSource(sourceType).setState(state).setProcessingInterval(interval).build();
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder().setId(6).setData(requestData.toByteString());
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();

        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // parseSetLoggingStateResponse requires the reply to echo id 6.
        return Futures.transform(future, (GDIHSAData.HSAGenericResponse response) -> parseSetLoggingStateResponse(source, response), FutureExecutors.getCachedExecutor()).get();
    }

    /**
     * Follows the same rules as parseLoggingStateResponse, but the echoed id must be 6, matching
     * the write request.
     */
    private static LegacyLoggingStatus parseSetLoggingStateResponse(DataSource source, GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN_NULL_RESPONSE, 0);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 6) {
            // An OK reply without data falls through to ERROR_UNKNOWN. Otherwise the returned
            // state and interval are what the device reports.
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogSourceConfig config = HSAProto.HSAFitLogSourceConfig.parseFrom(response.getData());
                    return new LegacyLoggingStatus(source, config.getState() ? LegacyLoggingStatus.State.LOGGING_ON : LegacyLoggingStatus.State.LOGGING_OFF, config.getProcessingInterval());
                } catch (InvalidProtocolBufferException exception) {
                    logger.error("Error setting Logging State", exception);
                    return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN, 0);
                }
            }
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.ERROR) {
            // An ERROR status means bad parameters, whatever the echoed id.
            return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_BAD_PARAMETERS, 0);
        }
        return new LegacyLoggingStatus(source, LegacyLoggingStatus.State.ERROR_UNKNOWN, 0);
    }

    /**
     * Every call in this class sets exactly one side of the pair: either a configuration with a
     * null error, or null with an error. The callbacks rely on this by passing both sides through
     * unchanged.
     */
    private Pair<ZeroCrossingConfiguration, LoggingError> zeroCrossingPair(ZeroCrossingConfiguration t1, LoggingError t2) {
        return new Pair<>(t1, t2);
    }

    /**
     * Accelerometer variant of the same pair; as with the others, one side is always null.
     */
    private Pair<AccelerometerConfiguration, LoggingError> accelerometerPair(AccelerometerConfiguration t1, LoggingError t2) {
        return new Pair<>(t1, t2);
    }

    /**
     * Actigraphy variant; the first side is a list of configurations.
     */
    private Pair<List<ActigraphyConfiguration>, LoggingError> actigraphyPair(List<ActigraphyConfiguration> t1, LoggingError t2) {
        return new Pair<>(t1, t2);
    }

    /**
     * Sends three actigraphy configurations to a device
     *
     * @param device          Device to send configuration to
     * @param actigraphies1   the first actigraphy configuration
     * @param actigraphies2   the second actigraphy configuration
     * @param actigraphies3   the third actigraphy configuration
     * @param callback        callback containing the resulting actigraphy configurations or an error status
     */
    public ListenableFuture<Void> setActigraphyConfigs(LoggingDevice device, @NonNull ActigraphyConfiguration actigraphies1, @NonNull ActigraphyConfiguration actigraphies2,
                                                       @NonNull ActigraphyConfiguration actigraphies3, BiConsumer<List<ActigraphyConfiguration>, LoggingError> callback) {
        // A null device is reported as DEVICE_DISCONNECTED here, unlike the logging-state methods,
        // which report bad parameters. No license check applies to actigraphy.
        if (device == null) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // All three configurations travel in one request built by the worker on this address's
        // executor.
        ListenableFuture<Pair<List<ActigraphyConfiguration>, LoggingError>> future = executorForAddress(device.address()).submit(() -> sendActigraphyConfigs(device, actigraphies1, actigraphies2, actigraphies3));
        Futures.addCallback(future, new FutureCallback<Pair<List<ActigraphyConfiguration>, LoggingError>>() {
            @Override
            public void onSuccess(Pair<List<ActigraphyConfiguration>, LoggingError> result) {
                // A null Pair is reported as UNKNOWN_NULL_RESPONSE. Otherwise the configuration
                // list and the error go to the callback as they are, exactly one of them non-null.
                if (result == null) {
                    callback.accept(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                } else {
                    callback.accept(result.first, result.second);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // A TimeoutException, bare or one level deep, is logged at verbose level and
                // becomes TIMEOUT. Any other failure is logged as an error and becomes
                // UNKNOWN_WITH_EXCEPTION.
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    logger.verbose("Error setting Actigraphy: Request Timed Out");
                    callback.accept(null, LoggingError.TIMEOUT);
                } else {
                    logger.error("Error setting Actigraphy", throwable);
                    callback.accept(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }, FutureExecutors.getCachedExecutor());
        // Completion-only future; the configurations reach the caller only through the callback.
        return Futures.transform(future, pair -> discardDeadbandResult(pair), FutureExecutors.getCachedExecutor());
    }

    /**
     * Gated by the data-logging support status. Unlike the deadband and accelerometer workers
     * there is no override, so busy setup and NOT_SUPPORTED always stop the request.
     */
    private Pair<List<ActigraphyConfiguration>, LoggingError> sendActigraphyConfigs(LoggingDevice device, ActigraphyConfiguration actigraphies1, ActigraphyConfiguration actigraphies2, ActigraphyConfiguration actigraphies3) throws Exception {
        SupportStatus status = device.dataLoggingSupportStatus();
        if (busyStatuses.contains(status)) {
            return actigraphyPair(null, LoggingError.BUSY_SETUP);
        } else if (isDownloadingLoggedData.test(device.address())) {
            return actigraphyPair(null, LoggingError.BUSY_SYNCING);
        } else if (status == SupportStatus.NOT_SUPPORTED) {
            return actigraphyPair(null, LoggingError.TYPE_UNAVAILABLE);
        }

        // Builds one HSAFitLogConfig whose actigraphy list holds the three converted
        // configurations in argument order.
        HSAProto.HSAFitLogConfig.Builder builder = HSAProto.HSAFitLogConfig.newBuilder();
        builder.addActigraphyConfig(toHsaActigraphyConfig(actigraphies1));
        builder.addActigraphyConfig(toHsaActigraphyConfig(actigraphies2));
        builder.addActigraphyConfig(toHsaActigraphyConfig(actigraphies3));
        final ByteString data = builder.build().toByteString();
        // Id 3 is also used for the deadband and accelerometer-sleep writes; each of those sets
        // only its own fields of HSAFitLogConfig.
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder()
        .setId(3)
        .setData(data);
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // Blocks until parseActigraphyResponse, which expects id 3 echoed back, has turned the
        // reply into a Pair.
        return Futures.transform(future, (response) -> parseActigraphyResponse(response), FutureExecutors.getCachedExecutor()).get();

    }

    /**
     * Reads the actigraphy configurations, with the same device checks, timeout mapping and log
     * messages as setActigraphyConfigs.
     */
    public ListenableFuture<Void> getActigraphyConfigs(LoggingDevice device, BiConsumer<List<ActigraphyConfiguration>, LoggingError> callback) {
        if (device == null) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // The read worker queues on the same per-address executor as writes, so a read submitted
        // after a write for the same device waits behind it.
        ListenableFuture<Pair<List<ActigraphyConfiguration>, LoggingError>> future = executorForAddress(device.address()).submit(() -> fetchActigraphyConfigs(device));
        Futures.addCallback(future, new FutureCallback<Pair<List<ActigraphyConfiguration>, LoggingError>>() {
            @Override
            public void onSuccess(Pair<List<ActigraphyConfiguration>, LoggingError> result) {
                if (result == null) {
                    callback.accept(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                } else {
                    callback.accept(result.first, result.second);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    logger.verbose("Error setting Actigraphy: Request Timed Out");
                    callback.accept(null, LoggingError.TIMEOUT);
                } else {
                    logger.error("Error setting Actigraphy", throwable);
                    callback.accept(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }, FutureExecutors.getCachedExecutor());
        // Completion-only future; the list reaches the caller through the callback.
        return Futures.transform(future, pair -> discardZeroCrossingResult(pair), FutureExecutors.getCachedExecutor());
    }

    /**
     * Same gates as sendActigraphyConfigs, with no override.
     */
    private Pair<List<ActigraphyConfiguration>, LoggingError> fetchActigraphyConfigs(LoggingDevice device) throws Exception {
        SupportStatus status = device.dataLoggingSupportStatus();
        if (busyStatuses.contains(status)) {
            return actigraphyPair(null, LoggingError.BUSY_SETUP);
        } else if (isDownloadingLoggedData.test(device.address())) {
            return actigraphyPair(null, LoggingError.BUSY_SYNCING);
        } else if (status == SupportStatus.NOT_SUPPORTED) {
            return actigraphyPair(null, LoggingError.TYPE_UNAVAILABLE);
        }
        // A request with id 2 and no data. The deadband and accelerometer reads send the same
        // request, and each parser takes its own fields from the returned HSAFitLogConfig.
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder()
        .setId(2);
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // parseActigraphyGetResponse expects id 2 back.
        return Futures.transform(future, (response) -> parseActigraphyGetResponse(response), FutureExecutors.getCachedExecutor()).get();

    }

    /**
     * Only an OK reply that echoes id 3 and carries data yields a list. Every other case becomes
     * UNKNOWN_NULL_RESPONSE, including an ERROR status, a mismatched id and an OK reply without
     * data.
     */
    private Pair<List<ActigraphyConfiguration>, LoggingError> parseActigraphyResponse(GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return actigraphyPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 3) {
            // Without data, control reaches the final return and reports UNKNOWN_NULL_RESPONSE.
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogConfig config = HSAProto.HSAFitLogConfig.parseFrom(response.getData());
                    if (config == null) {
                        logger.trace("Actigraphy SetHSAFitLogConfig response was successful, but the parsed data was null. This could happen if there has never been a config set on the device and you sent a bad or empty configuration.");
                        return actigraphyPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                    }
                    // Each returned actigraphy entry is wrapped in an ActigraphyConfiguration in
                    // the order the device sent them. A reply with no entries is a success with an
                    // empty list.
                    List<ActigraphyConfiguration> actigraphies = new ArrayList<>();
                    for (HSAProto.HSAActigraphyConfig accelerometerConfig : config.getActigraphyConfigList()) {
                        actigraphies.add(new ActigraphyConfiguration(accelerometerConfig));
                    }
                    return actigraphyPair(actigraphies, null);
                } catch (InvalidProtocolBufferException exception) {
                    // A malformed payload becomes UNKNOWN_WITH_EXCEPTION, so the future still
                    // succeeds and the callback gets the error.
                    logger.error("Error setting Actigraphy", exception);
                    return actigraphyPair(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }
        return actigraphyPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
    }

    /**
     * Same rules as parseActigraphyResponse, but the echoed id must be 2, matching the read
     * request.
     */
    private Pair<List<ActigraphyConfiguration>, LoggingError> parseActigraphyGetResponse(GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return actigraphyPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 2) {
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogConfig config = HSAProto.HSAFitLogConfig.parseFrom(response.getData());
                    if (config == null) {
                        logger.trace("Actigraphy GetHSAFitLogConfig response was successful, but the parsed data was null. This could happen if there has never been a config set on the device.");
                        return actigraphyPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                    } else {
                        // Logs the whole decoded config at debug level, deadband and accelerometer
                        // fields included.
                        logger.debug("HSA Config Result: %s", config.toString());
                        // Conversion is the same as in the write parser: one
                        // ActigraphyConfiguration per returned entry, in order.
                        List<ActigraphyConfiguration> actigraphies = new ArrayList<>();
                        for (HSAProto.HSAActigraphyConfig actigraphyConfig : config.getActigraphyConfigList()) {
                            actigraphies.add(new ActigraphyConfiguration(actigraphyConfig));
                        }
                        return actigraphyPair(actigraphies, null);
                    }
                } catch (InvalidProtocolBufferException exception) {
                    // A decode failure becomes UNKNOWN_WITH_EXCEPTION rather than an exception.
                    logger.error("Error setting Actigraphy", exception);
                    return actigraphyPair(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }
        // Reached for an ERROR status, a wrong id or a missing payload.
        return actigraphyPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
    }

    /**
     * Converts one configuration to its HSA form. Each IIR filter is copied coefficient by
     * coefficient, the filter list is padded to two entries, and each optional threshold is set
     * only when it is non-null.
     */
    private HSAProto.HSAActigraphyConfig toHsaActigraphyConfig(ActigraphyConfiguration actigraphyConfiguration) {
        List<HSAProto.HSAActigraphyFilterConfig> filters = new ArrayList<>();
        // User filters keep their order and come before any padding.
        for (IIRFilterSpecification iirFilterSpecification : actigraphyConfiguration.getIirFilterSpecificationList()) {
            HSAProto.HSAActigraphyFilterConfig filterConfig = HSAProto.HSAActigraphyFilterConfig.newBuilder()
            .setA1(iirFilterSpecification.getA1())
            .setA2(iirFilterSpecification.getA2())
            .setB0(iirFilterSpecification.getB0())
            .setB1(iirFilterSpecification.getB1())
            .setB2(iirFilterSpecification.getB2())
            .build();
            filters.add(filterConfig);
        }
        // Pad up to two filters with pass-through filters
        int count = 2 - filters.size();
        // count is 2 minus the number of user filters. With no filters, two pass-throughs are
        // added; with one, a single pass-through is added. With two or more, count is zero or
        // negative, the loop adds none, and longer lists are sent unchanged.
        for (int ii = 0; ii < count; ii++) {
            // b0 = 1 with every other coefficient 0 reduces the standard biquad difference
            // equation to y[n] = x[n], so this filter passes its input through unchanged.
            HSAProto.HSAActigraphyFilterConfig dumbFilter = HSAProto.HSAActigraphyFilterConfig.newBuilder()
            .setA1(0f)
            .setA2(0f)
            .setB0(1f)
            .setB1(0f)
            .setB2(0f)
            .build();
            filters.add(dumbFilter);
        }
        // Thresholds are set on the builder one by one, so any combination of them can be left
        // out.
        HSAProto.HSAActigraphyConfig.Builder builder = HSAProto.HSAActigraphyConfig.newBuilder();
        // The thresholds are nullable objects, so each is set only when present. A null threshold
        // leaves its field unset on the builder.
        if (actigraphyConfiguration.getEnergyThreshold() != null) {
            builder.setEnergyThresholdMg(actigraphyConfiguration.getEnergyThreshold());
        }
        if (actigraphyConfiguration.getFilterBeforeMagnitude() != null) {
            builder.setFilterBeforeMag(actigraphyConfiguration.getFilterBeforeMagnitude());
        }
        if (actigraphyConfiguration.getTimeAboveThreshold_threshold() != null) {
            builder.setTatThresholdMg(actigraphyConfiguration.getTimeAboveThreshold_threshold());
        }
        if (actigraphyConfiguration.getZeroCrossingThreshold() != null) {
            builder.setZcrossThresholdMg(actigraphyConfiguration.getZeroCrossingThreshold());
        }
        // The padded filter list always holds at least two entries.
        builder.addAllFilter(filters);
        return builder.build();
    }

    /**
     * Sends the zero crossing deadband configuration to a device
     *
     * @param device                  Device to send configuration to
     * @param isDeadbandEnabled       indicate if zero crossing deadband is enabled
     * @param deadbandThresholdMillis deadband threshold in milli-g, 50 when null
     * @param callback                callback containing zero crossing configuration or an error status
     * @param shouldOverrideBusy      skips the setup and support checks.
     */
    public ListenableFuture<Void> setZeroCrossingDeadband(LoggingDevice device, boolean isDeadbandEnabled, Short deadbandThresholdMillis, BiConsumer<ZeroCrossingConfiguration, LoggingError> callback, boolean shouldOverrideBusy) {
        // Same null and connection checks as the actigraphy methods, with both failures reported
        // as DEVICE_DISCONNECTED.
        if (device == null) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // The threshold may be null; the worker then sends 50.
        ListenableFuture<Pair<ZeroCrossingConfiguration, LoggingError>> future = executorForAddress(device.address()).submit(() -> sendZeroCrossingDeadband(device, shouldOverrideBusy, isDeadbandEnabled, deadbandThresholdMillis));
        Futures.addCallback(future, new FutureCallback<Pair<ZeroCrossingConfiguration, LoggingError>>() {
            @Override
            public void onSuccess(Pair<ZeroCrossingConfiguration, LoggingError> result) {
                // The configuration passed on is the one the device reported in its reply.
                if (result == null) {
                    callback.accept(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                } else {
                    callback.accept(result.first, result.second);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // Timeout mapping: a TimeoutException, bare or one level deep, becomes TIMEOUT;
                // anything else becomes UNKNOWN_WITH_EXCEPTION after an error log.
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    logger.verbose("Error setting ZeroCrossing Deadband: Request Timed Out");
                    callback.accept(null, LoggingError.TIMEOUT);
                } else {
                    logger.error("Error setting ZeroCrossing Deadband", throwable);
                    callback.accept(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }, FutureExecutors.getCachedExecutor());
        // Completion-only future; the configuration is delivered through the callback.
        return Futures.transform(future, pair -> discardSleepResult(pair), FutureExecutors.getCachedExecutor());
    }

    /**
     * Gated by the logging-configuration support status. The override skips the busy-setup and
     * NOT_SUPPORTED checks but never the sync check.
     */
    private Pair<ZeroCrossingConfiguration, LoggingError> sendZeroCrossingDeadband(LoggingDevice device, boolean shouldOverrideBusy, boolean enabled, Short thresholdMillis) throws Exception {
        SupportStatus status = device.loggingConfigurationSupportStatus();
        if (!shouldOverrideBusy && busyStatuses.contains(status)) {
            return zeroCrossingPair(null, LoggingError.BUSY_SETUP);
        } else if (isDownloadingLoggedData.test(device.address())) {
            return zeroCrossingPair(null, LoggingError.BUSY_SYNCING);
        } else if (!shouldOverrideBusy && status == SupportStatus.NOT_SUPPORTED) {
            return zeroCrossingPair(null, LoggingError.TYPE_UNAVAILABLE);
        }
        // Only the two deadband fields are set, with 50 milli-g when thresholdMillis is null. For
        // example, (true, null) sends enable true and 50, while (false, 120) sends enable false
        // and 120.
        HSAProto.HSAFitLogConfig data = HSAProto.HSAFitLogConfig.newBuilder().setZcrossDeadbandEnable(enabled).setZcrossDeadbandMg(thresholdMillis == null ? 50 : thresholdMillis).build();
        // Written with id 3, the same id as the other HSAFitLogConfig writes.
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder().setId(3).setData(data.toByteString());
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // parseDeadbandResponse expects id 3 back.
        return Futures.transform(future, (response) -> parseDeadbandResponse(response), FutureExecutors.getCachedExecutor()).get();
    }

    /**
     * Accepts only an OK reply that echoes id 3 and carries data; every other case becomes
     * UNKNOWN_NULL_RESPONSE.
     */
    private Pair<ZeroCrossingConfiguration, LoggingError> parseDeadbandResponse(GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return zeroCrossingPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 3) {
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogConfig config = HSAProto.HSAFitLogConfig.parseFrom(response.getData());
                    if (config == null) {
                        logger.trace("ZeroCrossing Deadband SetHSAFitLogConfig response was successful, but the parsed data was null. This could happen if there has never been a config set on the device and you sent a bad or empty configuration.");
                        return zeroCrossingPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                    } else {
                        // Both fields come from the reply. The threshold is narrowed with a
                        // (short) cast, so a reported 40000 would become -25536, while values up
                        // to 32767 pass through unchanged.
                        return zeroCrossingPair(new ZeroCrossingConfiguration(config.getZcrossDeadbandEnable(), (short) config.getZcrossDeadbandMg()), null);
                    }
                } catch (InvalidProtocolBufferException exception) {
                    logger.error("Error setting ZeroCrossing Deadband", exception);
                    return zeroCrossingPair(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }
        // Reached for an ERROR status, a mismatched id or a missing payload.
        return zeroCrossingPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
    }

    /**
     * Reads the deadband, with the same device checks and the same timeout mapping as
     * setZeroCrossingDeadband.
     */
    public ListenableFuture<Void> getZeroCrossingDeadband(LoggingDevice device, BiConsumer<ZeroCrossingConfiguration, LoggingError> callback, boolean shouldOverrideBusy) {
        if (device == null) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // The read worker runs on the per-address executor, after any earlier request for the same
        // device.
        ListenableFuture<Pair<ZeroCrossingConfiguration, LoggingError>> future = executorForAddress(device.address()).submit(() -> fetchZeroCrossingDeadband(device, shouldOverrideBusy));
        Futures.addCallback(future, new FutureCallback<Pair<ZeroCrossingConfiguration, LoggingError>>() {
            @Override
            public void onSuccess(Pair<ZeroCrossingConfiguration, LoggingError> result) {
                if (result == null) {
                    callback.accept(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                } else {
                    callback.accept(result.first, result.second);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    logger.verbose("Error setting ZeroCrossing Deadband: Request Timed Out");
                    callback.accept(null, LoggingError.TIMEOUT);
                } else {
                    logger.error("Error setting ZeroCrossing Deadband", throwable);
                    callback.accept(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }, FutureExecutors.getCachedExecutor());
        // Completion-only future; the configuration goes to the callback.
        return Futures.transform(future, pair -> discardAccelerometerResult(pair), FutureExecutors.getCachedExecutor());
    }

    /**
     * Same gates as sendZeroCrossingDeadband; the override skips the setup and support checks but
     * not the sync check.
     */
    private Pair<ZeroCrossingConfiguration, LoggingError> fetchZeroCrossingDeadband(LoggingDevice device, boolean shouldOverrideBusy) throws Exception {
        SupportStatus status = device.loggingConfigurationSupportStatus();
        if (!shouldOverrideBusy && busyStatuses.contains(status)) {
            return zeroCrossingPair(null, LoggingError.BUSY_SETUP);
        } else if (isDownloadingLoggedData.test(device.address())) {
            return zeroCrossingPair(null, LoggingError.BUSY_SYNCING);
        } else if (!shouldOverrideBusy && status == SupportStatus.NOT_SUPPORTED) {
            return zeroCrossingPair(null, LoggingError.TYPE_UNAVAILABLE);
        }
        // The shared read request: id 2 with no data.
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder().setId(2);
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // parseZeroCrossingResponse expects id 2 back.
        return Futures.transform(future, (response) -> parseZeroCrossingResponse(response), FutureExecutors.getCachedExecutor()).get();
    }

    /**
     * Same decoding as parseDeadbandResponse, but the echoed id must be 2, matching the read
     * request.
     */
    private Pair<ZeroCrossingConfiguration, LoggingError> parseZeroCrossingResponse(GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return zeroCrossingPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 2) {
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogConfig config = HSAProto.HSAFitLogConfig.parseFrom(response.getData());
                    if (config == null) {
                        logger.trace("ZeroCrossing GetHSAFitLogConfig response was successful, but the parsed data was null. This could happen if there has never been a config set on the device.");
                        return zeroCrossingPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                    } else {
                        // The (short) cast narrows the reported threshold in the same way as in
                        // the write parser.
                        return zeroCrossingPair(new ZeroCrossingConfiguration(config.getZcrossDeadbandEnable(), (short) config.getZcrossDeadbandMg()), null);
                    }
                } catch (InvalidProtocolBufferException exception) {
                    logger.error("Error setting ZeroCrossing Deadband", exception);
                    return zeroCrossingPair(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }
        // Reached for an ERROR status, a wrong id or a missing payload.
        return zeroCrossingPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
    }

    /**
     * Sends the accelerometer sleep configuration to a device
     *
     * @param device                   Device to send configuration to
     * @param shouldAllowDeviceToSleep should set device to go to sleep
     * @param callback                 callback containing accelerometer configuration or an error status
     * @param shouldOverrideBusy       skips the setup and support checks.
     */
    public ListenableFuture<Void> setAccelerometerSleep(LoggingDevice device, boolean shouldAllowDeviceToSleep, BiConsumer<AccelerometerConfiguration, LoggingError> callback, boolean shouldOverrideBusy) {
        // Same null and connection checks as the other configuration setters, both reported as
        // DEVICE_DISCONNECTED.
        if (device == null) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // The worker sends only the allow-sleep flag, on this address's executor.
        ListenableFuture<Pair<AccelerometerConfiguration, LoggingError>> future = executorForAddress(device.address()).submit(() -> sendAccelerometerSleep(device, shouldOverrideBusy, shouldAllowDeviceToSleep));
        Futures.addCallback(future, new FutureCallback<Pair<AccelerometerConfiguration, LoggingError>>() {
            @Override
            public void onSuccess(Pair<AccelerometerConfiguration, LoggingError> result) {
                if (result == null) {
                    callback.accept(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                } else {
                    callback.accept(result.first, result.second);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    logger.verbose("Error setting Accelerometer Sleep Configuration: Request Timed Out");
                    callback.accept(null, LoggingError.TIMEOUT);
                } else {
                    logger.error("Error setting Accelerometer Sleep Configuration.", throwable);
                    callback.accept(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }, FutureExecutors.getCachedExecutor());
        // Completion-only future; the configuration reaches the caller through the callback.
        return Futures.transform(future, pair -> discardActigraphyResult(pair), FutureExecutors.getCachedExecutor());
    }

    /**
     * Gated by the logging-configuration support status, with the override skipping everything
     * except the sync check.
     */
    private Pair<AccelerometerConfiguration, LoggingError> sendAccelerometerSleep(LoggingDevice device, boolean shouldOverrideBusy, boolean allowDeviceToSleep) throws Exception {
        SupportStatus status = device.loggingConfigurationSupportStatus();
        if (!shouldOverrideBusy && busyStatuses.contains(status)) {
            return accelerometerPair(null, LoggingError.BUSY_SETUP);
        } else if (isDownloadingLoggedData.test(device.address())) {
            return accelerometerPair(null, LoggingError.BUSY_SYNCING);
        } else if (!shouldOverrideBusy && status == SupportStatus.NOT_SUPPORTED) {
            return accelerometerPair(null, LoggingError.TYPE_UNAVAILABLE);
        }
        // Only accelAllowSleep is set on the config.
        HSAProto.HSAFitLogConfig data = HSAProto.HSAFitLogConfig.newBuilder().setAccelAllowSleep(allowDeviceToSleep).build();
        // Id 3, the shared HSAFitLogConfig write id.
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder().setId(3).setData(data.toByteString());
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // parseAccelerometerResponse expects id 3 back.
        return Futures.transform(future, (response) -> parseAccelerometerResponse(response), FutureExecutors.getCachedExecutor()).get();
    }

    /**
     * Accepts only an OK reply that echoes id 3 and carries data; everything else becomes
     * UNKNOWN_NULL_RESPONSE.
     */
    private Pair<AccelerometerConfiguration, LoggingError> parseAccelerometerResponse(GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return accelerometerPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 3) {
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogConfig config = HSAProto.HSAFitLogConfig.parseFrom(response.getData());
                    if (config == null) {
                        logger.trace("Accelerometer Sleep SetHSAFitLogConfig response was successful, but the parsed data was null. This could happen if there has never been a config set on the device and you sent a bad or empty configuration.");
                        return accelerometerPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                    } else {
                        logger.debug("Set accelerometer configuration returned %b", config.getAccelAllowSleep());
                        // The flag passed on is the one the device returned, not the one that was
                        // sent.
                        return accelerometerPair(new AccelerometerConfiguration(config.getAccelAllowSleep()), null);
                    }
                } catch (InvalidProtocolBufferException exception) {
                    logger.error("Error setting Accel Sleep Configuration.", exception);
                    return accelerometerPair(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }
        // Reached for an ERROR status, a wrong id or a missing payload.
        return accelerometerPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
    }

    /**
     * Reads the sleep flag, with the same checks and timeout mapping as setAccelerometerSleep.
     */
    public ListenableFuture<Void> getAccelerometerSleep(LoggingDevice device, BiConsumer<AccelerometerConfiguration, LoggingError> callback, boolean shouldOverrideBusy) {
        if (device == null) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device does not exist."));
        } else if (device.connectionState() != ConnectionState.CONNECTED) {
            callback.accept(null, LoggingError.DEVICE_DISCONNECTED);
            return Futures.immediateFailedFuture(new IllegalArgumentException("Device is not connected."));
        }
        // Queued on the per-address executor behind any earlier request for this device.
        ListenableFuture<Pair<AccelerometerConfiguration, LoggingError>> future = executorForAddress(device.address()).submit(() -> fetchAccelerometerSleep(device, shouldOverrideBusy));
        Futures.addCallback(future, new FutureCallback<Pair<AccelerometerConfiguration, LoggingError>>() {
            @Override
            public void onSuccess(Pair<AccelerometerConfiguration, LoggingError> result) {
                if (result == null) {
                    callback.accept(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                } else {
                    callback.accept(result.first, result.second);
                }
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                if (throwable instanceof TimeoutException || throwable.getCause() instanceof TimeoutException) {
                    logger.verbose("Error setting Accelerometer Sleep Configuration: Request Timed Out");
                    callback.accept(null, LoggingError.TIMEOUT);
                } else {
                    logger.error("Error setting Accelerometer Sleep Configuration.", throwable);
                    callback.accept(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }, FutureExecutors.getCachedExecutor());
        // Completion-only future; the result goes to the callback.
        return Futures.transform(future, pair -> discardLoggingResult(pair), FutureExecutors.getCachedExecutor());
    }

    /**
     * Same gates as sendAccelerometerSleep.
     */
    private Pair<AccelerometerConfiguration, LoggingError> fetchAccelerometerSleep(LoggingDevice device, boolean shouldOverrideBusy) throws Exception {
        SupportStatus status = device.loggingConfigurationSupportStatus();
        if (!shouldOverrideBusy && busyStatuses.contains(status)) {
            return accelerometerPair(null, LoggingError.BUSY_SETUP);
        } else if (isDownloadingLoggedData.test(device.address())) {
            return accelerometerPair(null, LoggingError.BUSY_SYNCING);
        } else if (!shouldOverrideBusy && status == SupportStatus.NOT_SUPPORTED) {
            return accelerometerPair(null, LoggingError.TYPE_UNAVAILABLE);
        }
        // The shared read request: id 2 with no data.
        GDIHSAData.HSAGenericRequest.Builder requestBuilder = GDIHSAData.HSAGenericRequest.newBuilder().setId(2);
        SettableFuture<GDIHSAData.HSAGenericResponse> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
        // parseAccelerometerSleepResponse expects id 2 back.
        return Futures.transform(future, (response) -> parseAccelerometerSleepResponse(response), FutureExecutors.getCachedExecutor()).get();
    }

    /**
     * Same decoding as parseAccelerometerResponse, but the echoed id must be 2.
     */
    private Pair<AccelerometerConfiguration, LoggingError> parseAccelerometerSleepResponse(GDIHSAData.HSAGenericResponse response) {
        if (response == null) {
            return accelerometerPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
        } else if (response.hasStatus() && response.getStatus() == GDIHSAData.HSAGenericResponse.ResponseStatus.OK && response.hasId() && response.getId() == 2) {
            if (response.hasData()) {
                try {
                    HSAProto.HSAFitLogConfig config = HSAProto.HSAFitLogConfig.parseFrom(response.getData());
                    if (config == null) {
                        logger.trace("Accelerometer GetHSAFitLogConfig response was successful, but the parsed data was null. This could happen if there has never been a config set on the device.");
                        return accelerometerPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
                    } else {
                        // Logs the returned flag before wrapping it in an
                        // AccelerometerConfiguration.
                        logger.debug("Get accelerometer configuration returned %b", config.getAccelAllowSleep());
                        return accelerometerPair(new AccelerometerConfiguration(config.getAccelAllowSleep()), null);
                    }
                } catch (InvalidProtocolBufferException exception) {
                    logger.error("Error setting Accel Sleep Configuration.", exception);
                    return accelerometerPair(null, LoggingError.UNKNOWN_WITH_EXCEPTION);
                }
            }
        }
        // Reached for an ERROR status, a wrong id or a missing payload.
        return accelerometerPair(null, LoggingError.UNKNOWN_NULL_RESPONSE);
    }

    /**
     * Public and static, so other code can queue work behind this device's logging requests. The
     * executor is created by FutureExecutors.createSingleThreadExecutor on first use and stays in
     * the static map. A null address makes ConcurrentHashMap throw NullPointerException.
     */
    public static ListeningExecutorService executorForAddress(final String address) {
        // Atomic so concurrent callers for a new address share one executor
        return executorsByAddress.computeIfAbsent(address, key -> FutureExecutors.createSingleThreadExecutor());
    }

    /**
     * Does not go through the per-address executor, so it is not queued behind logging requests
     * for the same device, and it blocks the calling thread until the device answers.
     */
    @Override
    public GDIHSAData.HSAFileXferNotification handleRequest(CoreDevice device, GDIHSAData.HSAFileXferRequest.RequestType downloadType) throws Exception {
        // Requests a file transfer of the given type with requestSync set to true.
        GDIHSAData.HSAFileXferRequest.Builder requestBuilder = GDIHSAData.HSAFileXferRequest.newBuilder().setRequestType(downloadType).setRequestSync(true);
        SettableFuture<GDIHSAData.HSAFileXferNotification> future = SettableFuture.create();
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);

        // getChecked waits for the notification and rethrows any failure of the future as an
        // Exception to the caller.
        return Futures.<GDIHSAData.HSAFileXferNotification, Exception>getChecked(future, Exception.class);
    }

    /**
     * Sends a DataUploadCanceledNotification for the given file index and returns at once.
     */
    @Override
    public void sendStatus(CoreDevice device, int fileIndex) {
        // The file index is sent as the notification id.
        GDIDataTransferProto.DataUploadCanceledNotification.Builder requestBuilder = GDIDataTransferProto.DataUploadCanceledNotification.newBuilder().setId(fileIndex);
        SettableFuture<GDIDataTransferProto.DataUploadCanceledNotification> future = SettableFuture.create();
        // The future is not waited on, so the outcome of the send is not reported to the caller.
        manager.sendAsync(device.address(), device.unitId(), requestBuilder, future);
    }

}
