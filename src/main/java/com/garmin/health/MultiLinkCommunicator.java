/*
 * Multiplexes several device services over one BLE characteristic pair, with each service
 * addressed by a one-byte handle. discoverInfo must complete first. It registers the app on the
 * link and reads device info, and on success it builds the command manager, the writer and, when
 * the reliable library is loaded, the MLRConnectionHelper that later calls use. registerService
 * then asks the device for a handle for each service id and stores an OutputStreamTarget under
 * both the handle and the service id. Incoming notifications pass through onCharacteristicChanged
 * and dispatchPacket to that target, or are buffered briefly while a registration is pending.
 * Handles leave the tables through closeServiceHandle, closeService, closeAllHandles, or the index
 * callbacks from the command manager.
 */
package com.garmin.health;

import android.os.SystemClock;
import android.util.Log;

import com.garmin.device.multilink.reliable.MLRConnectionHelper;
import com.garmin.device.multilink.reliable.MLRInitializer;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import androidx.annotation.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

public final class MultiLinkCommunicator implements Closeable, IndexListener {
  @Deprecated
  public static final int PROTOCOL_VERSION = 19;

  /**
   * Global switch read by queryInfo: when false, even revision 1 or later links are queried
   * through PageReader instead of the registration service.
   */
  public static boolean useRegistrationService = true;

  private final Logger logger;

  private final BleConnection gatt;
  private final long appUuid;
  private final DeviceInfoCallback packetListener = (gatt, service, characteristic, data) ->
    onCharacteristicChanged(gatt, service, characteristic, data);

  /**
   * Passed to MLRConnectionHelper as its callback; it routes each (handle, payload) pair into the
   * same dispatchPacket that the legacy path uses.
   */
  private final BiConsumer<Integer, byte[]> dataCallback = (handle, data) -> dispatchPacket(handle, data);

  /**
   * Monitor for the four maps below; the dispatch, registration and close paths all take it, and
   * calls into service targets are made after it is released.
   */
  private final Object lock = new byte[0];

  /**
   * Open services keyed by one-byte handle, kept in step with servicesByServiceId: each insertion
   * and removal in this class touches both maps.
   */
  private final HashMap<Integer, OutputStreamTarget> servicesByHandle = new HashMap<>();
  /**
   * Packets that arrived for a handle with no target while some registration was pending; an entry
   * is removed only when a registration succeeds on that handle.
   */
  private final HashMap<Integer, PacketBuffer> pendingPackets = new HashMap<>();
  /**
   * In-flight registrations keyed by service id, so a second registerService call for the same id
   * gets the same future instead of sending another request.
   */
  private final HashMap<Integer, ListenableFuture<OutputStreamAdapter>> pendingRegistrations = new HashMap<>();
  /**
   * Null until discovery succeeds; while it is null, onCharacteristicChanged accepts notifications
   * from any characteristic.
   */
  private UUID characteristicUuid;
  @Nullable
  private MultiLinkInfo info = null;
  private final HashMap<Integer, OutputStreamTarget> servicesByServiceId = new HashMap<>();

  /**
   * Set only in discoverInfo's success callback, so registerService, closeAllHandles and
   * closeServiceHandle need a successful discovery first.
   */
  private MultiLinkCommandManager registrationService;
  private MultiLinkWriter reliableHelper;
  /**
   * Null when the reliable library is not loaded; registration then asks only for legacy mode, and
   * notifications are dispatched directly.
   */
  @Nullable
  private MLRConnectionHelper connectionHelper;

  /**
   * Mode codes sent with each registration request.
   */
  static final int MODE_LEGACY = 1;
  static final int MODE_RELIABLE = 2;

  /**
   * Class to buffer packets for short amount of time. This will help with lost packets, where the
   * protocol requires registration before the data starts arriving.
   */
  public static class PacketBuffer {
    /**
     * Window, measured in elapsedRealtime milliseconds, during which buffered packets stay usable.
     */
    private static final long TIMEOUT_MS = 3000;

    private final long createdAt;
    /**
     * Set to null permanently once a packet arrives after the window, so a buffer that outlived it
     * yields nothing.
     */
    private List<byte[]> packets = new ArrayList<>();

    public PacketBuffer() {
      createdAt = SystemClock.elapsedRealtime();
    }

    @Nullable
    public List<byte[]> getPackets() {
      // Example: for a buffer created at 10000 ms, a read at 12999 returns the list and a read at
      // 13000 returns null.
      if (SystemClock.elapsedRealtime() - createdAt < TIMEOUT_MS) {
        return packets;
      } else {
        return null;
      }
    }

    public void addPacket(byte[] packet) {
      // Once the buffer has expired or been dropped, the whole list is cleared, so a packet added
      // at or after 3000 ms also discards the packets kept earlier.
      if (packets == null || SystemClock.elapsedRealtime() - createdAt >= TIMEOUT_MS) {
        packets = null;
      } else {
        packets.add(packet);
      }
    }
  }

  public interface OpenServiceCallback {
    /**
     * This will be called whenever data arrives at the opened service.
     *
     * @param service the opened service
     * @param data    the data
     */
    void onServiceData(MessageChannel service, byte[] data);

    /**
     * This will be called when the opened service has been closed.
     *
     * @param service the opened service
     */
    void onServiceClosed(MessageChannel service);
  }

  /**
   * appUuid identifies this app to the register task and to the command manager created during
   * discovery.
   */
  public MultiLinkCommunicator(BleConnection gatt, long appUuid) {
    if (gatt == null) {
      throw new IllegalArgumentException("gatt is null");
    }
    this.logger = LoggerFactory.getLogger(MlLogTags.buildLogTag(
        "MultiLinkCommunicator", this, gatt.getMacAddress()));
    this.gatt = gatt;
    this.appUuid = appUuid;
  }

  public String getMacAddress() {
    return gatt.getMacAddress();
  }

  @Nullable
  public MultiLinkInfo getInfo() {
    return info;
  }

  public String getName() {
    return gatt.getName();
  }

  /**
   * Clears the local tables at once without notifying the targets, then asks the device to close
   * every handle; the result is only logged.
   */
  public void closeAllHandles() {
    synchronized (lock) {
      servicesByHandle.clear();
      servicesByServiceId.clear();
    }
    Futures.addCallback(registrationService.closeAll(), new FutureCallback<AppStatus>() {
      @Override
      public void onSuccess(@Nullable AppStatus response) {
        if (response != null) {
          logger.info("Closed all ML handles with status {}", response.getStatus());
        }
      }

      @Override
      public void onFailure(Throwable error) {
        Log.e("ContentValues", "Failed to close all ML handles.", error);
      }
    }, MoreExecutors.directExecutor());
  }

  /**
   * Removes the target under the lock, then notifies it after the lock is released, so its
   * callback runs without holding the monitor.
   */
  private void releaseHandle(int handle) {
    OutputStreamTarget serviceAgent;
    synchronized (lock) {
      serviceAgent = servicesByHandle.remove(handle);
      if (serviceAgent != null) {
        servicesByServiceId.remove(serviceAgent.getInfo().serviceId());
      }
    }
    if (serviceAgent != null) {
      serviceAgent.onHandleClosedInternal();
    }
  }

  /**
   * Example: with an MTU of 23, reliable payloads hold 21 bytes and legacy payloads hold 22.
   */
  public int getMaxPayloadSize(boolean reliable) {
    if (reliable) {
      return gatt.getMtu() - 2; //1 byte for handle, 1 byte for packet info
    } else {
      return gatt.getMtu() - 1; //1 byte for handle
    }
  }

  /**
   * The command manager gets this object as its listener, and both of its index callbacks release
   * the handle in the same way.
   */
  @Override
  public void onSecondIndex(int handle) {
    releaseHandle(handle);
  }

  @Override
  public void onFirstIndex(int handle) {
    releaseHandle(handle);
  }

  @Deprecated
  public boolean isRegistered(MessageChannel id) {
    synchronized (lock) {
      OutputStreamTarget serviceAgent = servicesByServiceId.get(id.id);
      return serviceAgent != null;
    }
  }

  public ListenableFuture<MultiLinkInfo> discoverInfo(UUID[] multiLinkCharacteristics) {
    // Requests every ExtendedInfoType page.
    return discoverInfo(multiLinkCharacteristics, Arrays.asList(ExtendedInfoType.values()));
  }

  public ListenableFuture<MultiLinkInfo> discoverInfo(UUID[] multiLinkCharacteristics, Collection<ExtendedInfoType> pages) {
    // Registration runs first; its result selects the info query in queryInfo, and checkServices
    // then validates the answer.
    ListenableFuture<MultiLinkRegisterTask.RegistrationResult> registrationFuture = new MultiLinkRegisterTask(gatt, appUuid)
        .register(multiLinkCharacteristics);

    ListenableFuture<MultiLinkInfo> result = Futures.transformAsync(
        Futures.transformAsync(registrationFuture, (MultiLinkRegisterTask.RegistrationResult registration) -> queryInfo(pages, registration),
            MoreExecutors.directExecutor()),
        (MultiLinkInfo multiLinkInfo) -> checkServices(pages, multiLinkInfo),
        MoreExecutors.directExecutor());

    Futures.addCallback(result, new FutureCallback<MultiLinkInfo>() {
      @Override
      public void onSuccess(@Nullable MultiLinkInfo info) {
        MultiLinkCommunicator.this.info = info;

        // result only completes after registrationFuture has succeeded, so getUnchecked here
        // returns without waiting.
        MultiLinkRegisterTask.RegistrationResult registration = Futures.getUnchecked(registrationFuture);
        characteristicUuid = registration.readCharacteristic;
        gatt.unregisterListener(MlLogTags.SERVICE_UUID, characteristicUuid, packetListener);

        logger.info("Multi-Link registered on characteristic {}", registration);
        // The command manager and the writer use the read and write characteristics chosen during
        // registration; the manager reports handle indexes back to this object.
        registrationService = new MultiLinkCommandManager(gatt,
            registration.readCharacteristic, registration.writeCharacteristic, appUuid);
        registrationService.setListener(MultiLinkCommunicator.this);

        reliableHelper = new MultiLinkWriter(gatt, registration.writeCharacteristic);
        // The writer is started before the reliable helper is built on top of it.
        reliableHelper.start();
        MLRInitializer.initialize(MLRInitializer.isDebug());
        // If the library is not loaded, connectionHelper stays null and the link runs in legacy
        // mode only.
        if (MLRInitializer.isLoaded()) {
          connectionHelper = new MLRConnectionHelper(reliableHelper,
              gatt.getMacAddress(), hashCode(), dataCallback);
        } else {
          logger.warn("MLRInitializer not setup. Reliable multilink unsupported");
          connectionHelper = null;
        }
      }

      @Override
      public void onFailure(@NonNull Throwable error) {
        Log.e("ContentValues", "Multi-Link character registration failed.", error);
      }
    }, MoreExecutors.directExecutor());
    return result;
  }

  @Deprecated
  public ListenableFuture<Void> sendLegacyPayload(final MessageChannel service, final byte[] payload) {
    return sendLegacyPayload(service.id, payload);
  }

  @Deprecated
  public ListenableFuture<Void> sendLegacyPayload(Integer serviceId, byte[] payload) {
    // Rejects null or empty payloads before looking up the target.
    if (payload == null || payload.length == 0) {
      throw new IllegalArgumentException("payload is invalid");
    }
    OutputStreamTarget serviceAgent;
    synchronized (lock) {
      serviceAgent = servicesByServiceId.get(serviceId);
    }
    if (serviceAgent == null) {
      // An unknown service id fails through the returned future instead of by throwing.
      return Futures.immediateFailedFuture(new IOException("Service [" + serviceId + "] not registered"));
    }

    return serviceAgent.legacyWriteInternal(new ByteArrayStream(payload));
  }

  private ListenableFuture<MultiLinkInfo> queryInfo(Collection<ExtendedInfoType> pages, MultiLinkRegisterTask.RegistrationResult registration) throws Exception {
    MultiLinkInfoQuery info;
    // Example: revision 0 always uses PageReader; revision 2 uses the registration service on the
    // registered handle unless useRegistrationService is false.
    if (registration.revision >= 1 && useRegistrationService) {
      // Revision 1 and later can be queried through the registration service.
      logger.debug("Using RegistrationService for info query");
      info = new BleMultiLinkInfoQuery(gatt, registration.readCharacteristic, registration.writeCharacteristic, registration.handle, pages);
    } else {
      // Use original ML characteristic otherwise.
      logger.debug("Using legacy characteristic for info query");
      info = new PageReader(gatt, pages);
    }
    return info.fetch();
  }

  private ListenableFuture<MultiLinkInfo> checkServices(Collection<ExtendedInfoType> pages, MultiLinkInfo info) throws Exception {
    logger.debug("Available multi-link services: {}", info.getSupportedServiceIds());
    // The empty-list check applies only when SUPPORTED_PROTOCOLS was among the requested pages;
    // with other page sets, an empty list passes.
    if (pages.contains(ExtendedInfoType.SUPPORTED_PROTOCOLS) && info.getSupportedServiceIds().isEmpty()) {
      return Futures.immediateFailedFuture(new HealthException("No supported services.", null));
    }
    return Futures.immediateFuture(info);
  }

  private void onCharacteristicChanged(BleConnection gatt, UUID service, UUID characteristic, byte[] data) {
    // After discovery, notifications from other characteristics on the connection are ignored.
    if (characteristicUuid != null && !characteristicUuid.equals(characteristic)) {
      return;
    }
    // A packet needs at least the handle byte and one more byte.
    if (data == null || data.length < 2) {
      logger.warn("Multi-link data packet is too small");
      return;
    }
    // Masks the signed byte to the range 0..255, so byte -1 becomes handle 255.
    int handle = 0xff & data[0];
    if (handle == 0) {
      return; // handle 0 is never dispatched to a service
    }
    // The reliable helper receives the whole packet, including the handle byte; the legacy path
    // strips that byte before dispatch.
    if (connectionHelper != null) {
      connectionHelper.receiveRawPacket(data);
    } else {
      dispatchPacket(handle, Arrays.copyOfRange(data, 1, data.length));
    }
  }

  private void dispatchPacket(int handle, byte[] data) {
    OutputStreamTarget serviceAgent;
    synchronized (lock) {
      serviceAgent = servicesByHandle.get(handle);
      // With no target, the packet is dropped if no registration is pending. Otherwise it is kept
      // in a per-handle buffer, because the handle a pending registration will get is not known
      // yet.
      if (serviceAgent == null) {
        if (pendingRegistrations.isEmpty()) {
          logger.debug("onCharacteristicChanged: No callback for handle {}. Probably sharing a characteristic", handle);
          return;
        }

        PacketBuffer packetBuffer = pendingPackets.get(handle);
        if (packetBuffer == null) {
          packetBuffer = new PacketBuffer();
          pendingPackets.put(handle, packetBuffer);
        }

        packetBuffer.addPacket(data);
      }
    }
    // Delivered to the target after the lock is released.
    if (serviceAgent != null) {
      serviceAgent.onDataInternal(data);
    }
  }

  /**
   * Returns the existing target, the same pending future, or a new future; checking and inserting
   * under one lock keeps at most one register request per service id in flight.
   */
  public ListenableFuture<OutputStreamAdapter> registerService(final int serviceId, boolean reliableRequest) {
    final SettableFuture<OutputStreamAdapter> registrationFuture;
    synchronized (lock) {
      // Linear scan over the open targets; a service that is already open returns at once.
      for (OutputStreamTarget serviceAgent : servicesByHandle.values()) {
        if (serviceAgent.getInfo().serviceId() == serviceId) {
          return Futures.immediateFuture(serviceAgent);
        }
      }
      ListenableFuture<OutputStreamAdapter> pendingFuture = pendingRegistrations.get(serviceId);
      if (pendingFuture != null) {
        return pendingFuture;
      }
      // The future is stored before the lock is released, so a concurrent call for the same id
      // finds it.
      registrationFuture = SettableFuture.create();
      pendingRegistrations.put(serviceId, registrationFuture);
    }

    logger.info("Registering Multi-Link service: {} requestReliable: {}", serviceId, reliableRequest);
    // Asks for reliable mode only when it was requested and the MLR helper exists. Otherwise legacy
    // mode is requested.
    final boolean isReliable = reliableRequest && connectionHelper != null;
    Futures.addCallback(registrationService.register(serviceId, isReliable ? MODE_RELIABLE : MODE_LEGACY),
        new FutureCallback<MultiLinkResponse>() {
      @Override
      public void onSuccess(@Nullable MultiLinkResponse response) {
        // Status 0 means success; the mode actually granted is read from the response, not taken
        // from isReliable.
        if (response != null && response.getStatus() == 0) {
          OutputStreamTarget serviceAgent;
          if (connectionHelper != null && response.isReliable()) {
            // A non-zero status from the reliable helper closes the new handle on the device and
            // fails the future through onFailure, which also clears the pending entry.
            int status = connectionHelper.onOpenHandle(
                response.getHandle(), serviceId, gatt.getMtu());
            if (status != 0) {
              closeServiceHandle(serviceId, response.getHandle());
              onFailure(new HealthException("onOpenHandle failed: " + status, null));
              return;
            }
          }
          ServiceHandleInfo serviceInfo = new ServiceHandleInfo(
              serviceId,
              response.isReliable(),
              response.getFlags(),
              response.getHandle());
          synchronized (lock) {
            // Taking the buffer and inserting the target under one lock means each packet for this
            // handle lands either in the buffer or with the target; a buffer older than three
            // seconds hands over null. The local pendingPackets shadows the field.
            PacketBuffer packetBuffer = pendingPackets.remove(response.getHandle());
            List<byte[]> pendingPackets = (packetBuffer != null ? packetBuffer.getPackets() : null);
            serviceAgent = new OutputStreamTarget(
                gatt.getMacAddress(),
                serviceInfo,
                MultiLinkCommunicator.this,
                reliableHelper,
                connectionHelper,
                pendingPackets
            );
            servicesByHandle.put(response.getHandle(), serviceAgent);
            servicesByServiceId.put(serviceId, serviceAgent);
            pendingRegistrations.remove(serviceId);
          }
          // Completed after the lock is released, so listeners run without holding it.
          registrationFuture.set(serviceAgent);
          logger.info(
              "Multi-Link service {} communicating on handle {}, isReliable: {}",
              serviceId,
              response.getHandle(),
              response.isReliable()
          );
        } else {
          synchronized (lock) {
            pendingRegistrations.remove(serviceId);
          }
          // A null response is reported as status -1.
          int status = -1;
          if (response != null) {
            status = response.getStatus();
          }
          logger.info("Registration for {} failed: {}", serviceId, status);
          String statusText = MultiLinkResponse.describeStatus(status);
          registrationFuture.setException(new HealthException("Register returned a bad status: " + statusText, null));
        }
      }

      @Override
      public void onFailure(@NonNull Throwable e) {
        synchronized (lock) {
          pendingRegistrations.remove(serviceId);
        }
        registrationFuture.setException(e);
      }
    }, MoreExecutors.directExecutor());
    return registrationFuture;
  }

  /**
   * Drops the local entries before the device confirms and without notifying the target; the
   * returned future yields null after the status is logged, or carries the failure of the close
   * request.
   */
  public ListenableFuture<Void> closeServiceHandle(int serviceId, int handle) {
    synchronized (lock) {
      servicesByHandle.remove(handle);
      servicesByServiceId.remove(serviceId);
    }
    return Futures.transform(registrationService.closeHandle(serviceId, handle),
        (ConnectStatusResponse closeHandleStatus) -> onCloseStatus(handle, closeHandleStatus),
        MoreExecutors.directExecutor());
  }

  private Void onCloseStatus(int handle, ConnectStatusResponse closeHandleStatus) {
    String statusText = ConnectStatusResponse.describeStatus(closeHandleStatus.getStatus());
    logger.info("Close handle [{}] returned status: [{}]", handle, statusText);
    return null;
  }

  @Deprecated
  public ListenableFuture<Void> openService(final MessageChannel serviceType, final OpenServiceCallback callback) {
    return openService(serviceType, callback, false);
  }

  @Deprecated
  public ListenableFuture<Void> openService(final MessageChannel serviceType, final OpenServiceCallback callback, final boolean useReliable) {
    if (serviceType == null) {
      throw new IllegalArgumentException("serviceType is null");
    }
    if (callback == null) {
      throw new IllegalArgumentException("callback is null");
    }
    ListenableFuture<OutputStreamAdapter> future = registerService(serviceType.id, useReliable);

    // OpenServiceFunction attaches the callback to the registered target; the Void result
    // completes when registration does.
    return Futures.transform(future, new OpenServiceFunction(this, serviceType, callback),
        MoreExecutors.directExecutor());
  }

  @Deprecated
  public ListenableFuture<Void> closeService(final MessageChannel service) {
    return closeService(service.id);
  }

  @Deprecated
  public ListenableFuture<Void> closeService(final Integer service) {
    if (service == null) {
      throw new IllegalArgumentException("service is null");
    }
    OutputStreamTarget serviceAgent;
    synchronized (lock) {
      serviceAgent = servicesByServiceId.get(service);
    }
    // An unknown service is not an error: the future succeeds with null.
    if (serviceAgent == null) {
      logger.warn("Closing unregistered handled");
      return Futures.immediateFuture(null);
    }
    // The target is notified before the close request is sent.
    serviceAgent.onHandleClosedInternal();
    return closeServiceHandle(serviceAgent.getInfo().serviceId(), serviceAgent.getInfo().handle());
  }

  @Deprecated
  public void sendPayloadBlocking(final MessageChannel service, final byte[] payload, int maxPayloadSize) throws IOException {
    if (payload == null || payload.length == 0) {
      throw new IllegalArgumentException("payload is invalid");
    }
    OutputStreamTarget serviceAgent;
    synchronized (lock) {
      serviceAgent = servicesByServiceId.get(service.id);
    }
    if (serviceAgent == null) {
      throw new IOException("Service [" + service + "] not registered");
    }
    ListenableFuture write = serviceAgent.legacyWriteInternal(new ByteArrayStream(payload));
    // Blocks the calling thread until the write finishes, and rethrows any failure as IOException.
    Futures.getChecked(write, IOException.class);
  }

  @Deprecated
  public ListenableFuture<Void> sendPayload(final MessageChannel service, final byte[] payload) {
    return sendPayload(service.id, payload);
  }

  @Deprecated
  public ListenableFuture<Void> sendPayload(Integer service, byte[] payload) {
    // Both sendPayload overloads go through the legacy write path.
    return sendLegacyPayload(service, payload);
  }

  @Override
  public void close() {
    gatt.registerCallback(packetListener);
    // Each helper exists only after a successful discovery, hence the null checks.
    if (registrationService != null) {
      registrationService.close();
    }
    if (reliableHelper != null) {
      reliableHelper.close();
    }
    if (connectionHelper != null) {
      connectionHelper.close();
    }
  }
}
