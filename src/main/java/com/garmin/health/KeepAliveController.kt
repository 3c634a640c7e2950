/*
 * Runs a keep-alive service on a device link. A factory registered under type 0x16 builds one
 * controller per link. setMode opens the service channel in a coroutine, installs a listener that
 * logs enable failures and unexpected messages, and then sends the enable request. enableKeepAlive
 * encodes a one-byte message type followed by a little-endian second count, and it can be called
 * again once the channel exists.
 */
package com.garmin.health

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch

internal class KeepAliveController private constructor(
    private val communicator: MultiLinkCommunicator,
    private var keepAliveSeconds: Int
) : SessionHandler {

    companion object {
        const val KEEP_ALIVE_TYPE_ID = 0x16
        const val KEEP_ALIVE_SECOND_ID = 0x19

        private val LOG: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger("KeepAlive")

        private const val MSG_TYPE_STATUS: Byte = 0x0
        private const val MSG_TYPE_ENABLE: Byte = 0x01
        private const val MSG_TYPE_DEVICE_REQUEST: Byte = 0x02

        private const val MSG_TYPE_RESULT: Byte = 0
        internal fun init() {}

        @JvmStatic
        fun registerKeepAlive(seconds: Int) {
            // Every controller this factory builds starts with the same seconds value captured
            // here.
            ServiceFactoryRegistry.registerFactoryForService(KEEP_ALIVE_TYPE_ID) { _, _, communicator ->
                KeepAliveController(communicator, seconds)
            }
        }

    }

    private var channel: OutputStreamAdapter? = null
    private val scope = CoroutineScope(CoroutineName("KeepAlive"))

    override fun setMode(serviceId: Int) {
        scope.launch {
            try {
                // A null channel ends setup silently, so channel stays null and later
                // enableKeepAlive calls write nothing.
                channel = communicator.registerService(
                    serviceId,
                    false
                ).await() ?: return@launch
                channel!!.setCallback(object : ServiceDataListener {
                    override fun onClosed(serviceId: Int) {
                    }

                    override fun onData(handle: Int, data: ByteArray) {
                        try {
                            // A message needs at least a type byte and a result byte; shorter ones
                            // are logged and dropped.
                            if (data.size < 2) {
                                LOG.warn("Invalid KeepAlive message size:${HexFormatter.format(data)}")
                                return
                            }

                            when (data[0]) {
                                MSG_TYPE_ENABLE -> {
                                    // Any nonzero second byte on an enable reply is treated as a
                                    // failure.
                                    if (data[1] != MSG_TYPE_RESULT)
                                        LOG.error("Failed to enable KeepAlive:${HexFormatter.format(data)}")
                                }
                                MSG_TYPE_STATUS -> {
                                    // ignored
                                }
                                else -> {
                                    LOG.warn("Unexpected device KeepAlive request:${HexFormatter.format(data)}")
                                }
                            }
                        } catch (e: Exception) {
                            LOG.error("Failed to parse KeepAlive data:${HexFormatter.format(data)}", e)
                        }
                    }
                })
                // Sent only after the callback is set, so the device's reply to this request
                // already has a listener.
                enableKeepAlive(keepAliveSeconds)
            } catch (e: Exception) {
                LOG.error("Failed to start KeepAlive", e)
            }
        }
    }

    override fun release() {}

    suspend fun enableKeepAlive(seconds: Int) {
        // Negative values are clamped to zero; for example, -5 is sent as 0.
        val secs = if (seconds < 0) 0 else seconds

        keepAliveSeconds = secs
        val buffer = ByteBuffer.allocate(5)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(MSG_TYPE_ENABLE)
        // The absolute put at index 1 leaves byte 0 as the type, so 30 seconds gives 01 1E 00 00
        // 00.
        buffer.putInt(1, secs)
        val bs = buffer.array()
        LOG.debug("enableKeepAlive:${secs} seconds; msg:${HexFormatter.format(bs)}")
        channel?.write(bs)
    }
}
