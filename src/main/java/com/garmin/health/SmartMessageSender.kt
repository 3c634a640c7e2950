/*
 * Passes each Smart message to the handler's listener, if one is set, and then sends it through
 * the handler.
 */
package com.garmin.health

import com.garmin.proto.generated.GDISmartProto

internal class SmartMessageSender(
    private val handler: ProtobufHandler,
    private val messageType: Int
) : SmartMessageHandler {
    @Throws(ProtobufException::class)
    override suspend fun handleSmart(smart: GDISmartProto.Smart) {
        handler.listener?.onMessage(messageType, smart)
        // This runs even when no listener is registered.
        handler.sendData(5044, messageType, smart)
    }

}
