/*
 * Declares two device discovery lookups: one fetches the next discovered device, optionally
 * skipping registered ones and filtering through a callback, and the other lists discovered
 * devices ordered by a comparator. A nested helper fills in default values for omitted arguments
 * before delegating to these methods.
 */
package com.garmin.device.discovery;

import com.garmin.health.DeviceDescriptor;

import kotlin.jvm.functions.Function1;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceDiscovery {
    @Nullable
    DeviceDescriptor getNextDiscoveredDevice(boolean skipRegistered, @Nullable Function1<? super DeviceDescriptor, Boolean> callback);

    @NotNull
    List<DeviceDescriptor> getDiscoveredDevices(boolean includeRegistered, @NotNull Comparator<DeviceDescriptor> comparator);

    public static final class DeviceDiscoveryDefaults {
        /**
         * Bit 1 of mask sets skipRegistered to true and bit 2 sets callback to null, so mask 3
         * calls getNextDiscoveredDevice(true, null). A non-null handler always throws.
         */
        public static DeviceDescriptor getNextDiscoveredDevice$default(DeviceDiscovery deviceDiscovery, boolean skipRegistered, Function1 callback, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getNextDiscoveredDevice");
            }
            if ((mask & 1) != 0) {
                skipRegistered = true;
            }
            if ((mask & 2) != 0) {
                callback = null;
            }
            return deviceDiscovery.getNextDiscoveredDevice(skipRegistered, callback);
        }

        public static List getDiscoveredDevices$default(DeviceDiscovery deviceDiscovery, boolean includeRegistered, Comparator comparator, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getDiscoveredDevices");
            }
            // The defaults here are includeRegistered false and the RSSI comparator from
            // DiscoveredDevice.FACTORY; mask 2 alone keeps the caller's includeRegistered value.
            if ((mask & 1) != 0) {
                includeRegistered = false;
            }
            if ((mask & 2) != 0) {
                comparator = DiscoveredDevice.FACTORY.getRssiComparator();
            }
            return deviceDiscovery.getDiscoveredDevices(includeRegistered, comparator);
        }
    }
}
