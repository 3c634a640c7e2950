/*
 * Wraps a sync failure in an Exception, optionally with a map of failure details that only
 * toString reads. The constructors come in pairs: one leaves the details null, the other stores
 * the given map. Three of the four constructors that take a message replace a null message with
 * fixed text.
 */
package com.garmin.health.sync

import com.garmin.health.ExcludeFromLogs
import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi
import androidx.annotation.RestrictTo

/**
 * Exception thrown whenever there was an issue during sync.
 */
@HealthApi(FlavorProfile.CORE)
public class SyncException : Exception {


    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public constructor(message: String?, cause: Throwable?) : super(message ?: "No Error Code Provided", cause) {
        this.failureDetails = null
    }

    /**
     * This constructor passes a null message to Exception unchanged, so message can be null here.
     */
    public constructor(message: String?, cause: Throwable?, failureDetails: Map<String, String>?) : super(
        message,
        cause) {
        this.failureDetails = failureDetails
    }

    /**
     * When the cause is non-null, Exception derives the message from cause.toString(); when the
     * cause is null, both the message and the cause are null.
     */
    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public constructor(cause: Throwable?) : super(cause) {
        this.failureDetails = null
    }

    public constructor(cause: Throwable?, failureDetails: Map<String, String>?) : super(cause) {
        this.failureDetails = failureDetails
    }

    @ExcludeFromLogs
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public constructor(message: String?) : super(message ?: "No Error Message Provided") {
        this.failureDetails = null
    }

    public constructor(message: String?, failureDetails: Map<String, String>?) : super(message ?: "No Error Code Provided") {
        this.failureDetails = failureDetails
    }

    /**
     * Each detail entry becomes a new line with three tabs, and joinToString's default ", "
     * separates them. For example, {a=1, b=2} with message m gives
     * "SyncException[message=m]\n\t\t\ta: 1, \n\t\t\tb: 2".
     */
    public override fun toString(): String {
        return "SyncException[message=${message}]${failureDetails?.let { map ->
                map.map { "\n\t\t\t${it.key}: ${it.value}" }.joinToString()
            } ?: ""
        }"
    }

    /**
     * Every constructor assigns this field. When it is null, toString appends an empty string.
     */
    private val failureDetails: Map<String, String>?
}
