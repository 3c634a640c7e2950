/*
 * Registers a subscriber factory for each service UUID in a fixed order: multi-link first, then
 * one GFDI factory per configured dedicated UUID, then real time. It finishes by passing the
 * configuration's keep-alive value to KeepAliveController.
 */
package com.garmin.health;

import android.content.Context;

import java.util.UUID;

/**
 * Registers the subscriber factories for the device services.
 */
public final class ServiceConfigurator
{
    /**
     * Registers the multi-link, GFDI and real time subscriber factories.
     *
     * @param configuration Configuration for the sdk client.
     */
    public static void configure(@androidx.annotation.NonNull ClientConfiguration configuration, @androidx.annotation.NonNull Context context)
    {
        SubscriberRegistry.register(MlLogTags.SERVICE_UUID, new MultiLinkSubscriber.Factory());

        // An empty list registers no GFDI factory; otherwise each UUID gets its own factory.
        for (UUID gfdiServiceUuid : configuration.getDedicatedGfdiUuids())
        {
            // Only the default GFDI service UUID is paired with the default read and write UUIDs.
            // Every other UUID goes to the one-argument overload, which pairs it with
            // GFDI_READ_UUID and GFDI_WRITE_UUID.
            if (SdkConstants.DEFAULT_GFDI_SERVICE_UUID.equals(gfdiServiceUuid))
            {
                SubscriberRegistry.register(SdkConstants.DEFAULT_GFDI_SERVICE_UUID, createServiceInfo(
                        SdkConstants.DEFAULT_GFDI_SERVICE_UUID,
                        SdkConstants.DEFAULT_GFDI_READ_UUID,
                        SdkConstants.DEFAULT_GFDI_WRITE_UUID
                ));
            }
            else
            {
                SubscriberRegistry.register(gfdiServiceUuid, createServiceInfo(gfdiServiceUuid));
            }
        }

        SubscriberRegistry.register(SdkConstants.REAL_TIME_SERVICE_UUID, new RealTimeSubscriber.Factory());

        // The keep-alive limit comes from the configured value (configValue, 25 by default).
        KeepAliveController.registerKeepAlive(configuration.getConfigValue());
    }

    private static GfdiServiceSubscriber.Factory createServiceInfo(UUID gfdiService)
    {
        return createServiceInfo(
                gfdiService,
                SdkConstants.GFDI_READ_UUID,
                SdkConstants.GFDI_WRITE_UUID
        );
    }

    /**
     * Both overloads end here, so every GFDI factory is built from a triple of service, read and
     * write UUIDs.
     */
    private static GfdiServiceSubscriber.Factory createServiceInfo(UUID service, UUID read, UUID write)
    {
        return new GfdiServiceSubscriber.Factory(service, read, write);
    }
}
