/*
 * Exception that can carry error, sub-error and extra codes, plus a retryable flag that defaults
 * to false.
 */
package com.garmin.health

class StatusException(message: String, val errorCode: Int? = null, val subErrorCode: Int? = null,
                      val extraCode: Int? = null, val retryable: Boolean = false, cause: Throwable? = null):Exception(message, cause)
