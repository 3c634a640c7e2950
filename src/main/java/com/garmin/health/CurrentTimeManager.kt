/*
 * Keeps a connected device's clock in step with the host clock and default time zone. initialize
 * stores the transport and device info and registers this object for the device's current time
 * request. onMessage answers each such request with the echoed count, a timestamp, the UTC offset
 * and the DST bounds. synchronizeTime takes one of two paths by device capability: it either
 * pushes time settings records directly, or sends a time updated event and suspends until
 * onMessage completes the shared pendingSync waiter. pendingSync is only touched under lock, and
 * onConnectionClosed fails any waiter and cancels the response scope.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.time.Instant
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withTimeout

internal class CurrentTimeManager : GfdiMessageHandler, ChannelCallback {
    private lateinit var logger: org.slf4j.Logger
    private lateinit var messenger: ChannelTransport
    private lateinit var deviceInfo: DeviceInfo
    /**
     * Waiter for the device's current time request. synchronizeTime sets it, and onMessage or
     * onConnectionClosed takes and clears it under lock, so only one of them completes a given
     * waiter.
     */
    private var pendingSync: CompletableDeferred<Unit>? = null
    private val scope = CoroutineScope(CoroutineName("CurrentTimeManager"))
    private val lock = Any()

    /**
     * Must run before any other method, since logger, messenger and deviceInfo are lateinit and
     * are read without checks.
     */
    override fun initialize(deviceInfo: ConnectedDeviceInfo, messenger: ChannelTransport) {
        this.logger = org.slf4j.LoggerFactory.getLogger(GfdiLogger.describe("CurrentTimeManager", this, deviceInfo.displayName))
        this.messenger = messenger
        this.deviceInfo = deviceInfo
        // Current time request
        messenger.setCallback(5052, this)
    }

    override fun onConnectionClosed(connectionId: String) {
        val deferred = synchronized(lock) {
            val d = pendingSync
            pendingSync = null
            d
        }
        deferred?.completeExceptionally(HealthException("Connection closed"))
        scope.cancel("CurrentTimeManager closed")
    }

    override val supportedMessageIds: Set<Int>
        get() = setOf(71)

    override fun onMessage(messageId: Int, payload: ByteArray, responder: Responder) {
        // The first four bytes are copied into the reply, so a shorter request is rejected with
        // LENGTH_ERROR and leaves any waiter pending.
        if (payload.size < 4) {
            logger.warn("Invalid current time payload")
            responder.launchAndRespond(scope, ResponseStatus.LENGTH_ERROR)
            return
        }

        val now = System.currentTimeMillis()
        val timeZone = TimeZone.getDefault()

        // The reply is 20 bytes: the four copied bytes, then timestamp, offset, DST start and DST
        // end at 4 bytes each.
        val result = ByteArrayOutputStream(4 + 8 + 8)

        // Message Count
        result.write(payload, 0, 4)
        // UTC Timestamp
        result.writeUInt32(now.toGarminTime())
        // GMT Offset
        result.writeInt(timeZone.getUtcOffsetSeconds(now))

        // Daylight savings start and end times
        val calendar = timeZone.getTransitionTimes(now)
        val dstStart = calendar.first
        val dstEnd = calendar.second

        result.writeUInt32(dstStart)
        result.writeUInt32(dstEnd)

        val response = result.toByteArray()
        responder.launchAndRespond(scope, ResponseStatus.ACK, response)
        // The waiter is completed only after the response is launched, which lets a suspended
        // synchronizeTime caller return. It is taken out under lock and completed outside it.
        val signalSync = synchronized(lock) {
            val d = pendingSync
            pendingSync = null
            d
        }
        signalSync?.complete(Unit)
    }

    suspend fun synchronizeTime() {
        // Devices without capability 71 get the settings pushed in one message, and nothing is
        // awaited.
        if (!deviceInfo.capabilities.contains(71)) {
            val data = ByteArrayOutputStream()
            data.writeUnsignedByte(TIME_RECORD_TYPE_5)

            val timeZone = TimeZone.getDefault()
            val now = System.currentTimeMillis()

            // Time Stamp
            data.writeUnsignedByte(TIME_RECORD_TYPE_1)
            // Each record is a type byte, a length byte of 4 and a 4-byte value.
            data.writeUnsignedByte(4)
            data.writeUInt32(now.toGarminTime())

            // Seconds of daylight saving in effect now, e.g. a dstSavings of 3600000 ms gives
            // 3600, or 0 outside DST.
            val dstOffset = if (timeZone.inDaylightTime(Date(now))) {
                timeZone.dstSavings / 1000
            } else {
                0
            }

            data.writeUnsignedByte(TIME_RECORD_TYPE_2)
            data.writeUnsignedByte(4)
            data.writeInt(dstOffset)

            data.writeUnsignedByte(TIME_RECORD_TYPE_3)
            data.writeUnsignedByte(4)
            data.writeInt(timeZone.getUtcOffsetSeconds(now))

            val calendar = timeZone.getTransitionTimes(now)
            val dstStart = calendar.first
            val dstEnd = calendar.second

            data.writeUnsignedByte(TIME_RECORD_TYPE_4)
            data.writeUnsignedByte(4)
            data.writeUInt32(dstStart)

            data.writeUnsignedByte(TIME_RECORD_TYPE_5)
            data.writeUnsignedByte(4)
            data.writeUInt32(dstEnd)

            try {
                // Time settings message
                messenger.send(5026, data.toByteArray())
            } catch (e: IOException) {
                throw HealthException("Failed to send time settings", e)
            } catch (e: RequestFailedException) {
                // A device that rejects the message as unsupported is tolerated: the failure is
                // logged and the call returns normally.
                if (e.status == ResponseStatus.UNKNOWN_OR_NOT_SUPPORTED) {
                    logger.debug("Device does not support synchronizing time.")
                } else {
                    throw HealthException("Failed to send time settings", e)
                }
            }

            return
        }

        // Concurrent callers share an active waiter. A completed or failed one is replaced. It is
        // set before the event goes out, so a request that arrives before send returns completes it.
        val deferred = synchronized(lock) {
            pendingSync?.takeIf { it.isActive } ?: CompletableDeferred<Unit>().also { pendingSync = it }
        }
        try {
            // System event message
            messenger.send(5030, byteArrayOf(SystemEvent.TIME_UPDATED.code, 0))
        } catch (e: IOException) {
            throw HealthException("Failed to send time updated system event", e)
        } catch (e: RequestFailedException) {
            throw HealthException("Failed to send time updated system event", e)
        } catch (e: TimeoutCancellationException) {
            throw HealthException("Timed out waiting for device to request time", e)
        }

        try {
            // Waits at most 5000 ms for onMessage to complete the waiter; if the connection closes
            // first, the exceptional completion surfaces from await.
            withTimeout(SYNC_TIMEOUT_MILLIS) {
                deferred.await()
            }
        } catch (e: IOException) {
            throw HealthException("Failed to send time updated system event", e)
        } catch (e: RequestFailedException) {
            throw HealthException("Failed to send time updated system event", e)
        } catch (e: TimeoutCancellationException) {
            throw HealthException("Timed out waiting for device to request time", e)
        }
    }

    /**
     * Converts Unix milliseconds to seconds since the device epoch, e.g. 1,700,000,000,000 ms
     * gives 1,700,000,000 - 631,065,600 = 1,068,934,400.
     */
    private fun Long.toGarminTime() = (this / 1000) - EPOCH_OFFSET_SECONDS
    /**
     * Returns (DST start, DST end) in device epoch seconds, found from the zone's first transition
     * after now.
     */
    private fun TimeZone.getTransitionTimes(now: Long): Pair<Long, Long> {
        val zoneId = toZoneId()
        val nowInstant = Instant.ofEpochMilli(now)
        val rules = zoneId.rules
        val current = rules.nextTransition(nowInstant)
        if (current != null) {
            val next: Long
            val logicalNext: Long
            // A gap, where local time jumps forward, starts DST, so that transition is the start
            // and the following one the end; in winter this gives the coming spring and autumn.
            // Otherwise the next transition ends DST and the previous one is the start, as in
            // summer.
            if (current.dateTimeBefore.isBefore(current.dateTimeAfter)) {
                logicalNext = current.instant.epochSecond - EPOCH_OFFSET_SECONDS
                // Yields 0 when the rules have no later transition.
                next = rules.nextTransition(current.instant.plusSeconds(1))?.instant?.epochSecond
                    ?.let { it - EPOCH_OFFSET_SECONDS } ?: 0L
            } else {
                next = current.instant.epochSecond - EPOCH_OFFSET_SECONDS
                // Yields 0 when the rules have no earlier transition.
                logicalNext = rules.previousTransition(current.instant)?.instant?.epochSecond
                    ?.let { it - EPOCH_OFFSET_SECONDS } ?: 0L
            }

            // A clock override replaces the end time, or the start time when forced
            if (ClockOverride.millis() != -1L) {
                if (!ClockOverride.isForced()) {
                    val calendar = ClockOverride.millis()

                    return Pair(logicalNext, calendar / 1000 - EPOCH_OFFSET_SECONDS)
                } else {
                    val calendar = ClockOverride.millis()

                    return Pair(calendar / 1000 - EPOCH_OFFSET_SECONDS, next)
                }
            }

            return Pair(logicalNext, next)
        } else {
            // Zones with no upcoming transition, such as fixed offsets, report 0 for both values.
            return Pair(0, 0)
        }
    }

    private fun TimeZone.getUtcOffsetSeconds(unixTimestamp: Long): Int {
        // getOffset includes any DST in effect at that instant; e.g. -14400000 ms gives -14400.
        return getOffset(unixTimestamp) / 1000
    }

    companion object {
        private const val MILLIS_PER_DAY = 86400000L
        private const val EPOCH_OFFSET_DAYS = 7304
        /**
         * 7304 * 86400 = 631,065,600 seconds, which fits in an Int.
         */
        private const val EPOCH_OFFSET_SECONDS = EPOCH_OFFSET_DAYS * 24 * 60 * 60
        private const val SYNC_TIMEOUT_MILLIS = 5000L

        private const val TIME_RECORD_TYPE_1 = 1
        private const val TIME_RECORD_TYPE_2 = 2
        private const val TIME_RECORD_TYPE_3 = 3
        private const val TIME_RECORD_TYPE_4 = 4
        private const val TIME_RECORD_TYPE_5 = 5
    }
}
