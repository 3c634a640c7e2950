package com.garmin.health.usb

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import androidx.annotation.RestrictTo
import com.google.common.base.Throwables

/**
 * This exception is thrown to indicate an error in Usb File Interface.
 */
@HealthApi(FlavorProfile.CORE)
public class GarminUsbException : Exception {

    /**
     * Both constructors always set this, so callers can branch on it even when the message or
     * cause is null.
     */
    public val reason: UsbError

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public constructor(cause: Throwable?, reason: UsbError) : super(cause) {
        this.reason = reason
    }

    /**
     * Constructs an exception with a message and additional [com.garmin.health.usb.UsbError] with the specified reason.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public constructor(message: String?, reason: UsbError) : super(message) {
        this.reason = reason
    }

    public override fun toString(): String {
        return "GarminUsbException{" +
            "reason=" + reason +
            String.format("\tcause=%s", if (cause == null) "null" else Throwables.getStackTraceAsString(cause!!)) +
            "}"
    }

    public companion object {
        /**
         * @param t the throwable whose cause chain is searched
         * @return The first [GarminUsbException] found in the exception's cause chain, or null if none are found.
         */
        @JvmStatic
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        public fun findUsbException(t: Throwable): GarminUsbException? {
            // Starts with t itself, so a GarminUsbException passed in directly is returned as is.
            // Otherwise the nearest wrapped one wins.
            var cause: Throwable? = t
            while (cause != null) {
                if (cause is GarminUsbException) {
                    return cause
                }
                cause = cause.cause
            }
            return null
        }
    }

}
