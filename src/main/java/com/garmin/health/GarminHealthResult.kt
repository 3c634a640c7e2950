package com.garmin.health

import com.garmin.health.utilities.FlavorProfile
import com.garmin.health.utilities.HealthApi

/**
 * Result of an operation: either a Success or a Failure.
 */
@HealthApi(FlavorProfile.CORE)
sealed class GarminHealthResult<Success, out Failure>
