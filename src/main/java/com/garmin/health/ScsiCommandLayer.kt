/*
 * Runs SCSI commands over USB bulk transfers in three stages: a command wrapper is written to the
 * bulk-out endpoint, data moves in the direction the codec gives, and a 13-byte status wrapper is
 * read back and checked against the command's tag. Any retryable StatusException raised along the
 * way is caught in execute, which sleeps, lengthens the shared timeout and calls itself again with
 * the same Retries object. A failed status triggers a status query through StatusMessageCodec,
 * which reuses execute and the same attempt budget. The timeout lives on the instance, so it grows
 * across commands and is never reset.
 */
package com.garmin.health

import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import java.io.IOException

private const val TAG = "ScsiCommandLayer"

/**
 * Class for handling SCSI commands over a USB connection.
 */
internal class ScsiCommandLayer(
    private val connection: UsbDeviceConnection,
    msInterface: UsbInterface,
    private val bulkInEndpoint: UsbEndpoint,
    private val bulkOutEndpoint: UsbEndpoint
) {
    /**
     * Per-instance timeout for every control and bulk transfer; retryWithBackoff raises it and
     * nothing lowers it, so later commands inherit a longer wait after earlier failures.
     */
    private var timeoutMs = INITIAL_TIMEOUT_MS

    init {
        // Class-specific control request on the mass storage interface; one byte is expected back.
        val controlData = ByteArray(1)
        // The constructor throws IOException unless exactly one byte comes back, so an instance
        // only exists once the interface has answered this request.
        if (connection.controlTransfer(
                0xA1, 0xFE, 0, msInterface.id, controlData, 1,
                timeoutMs
            ) != 1
        ) {
            throw IOException("Failed to send control point transfer...")
        }
    }

    /**
     * One Retries is passed through every recursive execute and handleCommunicationError call for
     * a command, so attempts counts all retries of that command together, status queries included.
     */
    data class Retries(var attempts: Int = 0, val max: Int = MAX_RETRIES, var lastError: Throwable? = null)

    /**
     * Sleeps, records the error and counts the attempt before deciding; with max 5, attempts 1 to
     * 4 rerun the action and the fifth call throws, so a command is sent at most five times.
     * Timeout trace from 500 ms: 1000, 1500, 2000, 2500, 3000, then it stays at 3000 because the
     * raise only happens below the cap.
     */
    private fun <T> retryWithBackoff(retries: Retries, e: Throwable? = null, action: () -> T): T {
        if (timeoutMs < MAX_TIMEOUT_MS) {
            timeoutMs += INITIAL_TIMEOUT_MS
            Log.d(TAG, "Progressed timeout to $timeoutMs ms")
        }
        Thread.sleep(RETRY_DELAY_MS)
        retries.lastError = e
        retries.attempts += 1
        if (retries.attempts < retries.max) {

            return action()
        }
        /**
         * The last recorded error becomes the cause, so callers can see why the final attempt
         * failed.
         */
        throw StatusException("ScsiCommand Max Retries Reached... If error recorded check last known exception",
            cause = retries.lastError)
    }

    /**
     * The default Retries starts with attempts at zero. Without a caller-supplied Retries, a
     * retryable failure resends the command until the attempt limit is reached.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Suppress("UNCHECKED_CAST")
    @Throws(StatusException::class, IllegalArgumentException::class)
    fun <R : ScsiResponse, P : RawPayload> execute(
        scsiCommand: MessageCodec<R, P>,
        payload: P? = null,
        retries: Retries = Retries()
    ): R {

        try {
            // The tag returned with the encoded wrapper is kept so the status wrapper read in
            // phase 3 can be matched to this command.
            val (cswTag, cbwCommandBytes) = CswCodec.encode(scsiCommand, payload)
            // Phase 1: Write CBW - Command Block Wrapper
            Log.d(TAG, "Sending SCSI command: ${scsiCommand::class.java.simpleName}")
            val cbwbStr = cbwCommandBytes.contentToString()
            Log.d(TAG, "Sending SCSI command bytes: $cbwbStr")

            val bulkSendResults = connection.bulkTransfer(bulkOutEndpoint, cbwCommandBytes, 0, cbwCommandBytes.size, timeoutMs)
            // Transfer failures in phases 1 and 2 are stored here rather than thrown, so the
            // status wrapper is still read from the device; the stored exception then travels as
            // the cause of any later failure.
            var bst: StatusException? = null
            if (bulkSendResults != cbwCommandBytes.size) {
                bst = StatusException("Command Failed: [${scsiCommand::class.java.simpleName}] - bytes sent did not match buffer [expected=${cbwCommandBytes.size}, received=$bulkSendResults]", retryable = true)
            }

            // Phase 2: Read Data / Write Data
            val dataLength = scsiCommand.length
            // Sized by the codec's length and decoded below whatever the direction.
            val rfbf = ByteArray(dataLength)
            // A failed command write skips the data phase entirely.
            if (bst == null) {
                when (scsiCommand.direction) {
                    TransferDirection.IN_TO_HOST -> {
                        val bulkInResults = connection.bulkTransfer(bulkInEndpoint, rfbf, 0, dataLength, timeoutMs)
                        if (bulkInResults != dataLength) {
                            bst = StatusException(
                                "Command Failed in Response: [${scsiCommand::class.java.simpleName}] - bytes received did not match expected [expected=$dataLength, received=$bulkInResults]", retryable = true)
                        }
                    }
                    TransferDirection.OUT_TO_DEVICE -> {
                        // Nothing is sent when there is no payload or its bytes are null; the
                        // check compares against the payload's own size, not the codec's length.
                        payload?.payload?.run {
                            val bulkOutPResults = connection.bulkTransfer(bulkOutEndpoint, this, 0, size, timeoutMs)
                            if (bulkOutPResults != size) {
                                bst = StatusException(
                                    "Command Failed in Response: [${scsiCommand::class.java.simpleName}] - bytes received did not match expected [expected=$size, received=$bulkOutPResults]", retryable = true)
                            }
                        }
                    }
                    else -> { }
                }
            }
            val response = scsiCommand.decode(rfbf)
            // Phase 3: Read CSW
            val sciBuffer = ByteArray(13)
            val bulkSciResults = connection.bulkTransfer(bulkInEndpoint, sciBuffer, 0, 13, timeoutMs)
            // A short status read is thrown at once as retryable.
            if (bulkSciResults != 13) {
                throw StatusException("Command Failed in CSW Step: [${scsiCommand::class.java.simpleName}] - CSW bytes received did not match expected [expected=13, received=$bulkSciResults]", retryable = true, cause = bst)
            } else {
                val csw = CswCodec.decode(sciBuffer)

            // Phase 4: Verify CSW
                if (csw.tag != cswTag) {
                    // A tag mismatch means the status wrapper belongs to another command, so it is
                    // treated as retryable.
                    throw StatusException("Command Failed: [${scsiCommand::class.java.simpleName}] - CSW tag did not match CBW tag expected [expected=${cswTag}, received=${csw.tag}]", retryable = true, cause = bst)
                }
                // CSW status: 0 passed, 1 failed, 2 phase error
                return when (csw.status.toByte()) {
                    0.toByte() -> response
                    // For a failed status the sense data is fetched first; a non-retryable
                    // exception from that step escapes through the catch below, otherwise the
                    // retryable exception thrown here leads to a resend.
                    1.toByte() -> {
                        Log.e(TAG, "Request failed for bulk out endpoint.")
                        handleCommunicationError(retries)
                        throw StatusException(
                            "Command Failed: [${scsiCommand::class.java.simpleName}] - CSW returned failed... error was recoverable, details have been logged.",
                            retryable = true, cause = bst
                        )
                    }
                    2.toByte() -> {
                        throw StatusException(
                            "Command Failed: [${scsiCommand::class.java.simpleName}] - CSW returned with Phase Error Status.. We may need to reconnect the USB device.",
                            retryable = true, cause = bst
                        )
                    }
                    else -> {
                        throw StatusException(
                            "Command Failed: [${scsiCommand::class.java.simpleName}] - CSW returned with unknown status...",
                            retryable = true, cause = bst
                        )
                    }
                }
            }
        } catch (e: StatusException) {
            // Non-retryable exceptions skip the backoff and are rethrown unchanged; retryable ones
            // resend the whole command from phase 1, re-encoding the wrapper.
            if (e.retryable) {
                Log.d(TAG, "Caught Recoverable ScsiCommandException: \n\tmessage=${e.message}\n\tcause=${e.cause?.message}")
                Log.d(TAG, "Retrying command after ScsiCommandException.")
                return retryWithBackoff(retries, e) {
                    execute(scsiCommand, payload, retries)
                }

            }
            Log.e(TAG, "Unrecoverable ScsiCommandException: $e", e)
            throw e
        }
    }

    /**
     * Queries the device with StatusMessageCodec through execute, sharing the caller's Retries, so
     * a failed status during this query recurses back here. An invalid SenseResponse becomes a
     * non-retryable StatusException carrying the sense key and additional codes; a valid one is
     * only logged. Retryable failures of the query itself are retried until the shared attempt
     * limit is hit.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun handleCommunicationError(retries: Retries) {
        val statusMessage = "Handling communication error."
        Log.d(TAG, statusMessage)

        try {
            val statusCodec = StatusMessageCodec()
            // The cast relies on StatusMessageCodec decoding to SenseResponse; any other type
            // throws ClassCastException, which no catch here handles.
            val result = execute(statusCodec, retries = retries) as SenseResponse

            if (!result.isValid) {
                throw StatusException(
                    "SCSI command failed with sense key ${result.senseKey}",
                    errorCode = result.senseKey,
                    subErrorCode = result.additionalSenseCode,
                    extraCode = result.additionalSenseQualifier,
                    retryable = false
                )
            } else {
                Log.i(
                    TAG,
                    "Recoverable error. Sense Key: ${result.senseKey}, Additional Sense Code: ${result.additionalSenseCode}, Additional Sense Qualifier: ${result.additionalSenseQualifier}"
                )
                logSenseKey(result.senseKey, result.additionalSenseCode)
            }
        } catch (e: StatusException) {
            Log.e(TAG, "Caught ScsiCommandException during error handling: $e", e)
            if (e.retryable) {
                Log.d(TAG, "Retrying error handling after ScsiCommandException.")
                retryWithBackoff(retries, e) {
                    handleCommunicationError(retries)
                }
            } else {
                throw e
            }
        }
    }

    /**
     * The sense key is compared as a byte, so only its low eight bits count: a key of 256 becomes
     * 0x00 and logs the first message. A null key falls through to the unknown branch.
     */
    private fun logSenseKey(senseKey: Int?, additionalSenseCode: Int?) {
        val sk = senseKey?.toByte()
        when {
            sk == 0x00.toByte() -> Log.i(TAG, "No specific sense key information.")
            sk == 0x01.toByte() -> Log.i(TAG, "Error occurred but was recovered by the device.")
            sk == 0x02.toByte() -> Log.i(TAG, "Device is not ready. Additional sense code: $additionalSenseCode")
            sk == 0x03.toByte() -> Log.i(TAG, "Non-recoverable error with the medium or hardware. Additional sense code: $additionalSenseCode")
            sk == 0x04.toByte() -> Log.i(TAG, "Non-recoverable hardware error. Additional sense code: $additionalSenseCode")
            sk == 0x05.toByte() -> Log.i(TAG, "Illegal request. Additional sense code: $additionalSenseCode")
            sk == 0x06.toByte() -> Log.i(TAG, "Unit attention. Additional sense code: $additionalSenseCode")
            sk == 0x07.toByte() -> Log.i(TAG, "Data protect. Additional sense code: $additionalSenseCode")
            sk == 0x08.toByte() -> Log.i(TAG, "Blank check. Additional sense code: $additionalSenseCode")
            sk == 0x09.toByte() -> Log.i(TAG, "Vendor specific error. Additional sense code: $additionalSenseCode")
            sk == 0x0A.toByte() -> Log.i(TAG, "Copy aborted. Additional sense code: $additionalSenseCode")
            sk == 0x0B.toByte() -> Log.i(TAG, "Aborted command. Additional sense code: $additionalSenseCode")
            else -> Log.i(TAG, "Unknown sense key: $senseKey, Additional sense code: $additionalSenseCode")
        }
    }

    companion object {
        private const val MAX_RETRIES = 5
        private const val MAX_TIMEOUT_MS = 3000
        private const val INITIAL_TIMEOUT_MS = 500
        private const val RETRY_DELAY_MS = 200L
    }
}
