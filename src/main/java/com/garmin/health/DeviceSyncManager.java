/*
 * Keeps device data syncing running: the constructor makes sure WorkManager is initialized, passes
 * only devices reporting at least one capability to the DeviceSyncRegistry singleton, and then
 * registers this object as a handler provider on the device interface. From then on, getSamples
 * asks the registry to start a sync for a device, and getEvents returns the event handlers built
 * by the sync initializer shim.
 */
package com.garmin.health;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class DeviceSyncManager extends DataSyncBase
implements MessageHandlerProvider {
    private final static Logger LOGGER = Logger.forClass(DeviceSyncManager.class);

    public DeviceSyncManager(
            Context context,
            Collection<? extends DeviceInfo> deviceAddresses,
            DeviceInterface deviceInterfaceProxy,
            List<DestinationAgent> destinationAgents) {
        super(destinationAgents, Collections.emptyList(), context);

        try {
            // getInstance throws IllegalStateException when WorkManager has not been initialized,
            // so the catch initializes it here with an INFO minimum logging level.
            androidx.work.WorkManager.getInstance(context);
        } catch (IllegalStateException e) {
            LOGGER.warn("WorkManager Was Not Initialized... Do that Here...");
            androidx.work.WorkManager.initialize(context, (new androidx.work.Configuration.Builder()).setMinimumLoggingLevel(Log.INFO).build());
        }

        // Devices with no capabilities never reach DeviceSyncRegistry.
        List deviceList = deviceAddresses.stream().filter(DeviceSyncManager::hasData).collect(Collectors.toList());

        DeviceSyncRegistry.getInstance().initialize(this, deviceList);
        // This registration comes last, after DeviceSyncRegistry is initialized, because getSamples
        // calls into it.
        deviceInterfaceProxy.addHandlerProvider(this);
    }

    private static boolean hasData(DeviceInfo device) {
        return !device.getCapabilities().isEmpty();
    }

    @Override
    @Annotations.NotNull
    public List<MessageParser> getSamples(@androidx.annotation.NonNull DeviceInfo deviceInfo) {
        // The registry may return null, for example when the device is not known to it; callers
        // then get an empty list instead of null, otherwise a list holding just this service.
        DeviceFileService service = DeviceSyncRegistry.getInstance().startSync(deviceInfo, null);
        return service == null ? Collections.emptyList() : Collections.singletonList(service);
    }

    @Override
    @Annotations.NotNull
    public List<GfdiMessageHandler> getEvents(@androidx.annotation.NonNull DeviceInfo deviceInfo) {
        // The handlers are copied into a new ArrayList so the caller gets its own list.
        return new ArrayList<>(SyncInitializerShim.Companion.getInstance().createHandlers(deviceInfo));
    }

    public WellnessSyncCallbackHandler createSyncCallbackHandler() {
        return new WellnessSyncCallbackHandler();
    }
}
