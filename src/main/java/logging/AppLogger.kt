/*
 * Writes every message to Android's log under one tag, with the level chosen by the method name.
 * log and info go out as info, warn, warning and w as warn, and error and logError as error with
 * an optional throwable.
 */
package logging

import android.util.Log

/**
 * The app's log facade over android.util.Log. The same level methods are reachable directly, as
 * [Logger], and through [logger] / [instance].
 */
object AppLogger {
    private const val TAG = "Pomelo"

    object Logger {
        fun log(message: String) { Log.i(TAG, message) }
        fun debug(message: String) { Log.d(TAG, message) }
        fun info(message: String) { Log.i(TAG, message) }
        fun warn(message: String) { Log.w(TAG, message) }
        fun warning(message: String) = warn(message)
        fun error(subject: String, error: Throwable? = null) { Log.e(TAG, subject, error) }
    }

    /**
     * Both properties are the same Logger object, so a call through either one behaves exactly
     * like a call on Logger.
     */
    val logger = Logger
    val instance = Logger

    fun log(message: String) = Logger.log(message)
    fun debug(message: String) = Logger.debug(message)
    fun info(message: String) = Logger.info(message)
    fun warn(message: String) = Logger.warn(message)
    fun w(message: String) = Logger.warn(message)
    fun error(message: String, throwable: Throwable? = null) = Logger.error(message, throwable)
    fun logError(message: String, throwable: Throwable? = null) = Logger.error(message, throwable)
}
