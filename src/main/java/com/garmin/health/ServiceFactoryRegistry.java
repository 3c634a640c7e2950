package com.garmin.health;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of factories that create services by service id.
 */
public final class ServiceFactoryRegistry {

    /**
     * Map from service id to factory instance
     */
    private static final ConcurrentHashMap<Integer, SessionHandler.Factory> factories =
            new ConcurrentHashMap<Integer, SessionHandler.Factory>();

    /**
     * Register a factory for the given service.
     *
     * @param service Service of the factory.
     * @param factory Factory for the specified service type.
     * @see MessageChannel
     */
    @Deprecated
    public static void registerFactory(@NonNull MessageChannel service, @NonNull SessionHandler.Factory factory) {
        // Checked explicitly because the NonNull annotation alone does not stop a null from being
        // passed in.
        if (service == null) {
            throw new IllegalArgumentException("service is null");
        }
        registerFactoryForService(service.id, factory);
    }

    /**
     * Register a factory for the given service id.
     *
     * @param serviceId Id of the service.
     * @param factory Factory for the specified service type.
     */
    public static void registerFactoryForService(int serviceId, @NonNull SessionHandler.Factory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("factory is null");
        }
        // Registering an id that is already present replaces the earlier factory. The concurrent
        // map allows registration from any thread.
        factories.put(serviceId, factory);
    }

    /**
     * Create a new instance of the service corresponding to the specified serviceId.
     * @param context Application context. Cannot be null.
     * @param serviceId Id of the service to create.
     * @param mlc Communicator to use for the service. Cannot be null.
     * @return A new instance of the service, or null if the factory is not found.
     */
    @Nullable
    public static SessionHandler createService(@NonNull Context context,
                                               int serviceId,
                                               @NonNull MultiLinkCommunicator mlc) {
        // Both arguments are checked before the lookup, so a null argument throws even when no
        // factory exists for the id.
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (mlc == null) {
            throw new IllegalArgumentException("communicator is null");
        }
        SessionHandler.Factory factory = factories.get(serviceId);
        // Returns null for an unknown id. Each call asks the factory for a new service.
        return (factory == null) ? null : factory.create(context, serviceId, mlc);
    }

    /**
     * Get a set of the registered service ids.
     * @return A set of service ids for the services with a registered factory.
     */
    @NonNull
    public static Set<Integer> getRegisteredServiceIds() {
        // Returns a copy, so later registrations do not change a set already handed out, and
        // changes to the set do not affect the registry.
        return new HashSet<Integer>(factories.keySet());
    }

    /**
     * Only static members, so this class is never instantiated.
     */
    private ServiceFactoryRegistry() {
        // Non-constructable class
    }
}
