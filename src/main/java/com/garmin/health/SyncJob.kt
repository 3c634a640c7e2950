package com.garmin.health

import com.google.protobuf.ExtensionRegistryLite

/**
 * A handler of protobuf (Smart) messages on one device connection. GfdiDevice initializes it once
 * the feature capabilities are negotiated and closes it with the connection.
 */
interface SyncJob {
    fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: SmartChannel, extensionRegistry: ExtensionRegistryLite)

    fun close(connectionId: String)
}
