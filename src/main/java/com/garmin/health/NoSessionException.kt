package com.garmin.health

import java.io.IOException

/**
 * Thrown when a server call is made while no user session (signed-in environment) is available.
 */
class NoSessionException : IOException("No session available")
