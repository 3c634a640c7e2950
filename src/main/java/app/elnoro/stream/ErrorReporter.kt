/*
 * Passes every ErrorLogger call (messages, user id, custom keys, exceptions) straight to the
 * crashlytics reporter taken from ComponentHolder.INSTANCE when the object is built.
 */
package app.elnoro.stream

import app.firebase.ComponentHolder
import crashlytics.crashlytics

class ErrorReporter : ErrorLogger {
    private val reporter = ComponentHolder.INSTANCE.crashlytics

    override fun logMessage(message: String) {
        reporter.log(message)
    }

    override fun setUserId(id: String) {
        reporter.setUserId(id)
    }

    override fun setCustomKey(key: String, value: String) {
        reporter.setCustomKey(key, value)
    }

    override fun logException(exception: Exception) {
        reporter.recordException(exception)
    }

    companion object {
        /**
         * One shared instance is created when the companion loads, and getInstance always hands
         * back that same object.
         */
        private val instance = ErrorReporter()

        fun getInstance(): ErrorReporter {
            return instance
        }
    }
}
