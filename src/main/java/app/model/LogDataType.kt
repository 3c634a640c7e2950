package app.model

/**
 * Kinds of data the Garmin device logs and the app queries, uploads and stores by name.
 */
enum class LogDataType {
    Acc,
    BBI,
    EnhancedBBI,
    HR,
    Step,
    Stress,
    PulseOx,
    Respiration,
    ZeroCrossing,
    Actigraphy,
    Actigraphy2,
    Actigraphy3,
    Temperature,
    Gyroscope,
}
