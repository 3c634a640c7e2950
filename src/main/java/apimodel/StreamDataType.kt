package apimodel

/**
 * The data streams the Elnoro sensor offers; [path] is the sensor resource under the device's
 * serial, e.g. "Meas/Acc" (a rate is appended when subscribing).
 */
enum class StreamDataType(private val resourcePath: String) {
    Acc("Meas/Acc"),
    Gyroscope("Meas/Gyro"),
    Magnetometer("Meas/Magn"),
    IMU("Meas/IMU9"),
    ECG("Meas/ECG"),
    HR("Meas/HR"),
    ECGRR("algo/ECGRR");

    fun path(): String = resourcePath
}
