/*
 * Exception with a message and an optional cause, constructible only inside this module.
 */
package com.garmin.health

open class HealthException internal constructor(message: String, throwable: Exception? = null) :
    Exception(message, throwable)
