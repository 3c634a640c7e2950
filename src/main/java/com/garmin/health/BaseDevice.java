/*
 * Holds one paired device's identity and state, and routes its feature requests to injected
 * managers. The constructor copies the identity fields from a DeviceInfo through
 * initFromDeviceInfo. Battery and Connect IQ calls first ask the feature-support manager for a
 * SupportStatus and stop early unless it is ENABLED. Logging reads and writes go through the
 * CustomLogger, whose (value, error) callback is turned into a Success or Failure for a Kotlin
 * Function1. Connection and setup state sit in atomic references that are set from outside. Sync
 * is handed to a runner that is fetched from a supplier on each request.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.DataSource;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.settings.ConnectIqItem;
import com.garmin.health.settings.Feature;
import com.garmin.health.settings.SupportStatus;
import com.garmin.health.sync.SyncCompletion;
import com.garmin.proto.generated.GDIDeviceStatus.RemoteDeviceBatteryStatusRequest;
import com.garmin.proto.generated.GDIDeviceStatus.RemoteDeviceBatteryStatusResponse;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;


import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import kotlin.jvm.functions.Function1;

public abstract class BaseDevice implements DeviceStatusSource, CoreDevice {

   /**
    * Serial number from DeviceInfo, used as the key for every feature-support, protobuf and
    * logging call; equals and hashCode combine it with unitId.
    */
   protected String address;
   protected long unitId;
   protected final ProtobufManager protobufManager;
   protected final DeviceDefinitionManager deviceDefinitionManager;
   protected final ConnectIqManager connectIqManager;
   protected final DeviceFeatureSupport featureSupportManager;

   private final Context context;
   private final Supplier<Boolean> isConnectionPersistent;
   private final Supplier<DeviceSyncRunner> syncControllerSupplier;
   private final DeviceSettings reconnectHelper;
   private final CustomLogger loggingStateDelegate;
   /**
    * Starts DISCONNECTED and changes only through setConnectionState, so requestSync refuses to
    * run until a caller sets CONNECTED.
    */
   private final AtomicReference<ConnectionState> connectionState =
         new AtomicReference<>(ConnectionState.DISCONNECTED);
   /**
    * Starts WAITING_UNFINISHED; setSetupState never moves it off COMPLETE once it is reached.
    */
   private final AtomicReference<SetupState> setupState =
         new AtomicReference<>(SetupState.WAITING_UNFINISHED);
   private final RealTimeDataProvider realTimeManager;

   /**
    * Null until setManager is called; isLoggingAvailable and cancelLoggingSync both treat null as
    * having no controller.
    */
   private ScanController manager;
   private DeviceModel model;
   private String friendlyName;
   private int firmwareVersion;
   private int productNumber;
   /**
    * Only stored and read back through samplingFrequency and getSamplingFrequency; defaults to 25
    * Hz.
    */
   private AccelerometerSamplingRate accelerometerSamplingRate = AccelerometerSamplingRate.TWENTY_FIVE_HERTZ;
   /**
    * Every RealTimeDataType is reported as supported; supportedRealTimeTypes hands out a read-only
    * view of this set.
    */
   private Set<RealTimeDataType> realTimeTypes = EnumSet.allOf(RealTimeDataType.class);

   public BaseDevice(Context context,
                     DeviceInfo deviceInfo,
                     InitArgs initArgs,
                     DeviceFeatureSupport featureSupportManager,
                     Supplier<DeviceSyncRunner> syncControllerSupplier,
                     ProtobufManager protobufManager,
                     DeviceDefinitionManager deviceDefinitionManager,
                     ConnectIqManager connectIqManager,
                     CustomLogger loggingStateDelegate,
                     Supplier<Boolean> isConnectionPersistent,
                     RealTimeDataProvider realTimeManager) {

      this.context = context;
      this.protobufManager = protobufManager;
      this.deviceDefinitionManager = deviceDefinitionManager;
      this.connectIqManager = connectIqManager;
      this.featureSupportManager = featureSupportManager;
      this.loggingStateDelegate = loggingStateDelegate;
      this.syncControllerSupplier = syncControllerSupplier;
      this.reconnectHelper = initArgs.getLicenseFeatures();
      this.isConnectionPersistent = isConnectionPersistent;
      this.realTimeManager = realTimeManager;

      // Must run after deviceDefinitionManager is assigned, because initFromDeviceInfo uses it to
      // resolve the model.
      this.initFromDeviceInfo(deviceInfo);
   }

   public void setManager(ScanController manager) {
      this.manager = manager;
   }

   @Override
   @androidx.annotation.NonNull
   public String address() {
      return address;
   }

   @Override
   public boolean isLoggingAvailable() {
      // True only when a controller has been set and that controller reports itself running.
      return manager != null && manager.isRunning();
   }

   public void cancelLoggingSync() {
      // Copied to a local so that a concurrent setManager cannot swap the field between the null
      // check and the call.
      ScanController man = this.manager;

      if (man != null) {
         man.setDeviceAddress("Logging sync cancelled due to critical low memory..");
      }
   }

   /**
    * Return the percentage of device battery or null if unknown.
    */
   @Override
   @androidx.annotation.NonNull
   public ListenableFuture<Integer> batteryPercentage() {
      // Future already completed with null, so callers read null as "unknown" when the feature is
      // not enabled.
      ListenableFuture<Integer> unsupported = Futures.immediateFuture(null);

      // Any status other than ENABLED returns at once without sending a request.
      if (batteryPercentageSupportStatus() != SupportStatus.ENABLED) {
         return unsupported;
      }

      RemoteDeviceBatteryStatusRequest.Builder requestBuilder = RemoteDeviceBatteryStatusRequest.newBuilder();
      SettableFuture<RemoteDeviceBatteryStatusResponse> resultFuture = SettableFuture.create();

      // The manager completes resultFuture with the device's reply; the request is built here with
      // no fields set.
      protobufManager.sendAsync(address, unitId, requestBuilder, resultFuture);

      // Maps the reply on the cached executor: an OK reply with level 80 yields 80, and any other
      // status yields null.
      return Futures.transform(
            resultFuture,
            BaseDevice::toBatteryPercentage,
            FutureExecutors.getCachedExecutor()
      );
   }

   @Override
   @androidx.annotation.NonNull
   public SupportStatus batteryPercentageSupportStatus() {
      return featureSupportManager.getFeatureStatus(address, Feature.ON_DEMAND_BATTERY_PERCENTAGE);
   }

   @Override
   @androidx.annotation.NonNull
   public SupportStatus connectIqLaunchSupportStatus() {
      return featureSupportManager.getFeatureStatus(address, Feature.CONNECT_IQ_APP_LAUNCH);
   }

   @androidx.annotation.NonNull
   @Override
   public ConnectionState connectionState() {
      return connectionState.get();
   }

   @Override
   @androidx.annotation.NonNull
   public SupportStatus dataLoggingSupportStatus() {
      return featureSupportManager.getFeatureStatus(address, Feature.DATA_LOGGING);
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      BaseDevice that = (BaseDevice) o;
      // Identity is address plus unitId, so two devices with the same serial number but different
      // unit IDs are unequal.
      return unitId == that.unitId && Objects.equals(address, that.address);
   }

   @Override
   public int firmwareVersion() {
      return firmwareVersion;
   }

   @androidx.annotation.NonNull
   @Override
   public String friendlyName() {
      return friendlyName;
   }

   @Override
   public ListenableFuture<Void> getAccelerometerConfiguration(@androidx.annotation.NonNull Function1 completion) {
      // Adapts the logger's two-argument callback into a single Success or Failure for the Kotlin
      // caller.
      BiConsumer<AccelerometerConfiguration, LoggingError> result =
            (accelerometerSettings, error) ->
                  BaseDevice.deliverAccelerometerResult(completion, accelerometerSettings, error);

      return loggingStateDelegate.fetchAccelerometerSettings(address(), result);
   }

   @Override
   public ListenableFuture<Void> getActigraphyConfigurations(@androidx.annotation.NonNull Function1 completion) {
      BiConsumer<List<ActigraphyConfiguration>, LoggingError> result =
            (actigraphyConfigs, error) ->
                  BaseDevice.deliverListResult(completion, actigraphyConfigs, error);

      return loggingStateDelegate.fetchActigraphyConfigurations(address(), result);
   }

   @androidx.annotation.NonNull
   @Override
   public ListenableFuture<List<ConnectIqItem>> getLaunchableConnectIqApps() {
      SupportStatus appLaunchSupport = this.connectIqLaunchSupportStatus();

      // Without ENABLED launch support this returns an empty list instead of querying the device.
      if (appLaunchSupport != SupportStatus.ENABLED) {
         return Futures.immediateFuture(Collections.emptyList());
      }

      return connectIqManager.getLaunchableApps(address, unitId);
   }

   @Override
   public ListenableFuture<Void> getZeroCrossingConfiguration(@androidx.annotation.NonNull Function1 completion) {
      BiConsumer<ZeroCrossingConfiguration, LoggingError> result =
            (zeroCrossingSettings, error) ->
                  BaseDevice.deliverZeroCrossingResult(completion, zeroCrossingSettings, error);

      return loggingStateDelegate.fetchZeroCrossingSettings(address(), result);
   }

   @Override
   public int hashCode() {
      return Objects.hash(address, unitId);
   }

   @Override
   public int image() {
      return DeviceIcons.getDeviceResId(model);
   }

   @androidx.annotation.NonNull
   @Override
   public ListenableFuture<Boolean> launchConnectIqApp(ConnectIqItem connectIqItem) {
      SupportStatus appLaunchSupport = this.connectIqLaunchSupportStatus();

      // Returns false without contacting the device unless launch support is ENABLED.
      if (appLaunchSupport != SupportStatus.ENABLED) {
         return Futures.immediateFuture(false);
      }

      return connectIqManager.launchApp(address, unitId, connectIqItem);
   }

   @Override
   @androidx.annotation.NonNull
   public SupportStatus loggingConfigurationSupportStatus() {
      // Unlike the other status methods, this asks for device-wide support rather than the status
      // of one Feature.
      return featureSupportManager.getDeviceSupportStatus(address);
   }

   @androidx.annotation.NonNull
   @Override
   public DeviceModel model() {
      return model;
   }

   @androidx.annotation.NonNull
   @Override
   public SupportStatus notificationSupportStatus() {
      return featureSupportManager.getFeatureStatus(address, Feature.NOTIFICATIONS);
   }

   @Override
   public boolean reconnectionEnabled() {
      // A null from the supplier reads as false, the same as an explicit false.
      return isConnectionPersistent.get() == Boolean.TRUE;
   }

   @androidx.annotation.NonNull
   @Override
   public synchronized SyncCompletion requestSync() {
      // The runner is fetched anew on every call, so it can be null if none is available yet.
      DeviceSyncRunner syncController = syncControllerSupplier.get();

      // Needs both a runner and the CONNECTED state; otherwise it returns a completion that
      // already carries an IllegalStateException instead of throwing.
      if (syncController != null && connectionState() == ConnectionState.CONNECTED) {
         return syncController.requestSync();
      }

      IllegalStateException exception = new IllegalStateException(
            "Sync controller was null when sync requested...");

      return SyncCompletionImpl.create(exception);
   }

   public int getProductNumber() {
      return productNumber;
   }

   @Override
   public boolean samplingFrequency(AccelerometerSamplingRate samplingFrequency) {
      // Only records the rate for later reads; nothing is sent to the device here, and the result
      // is always true.
      this.accelerometerSamplingRate = samplingFrequency;
      return true;
   }

   public AccelerometerSamplingRate getSamplingFrequency() {
      return this.accelerometerSamplingRate;
   }

   @Override
   public ListenableFuture<Void> setAccelerometerConfiguration(
         boolean disableWhenInactive, @androidx.annotation.NonNull Function1 completion) {

      BiConsumer<AccelerometerConfiguration, LoggingError> result =
            (accelerometerSettings, error) ->
                  BaseDevice.notifyAccelerometerResult(completion, accelerometerSettings, error);

      return loggingStateDelegate.fetchAccelerometerConfiguration(
            address(), disableWhenInactive, result);
   }

   @Override
   public ListenableFuture<Void> setActigraphyConfigurations(
         @androidx.annotation.Nullable ActigraphyConfiguration config1,
         @androidx.annotation.Nullable ActigraphyConfiguration config2,
         @androidx.annotation.Nullable ActigraphyConfiguration config3,
         @androidx.annotation.NonNull Function1 completion) {

      BiConsumer<List<ActigraphyConfiguration>, LoggingError> result =
            (actigraphyConfigs, error) ->
                  BaseDevice.notifyListResult(completion, actigraphyConfigs, error);

      // Each missing slot is filled with a blank configuration, so the logger always gets three
      // non-null values; passing only config1 writes config1 plus two blanks.
      if (config1 == null) {
         config1 = ActigraphyConfiguration.CREATOR.createBlankActigraphyConfiguration();
      }

      if (config2 == null) {
         config2 = ActigraphyConfiguration.CREATOR.createBlankActigraphyConfiguration();
      }

      if (config3 == null) {
         config3 = ActigraphyConfiguration.CREATOR.createBlankActigraphyConfiguration();
      }

      return loggingStateDelegate.configureActigraphy(address(), config1, config2, config3, result);
   }

   @Override
   public ListenableFuture<Void> setZeroCrossingConfiguration(
         boolean isEnabled,
         @androidx.annotation.Nullable Short deadBand,
         @androidx.annotation.NonNull Function1 completion) {

      BiConsumer<ZeroCrossingConfiguration, LoggingError> result =
            (zeroCrossingSettings, error) ->
                  BaseDevice.notifyZeroCrossingResult(completion, zeroCrossingSettings, error);

      // deadBand may be null and is passed through unchanged.
      return loggingStateDelegate.fetchZeroCrossingConfigurationForSensor(
            address(), isEnabled, deadBand, result);
   }

   @androidx.annotation.NonNull
   @Override
   public SetupState setupState() {
      return setupState.get();
   }

   @androidx.annotation.Nullable
   @Override
   public Set<LoggingType> supportedLoggingTypes() {
      // Null from the manager means unknown and is returned as null, while an empty set yields an
      // empty result.
      Set<DataSource> dataSources = featureSupportManager.getDataSources(address);
      if (dataSources == null) {
         return null;
      }

      Set<LoggingType> loggingTypes = new HashSet<>();
      for (DataSource ds : dataSources) {
         // If two data sources map to the same LoggingType, the HashSet keeps only one entry.
         loggingTypes.add(LoggingUtil.INSTANCE.toLoggingType(ds));
      }

      return loggingTypes;
   }

   @Override
   @androidx.annotation.NonNull
   public Set<RealTimeDataType> supportedRealTimeTypes() {
      return Collections.unmodifiableSet(realTimeTypes);
   }

   @Override
   public long unitId() {
      return unitId;
   }

   /**
    * Overwrites the identity fields in place; because address and unitId feed equals and hashCode,
    * calling this changes the device's key in hash-based collections.
    */
   public void initFromDeviceInfo(DeviceInfo deviceInfo) {
      this.address = deviceInfo.getSerialNumber();
      this.unitId = deviceInfo.getUnitId();
      this.friendlyName = deviceInfo.getModelName();
      // The model is looked up by the product number as text together with the model name.
      this.model = deviceDefinitionManager.findModel(
            String.valueOf(deviceInfo.getProductNumber()), deviceInfo.getModelName());

      this.firmwareVersion = deviceInfo.getSoftwareVersion();
      this.productNumber = deviceInfo.getProductNumber();
   }

   public void setConnectionState(ConnectionState connectionState) {
      // No transition rules apply here; any state can replace any other.
      this.connectionState.set(connectionState);
   }

   public synchronized void setSetupState(SetupState setupState) {
      // COMPLETE is terminal, so later calls are ignored; the synchronized method keeps the read
      // and the write together.
      if (this.setupState.get() != SetupState.COMPLETE) {
         this.setupState.set(setupState);
      }
   }

   // settings callback methods
   // zero-crossing settings
   private static void deliverZeroCrossingResult(
         Function1 callback,
         @androidx.annotation.Nullable ZeroCrossingConfiguration zeroCrossingSettings,
         @androidx.annotation.Nullable LoggingError error) {

      // A non-null configuration wins even when an error is also given; when both are absent the
      // caller gets Failure(UNKNOWN).
      if (zeroCrossingSettings != null) {
         callback.invoke(new Success(zeroCrossingSettings));
      } else if (error != null) {
         callback.invoke(new Failure(error));
      } else {
         callback.invoke(new Failure(LoggingError.UNKNOWN));
      }
   }

   private static void notifyZeroCrossingResult(
         Function1 callback,
         @androidx.annotation.Nullable ZeroCrossingConfiguration zeroCrossingSettings,
         @androidx.annotation.Nullable LoggingError error) {

      // Same mapping as deliverZeroCrossingResult, used on the write path.
      if (zeroCrossingSettings != null) {
         callback.invoke(new Success(zeroCrossingSettings));
      } else if (error != null) {
         callback.invoke(new Failure(error));
      } else {
         callback.invoke(new Failure(LoggingError.UNKNOWN));
      }
   }

   // accelerometer settings
   private static void deliverAccelerometerResult(
         Function1 callback,
         @androidx.annotation.Nullable AccelerometerConfiguration accelerometerSettings,
         @androidx.annotation.Nullable LoggingError error) {

      if (accelerometerSettings != null) {
         callback.invoke(new Success(accelerometerSettings));
      } else if (error != null) {
         callback.invoke(new Failure(error));
      } else {
         callback.invoke(new Failure(LoggingError.UNKNOWN));
      }
   }

   private static void notifyAccelerometerResult(
         Function1 callback,
         @androidx.annotation.Nullable AccelerometerConfiguration accelerometerSettings,
         @androidx.annotation.Nullable LoggingError error) {

      // Same mapping as deliverAccelerometerResult, used when the configuration is written.
      if (accelerometerSettings != null) {
         callback.invoke(new Success(accelerometerSettings));
      } else if (error != null) {
         callback.invoke(new Failure(error));
      } else {
         callback.invoke(new Failure(LoggingError.UNKNOWN));
      }
   }

   // actigraphy configuration list callbacks
   private static void deliverListResult(
         Function1 callback,
         @androidx.annotation.Nullable List<ActigraphyConfiguration> actigraphySettings,
         @androidx.annotation.Nullable LoggingError error) {

      if (actigraphySettings != null) {
         callback.invoke(new Success(actigraphySettings));
      } else if (error != null) {
         callback.invoke(new Failure(error));
      } else {
         callback.invoke(new Failure(LoggingError.UNKNOWN));
      }
   }

   private static void notifyListResult(
         Function1 callback,
         @androidx.annotation.Nullable List<ActigraphyConfiguration> actigraphySettings,
         @androidx.annotation.Nullable LoggingError error) {

      // Same mapping as deliverListResult, used after the three actigraphy slots are written.
      if (actigraphySettings != null) {
         callback.invoke(new Success(actigraphySettings));
      } else if (error != null) {
         callback.invoke(new Failure(error));
      } else {
         callback.invoke(new Failure(LoggingError.UNKNOWN));
      }
   }

   /**
    * Returns null for a null response or for any status other than OK.
    */
   private static Integer toBatteryPercentage(
         @androidx.annotation.Nullable RemoteDeviceBatteryStatusResponse response) {

      if ((response != null) && (response.getStatus() == RemoteDeviceBatteryStatusResponse.ResponseStatus.OK)) {
         return response.getCurrentBatteryLevel();
      }

      return null;
   }
}
