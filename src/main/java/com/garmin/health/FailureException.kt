package com.garmin.health

/**
 * Base class for exceptions thrown in response to a failure.
 *
 * @property failure The failure reason that caused the exception.
 * @property detailMessage The detail message for the exception.
 * @param cause The exception that caused this exception.
 */
open class FailureException(val failure: FailureReason, val detailMessage: String?, cause: Exception? = null) :
    Exception("${failure.name}: ${detailMessage ?: cause?.message ?: cause?.cause?.message}", cause) {

    /**
     * detailMessage is taken from cause. If that is null, the message still tries the cause's own
     * cause and otherwise ends in "null".
     */
    constructor(failure: FailureReason, cause: Exception?) :
        this(failure, cause?.message, cause)

    constructor(failure: FailureReason) : this(failure, null, null)
}

public fun FailureException.findErrorCode(): Int? =
        (this as? HttpStatusException)?.priority ?: (cause as? HttpStatusException)?.priority ?: (cause as? FailureException)?.findErrorCode()

public fun FailureException.findErrorUrl(): String? =
        (this as? HttpStatusException)?.url ?: (cause as? HttpStatusException)?.url ?: (cause as? FailureException)?.findErrorUrl()

/**
 * Returns first cause of a specific type in the 'cause' chain, if any.
 */
public inline fun <reified T : Throwable> FailureException.findCauseOfType(): T? =
        findCauseOfType(T::class.java)

public fun <T : Throwable> FailureException.findCauseOfType(clazz: Class<T>): T? {
    // The search starts at cause, so the receiver itself is never matched.
    var cause: Throwable? = cause

    while (cause != null) {
        if (clazz.isInstance(cause)) return clazz.cast(cause)
        cause = cause.cause
    }

    return null
}
