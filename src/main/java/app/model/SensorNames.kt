package app.model

/**
 * Stream and log variants of the same signal map to one directory. BBI and RRI both land in
 * "elnoro_rr". No else branch, so a new SensorType will not compile until it is mapped.
 */
fun SensorType.directoryName(): String = when (this) {
    SensorType.MOVESENESE_STREAM_BBI, SensorType.MOVESENESE_STREAM_RRI, SensorType.MOVESENESE_LOG_RRI -> "elnoro_rr"
    SensorType.MOVESENESE_STREAM_ACC, SensorType.MOVESENESE_LOG_ACC -> "elnoro_acc"
    SensorType.MOVESENESE_STREAM_GYRO, SensorType.MOVESENESE_LOG_GYRO -> "elnoro_gyroscope"
    SensorType.MOVESENESE_STREAM_MAGNETO, SensorType.MOVESENESE_LOG_MAGNETO -> "elnoro_magnetometer"
    SensorType.MOVESENESE_STREAM_IMU, SensorType.MOVESENESE_LOG_IMU -> "elnoro_imu"
    SensorType.MOVESENESE_STREAM_ECG, SensorType.MOVESENESE_LOG_ECG -> "elnoro_ecg"
    SensorType.GARMIN_STREAM_ACC -> "garmin_acc"
}

/**
 * Grouped by acquisition mode rather than by signal, so all Elnoro stream types share one
 * stopwatch.
 */
fun SensorType.stopwatchName(): String = when (this) {
    SensorType.MOVESENESE_STREAM_BBI, SensorType.MOVESENESE_STREAM_RRI, SensorType.MOVESENESE_STREAM_ACC, SensorType.MOVESENESE_STREAM_GYRO, SensorType.MOVESENESE_STREAM_MAGNETO, SensorType.MOVESENESE_STREAM_IMU, SensorType.MOVESENESE_STREAM_ECG -> "stopwatch_elnoro_stream"
    SensorType.MOVESENESE_LOG_RRI, SensorType.MOVESENESE_LOG_ACC, SensorType.MOVESENESE_LOG_GYRO, SensorType.MOVESENESE_LOG_MAGNETO, SensorType.MOVESENESE_LOG_IMU, SensorType.MOVESENESE_LOG_ECG -> "stopwatch_elnoro_log_data"
    SensorType.GARMIN_STREAM_ACC -> "stopwatch_garmin_stream"
}
