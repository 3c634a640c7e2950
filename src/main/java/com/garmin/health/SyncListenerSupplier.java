/*
 * Lets any SyncListenerSupplier act as a plain Supplier, with get delegating to getListeners.
 */
package com.garmin.health;

import com.garmin.health.sync.SyncListener;

import java.util.Set;
import java.util.function.Supplier;

public interface SyncListenerSupplier extends Supplier<Set<SyncListener>> {
    Set<SyncListener> getListeners();

    @Override
    default Set<SyncListener> get() {
        return getListeners();
    }
}
