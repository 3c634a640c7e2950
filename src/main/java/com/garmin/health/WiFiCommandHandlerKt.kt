/*
 * Serves Wi-Fi commands that arrive as CommandFrame byte payloads. handleCommand checks the
 * protocol version and picks a branch by command kind. Each branch decodes the payload with a
 * decode function, calls the matching WifiConfigManager method and wraps the encode output in a
 * reply frame. Payloads use big-endian ByteBuffer ints and longs plus readString/writeString
 * strings, so each decoder must read fields in exactly the order the peer wrote them. Every reply
 * frame carries protocol version 430, and any exception thrown while decoding or running a request
 * becomes an ERROR frame.
 */
@file:JvmName("WiFiCommandHandlerKt")

package com.garmin.health

import com.google.common.util.concurrent.ListenableFuture
import java.nio.ByteBuffer
import kotlinx.coroutines.guava.future

/**
 * Decodes the command, runs the matching request on the controller and encodes
 * the reply as a byte stream.
 */
fun WifiConfigManager.handleCommand(command: CommandFrame): ListenableFuture<CommandFrame> {
    // scope.future starts a coroutine in the manager's scope and returns it as a Guava
    // ListenableFuture; the reply frame built by the body becomes the future's value.
    return scope.future {
        // Versions above 430 are refused before the payload is read, while 430 and below go on.
        // For example, a frame with version 431 gets a BAD_REQUEST reply that echoes its kind,
        // "431" and its raw payload.
        if (command.protocolVersion > 430) {
            return@future CommandFrame(
                KnownCommand.BAD_REQUEST,
                430,
                encodeBadCommand(
                    command
                )
            )
        }

        // The catch wraps every branch, so both malformed payloads and failures from the manager
        // calls complete the future normally with an ERROR frame.
        try {
            // Each WC_ kind is answered with the WR_ kind of the same suffix; kinds with no branch
            // fall to else and get BAD_REQUEST.
            when (command.commandKind) {
                KnownCommand.WC_SCAN -> {
                    val ssid = decodeScanRequest(command)
                    val results = scanAccessPoints(ssid)
                    return@future CommandFrame(
                        KnownCommand.WR_SCAN,
                        430,
                        encodeAccessPoints(results)
                    )
                }

                KnownCommand.WC_CONNECT -> {
                    // The payload order is the peripheral UUID string, an access point record (see
                    // readAccessPoint), then one credentials string.
                    val (peripheralUuid, accessPoint, connectInfo) = decodeConnectRequest(
                        command
                    )
                    val result = connectToNetwork(peripheralUuid, accessPoint, connectInfo)
                    // encodeNetwork prefixes a count of 1, so this reply has the same layout as a
                    // one-element WR_RETRIEVE list.
                    return@future CommandFrame(
                        KnownCommand.WR_CONNECT,
                        430,
                        encodeNetwork(result)
                    )
                }

                KnownCommand.WC_DISCONNECT -> {
                    val (peripheralUuid, network) = decodeDisconnectRequest(command)
                    val result = disconnectFromNetwork(peripheralUuid, network)
                    return@future CommandFrame(
                        KnownCommand.WR_DISCONNECT,
                        430,
                        encodeBoolean(result)
                    )
                }

                KnownCommand.WC_RETRIEVE -> {
                    val peripheralUuid = decodeRetrieveRequest(command)
                    val result = retrieveConnectedNetworks(peripheralUuid)
                    return@future CommandFrame(
                        KnownCommand.WR_RETRIEVE,
                        430,
                        encodeNetworks(result)
                    )
                }

                KnownCommand.WC_SETC -> {
                    // The payload is the UUID string, an 8-byte security group id, then a
                    // WifiConfig record with no presence flag; the reply re-encodes the returned
                    // config with one.
                    val (peripheralUuid, secGroupId, wifiConfig) = decodeSetConfigRequest(
                        command
                    )
                    val result =
                        updateHsaWifiConfigs(peripheralUuid, secGroupId, wifiConfig)
                    return@future CommandFrame(
                        KnownCommand.WR_SETC,
                        430,
                        encodeWifiConfig(result)
                    )
                }

                KnownCommand.WC_QUERYC -> {
                    // QUERYC, WSUPPORT and SYNC share this UUID-plus-long payload layout.
                    val (peripheralUuid, secGroupId) = decodeStringLongRequest(
                        command
                    )
                    val result = queryHsaWifiConfigs(peripheralUuid, secGroupId)
                    // A null result encodes to a single int 0, so the reply tells "no config"
                    // apart from a config record.
                    return@future CommandFrame(
                        KnownCommand.WR_QUERYC,
                        430,
                        encodeNullableWifiConfig(result)
                    )
                }

                KnownCommand.WC_WSUPPORT -> {
                    val (peripheralUuid, secGroupId) = decodeStringLongRequest(
                        command
                    )
                    val result = checkWifiTransferSupport(peripheralUuid, secGroupId)
                    // There is no return@future here, but this CommandFrame is the value of the
                    // when and then of the try, which is the lambda's last expression, so it is
                    // still the result.
                    CommandFrame(
                        KnownCommand.WR_WSUPPORT,
                        430,
                        encodeBoolean(result)
                    )
                }

                KnownCommand.WC_SYNC -> {
                    val (peripheralUuid, secGroupId) = decodeStringLongRequest(
                        command
                    )
                    val result = triggerHsaWifiSync(peripheralUuid, secGroupId)
                    return@future CommandFrame(
                        KnownCommand.WR_SYNC,
                        430,
                        encodeBoolean(result)
                    )
                }

                KnownCommand.WC_SETSYNC_CFG -> {
                    // The sync flag is an int, and only 0 and 1 map to a Boolean; any other value
                    // passes null to configureHsaOverBleSync.
                    val (peripheralUuid, secGroupId, sync) = decodeSetSyncConfigRequest(
                        command
                    )
                    val result =
                        configureHsaOverBleSync(peripheralUuid, secGroupId, sync)
                    return@future CommandFrame(
                        KnownCommand.WR_SETSYNC_CFG,
                        430,
                        encodeBoolean(result)
                    )
                }

                else -> CommandFrame(
                    KnownCommand.BAD_REQUEST,
                    430,
                    encodeBadCommand(
                        command
                    )
                )
            }
        } catch (error: Throwable) {
            // Any Throwable ends up here, including a read past the end of a short payload; a null
            // message is sent as an empty string.
            CommandFrame(
                KnownCommand.ERROR,
                430,
                encodeError(
                    error
                )
            )
        }
    }
}

/**
 * Writes a 4-byte count, then one record per access point: the MAC address, SSID and security type
 * strings, then the signal strength int. Each record reserves 4 bytes plus the ByteUtils.toBytes
 * length per string, so strings of 17, 4 and 4 bytes give 4+17+4+4+4+4+4 = 41 bytes. An empty list
 * yields only the count 0.
 */
fun encodeAccessPoints(accessPoints: List<AccessPoint>): ByteArray {
    val byteArrayList = accessPoints.map { accessPoint ->
        val bssidArr = ByteUtils.toBytes(accessPoint.macAddress)
        val ssidArr = ByteUtils.toBytes(accessPoint.ssid)
        val securityArr = ByteUtils.toBytes(accessPoint.securityType)
        val rssiArr = accessPoint.signalStrength
        val buffer =
            ByteBuffer.allocate(4 + bssidArr.size + 4 + ssidArr.size + 4 + securityArr.size + Int.SIZE_BYTES)
        buffer.writeString(accessPoint.macAddress)
        buffer.writeString(accessPoint.ssid)
        buffer.writeString(accessPoint.securityType)
        buffer.putInt(rssiArr)
        buffer.array()
    }

    val sum = byteArrayList.fold(ByteArray(0)) { acc, bytes -> acc + bytes } // combine all byte arrays into 1
    // The count goes before the records, in ByteBuffer's default big-endian order.
    var apCount = ByteBuffer.allocate(Int.SIZE_BYTES).putInt(accessPoints.size).array()

    return apCount + sum
}

/**
 * A Boolean travels as a 4-byte int, 1 for true and 0 for false; decodeSetSyncConfigRequest reads
 * the same shape.
 */
fun encodeBoolean(value: Boolean): ByteArray {
    return ByteBuffer.allocate(Int.SIZE_BYTES).putInt(if (value) 1 else 0).array()
}

/**
 * Echoes the rejected frame as the kind name, then the protocol version as decimal text (for
 * example "431"), then the original payload bytes. The payload is appended raw with no length
 * prefix, so it runs to the end of the buffer.
 */
fun encodeBadCommand(badCommand: CommandFrame): ByteArray {
    val commandKind = badCommand.commandKind.name
    val version = badCommand.protocolVersion.toString()

    val encodedString = badCommand.payloadData

    val buffer = ByteBuffer.allocate(4 + ByteUtils.toBytes(commandKind).size + 4 + ByteUtils.toBytes(
            version
        ).size + encodedString.size)
    buffer.writeString(commandKind)
    buffer.writeString(version)
    buffer.put(encodedString)
    return buffer.array()
}

/**
 * With a null message, only the 4 bytes reserved for the empty string written in its place are
 * allocated.
 */
fun encodeError(error: Throwable): ByteArray {
    val errorReason = error.message
    val bytes = errorReason?.let { ByteUtils.toBytes(it) }
    val buffer = ByteBuffer.allocate(4 + (bytes?.size ?: 0))
    buffer.writeString(error.message ?: "")
    return buffer.array()
}

/**
 * The layout is the status string followed by curlError, httpStatus and filesRemaining as three
 * 4-byte ints, which adds 12 bytes after the string.
 */
fun encodeResult(result: WifiSyncResult): ByteArray {
    val buffer =
        ByteBuffer.allocate(4 + ByteUtils.toBytes(result.status).size + (3 * Int.SIZE_BYTES))
    buffer.writeString(result.status)
    buffer.putInt(result.curlError)
    buffer.putInt(result.httpStatus)
    buffer.putInt(result.filesRemaining)
    return buffer.array()
}

/**
 * Writes a leading int 1, then five strings: BLE device address, access point address, security
 * type, SSID and status. Because of that leading 1, the bytes match encodeNetworks given a
 * one-element list.
 */
fun encodeNetwork(network: ConnectedNetwork): ByteArray {
    val btmacArr = ByteUtils.toBytes(network.bleDeviceAddress)
    val bssidArr = ByteUtils.toBytes(network.accessPointAddress)
    val securityArr = ByteUtils.toBytes(network.securityType)
    val ssidArr = ByteUtils.toBytes(network.accessPointSsid)
    val statusArr = ByteUtils.toBytes(network.status)

    val buffer =
        ByteBuffer.allocate(Int.SIZE_BYTES + 4 + btmacArr.size + 4 + bssidArr.size + 4 + securityArr.size + 4 + ssidArr.size + 4 + statusArr.size)
    buffer.putInt(1)
    buffer.writeString(network.bleDeviceAddress)
    buffer.writeString(network.accessPointAddress)
    buffer.writeString(network.securityType)
    buffer.writeString(network.accessPointSsid)
    buffer.writeString(network.status)
    return buffer.array()
}

/**
 * Writes the network count, then each network's five strings in the same order encodeNetwork uses;
 * an empty list gives only the 4-byte count 0.
 */
fun encodeNetworks(cnws: List<ConnectedNetwork>): ByteArray {
    val byteArrayList = cnws.map { network ->
        val btmacArr = ByteUtils.toBytes(network.bleDeviceAddress)
        val bssidArr = ByteUtils.toBytes(network.accessPointAddress)
        val securityArr = ByteUtils.toBytes(network.securityType)
        val ssidArr = ByteUtils.toBytes(network.accessPointSsid)
        val statusArr = ByteUtils.toBytes(network.status)

        val buffer =
            ByteBuffer.allocate(4 + btmacArr.size + 4 + bssidArr.size + 4 + securityArr.size + 4 + ssidArr.size + 4 + statusArr.size)
        buffer.writeString(network.bleDeviceAddress)
        buffer.writeString(network.accessPointAddress)
        buffer.writeString(network.securityType)
        buffer.writeString(network.accessPointSsid)
        buffer.writeString(network.status)
        buffer.array()
    }

    // combine all byte arrays into 1
    val sum = byteArrayList.fold(ByteArray(0)) { acc, bytes -> acc + bytes }
    var connectedNetworksCount = ByteBuffer.allocate(Int.SIZE_BYTES).putInt(cnws.size).array()
    return connectedNetworksCount + sum;
}

/**
 * Delegates so that a non-null config gets the same layout as a queried one, including presence
 * flag 1.
 */
fun encodeWifiConfig(wc: WifiConfig): ByteArray {
    return encodeNullableWifiConfig(wc)
}

/**
 * A null config is a single int 0. Otherwise the output is presence int 1, enabled as 1 or 0, the
 * URL, username and password strings, the sync frequency int, and a closing int 1.
 */
fun encodeNullableWifiConfig(wc: WifiConfig?): ByteArray {
    if (wc == null) {
        val cfgBuffer = ByteBuffer.allocate(Int.SIZE_BYTES)
        cfgBuffer.putInt(0)
        return cfgBuffer.array()
    } else {
        val urlBytes = ByteUtils.toBytes(wc.url)
        val usernameBytes = ByteUtils.toBytes(wc.username)
        val passwordBytes = ByteUtils.toBytes(wc.password)
        val cfgBuffer =
            ByteBuffer.allocate(urlBytes.size + 40 + (usernameBytes.size + 32) + (passwordBytes.size + 32) + Int.SIZE_BYTES + Int.SIZE_BYTES)
        cfgBuffer.putInt(1) // write 1
        cfgBuffer.putInt(if (wc.enabled) 1 else 0)
        cfgBuffer.writeString(wc.url)
        cfgBuffer.writeString(wc.username)
        cfgBuffer.writeString(wc.password.toString()) // write password
        cfgBuffer.putInt( wc.syncFrequency) // sync
        cfgBuffer.putInt(1) // write 1
        return cfgBuffer.array()
    }
}

/////// decode

fun decodeScanRequest(command: CommandFrame): String {
    // Reads one string from the start of the payload; any bytes after it are ignored.
    val scanBuffer = ByteBuffer.wrap(command.payloadData)
    return scanBuffer.readString()
}

fun decodeConnectRequest(command: CommandFrame): Triple<String, AccessPoint, NetworkConnectionInfo> {
    // Fields are read strictly in order: UUID, access point, then credentials. Reading past the
    // end throws, and handleCommand turns that into an ERROR frame.
    val connectBuffer = ByteBuffer.wrap(command.payloadData)
    val peripheralUuid = connectBuffer.readString()
    val accessPoint: AccessPoint = connectBuffer.readAccessPoint()
    val networkConnectionInfo: NetworkConnectionInfo = connectBuffer.readCredentials()
    return Triple(peripheralUuid, accessPoint, networkConnectionInfo)
}

fun decodeDisconnectRequest(command: CommandFrame): Pair<String, ConnectedNetwork> {
    val disconnectBuffer = ByteBuffer.wrap(command.payloadData)
    val peripheralUuid = disconnectBuffer.readString()
    val connectedNetwork = disconnectBuffer.readNetwork()
    return Pair(peripheralUuid, connectedNetwork)
}

fun decodeStringLongRequest(command: CommandFrame): Pair<String, Long> {
    val stringBuffer = ByteBuffer.wrap(command.payloadData)
    val peripheralUuid = stringBuffer.readString()
    // The security group id is 8 bytes read directly after the string, so a payload needs at least
    // the string plus 8 bytes.
    val hsaSecGroup = stringBuffer.getLong()
    return Pair(peripheralUuid, hsaSecGroup)
}

fun decodeRetrieveRequest(command: CommandFrame): String {
    val retrieveBuffer = ByteBuffer.wrap(command.payloadData)
    return retrieveBuffer.readString()
}

fun decodeSetConfigRequest(command: CommandFrame): Triple<String, Long, WifiConfig> {
    val setBuffer = ByteBuffer.wrap(command.payloadData)
    val peripheralUuid = setBuffer.readString()
    val hsaSecGroup = setBuffer.getLong()
    val wifiConfig = setBuffer.readWifiConfig()
    return Triple(peripheralUuid, hsaSecGroup, wifiConfig)
}

fun decodeSetSyncConfigRequest(command: CommandFrame): Triple<String, Long, Boolean?> {
    val syncBuffer = ByteBuffer.wrap(command.payloadData)
    val peripheralUuid = syncBuffer.readString()
    val hsaSecGroup = syncBuffer.getLong()
    // For example, 1 gives true, 0 gives false, and 2 or -1 give null.
    val sync = when (syncBuffer.getInt()) {
        0 -> false
        1 -> true
        else -> null
    }
    return Triple(peripheralUuid, hsaSecGroup, sync)
}

/**
 * Reads the SSID, MAC address and security type strings, then the signal strength int, and passes
 * them to AccessPoint in that order.
 */
fun ByteBuffer.readAccessPoint(): AccessPoint {
    val ssid = readString()
    val macAddress = readString()
    val securityType = readString()
    var signalStrength = this.getInt()
    return AccessPoint(ssid, macAddress, securityType, signalStrength)
}

fun ByteBuffer.readCredentials(): NetworkConnectionInfo {
    // Credentials are one string, wrapped unchanged in NetworkConnectionInfo.
    val payload = readString()
    return NetworkConnectionInfo(payload)
}

fun ByteBuffer.readNetwork(): ConnectedNetwork {
    // Reads five strings in the order BLE device address, access point address, SSID, security
    // type, status, and passes them to ConnectedNetwork positionally in that order.
    val bleDeviceAddress = this.readString()
    val accessPointAddress = this.readString()
    val accessPointSsid = this.readString()
    val securityType = this.readString()
    val status = this.readString()
    return ConnectedNetwork(
        bleDeviceAddress,
        accessPointAddress,
        accessPointSsid,
        securityType,
        status
    )
}

fun ByteBuffer.readWifiConfig(): WifiConfig {
    // Only the value 1 counts as enabled, so 0, 2 or any other int reads as false. The record
    // starts with this flag and has no leading presence int, unlike encodeNullableWifiConfig's
    // output.
    val enabled: Boolean = this.getInt() == 1
    val url = this.readString()
    val user = this.readString()
    val pass = this.readString()
    // The sync frequency is read as a plain int and passed through without range checks.
    val sync = this.getInt()
    // trailing marker, read and ignored
    this.getInt()
    return WifiConfig(enabled, url, user, pass, sync)
}
