/*
 * Sends five device settings over up to two concurrent paths chosen from the device info. Devices
 * whose isOriginalFlag is false get a binary 5026 message. FITHandler.sendFlags is used when that
 * flag is set or a LiveTrack capability is present. Both paths start before either is awaited, and
 * any failure surfaces as a DeviceException. initialize must run before sendSettings, and
 * handleEvent must have supplied the FITHandler before the FIT path is taken; otherwise a lateinit
 * property throws.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SetDeviceSettingsManager : ProfileEventListener {
    private lateinit var messenger: ChannelTransport
    private lateinit var deviceInfo: GfdiDeviceInfo
    private lateinit var fitHandler: FITHandler
    private lateinit var logger: Logger

    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        logger = LoggerFactory.getLogger(GfdiLogger.describe("SetDeviceSettingsManager", this, deviceInfo.displayName))
        this.messenger = messenger
        // Any other ConnectedDeviceInfo is rejected, though the logger and messenger have already
        // been set by then.
        if (deviceInfo is GfdiDeviceInfo) {
            this.deviceInfo = deviceInfo
        } else {
            throw IllegalStateException("Expected GfdiDeviceInfo")
        }
    }

    /**
     * Sends the specified device settings to the connected device.
     *
     * @throws DeviceException An issue occurred when sending the information
     */
    @Throws(DeviceException::class)
    suspend fun sendSettings(
        autoUpload: Boolean,
        weatherConditions: Boolean,
        weatherAlerts: Boolean,
        liveTrackEnabled: Boolean,
        liveTrackAutoStartEnabled: Boolean,
    ) {
        // supervisorScope keeps one failed send from cancelling the other, and failures reach the
        // caller through await below.
        supervisorScope {
            val connectivityMessage = if (!deviceInfo.isOriginalFlag) {
                val out = ByteArrayOutputStream()
                // Three settings, each written as id, value size and value
                out.apply {
                    // Leading count byte; with autoUpload true, weatherConditions false and
                    // weatherAlerts true, the payload is 3, 6,1,1, 7,1,0, 8,1,1.
                    writeUnsignedByte(3)
                    writeUnsignedByte(AUTO_UPLOAD_SETTING_ID)
                    writeUnsignedByte(1)
                    writeUnsignedByte(if (autoUpload) 1 else 0)
                    writeUnsignedByte(WEATHER_CONDITIONS_SETTING_ID)
                    writeUnsignedByte(1)
                    writeUnsignedByte(if (weatherConditions) 1 else 0)
                    writeUnsignedByte(WEATHER_ALERTS_SETTING_ID)
                    writeUnsignedByte(1)
                    writeUnsignedByte(if (weatherAlerts) 1 else 0)
                }
                logger.info("Send settings via 5026: autoUpload=$autoUpload, weatherConditions=$weatherConditions, " +
                        "weatherAlerts=$weatherAlerts")
                async { messenger.send(5026, out.toByteArray()) }
            } else {
                // An already-completed placeholder, so the await below works the same when this
                // path is skipped.
                CompletableDeferred(byteArrayOf())
            }

            val capabilities = deviceInfo.capabilities
            // Capability ids that indicate LiveTrack support
            val supportsLiveTrack =
                capabilities.contains(22) ||
                        capabilities.contains(23) ||
                        capabilities.contains(24) ||
                        capabilities.contains(25)

            // Both paths run for a device with isOriginalFlag false that reports, say, capability
            // 23; with the flag false and none of 22 to 25, only the 5026 message is sent.
            val capabilitiesMessage =
                if (deviceInfo.isOriginalFlag || supportsLiveTrack) {
                    logger.info("""
                        Send settings via 5011/5012
                        deviceUsesFitForConfig=${deviceInfo.isOriginalFlag}
                        supportsLiveTrack=$supportsLiveTrack
                        autoUpload=$autoUpload
                        liveTrackEnabled=$liveTrackEnabled
                        liveTrackAutoStartEnabled=$liveTrackAutoStartEnabled
                        weatherCondition=$weatherConditions
                        weatherAlerts=$weatherAlerts
                    """.trimIndent())
                    async {
                        fitHandler.sendFlags(autoUpload, liveTrackEnabled, liveTrackAutoStartEnabled, weatherAlerts, weatherConditions)
                    }
                } else {
                    CompletableDeferred(Unit)
                }

            try {
                // Awaited in order, so a failed 5026 send is rethrown before the FIT send's result
                // is checked.
                connectivityMessage.await()
                capabilitiesMessage.await()
            } catch (e: Exception) {
                val errorMessage = "Failed to send device settings"
                logger.error(errorMessage, e)
                throw DeviceException(errorMessage, e)
            }
        }
    }

    /**
     * Listens for no message ids; this class only sends, so onMessage and onConnectionClosed do
     * nothing.
     */
    override val supportedMessageIds = emptySet<Int>()

    override fun onConnectionClosed(connectionId: String) {}

    override fun onMessage(messageId: Int, payload: ByteArray, responder: Responder) {}

    /**
     * The only place fitHandler is set.
     */
    override fun handleEvent(fitHandler: FITHandler) {
        this.fitHandler = fitHandler
    }

    companion object {
        const val AUTO_UPLOAD_SETTING_ID = 0x06
        const val WEATHER_CONDITIONS_SETTING_ID = 0x07
        const val WEATHER_ALERTS_SETTING_ID = 0x08
    }
}
