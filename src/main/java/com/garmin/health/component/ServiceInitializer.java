/*
 * Turns InitArgs built from the lifecycle receiver's joined results into a GarminHealth.initialize
 * call, using only the context and license string.
 */
package com.garmin.health.component;

import com.garmin.health.GarminHealth;
import com.garmin.health.GarminHealthInitializationException;
import com.google.common.util.concurrent.ListenableFuture;

final class ServiceInitializer {
    public static ListenableFuture<Boolean> initialize(
            HealthSdkLifecycleReceiver.InitArgs args) throws GarminHealthInitializationException {
        return GarminHealth.initialize(args.context, args.licenseString);
    }
}
