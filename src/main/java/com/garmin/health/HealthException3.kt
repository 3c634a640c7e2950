package com.garmin.health

internal class HealthException3 @JvmOverloads constructor(message: String, cause: Throwable? = null) :
    Exception(message, cause)
