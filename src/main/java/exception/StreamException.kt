package exception

/** A failure to subscribe to or read a sensor stream. */
class StreamException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
