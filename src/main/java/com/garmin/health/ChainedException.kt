package com.garmin.health

/**
 * A same-message ChainedException is skipped, so ChainedException("x", ChainedException("x", e))
 * gets e as its cause.
 */
class ChainedException(message: String, cause: Throwable? = null) : Exception(
    message,
    unwrapCause(message, cause)
) {

  companion object {
    // Skip a cause that repeats the same message
    private fun unwrapCause(message: String, cause: Throwable?): Throwable? {
      if (cause is ChainedException && cause.message == message) {
        return cause.cause
      }
      return cause
    }
  }
}
