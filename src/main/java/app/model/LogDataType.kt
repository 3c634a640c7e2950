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
    Gyroscope;

    /** The device log type this kind of data is read from. */
    val logType: LogType<*, *>
        get() = when (this) {
            Acc -> AccLogType.INSTANCE
            BBI -> BbiLogType.INSTANCE
            EnhancedBBI -> EnhancedBBILogType
            HR -> HrLogType
            Step -> StepLogType
            Stress -> StressLogType.INSTANCE
            PulseOx -> PulseOxLogType.INSTANCE
            Respiration -> RespirationLogType.INSTANCE
            ZeroCrossing -> ZeroCrossingLogType.INSTANCE
            Actigraphy -> ActigraphyLogType.INSTANCE
            Actigraphy2 -> Actigraphy2LogType.INSTANCE
            Actigraphy3 -> Actigraphy3LogType.INSTANCE
            Temperature -> TemperatureLogType
            Gyroscope -> GyroscopeLogType.INSTANCE
        }
}
