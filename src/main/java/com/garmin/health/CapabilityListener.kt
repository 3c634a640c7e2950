package com.garmin.health

import com.garmin.proto.generated.GDICore
import com.google.protobuf.ExtensionRegistryLite

interface CapabilityListener : MessageParser {

    /**
     * Determines if the version of a capability response is supported.
     */
    companion object CapabilityVersionCheck {
        fun isVersionSupported(featureCapabilities: GDICore.FeatureCapabilitiesResponse): Boolean {
            // Any version of 1 or higher is accepted; a response that never sets the field reads
            // as the protobuf default 0 and is rejected.
            return featureCapabilities.version >= 1
        }
    }

    /**
     * Fill out the capabilities request
     */
    fun fillCapabilitiesRequest(
        deviceInfo: ConnectedDeviceInfo,
        extensions: ExtensionRegistryLite,
        request: GDICore.FeatureCapabilitiesRequest.Builder
    )

    /**
     * Handle the capabilities response
     */
    fun onFeatureCapabilities(featureCapabilities: GDICore.FeatureCapabilitiesResponse)

    /**
     * Called when the connection is ready. Does nothing by default.
     */
    fun onConnectionReady(notification: GDICore.ConnectionReadyNotification) {
        // Do nothing by default.
    }
}
