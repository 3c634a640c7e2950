package app.elnoro.stream

/**
 * The crash-report service the components receive; [ErrorReporter] sends to Crashlytics.
 */
interface ErrorLogger {
    fun logMessage(message: String)
    fun setUserId(id: String)
    fun setCustomKey(key: String, value: String)
    fun logException(exception: Exception)

    companion object
}
