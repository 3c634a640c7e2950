package com.garmin.health

/**
 * Open base exception holding a message and an optional cause that defaults to null.
 */
open class GenericHealthException(message: String, cause: Throwable? = null) : Exception(message, cause)
