/*
 * Runs one MultiLink file transfer per call. The companion's read or write takes a service ID from
 * a per-address pool, opens a reliable service with it and hands it to a new TransferRunner, and
 * returns the ID afterwards whatever the outcome. The runner installs dataListener as the service
 * callback, then configure sends a command and suspends on responseDeferred until the listener
 * completes it with the first incoming packet. For reads, later packets go to the DataSink under
 * writeLock while a Monitor tracks the transfer. Writes push the ByteStream directly, and the
 * service is closed on every write but only on failed reads.
 */
package com.garmin.health

import java.io.ByteArrayOutputStream
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.*
import kotlinx.coroutines.guava.await

/**
 * Runs a file transfer over an already-opened MultiLink transport pipe.
 *
 * Owns the configuration handshake and the closing of the service.
 */
public class TransferRunner constructor(
    transportArgs: TransportArgs,
    logger: org.slf4j.Logger,
    progressCallback: ((Long, Long) -> Unit)?,
    private val timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS
) {
    private val transportArgs = transportArgs
    private val logger = logger
    private val progressCallback = progressCallback

    private var service: OutputStreamAdapter? = null

    /**
     * Set together by read under writeLock; both stay null during a write, so any data arriving
     * then is logged and dropped.
     */
    private var monitor: Monitor<Unit>? = null
    private var dataSink: DataSink? = null
    /**
     * Completed once per runner; later complete or completeExceptionally calls, such as one from
     * handleClose after a good response, leave the first result in place.
     */
    private val responseDeferred: CompletableDeferred<ByteArray> = CompletableDeferred()
    /**
     * compareAndSet lets exactly one onData call, the first, take the configure-response branch
     * even if packets arrive concurrently.
     */
    private val awaitingConfigure = AtomicBoolean(true)
    /**
     * Guards dataSink and monitor so the listener sees the pair read installs, and so a sink
     * write, its clock restart and its size read happen as one step.
     */
    private val writeLock = Any()

    val dataListener: ServiceDataListener = object : ServiceDataListener {
        override fun onData(serviceId: Int, data: ByteArray) {
            // The first packet received is the response to the configure command
            if (awaitingConfigure.compareAndSet(true, false)) {
                // Byte 0 must be zero to count as a configure response: [0,0,0] completes the
                // deferred, while [5,0,0] fails it. Bytes 1 and 2 are checked later by configure.
                if (data[Companion.FIRST_INDEX].toInt() == 0) {
                    responseDeferred.complete(data)
                } else {
                    logger.trace("Invalid configure response: ${HexFormatter.format(data)}")
                    responseDeferred.completeExceptionally(ChainedException("Invalid configure response"))
                }
                return
            }
            val currentMonitor = monitor
            // Once the monitor is no longer active, packets are dropped without touching the sink.
            if (currentMonitor != null && currentMonitor.isActive().not()) {
                return
            }
            val size: Long
            synchronized(writeLock) {
                val sink = dataSink
                // Only read sets dataSink, so during a write this branch is taken.
                if (sink == null) {
                    logger.warn("Received data on write pipe")
                    return
                }
                try {
                    sink.write(data)
                } catch (e: Exception) {
                    logger.error("Close pipe after failed dataSink.write", e)
                    // Fails the monitor with the sink error, so readMonitor.run in read throws
                    // instead of waiting.
                    handleClose(e)
                    return
                }
                monitor?.restartClock()
                // Captured inside the lock so the reported size matches this packet's write.
                size = sink.size
            }
            // Progress is reported outside the lock and off the listener's thread; a throwing
            // callback is logged and cannot disturb the transfer.
            GlobalScope.launch {
                try {
                    progressCallback?.invoke(size, transportArgs.size)
                }  catch (e: Exception) {
                    logger.warn("Exception notifying progress", e)
                }
            }
        }
        override fun onClosed(serviceId: Int) {
            handleClose(null)
        }
        // A plain close completes the monitor, so a read that has received all its data returns
        // normally; an error fails it. Either way a still-pending configure fails.
        private fun handleClose(error: Exception?) {
            responseDeferred.completeExceptionally(error ?: ChainedException("Multi-Link service closed"))
            synchronized(writeLock) {
                val currentMonitor = monitor
                if (error == null) {
                    currentMonitor?.complete(Unit)
                } else {
                    currentMonitor?.fail(error)
                }
            }
        }
    }

    /**
     * Reads into the given data sink
     */
    @Throws(ChainedException::class)
    public suspend fun read(
        mlService: OutputStreamAdapter,
        destination: DataSink,
        clock: Clock = Clock.systemDefault(),
        timeoutMillis: Long = DEFAULT_TIMEOUT_MILLIS
    ) {
        // Installed before configure sends anything, so the configure response reaches the
        // listener.
        mlService.setCallback(dataListener)
        val readMonitor = Monitor<Unit>(timeoutMillis, clock)
        // Sink and monitor are in place before the handshake, so data packets following the
        // configure response have somewhere to go.
        synchronized(writeLock) {
            dataSink = destination
            monitor = readMonitor
        }
        try {
            configure(mlService, 0)
            readMonitor.run()
        } catch (e: Throwable) {
            // A monitor TimeoutException becomes "Device failed to send data", other Exceptions
            // are wrapped unless already chained, and non-Exception Throwables pass through
            // unchanged.
            throw when (e) {
                is TimeoutException -> ChainedException("Device failed to send data", e)
                is Exception -> wrapError(e, "Read failed")
                else -> e
            }.also {
                // NonCancellable lets close still run when the failure came from cancellation.
                withContext(NonCancellable) {
                    try {
                        mlService.close()
                    } catch (closeError: Exception) {
                        logger.warn("Failed to close service after read failure.")
                    }
                }
            }
        }
    }

    @Throws(ChainedException::class)
    public suspend fun write(
        mlService: OutputStreamAdapter,
        source: ByteStream
    ) {
        mlService.setCallback(dataListener)
        // The coroutineScope provides ensureActive, which stops before any data is streamed if the
        // caller was cancelled during the handshake.
        coroutineScope {
            try {
                configure(mlService, 1)
                ensureActive()
                mlService.writeWithProgress(source, progressCallback)
            } catch (e: Exception) {
                throw wrapError(e, "Failed to write to Multi-Link service")
            } finally {
                withContext(NonCancellable) {
                    try {
                        mlService.close()
                    } catch (closeError: Exception) {
                        logger.warn("Failed to close service after write.")
                    }
                }
            }
        }
    }

    @Throws(ChainedException::class)
    private suspend fun configure(
        mlService: OutputStreamAdapter,
        direction: Int
    ) {
        service = mlService
        // Configure command: command byte, transfer direction (0 = read, 1 = write), transfer id
        val bos = ByteArrayOutputStream(10)
        // Command layout: command byte 0, direction (0 read, 1 write), then the transfer uid.
        bos.writeUnsignedByte(0)
        bos.writeUnsignedByte(direction)
        bos.writeUInt32(transportArgs.uidValue)
        val response: ByteArray = try {
            // The send and the response wait each get their own timeoutMillis, so with the 30000
            // default the handshake can take up to 60 seconds.
            withTimeout(timeoutMillis) {
                mlService.write(bos.toByteArray())
            }
            withTimeout(timeoutMillis) {
                responseDeferred.await()
            }
        } catch (e: TimeoutCancellationException) {
            throw ChainedException("Device failed to respond to configure command", e)
        } catch (e: Exception) {
            throw wrapError(e, "Failed to send configure command")
        }
        // Response layout: byte 0 was checked by the listener, byte 1 is the general status and
        // byte 2 the configure status. For example, [0,0,3] fails with "unexpected transfer size".
        if (response.size < 2) {
            throw ChainedException("Configuration failed: missing general status")
        } else {
            // Masking with 0xFF reads the byte as 0..255, so a status byte of 0xFF is reported as
            // 255 rather than -1.
            when (response[Companion.SECOND_INDEX].toInt() and 0xFF) {
                0 -> Unit
                1 -> throw ChainedException("Configuration failed: unknown command")
                2 -> throw ChainedException("Configuration failed: invalid command data")
                else -> throw ChainedException("Configuration failed: unknown general status [${response[Companion.SECOND_INDEX].toInt() and 0xFF}]")
            }
        }
        if (response.size < 3) {
            throw ChainedException("Configuration failed: missing configure status")
        }
        when (response[2].toInt() and 0xFF) {
            0 -> Unit
            1 -> throw ChainedException("Configuration failed: unknown transfer handle")
            2 -> throw ChainedException("Configuration failed: unexpected transfer direction")
            3 -> throw ChainedException("Configuration failed: unexpected transfer size")
            else -> throw ChainedException("Configuration failed: unknown configure status [${response[2].toInt() and 0xFF}]")
        }
    }

    /**
     * Already-chained errors are returned unchanged, so a specific configure message survives the
     * outer "Read failed" or write wrapping.
     */
    private fun wrapError(error: Exception, message: String): ChainedException {
        return when (error) {
            is ChainedException -> error
            else -> ChainedException(message, error)
        }
    }



    public companion object {
        private const val FIRST_INDEX: Int = 0
        private const val SECOND_INDEX: Int = 1
        private const val DEFAULT_TIMEOUT_MILLIS: Long = 30000
        private const val DEFAULT_READ_TIMEOUT_MILLIS: Long = 30000
        
        private const val MAX_SERVICE_INSTANCES = 24
        /**
         * Each device address gets its own copy of these seven IDs, so at most seven transfers per
         * address run at once.
         */
        private val KNOWN_SERVICE_IDS: Set<Int> = setOf(
                0x2018, 0x4018, 0x6018, 0x8018, 
                0xA018, 0xC018, 0xE018)

        /**
         * Maps a device address to its currently free service IDs. It is shared by every transfer
         * in the process and only touched while synchronized on itself.
         */
        private val serviceIdPool = mutableMapOf<String, MutableList<Int>>()

        @Throws(ChainedException::class)
        public suspend fun read(
            communicator: MultiLinkCommunicator,
            transportArgs: TransportArgs,
            destination: DataSink,
            progressCallback: ((Long, Long) -> Unit)? = null,
        ) {
            val logger = org.slf4j.LoggerFactory.getLogger("FT#MLRTransportPipe[${communicator.macAddress}]")
            val address = communicator.macAddress
            // A null result means the address's list is empty, for example on an eighth concurrent
            // transfer to the same device.
            val id = acquireServiceId(address) ?: throw ChainedException("All MultiLink service instances in use")
            try {
                val runner = TransferRunner(
                    transportArgs,
                    logger,
                    progressCallback
                )
                val mlService = openService(communicator, id, logger)
                runner.read(mlService, destination)
            } finally {
                // Runs even when openService or the transfer throws, so a failed open does not use
                // up an ID.
                releaseServiceId(communicator.macAddress, id)
            }
        }

        @Throws(ChainedException::class)
        public suspend fun write(
            communicator: MultiLinkCommunicator,
            transportArgs: TransportArgs,
            source: ByteStream,
            progressCallback: ((Long, Long) -> Unit)?
        ) {
            val logger = org.slf4j.LoggerFactory.getLogger("FT#MLRTransportPipe[${communicator.macAddress}]")
            val address = communicator.macAddress
            val id = acquireServiceId(address) ?: throw ChainedException("All MultiLink service instances in use")
            try {
                val runner = TransferRunner(
                    transportArgs,
                    logger,
                    progressCallback
                )
                val mlService = openService(communicator, id, logger)
                runner.write(mlService, source)
            } finally {
                releaseServiceId(communicator.macAddress, id)
            }
        }

        @Throws(ChainedException::class)
        private suspend fun openService(
            communicator: MultiLinkCommunicator,
            serviceId: Int,
            logger: org.slf4j.Logger,
        ): OutputStreamAdapter {
            val service: OutputStreamAdapter
            try {
                // Suspends on the registration future; any failure from it is rewrapped with a
                // pipe-specific message.
                val future = communicator.registerService(serviceId, true)
                service = future.await()
            } catch (e: Exception) {
                throw ChainedException("Opening MultiLink Transport Pipe service failed", e)
            }
            // An unreliable service is closed before throwing so it is not left registered; the
            // caller's finally still releases the ID.
            if (service.info.isReliable().not()) {
                service.close()
                logger.debug("Device returned an unreliable transport pipe")
                throw ChainedException("MultiLink Transport Pipe is not reliable")
            }
            return service
        }

        // Takes the next free service ID for this device, or null if all are in use
        private fun acquireServiceId(address: String): Int? = synchronized(serviceIdPool) {
            // The first request for an address creates its full list, and each acquire takes from
            // the front.
            serviceIdPool.getOrPut(address) {
                KNOWN_SERVICE_IDS.toMutableList()
            }.removeFirstOrNull()
        }

        private fun releaseServiceId(address: String, id: Int) = synchronized(serviceIdPool) {
            // Released IDs are appended, so they are handed out again only after the untouched
            // ones; an address with no list gains nothing.
            serviceIdPool.get(address)?.add(id)
        }
    }
}
