/*
 * Thrown when a parameter fails validation, with the given message.
 */
package com.garmin.health

class InvalidAncsParameterException (message: String) : Exception(message)
