/*
 * Holds a Wi-Fi access point stored on a BLE device; the secondary constructor copies the SSID and
 * the security and status enum names from the protobuf record.
 */
package com.garmin.health

import com.garmin.proto.generated.WifiSetup

data class ConnectedNetwork(
    val bleDeviceAddress: String,
    val accessPointAddress: String,
    val accessPointSsid: String,
    val securityType: String,
    val status: String,
) {
    constructor(
        macAddress: String,
        apMacAddress: String,
        rawAp: WifiSetup.StoredAccessPoint,
    ) : this(macAddress, apMacAddress, rawAp.ssid, rawAp.securityType.name, rawAp.statusType.name)
}
