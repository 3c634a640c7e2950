/*
 * Connects a device's Multi-Link channel to subscribers for each service. matches creates a
 * communicator, starts service discovery and gets the link channel. When discovery succeeds,
 * handleMultiLinkInfo builds a SessionHandler, which wraps a subscriber in a MultiLinkLegacyShim,
 * for each configured service the device supports, and starts it either at once or after the
 * device's next connection event. The communicator field, guarded by this object's lock, ties a
 * discovery result to the current setup. stop undoes these steps.
 */
package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.util.RealTimeUuidDefinition;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sets up a Multi-Link channel to a device and starts a session handler for each supported
 * service over a shared Multi-Link communicator. Services are delegated to their own subscriber
 * implementations via {@link MultiLinkLegacyShim}.
 */
public class MultiLinkSubscriber implements BleServiceSubscriber {
	/**
	 * Shared by every instance. Holds each device's supported services by MAC address, is written
	 * when discovery succeeds and is cleared by stop.
	 */
	private static final ConcurrentHashMap<String, Collection<MessageChannel>> CACHE = new ConcurrentHashMap<>();

	private final Context appContext;
	private final LogSupport.Logger logger;
	private final ClientConfiguration config;
	private final BleConnection gatt;
	private final CopyOnWriteArrayList<SessionHandler> handlers = new CopyOnWriteArrayList<>();
	private final CopyOnWriteArrayList<ConnectionEventCallback> delayedListeners = new CopyOnWriteArrayList<>();

	private GfdiDeviceConnection linkChannel;
	private MultiLinkCommunicator communicator;

	/**
	 * Read as each GFDI subscriber is created, so a change affects only handlers built afterwards.
	 */
	public GfdiDevice.GuidCheckMode mismatchPolicy = GfdiDevice.GuidCheckMode.NOTIFY_MISMATCH;

	/**
	 * Instances come only from Factory. Keeps the application context instead of the given one,
	 * and tags the logger with this instance and the device's MAC address.
	 */
	private MultiLinkSubscriber(Context context, BleConnection gatt, ClientConfiguration config) {
		if (context == null) {
			throw new IllegalArgumentException("context is null");
		}
		if (gatt == null) {
			throw new IllegalArgumentException("gatt is null");
		}
		if (config == null) {
			throw new IllegalArgumentException("config is null");
		}
		logger = LogSupport.LoggerFactory.getLogger(ObjectTags.buildTag("GDI#", "MultiLinkSubscriber", this, gatt.getMacAddress()));
		this.appContext = context.getApplicationContext();
		this.gatt = gatt;
		this.config = config;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public boolean matches(UUID serviceUUID, final UUID[] characteristics) {
		// discover the Multi-Link services; their handlers are started once the info arrives
		final MultiLinkCommunicator communicator = new MultiLinkCommunicator(gatt, config.getClientId());
		// Each call makes a new communicator. Storing it under the lock lets the callback below
		// tell whether it is still the current one.
		synchronized (this) {
			this.communicator = communicator;
		}
		ListenableFuture<MultiLinkInfo> futureInfo = communicator.discoverInfo(characteristics);
		// directExecutor runs the callback on the thread that completes the future, or right here
		// if the future is already done. In that case linkChannel is not yet assigned, and the
		// capability is not added.
		Futures.addCallback(futureInfo, new FutureCallback<MultiLinkInfo>() {
			@Override
			public void onSuccess(MultiLinkInfo result) {
				logger.debug("MLInfo:" + result);
				synchronized (MultiLinkSubscriber.this) {
					// Skipped when stop has run or a newer discovery replaced this one.
					if (MultiLinkSubscriber.this.communicator != communicator) {
						return;
					}
					GfdiDeviceConnection linkChannel = MultiLinkSubscriber.this.linkChannel;
					if (linkChannel != null) {
						linkChannel.addCapability(MultiLinkCommunicator.class, communicator);
					}

					// Recorded before the handlers are built.
					MultiLinkSubscriber.CACHE.put(MultiLinkSubscriber.this.gatt.getMacAddress(), result.getSupportedServices());
					MultiLinkSubscriber.this.handleMultiLinkInfo(communicator, result);
				}
			}

			@Override
			public void onFailure(Throwable t) {
				MultiLinkSubscriber.this.logger.error("Failed to start Multi-Link channel", t);
			}
		}, MoreExecutors.directExecutor());

		// Returns false when no channel could be obtained. Otherwise the channel is marked as
		// Multi-Link before a match is reported.
		linkChannel = GfdiDeviceConnection.getOrCreate(appContext, gatt.getMacAddress(), 1);
		if (linkChannel == null) {
			return false;
		}
		linkChannel.setSupportsMultiLink(true);
		return true;
	}

	/**
	 * Starts a session handler for each configured service that the device supports. All
	 * real-time services share a single handler.
	 */
	private void handleMultiLinkInfo(MultiLinkCommunicator communicator, MultiLinkInfo multiLinkInfo) {
		List<Integer> supportedServices = multiLinkInfo.getSupportedServiceIds();

		Collection<RealTimeDataType> realTimeServices = new ArrayList<RealTimeDataType>();
		// Only ids present in both the configuration and the device's list get a handler. For
		// example, with configured {1, x, y} and supported {1, x}: 1 gets the GFDI handler, x
		// joins realTimeServices if the real-time map has it and otherwise gets a registry
		// handler, and y is only logged.
		for (Integer service : ServiceTypeUtils.supportedServiceIds(config)) {
			if (service == null) {
				// skip null entries
			}
			else if (supportedServices != null && supportedServices.contains(service)) {
				RealTimeDataType dataType = RealTimeUuidDefinition.REAL_TIME_MULTI_LINK_ID_TO_DATA_TYPE.get(service);
				if (dataType != null) {
					realTimeServices.add(dataType);
				}
				else {
					// service 1 is GFDI, which gets its own handler
					SessionHandler handler;
					if (1 == service) {
						handler = createGfdiHandler(communicator, multiLinkInfo);
					} else {
						handler = createHandler(communicator, service);
					}

					// Null comes from a dedicated GFDI service, a missing subscriber or the
					// registry. The service is then only logged.
					if (handler == null) {
						logger.debug("No Multi-Link handler for " + service);
					}
					else {
						// The handler is added before it starts, so stop releases it even while
						// its start is still waiting for a handshake.
						handlers.add(handler);
						startHandler(handler, service);
					}
				}
			}
			else {
				logger.info("Device does not support " + service);
			}
		}

		// The shared real-time handler starts at once, without startHandler, in the multiLinkId of
		// the first collected type. A null handler is dropped.
		if (realTimeServices.size() > 0) {
			SessionHandler handler = createRealTimeHandler(communicator, realTimeServices);
			if (handler != null) {
				handlers.add(handler);
				handler.setMode(realTimeServices.iterator().next().multiLinkId);
			}
		}
	}

    /**
     * If shouldAwaitHandshake is true, setMode waits for a connection event for this device. Otherwise
     * setMode is called at once.
     */
    private void startHandler(@NonNull final SessionHandler handler, final int serviceId) {
        if (handler.shouldAwaitHandshake()) {
            final String macAddress = gatt.getMacAddress();
            // The listener is kept in delayedListeners as well, so stop can unregister it if no
            // disconnect or failure event ever arrives.
            final BluetoothPairingHandler pairingHandler = GdiClient.requireInstance().getDeviceManager();

            logger.info("Delaying start of handler for service " + serviceId + " until handshake completes");

            // delayed handler startup: wait for the connection event
            final ConnectionEventCallback listener = new ConnectionEventCallback() {

                @Override
                public void onEvent(@NotNull ConnectionEvent connectionEvent) {
                    // Events for other MAC addresses are ignored. The listener stays registered
                    // until this device disconnects, fails to connect or stop runs, so each
                    // connection before that calls setMode again.
                    if (macAddress.equals(connectionEvent.getDeviceProfile().getMacAddress())) {
                        logger.info("Initializing delayed handler for service " + serviceId);
                        handler.setMode(serviceId);
                    }
                }

                @Override
                public void onMessage(@NotNull DisconnectionEvent disconnectionEvent) {
                    if (macAddress.equals(disconnectionEvent.getDeviceProfile().getMacAddress())) {
                        pairingHandler.removeListener(this);
                        delayedListeners.remove(this);
                    }
                }

                @Override
                public void onDetails(@NotNull ConnectionFailureEvent connectionFailed) {
                    if (macAddress.equals(connectionFailed.getMacAddress())) {
                        pairingHandler.removeListener(this);
                        delayedListeners.remove(this);
                    }
                }
            };
            delayedListeners.add(listener);
            pairingHandler.addListener(listener);
        }
        else {
            handler.setMode(serviceId);
        }
    }

	private SessionHandler createHandler(MultiLinkCommunicator communicator, int service) {
		return ServiceFactoryRegistry.createService(appContext, service, communicator);
	}

	private SessionHandler createRealTimeHandler(MultiLinkCommunicator communicator, Collection<RealTimeDataType> services) {
		List<UUID> serviceUuids = gatt.getServiceUuids();
		UUID op = SdkConstants.REAL_TIME_SERVICE_UUID;
				// A device that exposes the real-time service UUID directly keeps real-time off
				// Multi-Link. Otherwise the shim requests the UUIDs of the collected data types.
				if (serviceUuids.contains(op)) {
					logger.warn("Device has dedicated Real-Time service. Disabling Real-Time over Multi-Link");
					return null;
		}
		return createServiceHandler(communicator, op, ServiceTypeUtils.toUuids(services).toArray(new UUID[0]));
	}

	private SessionHandler createGfdiHandler(MultiLinkCommunicator communicator, MultiLinkInfo multiLinkInfo) {
		HashSet<UUID> uuids = new HashSet<UUID>(gatt.getServiceUuids());
		// Any overlap between the device's services and the configured dedicated GFDI UUIDs
		// disables GFDI over Multi-Link. The new set keeps retainAll from changing the list gatt
		// returned.
		uuids.retainAll(config.getDedicatedGfdiUuids());
		if (!uuids.isEmpty()) {
			UUID op = uuids.iterator().next();
			logger.debug("Device has dedicated GFDI service for " + op + ". Disabling GFDI over Multi-Link");
			return null;
		}

		UUID[] op = new UUID[]{
			SdkConstants.GFDI_PRIMARY_CHARACTERISTIC_UUID,
			SdkConstants.GFDI_SECONDARY_CHARACTERISTIC_UUID
		};
		return createServiceHandler(communicator, SdkConstants.GFDI_SERVICE_UUID, op);
	}
    
	private SessionHandler createServiceHandler(MultiLinkCommunicator communicator, UUID serviceUuid, UUID[] requestedUuids) {
		// The shim goes to the registry along with the service UUID, then is bound to the
		// subscriber it produced. A null subscriber yields null.
		MultiLinkLegacyShim handler = new MultiLinkLegacyShim(communicator, serviceUuid, requestedUuids);
		BleServiceSubscriber subscriber = SubscriberRegistry.createSubscriber(appContext, serviceUuid, config, handler);
		if (subscriber != null) {
			// Only GFDI subscribers take the mismatch policy, read from the field at this moment.
			if (subscriber instanceof GfdiServiceSubscriber) {
				((GfdiServiceSubscriber)subscriber).setMismatchMode(mismatchPolicy);
			}

			handler.setSubscriber(subscriber);
			return handler;
		}
		else {
			// no subscriber for this service
			return null;
		}
	}

	@Override
	public void stop() {
		// Teardown order: cache entry, communicator, delayed-start listeners, handlers, then the
		// link channel and its registry entry. A handler that fails to release is logged, and the
		// rest are still released.
		synchronized (this) {
			// Clearing communicator under the same lock as onSuccess makes a discovery that
			// finishes later return without building handlers.
			MultiLinkSubscriber.CACHE.remove(gatt.getMacAddress());
			if (communicator != null) {
				communicator.close();
				communicator = null;
			}
		}
		// Removes every delayed-start listener still registered, so none can call setMode after
		// teardown.
		for (ConnectionEventCallback listener : delayedListeners) {
			GdiClient.requireInstance().getDeviceManager().removeListener(listener);
		}
		delayedListeners.clear();
		for (SessionHandler handler : handlers) {
			try {
				handler.release();
			} catch (Exception e) {
				logger.error("Failed to disconnect handler", e);
			}
		}
		// The field is cleared before the channel terminates. The device is unregistered from the
		// core manager only if a channel existed.
		GfdiDeviceConnection linkChannel = this.linkChannel;
		this.linkChannel = null;
		if (linkChannel != null) {
			linkChannel.terminate();
			ConnectedDeviceRegistry registry = (ConnectedDeviceRegistry)GdiClient.getInstance(appContext).getCoreManager();
			registry.unregister(gatt.getMacAddress());
		}
	}

	/**
	 * Since the constructor is private, this builds every instance. Null arguments still reach the
	 * constructor's checks.
	 */
	public static class Factory implements BleServiceSubscriber.Factory {
		@Override
		public BleServiceSubscriber create(@NonNull Context context, @NonNull ClientConfiguration config, @NonNull BleConnection gatt) {
			return new MultiLinkSubscriber(context, gatt, config);
		}
	}
}
