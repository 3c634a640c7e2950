/*
 * Exception that carries the response status and raw payload of a failed request.
 */
package com.garmin.health

class RequestFailedException(
    val status: ResponseStatus,
    val payload: ByteArray
) : Exception("Request failed. Status = ${status.name}")
