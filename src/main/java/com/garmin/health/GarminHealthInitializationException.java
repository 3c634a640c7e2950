/*
 * A checked exception the SDK raises when initialization fails. For example, the license check
 * throws it with a message holding the check result and the app's package name. Its four
 * constructors, all restricted to library use, only pass a message and a cause on to Exception.
 */
package com.garmin.health;

import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;

/**
 * Indicates the SDK failed to initialize, perhaps due to invalid license.
 */
@HealthApi(FlavorProfile.CORE)
public final class GarminHealthInitializationException extends Exception {
    /**
     * Wraps another exception.
     */
    @ExcludeFromLogs
    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public GarminHealthInitializationException(Throwable cause) {
        // Exception(Throwable) makes the cause's toString this exception's message.
        super(cause);
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public GarminHealthInitializationException() {
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public GarminHealthInitializationException(String message, Throwable cause) {
        super(message, cause);
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public GarminHealthInitializationException(String message) {
        super(message);
    }
}
