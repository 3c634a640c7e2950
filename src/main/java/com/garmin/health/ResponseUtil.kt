/*
 * Helpers that send a Responder reply in a supervised coroutine without blocking the caller.
 */
package com.garmin.health

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.slf4j.LoggerFactory

/**
 * supervisorScope keeps a failing child of block from cancelling its sibling children.
 */
internal fun CoroutineScope.launchSupervised(block: suspend CoroutineScope.() -> Unit) {
    launch {
        supervisorScope {
            block()
        }
    }
}

/**
 * Returns at once. An IOException from send is only logged, and other exceptions propagate.
 */
internal fun Responder.launchAndRespond(coroutineScope: CoroutineScope, status: ResponseStatus, payload: ByteArray = byteArrayOf()) {
    coroutineScope.launchSupervised {
        try {
            send(status, payload)
        } catch (ex: IOException) {
            LoggerFactory.getLogger(LogTags.create("Responder", this, null)).warn("Failed to send response")
        }
    }
}
