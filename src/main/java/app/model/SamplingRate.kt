package app.model

/**
 * Accelerometer sampling rate of a Garmin stream task (AccSamplingRateSerializer maps it to Hz).
 */
enum class SamplingRate {
    _25Hz,
    _50Hz,
    _100Hz,
}
