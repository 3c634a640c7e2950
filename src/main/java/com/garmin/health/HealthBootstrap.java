/*
 * Starts the device client layers and holds the objects that later code reaches through its
 * getters. The constructor builds the DeviceInterface proxy, initializes MLR, then calls
 * initialize. initialize derives an app id from the license, configures RealTimeDataManager and
 * starts GdiClient with that proxy. Only then does it create the DeviceSessionFactory and the two
 * connection callbacks, which depend on GdiClient.requireInstance. Handler providers and the host
 * config are forwarded to that same proxy, which getDeviceInterface and getDeviceInterfaceProxy
 * both return.
 */
package com.garmin.health;

import android.content.Context;

import com.garmin.android.deviceinterface.BluetoothDeviceCandidate;
import com.garmin.device.multilink.reliable.MLRInitializer;
import com.garmin.device.realtime.RealTimeDataManager;
import androidx.annotation.NonNull;
import com.garmin.health.internal.InitArgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class HealthBootstrap {
    private static final Logger LOG = Logger.getLogger(HealthBootstrap.class);
    /**
     * Set once by initialize, and only after GdiClient has been started.
     */
    private DeviceSessionFactory deviceManager;

  private ServiceStateChangeListener connectionHandler;
  private FlagStore deviceConnectionListener;
  private final DeviceInterface deviceInterfaceProxy;
  /** Per device address: whether HSA logging setup failed (LoggingDeviceSyncManager writes it). */
  private final Map<String, Boolean> hsaLoggingStates = new ConcurrentHashMap<>();

  public SyncDataLoader getDeviceInterface() {
    return deviceInterfaceProxy;
  }

  private void initialize(
      Context context,
      InitArgs args,
      DeviceInterface proxy) {
    LOG.log("ibs");
    // A name-based UUID is deterministic, so one license string always gives the same 64-bit id;
    // getBytes uses the platform default charset.
    final long appId =
        UUID.nameUUIDFromBytes(args.getBase64License().getBytes())
            .getMostSignificantBits();

    LOG.logFormat("Loaded App Id Integer: %d", appId);

    RealTimeDataManager.configureInstance();

    final ClientConfiguration clientConfig =
        new ClientConfiguration(appId, SetFactory.singletonSet(SdkConstants.DEFAULT_CAPABILITY));

    GdiClient.DEBUG = true;

    GdiClient.initialize(context, clientConfig, proxy);
    // Relies on GdiClient.initialize having run on the line above.
    deviceManager = new DeviceSessionFactory(GdiClient.requireInstance());
    // initialize connectionHandler & deviceConnectionListener
    this.connectionHandler =
        (macAddress, shouldConnect) -> {
            if (shouldConnect) {
                GdiClient.requireInstance().getDeviceManager().startConnection(new BluetoothDeviceCandidate(macAddress));
            } else {
                GdiClient.requireInstance().getDeviceManager().removeDevice(macAddress);
            }
        };

    this.deviceConnectionListener =
        new FlagStore() {
          @Override
          public void put(String macAddress, boolean shouldConnect) {
            // put delegates to connectionHandler: true starts a Bluetooth connection to the
            // address, false removes the device.
            connectionHandler.onStateChanged(macAddress, shouldConnect);
          }

          @Override
          public void remove(String macAddress) {
            GdiClient.requireInstance()
                .getDeviceManager()
                .startConnection(new BluetoothDeviceCandidate(macAddress));
          }

          @Override
          public boolean contains(String macAddress) {
            // No flags are stored here; contains asks the device manager for the pairing state on
            // each call.
            return GdiClient.requireInstance().getDeviceManager().isPaired(macAddress);
          }
        };
  }

  public FlagStore getDeviceConnectionListener() {
    return this.deviceConnectionListener;
  }

  public DeviceInterface getDeviceInterfaceProxy() {
    return deviceInterfaceProxy;
  }

    public static class DeviceHandlerProvider implements MessageHandlerProvider {
        private final DeviceProvider deviceProvider;

        public DeviceHandlerProvider(DeviceProvider deviceProvider) {
            this.deviceProvider = deviceProvider;
        }

        @NonNull
        @Override
        public List<MessageParser> getSamples(@NonNull DeviceInfo deviceInfo) {
            // This is the shared immutable empty list, so callers cannot add to it; getEvents
            // instead returns a new mutable list on each call.
            return Collections.emptyList();
        }

        @NonNull
        @Override
        public List<GfdiMessageHandler> getEvents(@NonNull DeviceInfo deviceInfo) {
            return new ArrayList<>();
        }
    }

  public HealthBootstrap(
      Context context,
      InitArgs args,
      Set<Integer> capabilities) {
    LOG.log("init");
    // Built first because initialize passes it on to GdiClient.
    deviceInterfaceProxy = new DeviceInterface(capabilities);
    LOG.log("Attempting to initialize MLR...");
    MLRInitializer.initialize(InitArgs.isDebugBuild());
    initialize(context, args, deviceInterfaceProxy);
  }

  public ServiceStateChangeListener getConnectionHandler() {
    return this.connectionHandler;
  }

  /**
   * Returns the live ConcurrentHashMap, not a copy, so it rejects null keys and values.
   */
  public Map<String, Boolean> getHsaLoggingStates() {
    return hsaLoggingStates;
  }

  public DeviceSessionFactory getDeviceManager() {
    return this.deviceManager;
  }

  public ProtobufManager createSession(
      Set<Integer> capabilities, DeviceInterface deviceInterfaceProxy) {
    return new ProtobufManager(capabilities, deviceInterfaceProxy);
  }

  public void registerHandlerProvider(MessageHandlerProvider handlerProvider) {
    deviceInterfaceProxy.addHandlerProvider(handlerProvider);
  }

  public void setHostConfig(ContextProvider hostConfig) {
    // Retargets the same proxy object that GdiClient received during initialize.
    deviceInterfaceProxy.setProxyTarget(hostConfig);
  }
}
