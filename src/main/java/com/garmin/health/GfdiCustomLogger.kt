/*
 * Wraps a GfdiTrafficLogger so that each call returns at once and the real logging runs later in a
 * coroutine on the given context, by default Dispatchers.Default. Every method launches its own
 * coroutine. On a multi-threaded dispatcher, separate calls may therefore reach the wrapped logger
 * in a different order, and a flush may run before earlier writes. Payload arrays are captured by
 * reference, so changing one after the call can change what gets logged.
 */
package com.garmin.health

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Forwards every call to [customLogger] on its own coroutine; exceptions thrown by the
 * wrapped logger are ignored.
 */
internal open class GfdiCustomLogger(
    val customLogger: GfdiTrafficLogger,
    coroutineContext: CoroutineContext = Dispatchers.Default
) : GfdiTrafficLogger {

    /**
     * No Job is passed, so CoroutineScope adds one. Nothing in this class cancels it, and the name
     * only labels the launched coroutines.
     */
    private val scope = CoroutineScope(coroutineContext + CoroutineName("GfdiCustomLogger"))


    override fun writeOutgoingMessage(timeMs: Int?, gfdiMessageID: Int, payload: ByteArray) {
        scope.launch {
            // Only Exception subclasses are caught, so an Error thrown by the wrapped logger still
            // escapes the coroutine.
            try {
                customLogger.writeOutgoingMessage(timeMs, gfdiMessageID, payload)
            } catch (ignored: Exception) {
            }
        }
    }


    override fun writeOutgoingResponse(timeMs: Int?, gfdiMessageID: Int, status: ResponseStatus, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.writeOutgoingResponse(timeMs, gfdiMessageID, status, payload)
            } catch (ignored: Exception) {
            }
        }
    }


    override fun writeIncomingMessage(timeMs: Int?, gfdiMessageID: Int, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.writeIncomingMessage(timeMs, gfdiMessageID, payload)
            } catch (ignored: Exception) {
            }
        }
    }


    /**
     * The parameter is named error, but any text passed here is forwarded unchanged to writeText.
     */
    override fun writeText(error: String) {
        scope.launch {
            try {
                customLogger.writeText(error)
            } catch (ignored: Exception) {
            }
        }
    }


    override fun writeIncomingResponse(timeMs: Int?, gfdiMessageID: Int, status: ResponseStatus, payload: ByteArray) {
        scope.launch {
            try {
                customLogger.writeIncomingResponse(timeMs, gfdiMessageID, status, payload)
            } catch (ignored: Exception) {
            }
        }
    }


    override fun flush() {
        scope.launch {
            try {
                customLogger.flush()
            } catch (ignored: Exception) {
            }
        }
    }
}
