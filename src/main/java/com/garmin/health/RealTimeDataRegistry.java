package com.garmin.health;

import annotations.Experimental;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.listeners.RealTimeDataListener;

import java.util.Set;

import nullness.NonNull;

/**
 * Subscriptions are keyed either by a listener or by a name; each unsubscribe variant takes the
 * same key kind plus a set of types.
 */
public interface RealTimeDataRegistry {

    @Experimental
    void subscribe(@NonNull RealTimeDataListener listener, @NonNull Set<? extends RealTimeDataType> types);

    @Experimental
    void subscribeByName(@NonNull String name, @NonNull Set<? extends RealTimeDataType> types);

    @Experimental
    void unsubscribe(@NonNull RealTimeDataListener listener, @NonNull Set<? extends RealTimeDataType> types);

    @Experimental
    void unsubscribeByName(@NonNull String name, @NonNull Set<? extends RealTimeDataType> types);

}
