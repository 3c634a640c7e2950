/*
 * Reports whether the user is in the pairing flow by calling a supplier kept in a static field, so
 * the latest create call replaces the supplier for every instance.
 */
package com.garmin.health;

import java.util.function.Supplier;

public class UserPairingFlowChecker {
    private static Supplier<Boolean> userInPairingFlowSupplier;

    public static UserPairingFlowChecker create(Supplier<Boolean> userInPairingFlowSup) {
        userInPairingFlowSupplier = userInPairingFlowSup;
        return new UserPairingFlowChecker();
    }

    public boolean isUserInPairingFlow() {
        Supplier<Boolean> supplier = userInPairingFlowSupplier;
        // Returns false until create has supplied a supplier.
        return supplier != null && supplier.get();
    }
}
