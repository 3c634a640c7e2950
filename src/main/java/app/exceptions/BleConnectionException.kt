package app.exceptions

/** The BLE link to a device failed. */
class BleConnectionException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
