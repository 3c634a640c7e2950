/*
 * Process-wide static holder for pairing-related checks: initialize builds a pairing-flow checker
 * and a saved-profile checker from caller-supplied functions and passes the auto-upload function
 * on to AutoUploadSettings, and the static getters then return those checkers.
 */
package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;
import androidx.annotation.NonNull;

import java.util.function.Function;
import java.util.function.Supplier;

public class PairingState {
    private static boolean initialized = false;
    private static UserPairingFlowChecker pairingFlow;
    private static UnitSavedChecker savedProfiles;

    public static UserPairingFlowChecker getPairingFlow() {
        return pairingFlow;
    }
    /**
     * Until this runs, both getters return null and isInitialized is false; calling it again
     * replaces both checkers.
     */
    public static void initialize(Supplier<Boolean> isInPairingFlow, @NonNull Function<Long, Boolean> isProfileSaved, Function<DeviceProfile, Boolean> isAutoUploadEnabled) {
        initialized = true;
        pairingFlow = UserPairingFlowChecker.create(isInPairingFlow);
        savedProfiles = UnitSavedChecker.create(isProfileSaved);
        AutoUploadSettings.setAutoUploadEnabledFunction(isAutoUploadEnabled);
    }

    public static UnitSavedChecker getSavedProfiles() {
        return savedProfiles;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
