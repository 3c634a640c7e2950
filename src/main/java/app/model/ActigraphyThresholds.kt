package app.model

/**
 * The three thresholds of one actigraphy logging instance on the wrist device, as the app reads
 * and writes them (the filter specification is fixed in GarminManager).
 */
data class ActigraphyThresholds(
    val zeroCrossingThreshold: Int,
    val timeAboveThreshold: Int,
    val energyThreshold: Int,
)
