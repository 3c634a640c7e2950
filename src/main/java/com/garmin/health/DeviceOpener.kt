/*
 * Opens a device without blocking the caller and reports the result through callbacks.
 */
package com.garmin.health

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.InputStream
import java.io.OutputStream

internal object DeviceOpener {
    fun open(input: InputStream, output: OutputStream, connectionId: String, hostConfig: HostConfig, guidCheck: GfdiDevice.GuidCheckMode = GfdiDevice.GuidCheckMode.NOTIFY_MISMATCH, onSuccess: java.util.function.Consumer<GfdiDevice>, onFailure: java.util.function.Consumer<Throwable>) {
        GlobalScope.launch {
            try {
                // A Throwable thrown by onSuccess itself also lands in onFailure. Both callbacks
                // run on the coroutine's thread, not the caller's.
                onSuccess.accept(GfdiDevice.open(input, output, connectionId, hostConfig, guidCheck))
            } catch (e: Throwable) {
                onFailure.accept(e)
            }
        }
    }
}
