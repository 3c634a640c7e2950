package com.garmin.health

/**
 * Class holding information about network connection
 */
data class NetworkConnectionInfo(val password: String)
