package com.garmin.health

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * A [GarminHealthResult] that carries the operation's value.
 */
@HealthApi(FlavorProfile.CORE)
data class Success<S>(val value: S) : GarminHealthResult<S, Nothing>()
