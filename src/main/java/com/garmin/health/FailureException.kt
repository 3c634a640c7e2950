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
