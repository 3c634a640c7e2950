package com.garmin.health;

import android.content.Context;

import com.garmin.health.internal.InitArgs;

import java.util.function.Supplier;

/**
 * Library-internal factory that builds the ControlCenter from a context, a context supplier and
 * the init arguments.
 */
@SdkInternal
@h.b1_2(h.b1_2.a_2.LIBRARY)
interface HealthInitializer {

    /**
     * Create an instance of {@link ControlCenter}
     *
     * @throws GarminHealthInitializationException if there is any initialization error
     */
    ControlCenter create(Context context, Supplier<Context> contextSupplier, InitArgs initArgs)
            throws GarminHealthInitializationException;
}
