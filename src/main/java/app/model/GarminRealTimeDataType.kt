package app.model

/**
 * Garmin real-time data kinds the app subscribes to (mapped to the SDK's RealTimeDataType).
 */
enum class GarminRealTimeDataType {
    Acc,
    Ascent,
    BodyBattery,
    Calories,
    HR,
    BBI,
    Intensity,
    Respiration,
    PulseOx,
    Step,
    Stress,
}
