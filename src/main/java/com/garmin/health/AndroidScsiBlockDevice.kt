package com.garmin.health

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.os.Build
import androidx.annotation.RequiresApi
import java.io.IOException

/**
 * AndroidScsiBlockDevice provides block-level access to a mass storage device through USB SCSI commands.
 * It implements the ProgressReader interface.
 *
 * This class handles device initialization, reading device information, and executing
 * appropriate SCSI commands to read and write blocks of data on the device.
 */
@RequiresApi(Build.VERSION_CODES.O)
class AndroidScsiBlockDevice @Throws(IOException::class) constructor(
    connection: UsbDeviceConnection,
    msInterface: UsbInterface,
    bulkInEndpoint: UsbEndpoint,
    bulkOutEndpoint: UsbEndpoint
) : ProgressReader {

    // Layer that performs actual SCSI command communication with the device
    private val transport = ScsiCommandLayer(connection, msInterface, bulkInEndpoint, bulkOutEndpoint)

    // Device metadata - populated during initialization
    @Suppress("unused")
    private var ready: Boolean = false
    /**
     * Placeholders, overwritten by initialize() before the constructor returns.
     */
    private var vendor: String = ""
    private var product: String = ""

    @Suppress("unused")
    private var revision: String = ""

    // Block device characteristics - required by ProgressReader
    var blockCount: Int = 0

    override fun getChunkCount() = blockCount
    /**
     * Stays 0 until the capacity query in initialize() succeeds. Construction throws if that never
     * happens.
     */
    var blockSize: Int = 0

    override fun getChunkSize() = blockSize

    /**
     * Interface for operations that may fail and need to be retried.
     * Used with the withRetry function for resilient SCSI communication.
     */
    interface RetryOperation<T> : () -> T {
        /** Operation name used for error messages */
        val name: String

        /**
         * Executes the operation, returning a result or throwing an exception.
         * @return Result of the operation
         * @throws Exception If the operation failed
         */
        @RequiresApi(Build.VERSION_CODES.O)
        override fun invoke(): T
    }

    /**
     * Initializes the connection to the SCSI device and retrieves basic information.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun initialize() {

        // Execute a sequence of commands to initialize the device
        withRetry(operation = object : RetryOperation<Unit> {
            override val name = "initializeScsiDevice"

            @RequiresApi(Build.VERSION_CODES.O)
            @Throws(StatusException::class, IllegalArgumentException::class)
            override fun invoke() {

                val infoQuery = DeviceInfoCodec()
                // A response of an unexpected type throws ClassCastException, which withRetry
                // catches and retries like any other failure.
                val info = transport.execute(infoQuery) as InquiryResponse
                info.apply {
                    vendor = vendorIdentification
                    product = productIdentification
                    this@AndroidScsiBlockDevice.revision = productRevisionLevel
                }

                val nq = EmptyRequestCodec()
                val oq = transport.execute(nq) as TestUnitReadyResponse
                // The result is only recorded. The capacity query below still runs when the unit
                // reports not ready.
                ready = oq.unitReady

                // Get device capacity (block size and count) using ReadCapacity10 command
                val v = ReadCapacityCommand()
                val w = transport.execute(v) as ReadCapacity10Response
                blockSize = w.blockSize.toInt()
                // READ CAPACITY(10) reports the last block address, not a count. A last address of
                // 999 gives 1000 blocks.
                blockCount = w.blockAddress.toInt() + 1
            }
        })
    }

    /**
     * Reads a single block of data from the specified block address.
     * Uses the READ(10) SCSI command to read data from the device.
     * Implements retry logic to handle temporary communication failures.
     *
     * @param blockAddress Block address to read from
     * @return Byte array containing the block data
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun readChunk(blockAddress: Int): ByteArray {

        // One block per command. It is built outside the retry, so every attempt sends the same
        // request.
        val readCommand = Read10Command(blockSize, 1)
        val params = Read10CommandParameters(logicalBlockAddress = blockAddress)
        // Execute READ(10) command with retry capability
        val response = withRetry(operation = object : RetryOperation<ByteArray> {
            override val name = "readBlock"

            @RequiresApi(Build.VERSION_CODES.O)
            override fun invoke(): ByteArray {
                val read10Response = transport.execute(readCommand, params) as Read10Response
                return read10Response.data
            }
        })

        return response
    }

    /**
     * Writes a single block of data to the specified block address.
     * Uses the WRITE(10) SCSI command to write data to the device.
     * Implements retry logic to handle temporary communication failures.
     *
     * @param blockAddress Block address to write to
     * @param data Byte array containing the data to write
     * @return true if the write operation was successful, false otherwise
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun writeChunk(blockAddress: Int, data: ByteArray): Boolean {

        val readCommand = Write10Command(blockSize, 1)
        val params = Write10CommandParameters(
            logicalBlockAddress = blockAddress.toInt(),
            data = data
        )

        // Only exceptions are retried. A false success flag is returned to the caller as is.
        val response = withRetry(operation = object : RetryOperation<Boolean> {
            override val name = "writeBlock"

            @RequiresApi(Build.VERSION_CODES.O)
            override fun invoke(): Boolean {
                val write10Response = transport.execute(readCommand, params) as Write10Response
                return write10Response.success
            }
        })

        return  response
    }

    /**
     * Generic retry mechanism for operations that may fail temporarily.
     * Implements exponential backoff between attempts.
     *
     * @param retries Maximum number of attempts
     * @param delayMs Initial delay between retries in milliseconds
     * @param operation The operation to execute with retry capability
     * @return The result of the successful operation
     * @throws IOException if the operation fails after all retry attempts
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun <T> withRetry(retries: Int = 3, delayMs: Long = 100, operation: RetryOperation<T>): T {
        val errors = mutableListOf<Exception>()
        var currentDelay = delayMs

        // Because repeat is inline, this return exits withRetry on the first success.
        repeat(retries) { // attempt
            try {
                return operation()
            } catch (e: Exception) {
                errors.add(e)
                // The sleep also runs after the final attempt. With the defaults the delays are
                // 100, 200 and 400 ms, so about 700 ms pass before the IOException.
                Thread.sleep(currentDelay)
                currentDelay *= 2
            }
        }

        // The list is empty only when retries is 0 or less. In that case the operation never runs
        // and the exception has no cause.
        val error = errors.lastOrNull()

        val exception = if (error != null) {
            // The last failure becomes the cause, and every attempt's failure, including the last,
            // is attached as suppressed.
            IOException("Could not complete operation [${operation.name}]", error).apply {
                errors.forEach { error -> addSuppressed(error) }
            }
        } else {
            IOException("Could not complete operation [${operation.name}]")
        }

        throw exception
    }

    /**
     * Initialize the device connection and get device information.
     * This is executed immediately when the object is created.
     */
    init {
        // Must stay after the property declarations. Initializers run in declaration order, and
        // transport has to exist before initialize() uses it.
        initialize()
    }
}
