package app.error

/** A failure of the BLE sensor service. */
class ElnoroException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
