package com.garmin.health

import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite

/**
 * Interface to be implemented in order to receive [GDISmartProto.Smart] protobuf message events.
 */
public interface SmartMessageListener : GfdiTrafficLogger {

    /**
     * This method will be invoked once the custom [ExtensionRegistryLite] for the smart message listener
     * is set.
     *
     * @param extensionRegistry The private extensions registry
     */
    public fun setExtensionRegistry(extensionRegistry: ExtensionRegistryLite) {
        // no-op
    }

    /**
     * This method will be invoked when there is any inbound or outbound message activity.
     *
     * @param status The status for the current session
     * @param smart The [GDISmartProto.Smart] message that was received, or sent
     */
    public fun onMessage(status: Int, smart: GDISmartProto.Smart) {
        // no-op
    }

    /**
     * Called whenever a message has received from the device.
     *
     * @param status The status for the current session.
     * @param smart The [GDISmartProto.Smart] message that was received
     */
    public fun onResponse(status: Int, smart: GDISmartProto.Smart) {
        // no-op
    }

    /**
     * Called whenever a message has been sent to the device.
     *
     * @param status The status for the current session.
     * @param smart The [GDISmartProto.Smart] message that was sent
     */
    public fun onRequest(status: Int, smart: GDISmartProto.Smart) {
        // no-op
    }

    /**
     * Called whenever a notification was received or sent.
     *
     * @param status The status for the current session.
     * @param smart The [GDISmartProto.Smart] message that was received or sent
     */
    public fun onNotification(status: Int, smart: GDISmartProto.Smart) {
        // no-op
    }

    /**
     * Called whenever a message with an error was received.
     *
     * @param status The status for the current session.
     * @param smart The [GDISmartProto.Smart] message that was received or sent
     */
    public fun onError(status: Int, smart: GDISmartProto.Smart) {
        // no-op
    }
}
