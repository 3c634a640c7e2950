/*
 * Open exception for a failed transfer, with a message and an optional cause.
 */
package com.garmin.health

open class TransferFailureException(msg: String, e: Throwable? = null) : Exception(msg,e)
