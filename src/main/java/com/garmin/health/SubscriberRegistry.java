package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of factories that create service subscribers by service UUID.
 */
public final class SubscriberRegistry {

    /**
     * Map from service UUID to factory instance
     */
    private static final ConcurrentHashMap<UUID, BleServiceSubscriber.Factory> factories =
            new ConcurrentHashMap<UUID, BleServiceSubscriber.Factory>();

    /**
     * Register a factory for the given service UUID. A later registration replaces the earlier one.
     */
    public static void register(@NonNull UUID serviceUuid, @NonNull BleServiceSubscriber.Factory factory) {
        factories.put(serviceUuid, factory);
    }

    public static boolean isRegistered(@NonNull UUID serviceUuid) {
        return factories.containsKey(serviceUuid);
    }

    /**
     * @return A copy of the UUIDs of the services with a registered factory.
     */
    @NonNull
    public static Set<UUID> getRegisteredServices() {
        return new HashSet<UUID>(factories.keySet());
    }

    /**
     * @return A new subscriber for the service, or null if no factory is registered for it.
     */
    @Nullable
    public static BleServiceSubscriber createSubscriber(@NonNull Context context,
                                                 @NonNull UUID serviceUuid,
                                                 @NonNull ClientConfiguration config,
                                                 @NonNull BleConnection connection) {
        BleServiceSubscriber.Factory factory = factories.get(serviceUuid);
        return (factory == null) ? null : factory.create(context, config, connection);
    }

    private SubscriberRegistry() {
        // Non-constructable class
    }
}
