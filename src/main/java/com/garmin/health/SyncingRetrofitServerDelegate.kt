/*
 * Turns each MessageCallback event into one call on a SyncRetrofitDelegate, run in a coroutine
 * launched on a scope this instance owns. Every handler returns at once. The listener later gets
 * either the delegate's result or an HttpResult made from whatever was thrown. Unless a delegate
 * is passed in, the default delegate is built from the same networkServiceFactory with a "SYNC#"
 * prefix. Nothing orders the launched calls, so two events for one device may finish in either
 * order.
 */
package com.garmin.health

import android.annotation.SuppressLint
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implementation of [MessageCallback] that forwards each request to a [SyncRetrofitDelegate]
 * on its own coroutine scope and reports the result, or any failure, to the listener.
 */
@SuppressLint("CheckResult")
@Deprecated("Use file-transfer-legacy to create Sync 1.0/2.0 handling together")
class SyncingRetrofitServerDelegate(
    val networkServiceFactory: SyncRetrofitDelegate.IRetrofitServiceFactory,
    private val delegate: SyncRetrofitDelegate = SyncRetrofitDelegate("SYNC#", networkServiceFactory)
) : MessageCallback {

    /**
     * Only a name is given, so CoroutineScope adds its own Job and launches run on
     * Dispatchers.Default. Nothing here cancels the scope, so launched work runs to completion.
     */
    private val scope = CoroutineScope(CoroutineName("SyncingRetrofitServerDelegate"))

    override fun onMessageCancelled(deviceId: Long, listener: DeviceResultCallback) {
        scope.launch {
            try {
                // Only the device id reaches the delegate here, followed by the same trailing null
                // that every handler in this class passes.
                val response = delegate.removeFirmware(deviceId, null)
                listener.setResponse(response)
            } catch (e: Throwable) {
                // Because Throwable is caught, each event ends in exactly one setResponse call,
                // either the delegate's response or a failed HttpResult wrapping the exception.
                listener.setResponse(HttpResult(e))
            }
        }
    }

    override fun onMessageSent(deviceId: Long, messageId: Long, status: String, listener: DeviceResultCallback) {
        scope.launch {
            try {
                val response = delegate.registerFirmwareImage(deviceId, messageId, status, null)
                listener.setResponse(response)
            } catch (e: Throwable) {
                listener.setResponse(HttpResult(e))
            }
        }
    }

    override fun onMessageFailed(deviceId: Long, url: String, listener: DeviceResultCallback) {
        scope.launch {
            try {
                val response = delegate.activateFirmware(deviceId, url, null)
                listener.setResponse(response)
            } catch (e: Throwable) {
                listener.setResponse(HttpResult(e))
            }
        }
    }

    override fun onMessageReceived(
        deviceId: Long,
        fileName: String,
        file: ByteArray,
        fileType: Byte,
        fileSubType: Byte,
        url: String,
        customFields: List<Pair<String, String>>?,
        includeOAuthHeaders: Boolean,
        listener: DeviceResultCallback
    ) {
        // fileType and fileSubType are accepted but not forwarded. Only the name, content, url,
        // custom fields and OAuth flag reach the delegate.
        scope.launch {
            try {
                // The array is wrapped in a ByteArrayStream before upload, and the listener gets
                // the delegate's response unchanged.
                val response = delegate.startFirmwareDownload(
                    deviceId,
                    fileName,
                    ByteArrayStream(file),
                    url,
                    customFields,
                    includeOAuthHeaders,
                    null
                )
                listener.setResponse(response)
            } catch (e: Throwable) {
                listener.setResponse(HttpResult(e))
            }
        }
    }

    override fun onMessageRetried(deviceId: Long, urlSuffix: String, listener: DeviceResultCallback) {
        scope.launch {
            try {
                val response = delegate.cancelFirmwareUpdate(deviceId, urlSuffix, null)
                listener.setResponse(response)
            } catch (e: Throwable) {
                listener.setResponse(HttpResult(e))
            }
        }
    }

    override fun onMessageAcked(deviceId: Long, url: String, listener: DeviceResultCallback) {
        scope.launch {
            try {
                val response = delegate.verifyFirmware(deviceId, url, null)
                listener.setResponse(response)
            } catch (e: Throwable) {
                listener.setResponse(HttpResult(e))
            }
        }
    }
}
