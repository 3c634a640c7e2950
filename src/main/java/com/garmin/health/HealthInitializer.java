package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;

import java.util.function.Supplier;

/**
 * Library-internal factory that builds the ControlCenter from a context, a context supplier and
 * the init arguments.
 */
@SdkInternal
@androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
interface HealthInitializer {

    /**
     * Create an instance of {@link ControlCenter}
     *
     * @throws GarminHealthInitializationException if there is any initialization error
     */
    ControlCenter create(Context context, Supplier<Context> contextSupplier, InitArgs initArgs)
            throws GarminHealthInitializationException;
}
