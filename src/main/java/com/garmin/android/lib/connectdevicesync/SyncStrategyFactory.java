/*
 * Keeps one process-wide factory that builds a sync strategy for a device profile and registers it
 * under the device's MAC address. Creating a strategy for an address already in use replaces the
 * map entry without shutting down the earlier strategy. Lookup, removal and shutdown all work on
 * that same map.
 */
package com.garmin.android.lib.connectdevicesync;

import android.content.Context;

import com.garmin.device.datatypes.DeviceProfile;
import com.garmin.health.SyncLifecycleDevice;
import com.garmin.health.LogbackLoggerFactory;

import androidx.annotation.NonNull;

import org.slf4j.Logger;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class SyncStrategyFactory {

    public enum SyncStrategyType {
        FULL_SYNC,
        DEFERRED_FILE_UPLOAD_SYNC,
        TIME_SYNC
    }

    private final static String TAG = "SYNC#SyncStrategyFactory";

    private final ConcurrentHashMap<String, DeviceSyncStrategy> strategiesByMac = new ConcurrentHashMap<>();
    private static SyncStrategyFactory instance;
    private final Logger log = LogbackLoggerFactory.findLogger(TAG);

    /**
     * Synchronized lazy creation, so concurrent first calls get the same instance.
     */
    public static synchronized SyncStrategyFactory getInstance() {
        if(instance == null) {
            instance = new SyncStrategyFactory();
        }
        return instance;
    }

    private SyncStrategyFactory() {}

    /**
     * A null profile returns null and registers nothing; a null strategy type makes the switch
     * throw NullPointerException.
     */
    public DeviceSyncStrategy createStrategy(SyncStrategyType aSyncStrategyType, DeviceProfile aProfile, Context aContext, @NonNull SyncLifecycleDevice gdiProxy) {
        DeviceSyncStrategy result = null;
        if(aProfile != null) {
            switch(aSyncStrategyType) {
                case DEFERRED_FILE_UPLOAD_SYNC: {
                    // DEFERRED_FILE_UPLOAD_SYNC is served by DeviceSyncSession rather than a class
                    // named after the type.
                    result = new DeviceSyncSession(aSyncStrategyType, aProfile, aContext, gdiProxy);
                    break;
                }

                case FULL_SYNC: {
                    result = new FullSyncStrategy(aSyncStrategyType, aProfile, aContext, gdiProxy);
                    break;
                }

                case TIME_SYNC: {
                    result = new TimeSyncStrategy(aSyncStrategyType, aProfile, aContext, gdiProxy);
                    break;
                }

                default: {
                    result = new FullSyncStrategy(aSyncStrategyType, aProfile, aContext, gdiProxy);
                    break;
                }
            }

            // ConcurrentHashMap rejects null keys, so a profile with a null MAC address throws
            // here, after the strategy has been built.
            registerStrategy(aProfile.getMacAddress(), result);
        }
        return result;
    }

    /**
     * Only drops the entry; unlike terminateStrategy, it does not call shutdown.
     */
    public void removeStrategy(String aMacAddress) {
        strategiesByMac.remove(aMacAddress);
    }

    public void terminateStrategy(String aMacAddress) {
        DeviceSyncStrategy deviceStrategy = strategiesByMac.remove(aMacAddress);
        if(deviceStrategy != null) {
            deviceStrategy.shutdown();
        }
    }

    public void terminateAll() {
        for(DeviceSyncStrategy sync : strategiesByMac.values()) {
            sync.shutdown();
        }
        strategiesByMac.clear();
    }

    public DeviceSyncStrategy getStrategy(String macAddress) {
        return strategiesByMac.get(macAddress);
    }

    public Collection<DeviceSyncStrategy> getStrategies() {
        // A live view backed by the map, so later registrations and removals show through it.
        return strategiesByMac.values();
    }

    private void registerStrategy(String aMacAddress, DeviceSyncStrategy aStrategy) {
        strategiesByMac.put(aMacAddress, aStrategy);
        log.debug("Registered device sync strategy " + aStrategy + " for macAddress=" + aMacAddress);
    }
}
