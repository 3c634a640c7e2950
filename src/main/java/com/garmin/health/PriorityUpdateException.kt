package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess

/**
 * This exception is thrown when the device responds to setting the priority of a file with a
 * failing status.
 */
class PriorityUpdateException : HealthException {

  /** The response status this exception was created for */
  val status: GDIFileAccess.PriorityUpdateResponse.Status?

  private constructor(
    status: GDIFileAccess.PriorityUpdateResponse.Status?,
    message: String,
    cause: Exception? = null,
  ) : super(message, cause) {
    // Null when created from a plain message rather than from a device response status.
    this.status = status
  }

  /**
   * The message comes from the status, so passing SUCCESS throws instead of creating the
   * exception.
   */
  constructor(status: GDIFileAccess.PriorityUpdateResponse.Status) :
    this(status, describeStatus(status))

  /**
   * Creates a new exception.
   *
   * @param message The message describing the exception cause
   * @param cause The optional inner exception
   */
  constructor(message: String, cause: Exception? = null) : this(null, message, cause)

  companion object {

    /**
     * @param status The failure status to create a message for
     * @return A message describing the reason for the failing status
     */
    private fun describeStatus(status: GDIFileAccess.PriorityUpdateResponse.Status): String =
      when (status) {
        // SUCCESS is not a failure, so describing it throws IllegalStateException.
        GDIFileAccess.PriorityUpdateResponse.Status.SUCCESS -> error("")
        GDIFileAccess.PriorityUpdateResponse.Status.INVALID_PRIORITY ->
          "Priority update failed: Invalid priority"
        GDIFileAccess.PriorityUpdateResponse.Status.UNKNOWN_TRANSFER ->
          "Priority update failed: Unknown transfer handle"
      }
  }
}
