package com.garmin.health

/**
 * Payload for requests that carry no parameters.
 */
data class NoParameters(val none: Nothing? = null) : RawPayload()
