package com.garmin.health

/**
 * A handler of GFDI messages on one device connection (some callers name it GfdiMessageHandler). Once
 * the handshake is done the device passes it the connection's info and messenger, on which it
 * registers itself for the message ids it answers; it is told when the connection closes.
 */
interface GfdiMessageHandler : ChannelCallback {
    val supportedMessageIds: Set<Int>

    fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport)

    fun onConnectionClosed(connectionId: String)
}
