package com.garmin.health

/**
 *
 * SetupException is thrown during setup when unrecoverable errors occur and
 * persisting the device connection is undesirable
 *
 * @param message Message that details the problem
 * @param e original exception that caused this failure
 */
class SetupException(message: String, e: Exception? = null) :
    HealthException(message = message, throwable = e)
