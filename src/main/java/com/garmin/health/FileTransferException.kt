/*
 * Open exception for file transfer failures, with a message and optional cause.
 */
package com.garmin.health

open class FileTransferException(
  message: String,
  cause: Throwable? = null
) : Exception(message, cause)
