package com.garmin.health

/**
 * Carries only a message, with no cause attached.
 */
class SetupException2 (message: String) : Exception(message)
