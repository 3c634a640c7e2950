/*
 * An exception that passes an optional message and cause straight to Exception's constructor.
 */
package com.garmin.health

class MessageCauseException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
