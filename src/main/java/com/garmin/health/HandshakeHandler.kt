/*
 * Runs the device side of a GFDI handshake: it answers the device's information message with the
 * host's own details, then swaps capability bitmasks through either a configuration message or a
 * FIT capabilities message, and finally resolves `completion`. The `init` block registers this
 * handler for three message types on the messenger and as a FIT listener. `onMessage` sends each
 * type to its parser. The parsers share `deviceInfo`, `payloadBytes` and `state`. Device
 * information must arrive first, because the configuration and FIT paths ignore their input while
 * `deviceInfo` is still null.
 */
package com.garmin.health

import android.os.Build
import java.io.ByteArrayOutputStream
import java.nio.BufferUnderflowException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlin.experimental.or
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

/**
 * Manages the GFDI handshake process with a device.
 */
internal class HandshakeHandler(
    private val connectionId: String,
    private val messenger: HandshakeMessenger,
    private val fitHandler: FITHandler,
    private val hostConfig: HostConfig,
) : ChannelCallback,
    GfdiMessageHandler,
    CapabilitiesListener {

    /**
     * Counts the device information messages this handler has received; it is never reset, so the
     * limit applied in handleDeviceInformation covers the whole connection.
     */
    private var messageCount = 0
    private val logger = org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("HandshakeHandler", this, connectionId))
    /**
     * Moves only forward: NOT_STARTED to IN_PROGRESS on the first parsed device information, then
     * to COMPLETE on success or failure, so each later transition attempt is a no-op.
     */
    private val state = AtomicReference(State.NOT_STARTED)
    private val scope = CoroutineScope(CoroutineName("HandshakeHandler"))

    /**
     * Its parent is the scope's Job, so cancelling the scope in onConnectionClosed also cancels
     * this deferred if it has not already completed.
     */
    val completion =
        CompletableDeferred<GfdiDeviceInfo>(scope.coroutineContext[Job])
    /**
     * Null until the first device information is parsed; replaced with the configured copy once
     * the handshake completes.
     */
    private val deviceInfo = AtomicReference<GfdiDeviceInfo>()
    /**
     * Last payload stored by storeAndAck, copied as rawData into every GfdiDeviceInfo built here;
     * it stays null if that message has not arrived yet.
     */
    private val payloadBytes = AtomicReference<ByteArray>()

    enum class State {
        NOT_STARTED,
        IN_PROGRESS,
        COMPLETE,
    }

    init {
        messenger.setCallback(5024, this)
        messenger.setCallback(5050, this)
        messenger.setCallback(5027, this)
        fitHandler.addListener(this)
    }

    override val supportedMessageIds: Set<Int> get() {
        return emptySet()
    }

    override fun initialize(
        deviceInfo: ConnectedDeviceInfo,
        messenger: ChannelTransport
    ) {
        // no need to implement
    }

    /**
     * Cancelling the scope stops any pending response or send coroutines and cancels `completion`.
     */
    override fun onConnectionClosed(connectionId: String) {
        scope.cancel("HandshakeHandler closed")
    }

    override fun onMessage(messageType: Int, payload: ByteArray, resp: Responder) {
        when (messageType) {
            5024 -> handleDeviceInformation(payload, resp)
            5050 -> handleConfiguration(payload, resp)
            5027 -> storeAndAck(payload, resp)
        }
    }

    private fun handleDeviceInformation(payload: ByteArray, resp: Responder) {
        // On API 34 and above, the first two messages are parsed as usual and the third fails the
        // handshake, without changing `state`.
        messageCount++

        // Give up when the device keeps resending its device information
        if (Build.VERSION.SDK_INT >= 34 && messageCount > 2) {
            val ex =
                DeviceException("device repeatedly sends 5024, possible LENGTH_ERROR mismatch")
            completion.completeExceptionally(ex)
            return
        }

        val buffer = ByteBuffer.wrap(payload)
        // All multi-byte fields in this payload are read little-endian.
        buffer.order(ByteOrder.LITTLE_ENDIAN)

        try {
            val protocolVersion = buffer.readUShort()

            // ProductNumber
            val productNumber = buffer.readUShort()

            val unitId = buffer.readUInt() // UnitId;  // 32 bit unique device ID
            val softwareVersion = buffer.readUShort() // SoftwareVersion;
            val maxPacketSize = buffer.readUShort() // P_MaxPacketSize;

            // Each of the three strings is preceded by a single length byte that gives how many
            // bytes readString consumes.
            val buildNameLength = buffer.readUByte() // bt friendly name length
            val friendlyName = buffer.readString(buildNameLength)

            val manufacturerLength = buffer.readUByte()
            val manufacturer = buffer.readString(manufacturerLength)

            val deviceNameLength = buffer.readUByte()
            val deviceName = buffer.readString(deviceNameLength)

            // If one part is empty the extra space is trimmed away, so a manufacturer "A" with an
            // empty device name gives "A".
            val modelName = "$manufacturer $deviceName".trim()

            // Optional trailing data: MAC addresses and a limitation value
            var macData = false
            var bleMac: String? = null
            var btcMac: String? = null
            var unknownByte = 0

            if (buffer.hasRemaining() &&
                productNumber != LEGACY_PRODUCT_NUMBER &&
                productNumber !in EXCLUDED_PRODUCTS
            ) {
                // A length byte of 1 means two 6-byte addresses follow; any other value skips
                // them, but a following limitation byte is still read if bytes remain.
                val macDataLen = buffer.readUByte().toInt()
                if (macDataLen == 1) {
                    macData = true
                    // 6 bytes is how big a MAC address is
                    val macAddress = ByteArray(6)
                    buffer.get(macAddress)
                    // The bytes are reversed before hex formatting, so wire bytes 01 02 03 04 05
                    // 06 become "06:05:04:03:02:01".
                    bleMac = macAddress.reversed().joinToString(separator = ":") { byte ->
                        "%02x".format(byte)
                    }

                    buffer.get(macAddress)
                    btcMac = macAddress.reversed().joinToString(separator = ":") { byte ->
                        "%02x".format(byte)
                    }
                }
                if (buffer.hasRemaining()) {
                    unknownByte = buffer.readUByte()
                }
            }

            logger.debug(
                """
                DeviceInformation received: {
                    protocol version: $protocolVersion
                    product number: $productNumber
                    unit ID: $unitId
                    software version: $softwareVersion
                    max packet size: $maxPacketSize
                    bt friendly name: $friendlyName
                    device name: $manufacturer
                    model name: $deviceName
                    is dual pairing: $macData
                    ble mac: $bleMac
                    btc mac: $btcMac
                    limitation: $unknownByte
                }
            """.trimIndent(),
            )
            // The trailing fields land as follows: the address flag goes into isSupported, the
            // limitation byte into deviceType, and the two addresses, in upper case, into
            // serialNumber and firmwareRevision.
            val tempDeviceInfo =
                GfdiDeviceInfo(
                    connectionId = connectionId,
                    unitId = unitId,
                    productNumber = productNumber,
                    deviceName = modelName,
                    softwareVersion = softwareVersion,
                    isSupported = macData,
                    deviceType = unknownByte,
                    configurationFlags = emptySet(),
                    serialNumber = bleMac?.uppercase(Locale.ROOT),
                    firmwareRevision = btcMac?.uppercase(Locale.ROOT),
                    originalConfiguration = emptySet(),
                    isOriginalFlag = false,
                    rawData = payloadBytes.get(),
                    payloadVersion = protocolVersion,
                )

            // Only the first successfully parsed message starts the handshake and stores
            // deviceInfo; later ones are parsed but change nothing except the reply below.
            if (state.compareAndSet(State.NOT_STARTED, State.IN_PROGRESS)) {
                logger.info("DeviceInformation message received: Begin Handshake")
                // Establish new Packet Length
                messenger.onProgress(maxPacketSize.toInt())

                // Uses the same condition as sendDeviceInformation, so onFinished is called
                // exactly when the reply advertises version 150.
                if (GfdiLogger.isEnabled && protocolVersion >= PROTOCOL_VERSION) {
                    messenger.onFinished()
                }

                deviceInfo.set(tempDeviceInfo)
            }

            // A reply goes out for every message that parses, including repeats that arrive after
            // the handshake has started.
            sendDeviceInformation(protocolVersion, resp)
        } catch (e: BufferUnderflowException) {
            logger.error("Failed to parse Device Info: ${payload.toHexString()}", e)
            // A payload too short for the fields read ends here with a LENGTH_ERROR response
            // instead of an ACK.
            resp.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
        }
    }

    /**
     * Stores the received payload bytes and acknowledges them.
     */
    private fun storeAndAck(payload: ByteArray, resp: Responder) {
        // This replaces any earlier payload, so later GfdiDeviceInfo copies carry the most recent
        // one.
        payloadBytes.set(payload)
        resp.launchAndRespond(scope, ResponseStatus.ACK, byteArrayOf(0))
    }

    /**
     * Writes the reply fields in the same order handleDeviceInformation reads them, and then ACKs
     * with that body.
     */
    private fun sendDeviceInformation(protocolVersion: Int, resp: Responder) {
        val stream = ByteArrayOutputStream()

        // Version 150 is advertised only when logging is enabled and the device itself reported at
        // least 150; otherwise the reply falls back to 113.
        if (GfdiLogger.isEnabled && protocolVersion >= PROTOCOL_VERSION) {
            stream.writeShort(PROTOCOL_VERSION)
        } else {
            stream.writeShort(LEGACY_PROTOCOL_VERSION)
        }

        stream.writeShort(MAX_PACKET_SIZE)
        // The unit ID slot is filled with 0xFFFFFFFF.
        stream.writeUInt32(MAX_UNSIGNED_INT.toLong())
        stream.writeShort(hostConfig.appVersion)
        stream.writeShort(MAX_PACKET_SIZE)

        stream.writeString(hostConfig.friendlyName)
        stream.writeString(Build.MANUFACTURER ?: "")
        stream.writeString(Build.MODEL ?: "")
        // host flags
        stream.write(1)

        resp.launchAndRespond(scope, ResponseStatus.ACK, stream.toByteArray())
    }

    @Suppress("LongMethod")
    private fun handleConfiguration(payload: ByteArray, resp: Responder) {
        val deviceInfo = deviceInfo.get()
        // If no device information has arrived yet, the message is dropped with no response at
        // all.
        if (deviceInfo == null) {
            logger.warn("5050 Config received: Not ready for configuration message.")
            return
        }
        // The first byte gives the count of feature bytes that follow: [2, a, b] passes with size
        // 3, while [3, a, b] fails because 3 < 4.
        if (payload.isEmpty() || payload.size < payload.getUnsignedByte(0) + 1) {
            logger.error("Failed to parse Configuration: not enough data")
            resp.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }
        // Any bytes after the declared count are ignored.
        val configuredDeviceInfo =
            deviceInfo.withFeatureSet(payload.copyOfRange(1, payload.getUnsignedByte(0) + 1))
        // The device gets its ACK before the host's own configuration is built and sent.
        resp.launchAndRespond(scope, ResponseStatus.ACK)

        val deviceFeatures = hostConfig.getCapabilities(configuredDeviceInfo)

        // The buffer covers the highest requested bit; features {0, 9} give max 9, so 9/8+1 = 2
        // bytes. An empty set gives one zero byte.
        val maxValue = deviceFeatures.maxOrNull() ?: 0
        val outBytes = ByteArray(maxValue / 8 + 1)

        // The size is taken before bits are set; for {0, 9} the message becomes [2, 0x01, 0x02],
        // since bit 9 lands in byte 1 as 1 shl 1.
        val responseSupportedFlags = outBytes.size
        for (i in deviceFeatures) {
            outBytes[i / 8] = (outBytes[i / 8] or (1 shl i % 8).toByte())
        }

        logger.debug("Sending host configuration: ${deviceFeatures.sorted()}")

        val deviceRequestMessage = ByteArrayOutputStream()
        // ResponseNumberOfFeatures
        deviceRequestMessage.write(responseSupportedFlags)
        deviceRequestMessage.write(outBytes)

        // The send runs in a coroutine, so this method returns before the device answers; the
        // result settles `completion`.
        scope.launchSupervised {
            try {
                messenger.send(5050, deviceRequestMessage.toByteArray())
                markHandshakeComplete(configuredDeviceInfo)
            } catch (e: RequestFailedException) {
                // Some older products reject the configuration; treat it as success for them
                if (
                    deviceInfo.productNumber == LEGACY_PRODUCT_NUMBER && deviceInfo.softwareVersion <= 330 ||
                    deviceInfo.productNumber in EXCLUDED_PRODUCTS && deviceInfo.softwareVersion < 400
                ) {
                    // Legacy product 2787 at software 330 or below, and the excluded products
                    // below 400, still complete the handshake despite the rejection.
                    markHandshakeComplete(configuredDeviceInfo)
                } else {
                    markHandshakeFailed(e)
                }
            } catch (e: Exception) {
                markHandshakeFailed(e)
            }
        }
    }

    /**
     * Decodes the bytes least-significant bit first, so bit j of byte i becomes capability i*8+j.
     */
    private fun GfdiDeviceInfo.withFeatureSet(
        featureSetBytes: ByteArray,
        pending: Boolean = false,
    ): GfdiDeviceInfo {
        val registeredCapabilities = mutableSetOf<Int>()

        // Extract the values from the bytes
        for (i in featureSetBytes.indices) {
            val v = featureSetBytes.getUnsignedByte(i)
            for (j in 0 until 8) {
                val mask = 1 shl j
                if ((v and mask) != 0) {
                    // For example, bytes [0x09, 0x01] give {0, 3, 8}.
                    val capability = i * 8 + j
                    registeredCapabilities.add(capability)
                }
            }
        }

        logger.debug("Configuration received: $registeredCapabilities")

        // Capability 3 implies capability 4
        val form = if (3 in registeredCapabilities && 4 !in registeredCapabilities) {
            // The set is copied, so originalConfiguration keeps {0, 3, 8} while configurationFlags
            // becomes {0, 3, 4, 8}.
            registeredCapabilities.toMutableSet().apply { add(4) }
        } else {
            registeredCapabilities
        }

        // Return a copy of [this] GfdiDeviceInfo with the new capabilities and
        // include raw feature set data.
        return copy(
            configurationFlags = form,
            originalConfiguration = registeredCapabilities,
            rawData = payloadBytes.get(),
            isOriginalFlag = pending,
        )
    }

    /**
     * FIT path: builds a 64-bit host bitmask from the message's capability fields, sends flags
     * through fitHandler, then completes with that bitmask decoded as the device's features.
     */
    override fun onMesg(msg: FileCapabilitiesMessage?) {
        val deviceInfo = deviceInfo.get()
        if (deviceInfo == null) {
            logger.warn("FIT capabilities received: Not ready for configuration message.")
            return
        }

        if (msg == null) {
            logger.error("Received null capabilities message")
            return
        }

        // Convert the capability values into a feature bitmask
        val registeredFeatures = ByteArray(8)
        // Any null field is treated as 0. Each encoder only ORs bits into the array, so the order
        // of these calls does not change the result.
        encodeFlagsBlockB(msg.flagsB ?: 0, registeredFeatures)
        encodeFlagsBlockA(msg.flagsA ?: 0, registeredFeatures)
        encodeFlagsBlockD(msg.getFlagsD(0)?.toLong() ?: 0, registeredFeatures)
        encodeFlagsBlockC(msg.flagsC ?: 0, registeredFeatures)

        // Always reported to the device
        setBit(6, registeredFeatures)
        setBit(8, registeredFeatures)
        setBit(52, registeredFeatures)

        // Both flags are false when hostConfig is not a DeviceCallbackHandler.
        val canSyncWithoutInternet =
            (hostConfig as? DeviceCallbackHandler)?.canSyncDevice(deviceInfo)
                ?: false
        val canTransferDevicePrograms =
            (hostConfig as? DeviceCallbackHandler)?.canConnectDevice(deviceInfo)
                ?: false

        scope.launchSupervised {
            try {
                // If the configuration path already completed the handshake, the
                // markHandshakeComplete call below does nothing, because `state` is no longer
                // IN_PROGRESS.
                fitHandler.sendFlags(
                    canSyncWithoutInternet = canSyncWithoutInternet,
                    canTransferDevicePrograms = canTransferDevicePrograms,
                )

                // do a final update of the capabilities, now via Fit messages
                markHandshakeComplete(deviceInfo.withFeatureSet(registeredFeatures, true))
            } catch (e: Exception) {
                logger.error("Failed to send FIT capabilities to device", e)
                markHandshakeFailed(e)
            }
        }
    }

    /**
     * Succeeds only from IN_PROGRESS, so it has no effect before device information arrives or
     * after any earlier success or failure.
     */
    private fun markHandshakeComplete(deviceInfo: GfdiDeviceInfo) {
        if (state.compareAndSet(State.IN_PROGRESS, State.COMPLETE)) {
            logger.info("Handshake complete")
            this.deviceInfo.set(deviceInfo)
            completion.complete(deviceInfo)
        }
    }

    /**
     * Fails from any state that is not yet COMPLETE, including NOT_STARTED. Only the first
     * terminal outcome reaches `completion`.
     */
    private fun markHandshakeFailed(e: Exception) {
        if (state.getAndSet(State.COMPLETE) != State.COMPLETE) {
            logger.info("Handshake failed", e)
            completion.completeExceptionally(e)
        }
    }

    // Each block maps bits of one capability value onto bits of the feature bitmask
    private fun encodeFlagsBlockA(flag: Long, outBytes: ByteArray) {
        // Bits 0x01 through 0x20 of the value map in order onto feature bits 36 through 41.
        setFlagIfSet(flag, 0x01, 36, outBytes)
        setFlagIfSet(flag, 0x02, 37, outBytes)
        setFlagIfSet(flag, 0x04, 38, outBytes)
        setFlagIfSet(flag, 0x08, 39, outBytes)
        setFlagIfSet(flag, 0x10, 40, outBytes)
        setFlagIfSet(flag, 0x20, 41, outBytes)
    }

    private fun encodeFlagsBlockB(flag: Long, outBytes: ByteArray) {
        setFlagIfSet(flag, 0x08, 3, outBytes)
        setFlagIfSet(flag, 0x8000, 4, outBytes)
        setFlagIfSet(flag, 0x10000000, 5, outBytes)
        setFlagIfSet(flag, 0x08000000, 9, outBytes)
        setFlagIfSet(flag, 0x00010000, 12, outBytes)
        setFlagIfSet(flag, 0x00020000, 13, outBytes)
        setFlagIfSet(flag, 0x00040000, 14, outBytes)
        setFlagIfSet(flag, 0x00080000, 15, outBytes)
        setFlagIfSet(flag, 0x00100000, 16, outBytes)
        setFlagIfSet(flag, 0x0010, 17, outBytes)
        setFlagIfSet(flag, 0x0020, 18, outBytes)
        setFlagIfSet(flag, 0x4000, 19, outBytes)
        setFlagIfSet(flag, 0x40, 22, outBytes)
        setFlagIfSet(flag, 0x20000000, 23, outBytes)
        setFlagIfSet(flag, 0x40000000, 24, outBytes)
        setFlagIfSet(flag, 0x80, 26, outBytes)
        setFlagIfSet(flag, 0x100, 27, outBytes)
        setFlagIfSet(flag, 0x200, 28, outBytes)
        setFlagIfSet(flag, 0x400, 29, outBytes)
        setFlagIfSet(flag, 0x200000, 30, outBytes)
        setFlagIfSet(flag, 0x400000, 31, outBytes)
        setFlagIfSet(flag, 0x800000, 32, outBytes)
        setFlagIfSet(flag, 0x04000000, 33, outBytes)
        setFlagIfSet(flag, -0x80000000L, 34, outBytes)
        // Bit 48 is set when 0x1000 is absent
        if ((flag and 0x1000) == 0.toLong()) {
            // A value of 0 therefore still sets bit 48, in byte 6, mask 0x01.
            setBit(48, outBytes)
        }
    }

    /**
     * Either mask sets the same feature bit, 35.
     */
    private fun encodeFlagsBlockC(flag: Long, outBytes: ByteArray) {
        setFlagIfSet(flag, 0x01, 35, outBytes)
        setFlagIfSet(flag, 0x02, 35, outBytes)
    }

    private fun encodeFlagsBlockD(flag: Long, outBytes: ByteArray) {
        // Bits 0x01 through 0x20 map in order onto feature bits 42 through 47.
        setFlagIfSet(flag, 0x01, 42, outBytes)
        setFlagIfSet(flag, 0x02, 43, outBytes)
        setFlagIfSet(flag, 0x04, 44, outBytes)
        setFlagIfSet(flag, 0x08, 45, outBytes)
        setFlagIfSet(flag, 0x10, 46, outBytes)
        setFlagIfSet(flag, 0x20, 47, outBytes)
    }

    /**
     * Any overlap between flag and mask sets the bit, so a multi-bit mask only needs one of its
     * bits present.
     */
    private fun setFlagIfSet(flag: Long, mask: Long, bit: Int, outBytes: ByteArray) {
        if ((flag and mask) != 0.toLong()) {
            setBit(bit, outBytes)
        }
    }

    /**
     * Bit 52 lands in byte 52/8 = 6 with mask 1 shl 4 = 0x10; indexes must stay below 8 times the
     * array size.
     */
    private fun setBit(bitIndex: Int, bytes: ByteArray) {
        bytes[bitIndex / 8] = (bytes[bitIndex / 8] or ((1 shl bitIndex % 8) and 0xFF).toByte())
    }

    companion object {
        /**
         * Chosen in sendDeviceInformation: 150 only when logging is enabled and the device reports
         * at least 150, otherwise 113.
         */
        private const val PROTOCOL_VERSION: Int = 150
        private const val LEGACY_PROTOCOL_VERSION: Int = 113
        /**
         * This product skips parsing of trailing device information and may fail configuration
         * without failing the handshake.
         */
        private const val LEGACY_PRODUCT_NUMBER: Int = 2787
        private const val MAX_PACKET_SIZE: Int = 0xFFFF
        private const val MAX_UNSIGNED_INT: Long = 0xFFFF_FFFF
        private const val MAX_PAYLOAD_SIZE: Int = 0xFFFF

        /**
         * Products whose trailing device information is not parsed and whose
         * configuration failures are tolerated on older software versions.
         */
        private val EXCLUDED_PRODUCTS: Set<Int> = setOf(3192, 3307)
    }
}
