package com.garmin.health;

import com.garmin.health.internal.InitArgs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides management of companion devices on the platform.
 */
public interface CompanionDevices {

    /**
     * Pair a companion device.
     * @param productAddress Product address of the companion device.
     * @param initArgs Optional initialization arguments.
     */
    boolean pairCompanionDevice(@NotNull String productAddress,
                                @Nullable InitArgs initArgs);

    /**
     * Forget a companion device.
     * @param productAddress Product address of the companion device.
     */
    boolean forgetCompanionDevice(@NotNull String productAddress);

    /**
     * Returns one result per address, or null.
     */
    @Nullable
    Boolean[] pairCompanionDevices(@NotNull String[] addresses);

    /**
     * Check whether device is paired or not.
     * @param address Product address of the companion device.
     */
    boolean isCompanionDevicePaired(@NotNull String address);

    /**
     * Default-argument helpers. The mask says which optional parameters the caller left out.
     */
    final class DefaultImpls {
        /**
         * Calls {@link #pairCompanionDevice} with {@code initArgs} replaced by null when bit 2 of the mask is set.
         */
        public static boolean pairCompanionDevice$default(CompanionDevices companionDevices, String productAddress,
                                                          InitArgs initArgs, int mask, Object handler) {
            // A non-null handler is a super-call request, which is not supported here.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: pairCompanionDevice");
            }
            // Only the mask value 2 matters. For example, a mask of 2 or 3 passes null initArgs,
            // and a mask of 0 or 1 keeps the given initArgs. productAddress is never defaulted.
            return companionDevices.pairCompanionDevice(productAddress, (mask & 2) != 0 ? null : initArgs);
        }
    }
}
