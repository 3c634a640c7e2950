/*
 * Acts as the SDK's host configuration and sync data loader. Registered MessageHandlerProvider
 * instances are kept in a list, and each per-device request for GFDI message handlers or message
 * parsers walks that list and joins what every provider returns. Device keys and capability sets
 * are looked up by MAC address through the GdiClient singleton. The capability set given to the
 * constructor is returned unchanged for every device. findConnection needs a ContextProvider, so
 * setProxyTarget must run before it.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.proto.generated.GDICore;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Host configuration that collects data and protobuf handlers from the registered handler providers.
 */
public class DeviceInterface implements HostConfig, SyncDataLoader
{
    private static final Logger LOGGER = Logger.getLogger(DeviceInterface.class);
    /**
     * Null until setProxyTarget runs; findConnection throws IllegalStateException while it is
     * still null.
     */
    private ContextProvider proxyTarget;
    /**
     * Registration order decides the order of handlers in the lists built below. The list is never
     * cleared and accepts the same provider twice, in which case that provider's handlers appear
     * twice.
     */
    private final List<MessageHandlerProvider> handlerProviders = new ArrayList<>();
    /**
     * Held by reference and handed back as is by getCapabilities, so later changes to the set
     * passed in are seen by every caller.
     */
    private final Set<Integer> capabilities;

    public void setProxyTarget(ContextProvider proxyTarget)
    {
        this.proxyTarget = proxyTarget;
    }

    /** Creates all the data handlers that the registered providers supply for this device. */
    @Override
    @NotNull
    public List<GfdiMessageHandler> getSubscriptions(@NotNull ConnectedDeviceInfo deviceInfo)
    {
        LOGGER.debug("createDataHandlers(%s)", new Object[]{deviceInfo.getMacAddress()});
        List<GfdiMessageHandler> list = new ArrayList<>();
        // With no providers the result is an empty list, not null; if two providers return [a] and
        // [b, c], the result is [a, b, c].
        for (MessageHandlerProvider handlerProvider : handlerProviders)
        {
            list.addAll(handlerProvider.getEvents(deviceInfo));
        }
        return list;
    }

    @Override
    public void onGuidStatus(@NonNull ConnectedDeviceInfo deviceInfo, @NonNull GDICore.FeatureCapabilitiesResponse.GuidStatus guidStatus,
            @NonNull GuidMismatchHandler handler) {}

    @Override
    @Nullable
    public byte[] getKeyBytes()
    {
        return null;
    }

    /**
     * @return Key-value connection store for storing durable BLE information.
     */
    @Override
    @NotNull
    public KeyValueStore findConnection(@NotNull String connectionId)
    {
        // Reading the field once into a local keeps the null check and the use below on the same
        // value even if setProxyTarget runs in between.
        ContextProvider proxyTarget = this.proxyTarget;
        if (proxyTarget == null)
        {
            throw new IllegalStateException("AuthDelegate requested before SDK was ready.");
        }
        return new ConnectAuthDelegate(proxyTarget.getContext(), connectionId);
    }

    @Override
    public byte[] loadBytes(String macAddress)
    {
        // A MAC address with no stored DeviceKeyRecord yields null rather than an exception.
        DeviceKeyRecord keyRecord = GdiClient.requireInstance().getCapability(macAddress, DeviceKeyRecord.class);
        return keyRecord != null ? keyRecord.getKey() : null;
    }

    /** Creates all the protobuf handlers that the registered providers supply for this device. */
    @Override
    @NotNull
    public List<MessageParser> getDeviceServices(@NotNull ConnectedDeviceInfo deviceInfo)
    {
        LOGGER.debug("createProtobufHandlers(%s)", new Object[]{deviceInfo.getMacAddress()});
        List<MessageParser> list = new ArrayList<>();
        for (MessageHandlerProvider handlerProvider : handlerProviders)
        {
            // Same joining as getSubscriptions, but over each provider's getSamples results, in
            // registration order.
            list.addAll(handlerProvider.getSamples(deviceInfo));
        }
        return list;
    }

    public void addHandlerProvider(@NonNull MessageHandlerProvider handlerProvider)
    {
        handlerProviders.add(handlerProvider);
    }

    public DeviceInterface(Set<Integer> capabilities)
    {
        this.capabilities = capabilities;
    }

    @Override
    public Set<Integer> loadIntegerSet(String macAddress)
    {
        DeviceProfile profile = GdiClient.requireInstance().getDeviceProfile(macAddress);
        // An unknown MAC address gives null, not an empty set, so callers have to tell the two
        // apart.
        if (profile == null)
        {
            return null;
        }
        return profile.getCapabilities();
    }

    @Override
    @Nullable
    public GfdiTrafficLogger findDevice(@NonNull String connectionId)
    {
        return null;
    }

    /** Returns the capabilities associated with this device. */
    @Override
    @NotNull
    public Set<Integer> getCapabilities(@NotNull ConnectedDeviceInfo deviceInfo)
    {
        // The deviceInfo argument is ignored; every device reports the set given to the
        // constructor.
        return capabilities;
    }

    /** Returns the application version to identify to the device. */
    @Override
    public int getAppVersion()
    {
        return 20404;
    }

    /** Returns the friendly name that identifies the application. */
    @Override
    @NotNull
    public String getFriendlyName()
    {
        return "Garmin Health SDK";
    }
}
