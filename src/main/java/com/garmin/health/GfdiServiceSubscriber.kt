/*
 * Turns a BLE connection into a GFDI device session. When matched, it registers the connection on
 * a shared per-address device connection and starts setup in a background coroutine. Setup opens
 * streams on the read and write characteristics, turns on notifications for the read
 * characteristic with retries, and hands the streams to GfdiDevice.open. Failures are reported
 * through HandshakeBroadcaster, and a GarminAuthNotAllowedException turns notifications off and
 * runs setup again. stop cancels pending setup and tears down the connection; Factory creates one
 * subscriber per BleConnection with fixed UUIDs.
 */
package com.garmin.health

import android.content.Context
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Handles GFDI specific service and characteristic read and write operations via BleConnection
 */
internal open class GfdiServiceSubscriber(
    context: Context,
    private val gatt: BleConnection,
    private val service: UUID,
    private val readChar: UUID,
    private val writeChar: UUID
) : BleServiceSubscriber {

    /**
     * Holding the application context keeps the subscriber from retaining a shorter-lived Context.
     */
    val context: Context = context.applicationContext

    val logger: Logger =
        LoggerFactory.getLogger(ObjectTags.buildTag("GDI#", "GfdiSubscriber", this, gatt.macAddress))

    /**
     * No Job is passed, so CoroutineScope adds one; cancelling the scope in stop cancels every
     * setup launched from matches.
     */
    private val scope = CoroutineScope(CoroutineName("GfdiServiceSubscriber"))

    /**
     * Set on the first matches call and cleared by stop; setup attaches the opened GfdiDevice to
     * whatever connection is here at that moment.
     */
    var device: GfdiDeviceConnection? = null

    /**
     * Read when GfdiDevice.open is called, so a change only affects setups that reach that point
     * later.
     */
    var mismatchMode = GfdiDevice.GuidCheckMode.NOTIFY_MISMATCH

    /**
     * Always false.
     */
    override fun isAvailable(): Boolean = false

    /**
     * Accepts every connection regardless of the UUIDs given. It reuses an existing
     * GfdiDeviceConnection, and the GFDI setup runs asynchronously.
     */
    override fun matches(uuid: UUID?, uuids: Array<UUID>?): Boolean {
        val address = gatt.macAddress
        // The elvis keeps the first connection across repeated matches calls, so later calls only
        // add the capability again.
        device = device ?: GfdiDeviceConnection.getOrCreate(context, address, 1)
        device?.addCapability(BleConnection::class.java, gatt)
        // matches returns true before setup finishes, and each call launches a separate setup run.
        scope.launch {
            supervisorScope {
                openDevice(address)
            }
        }
        return true
    }

    open suspend fun openDevice(macAddress: String) {
        setUpDevice(
            gfdiServiceSubscriber = this,
            macAddress = macAddress
        )
    }

    /**
     * Turns notifications off and then runs the whole setup again. If turning them off fails, a
     * handshake failure is reported and no retry happens.
     */
    suspend fun restartConnection(macAddress: String) {
        try {
            toggleNotifications(remainingRetries = MAX_RETRIES, enable = false)
        } catch (e: Exception) {
            logger.error("Failed to disable notifications on retry", e)
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, "Failed to disable notifications on retry")
            return
        }

        // If successful, retry
        openDevice(macAddress)
    }

    override fun stop() {
        scope.cancel("GfdiServiceSubscriber closed")
        // The current value is captured, the field is nulled, and then only the captured
        // connection is terminated and unregistered. A second stop therefore skips that block.
        device.also {
            device = null
        }?.apply {
            terminate()
            (GdiClient.getInstance(context).coreManager as ConnectedDeviceRegistry).unregister(gatt.macAddress)
        }
    }

    // Consolidated device opening logic
    private suspend fun setUpDevice(gfdiServiceSubscriber: GfdiServiceSubscriber, macAddress: String) {

        val inputStream: InputStream = try {
            gatt.openInputStream(service, readChar)
        } catch (e: IOException) {
            logger.error("Failed to open characteristics", e)
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, e.message)
            return
        }

        // If the output stream cannot be opened, the already opened input stream is closed before
        // returning.
        val outputStream: OutputStream = try {
            gatt.openOutputStream(service, writeChar)
        } catch (e: IOException) {
            runCatching { inputStream.close() }
            logger.error("Failed to open characteristics", e)
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, e.message)
            return
        }

        try {
            toggleNotifications(remainingRetries = MAX_RETRIES, enable = true)
        } catch (e: Exception) {
            runCatching { inputStream.close() }
            runCatching { outputStream.close() }
            // Int.MIN_VALUE is the error code of a disconnection
            if (e !is BleException || e.errorCode == Int.MIN_VALUE) {
                logger.warn("Device disconnected before notifications were enabled.")
            } else {
                HandshakeBroadcaster.notifyHandshakeFailure(macAddress, e.message)
                return
            }
            return
        }

        // Reached only after notifications are on; the timer is stopped even if the host-config
        // check below then fails.
        HandshakeBroadcaster.stopHandshakeTimer(macAddress)
        val hostConfig = GdiClient.getInstance(context).hostConfig
        if (hostConfig == null) {
            logger.error("No HostConfiguration has been set")
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, "No HostConfiguration has been set")
            return
        }

        try {
            // Retries are turned off when the connection is a Checkable whose isEnabled is true;
            // otherwise the default policy is used.
            val device = GfdiDevice.open(
                input = inputStream,
                output = outputStream,
                appUuid = macAddress,
                hostConfig = hostConfig,
                guidCheck = gfdiServiceSubscriber.mismatchMode,
                retryPolicy = if ((gatt as? Checkable)?.isEnabled == true) RetryPolicy.NONE else RetryPolicy.DEFAULT
            )
            // The companion flag is shared by all subscribers and checked on each setup run.
            if (isResetNeeded) {
                device.addResetListener(gfdiServiceSubscriber::onResetNeeded)
            }
            gfdiServiceSubscriber.device?.attachDevice(device)
            gfdiServiceSubscriber.device?.getProfile()?.let { HandshakeBroadcaster.notifyHandshakeCompleted(it) }
        } catch (e: GarminAuthNotAllowedException) {
            logger.info("Device started Garmin Auth while bonded. Attempting to reset connection")
            restartConnection(macAddress)
        } catch (t: Throwable) {
            logger.error("Failed to create GfdiDevice", t)
            HandshakeBroadcaster.notifyHandshakeFailure(macAddress, "Failed to create GfdiDevice")
        }
    }

    /**
     * Tries at most remainingRetries times. With MAX_RETRIES of 3, the log shows 2, 1 and 0
     * remaining, and the third failure is rethrown. A disconnection code is rethrown at once, and
     * a count of zero or less returns without trying.
     */
    @Throws(BleException::class)
    suspend fun toggleNotifications(remainingRetries: Int, enable: Boolean) {
        val enabledOrDisabled = if (enable) "enabled" else "disabled"
        val onOrOff = if (enable) "on" else "off"
        var retries = remainingRetries

        while (retries > 0) {
            retries -= 1
            logger.warn("Turning $onOrOff notifications. Remaining retries: $retries")
            val future = gatt.setCharacteristicNotification(
                service,
                readChar,
                enable,
            )
            try {
                future!!.await()

                logger.debug("Notification successfully $enabledOrDisabled")
                return
            } catch (e: BleException) {
                logger.warn("Caught exception turning $onOrOff notifications", e)
                if (retries == 0 || e.errorCode == Int.MIN_VALUE)  throw e
            }
        }
    }

    /**
     * Runs from the GfdiDevice reset listener and clears this address from the client's device
     * manager.
     */
    private fun onResetNeeded() {
        logger.info("GfdiWatchdog Reset Attempt on ${gatt.macAddress}")
        val macAddress = gatt.macAddress
        GdiClient.requireInstance().deviceManager.clearDevice(macAddress)
    }

    /**
     * Holds the service and characteristic UUIDs so that each created subscriber uses the same
     * ones; the configuration argument is not used.
     */
    internal class Factory(
        private val service: UUID,
        private val readChar: UUID,
        private val writeChar: UUID
    ) : BleServiceSubscriber.Factory {

        override fun create(
            context: Context,
            configuration: ClientConfiguration,
            gatt: BleConnection
        ): BleServiceSubscriber {

            return GfdiServiceSubscriber(
                context = context,
                gatt = gatt,
                service = service,
                readChar = readChar,
                writeChar = writeChar
            )
        }
    }

    companion object {
        /**
         * Global mutable flag that decides whether later setups register onResetNeeded.
         */
        var isResetNeeded: Boolean = true
        private const val MAX_RETRIES = 3
    }

}
