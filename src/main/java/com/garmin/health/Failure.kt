package com.garmin.health

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * A [GarminHealthResult] that carries the error the operation ended with.
 */
@HealthApi(FlavorProfile.CORE)
data class Failure<S, out F>(val error: F) : GarminHealthResult<S, F>()
