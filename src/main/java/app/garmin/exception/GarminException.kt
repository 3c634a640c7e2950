package app.garmin.exception

/**
 * Failures of the wrist-device calls, which app.garmin.GarminManager translates into the app's
 * device errors.
 */
sealed class GarminException(message: String? = null) : Exception(message) {
    data object Disconnected : GarminException()
    data object ServiceDisconnected : GarminException()
    data object NoPairedDevice : GarminException()
    data object NotReady : GarminException()
    data object Syncing : GarminException()

    class LoggingFailure(val reason: FailureReason, message: String? = null) : GarminException(message) {
        enum class FailureReason { NotSupportType, UnexpectedFailed, StillProcessing }
    }
}
