package app.model

/**
 * Kind of a recorded stream or log data chunk (localStreamDataChunk.type). The misspelt names are
 * stored and sent as they are.
 */
enum class SensorType {
    MOVESENESE_STREAM_ACC,
    MOVESENESE_STREAM_BBI,
    MOVESENESE_STREAM_ECG,
    MOVESENESE_STREAM_GYRO,
    MOVESENESE_STREAM_IMU,
    MOVESENESE_STREAM_MAGNETO,
    MOVESENESE_STREAM_RRI,
    MOVESENESE_LOG_ACC,
    MOVESENESE_LOG_ECG,
    MOVESENESE_LOG_GYRO,
    MOVESENESE_LOG_IMU,
    MOVESENESE_LOG_MAGNETO,
    MOVESENESE_LOG_RRI,
    GARMIN_STREAM_ACC,
}
