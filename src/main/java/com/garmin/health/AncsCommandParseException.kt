/*
 * Exception that carries a message and an optional cause.
 */
package com.garmin.health

internal class AncsCommandParseException @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    Exception(message, cause)
