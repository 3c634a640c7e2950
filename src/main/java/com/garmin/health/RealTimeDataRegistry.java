/*
 * Declares main-thread calls that subscribe or unsubscribe a set of real-time data types, keyed
 * either by a listener object or by a name string. Each subscribe call has an unsubscribe
 * counterpart that takes the same kinds of arguments.
 */
package com.garmin.health;

import androidx.annotation.MainThread;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.listeners.RealTimeDataListener;

import java.util.Set;

import androidx.annotation.NonNull;

public interface RealTimeDataRegistry {

    @MainThread
    void subscribe(@NonNull RealTimeDataListener listener, @NonNull Set<? extends RealTimeDataType> types);

    @MainThread
    void subscribeByName(@NonNull String name, @NonNull Set<? extends RealTimeDataType> types);

    @MainThread
    void unsubscribe(@NonNull RealTimeDataListener listener, @NonNull Set<? extends RealTimeDataType> types);

    @MainThread
    void unsubscribeByName(@NonNull String name, @NonNull Set<? extends RealTimeDataType> types);

}
