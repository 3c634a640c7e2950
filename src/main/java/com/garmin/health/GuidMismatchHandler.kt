/*
 * Sends a GUID overwrite request to a device over a SmartChannel and passes the outcome to an
 * optional continuation. overwrite calls overWriteGuid, which rejects a blank GUID, wraps the
 * bytes in a core service message, waits on receiveSmart and pulls out the overwrite response.
 * Failures while building the request or exchanging messages surface as DeviceHandshakeException,
 * which overwrite hands to the continuation as an exception.
 */
package com.garmin.health

import com.garmin.proto.core.GDICoreUtil
import com.garmin.proto.generated.GDICore
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import com.google.protobuf.ByteString

/**
 * When continuation is null the response is dropped and DeviceHandshakeException is swallowed.
 */
class GuidMismatchHandler(private val messenger: SmartChannel, private val continuation: Continuation<GDICore.GarminGuidOverwriteResponse>?) {

    /**
     * Only DeviceHandshakeException is routed to the continuation; any other exception type
     * escapes overwrite unchanged.
     */
    suspend fun overwrite(customerGuid: ByteArray) {
        try {
            val response = overWriteGuid(customerGuid)
            continuation?.resume(response)
        } catch (ex: DeviceHandshakeException) {
            continuation?.resumeWithException(ex)
        }
    }



    /**
     * Creates and sends GARMIN_GUID_OVERWRITE message and returns GarminGuidOverwriteResponse message
     */
    @Suppress("TooGenericExceptionCaught")
    @Throws(DeviceHandshakeException::class)
    internal suspend fun overWriteGuid(customerGuid: ByteArray): GDICore.GarminGuidOverwriteResponse {

        when {
            // The bytes are decoded as a string with the platform default charset before checking,
            // so an empty array or one holding only whitespace is rejected.
            String(customerGuid).isBlank() -> {
                throw DeviceHandshakeException("blank or empty customer GUID")
            }
        }

        val request = try {
            GDICore.GarminGuidOverwriteRequest.newBuilder().setGarminGuidBytes(ByteString.copyFrom(customerGuid))
        } catch (ex: Exception) {
            throw DeviceHandshakeException("failed to create GarminGuidOverwriteRequest: ${ex.message ?: ""}")
        }
        val smart = GDICoreUtil.createSmart(GDICore.CoreService.newBuilder().setGarminGuidOverwriteRequest(request))
        try {
            val response = messenger.receiveSmart(smart)
            val service = GDICoreUtil.getService(response)
            // A missing service and a service lacking the response field both end in the same
            // exception.
            return (if (service != null && service.hasGarminGuidOverwriteResponse()) service.garminGuidOverwriteResponse else null)
                    ?: throw DeviceHandshakeException("device failed to return GarminGuidOverwriteResponse")
        } catch (ex: Exception) {
            // DeviceHandshakeException is rethrown unchanged so messages raised above are not wrapped
            // twice.
            throw if (ex is DeviceHandshakeException) ex else DeviceHandshakeException("failed to overwrite customer GUID ", ex)
        }
    }
}
