package app.elnoro.stream

/**
 * Each read returns the one shared ErrorReporter instance.
 */
val ErrorLogger.Companion.errorLogger: ErrorLogger
    get() = ErrorReporter.getInstance()
