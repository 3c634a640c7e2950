package app.device.state

/**
 * Base of the failures the device code throws and catches and the DidFail events carry.
 */
sealed class DeviceError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/** Why a device operation could not run. */
sealed class DeviceState : DeviceError() {
    data object DeviceDisconnected : DeviceState() {
        val instance: DeviceDisconnected get() = this
    }
    data object GetDeviceDataFailed : DeviceState() {
        val instance: GetDeviceDataFailed get() = this
    }
    data object DeleteDeviceDataFailed : DeviceState()
    data object NoPairedDevice : DeviceState()
    data object NoRealTimeDevice : DeviceState()
    data object DeviceNotReady : DeviceState()
    data object DeviceSyncing : DeviceState()
    data object SDKServiceDisconnected : DeviceState()
}

/** The device supports none of the requested logging types. */
sealed class LoggingTypeUnavailableError : DeviceError() {
    data object Pairing : LoggingTypeUnavailableError()
}

/** A failure after which the logging state is to be checked again. */
sealed class RetryState(cause: DeviceError) : DeviceError(cause = cause) {
    class RetryCheckLoggingState(cause: DeviceError) : RetryState(cause)
}

sealed class LoggingException : DeviceError() {
    data object UnsupportedType : LoggingException()
    data object ConfigurationFailed : LoggingException()
    data object StillProcessing : LoggingException()
}

sealed class CountException : DeviceError() {
    data object Failure : CountException()
}

class DeviceException(message: String? = null) : DeviceError(message)

class PairingException(message: String) : DeviceError(message)

class CommandException(message: String? = null) : DeviceError(message)

class LogTypeException(message: String? = null) : DeviceError(message)
