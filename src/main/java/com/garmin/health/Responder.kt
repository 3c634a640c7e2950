package com.garmin.health

/**
 * Sends the response to one received GFDI request.
 */
interface Responder {
    suspend fun send(status: ResponseStatus, payload: ByteArray = ByteArray(0))
}
