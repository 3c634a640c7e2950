/*
 * Contract for finding shared devices by MAC address and device type, and for updating a device's
 * connection info. Both methods are marked to run on a worker thread. The nested
 * SharingManagerDefaults fills in an omitted deviceTypes argument before delegating.
 */
package com.garmin.health;

import com.garmin.device.sharing.management.dtos.ConnectionInfoDto;
import com.garmin.device.sharing.management.dtos.SharedDeviceInfo;

import java.util.Collection;

public interface SharingManager {

    /**
     * Returns the known shared devices for the given MAC addresses and device types.
     */
    @androidx.annotation.WorkerThread
    @org.jetbrains.annotations.NotNull
    Collection<SharedDeviceInfo> getKnownDevices(@org.jetbrains.annotations.NotNull Collection<String> macAddresses,
                                                 @org.jetbrains.annotations.NotNull Collection<Integer> deviceTypes) throws Throwable;

    @androidx.annotation.WorkerThread
    void updateConnection(long deviceId, @org.jetbrains.annotations.NotNull ConnectionInfoDto connectionInfoDto);

    /**
     * SharingManager default arguments dispatcher.
     */
    static final class SharingManagerDefaults {

        /**
         * Bit 2 of mask marks deviceTypes as omitted. Mask 2 replaces it with a one-element list
         * holding 1, while mask 0 or 1 passes the caller's collection through. A non-null marker
         * throws UnsupportedOperationException.
         */
        public static Collection getKnownDevices(SharingManager $this, Collection macAddresses, Collection deviceTypes, int mask, Object marker) throws Throwable {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getKnownDevices");
            } else {
                if ((mask & 2) != 0) {
                    deviceTypes = kotlin.collections.CollectionsKt.listOf(Integer.valueOf(1));
                }

                return $this.getKnownDevices(macAddresses, deviceTypes);
            }
        }
    }
}
