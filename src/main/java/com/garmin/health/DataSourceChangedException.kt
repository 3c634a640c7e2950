package com.garmin.health

/**
 * Thrown when the size of a data source changes while it is being written to the device.
 */
class DataSourceChangedException(message: String) : HealthException(message)
