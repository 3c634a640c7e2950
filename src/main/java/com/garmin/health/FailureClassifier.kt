/*
 * Turns an exception raised during an item transfer into an AgentResult that pairs a ResultStatus
 * with a FailureException, and picks restart adjustments for a few recoverable errors.
 * classifyFailure logs the error and starts from a default reason and a non-blocking status. It
 * then refines both by exception type, lets any FailureException it built set the final reason,
 * and asks resolveStatusOverride whether to escalate the status. restartOptionsFor is separate and
 * returns null when a plain retry needs no change.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess.ItemAccessResult
import com.garmin.proto.generated.GDIFileAccess.TransferStatusRequest
import java.util.concurrent.CancellationException

internal object FailureClassifier {

    /**
     * Maps the thrown exception into an appropriate failure result and logs the failure
     *
     * @param helper The peripheral configuration
     * @param device The state of the device
     * @param item The state of the item transferring
     * @param e The exception which was thrown
     * @param logger The logger used to log the failure
     */
    fun classifyFailure(helper: DeviceConfig, device: DeviceInfo, item: TransferItem, e: Exception, logger: org.slf4j.Logger): AgentResult {
        // Log exception to free form log
        val message = StringBuilder("parseException(${item.id}): ${e.javaClass.name}: ${e.message}")
        // The cause's message is appended so the single error line also shows the underlying
        // failure.
        if (e.cause != null) {
            message.append(": ${e.cause?.message}")
        }
        // The code and URL are added only when findErrorUrl returns a value.
        if (e is FailureException) {
            e.findErrorUrl()?.let { errorUrl -> message.append("\n(${e.findErrorCode()}) from $errorUrl") }
        }
        logger.error(message.toString())

        // Resolve failure reason origin
        var failureReason = item.defaultFailureReason(e)
        // Stays non-blocking unless a branch below or resolveStatusOverride changes it.
        var syncResult = ResultStatus.NON_BLOCKING_FAILURE
        // When this stays null, the result falls back to e itself if it is a FailureException,
        // otherwise to a new one built from failureReason.
        var failureException: FailureException? = null
        when (e) {
            is DeviceDataException -> {
                // Default for every source and code; only the known pairs below replace it.
                failureException = DataSpecificException(e.source, e.code)
                when (e.source) {
                    1 -> { // CIQ
                        // For source 1, code 1 becomes a NO_SPACE failure and code 2 a
                        // CiqDataSpecificException; any other code keeps the generic exception.
                        when (e.code) {
                            1 -> {
                                failureReason = FailureReason.NO_SPACE
                                failureException = FailureException(FailureReason.NO_SPACE, "CIQ No Space failure: ${e.message}", e)
                            }
                            2 -> failureException = CiqDataSpecificException()
                        }
                    }
                    2 -> { // SW UPDATER
                        if (e.code == 1) {
                            // Source 2 with code 1 blocks the whole file type instead of allowing
                            // a retry of this item.
                            syncResult = ResultStatus.FILE_TYPE_BLOCKING_FAILURE
                            failureReason = FailureReason.DEVICE_DISABLED_ITEM
                            failureException = FailureException(FailureReason.DEVICE_DISABLED_ITEM, "SW Update disabled: ${e.message}", e)
                        }
                    }
                }
            }
            is ItemAccessException -> {
                when (e.itemAccessResult) {
                    // Unsupported, ambiguous or unknown items are marked NO_RETRY_FAILURE, because
                    // sending the same item again would meet the same answer.
                    ItemAccessResult.ITEM_TYPE_NOT_SUPPORTED -> {
                        failureReason = FailureReason.FILE_NOT_SUPPORTED
                        syncResult = ResultStatus.NO_RETRY_FAILURE
                    }
                    ItemAccessResult.AMBIGUOUS_DATA_TYPE -> {
                        failureReason = FailureReason.FILE_NOT_SUPPORTED
                        syncResult = ResultStatus.NO_RETRY_FAILURE
                    }
                    ItemAccessResult.UNKNOWN_ITEM -> {
                        failureReason = FailureReason.DEVICE_UNKNOWN_ITEM
                        syncResult = ResultStatus.NO_RETRY_FAILURE
                    }
                    // Busy and no-space results change only the reason and keep the non-blocking
                    // status.
                    ItemAccessResult.NO_AVAILABLE_RESOURCES,
                    ItemAccessResult.CONFLICTING_PUSH_REQUEST -> failureReason = FailureReason.DEVICE_IS_BUSY
                    ItemAccessResult.NO_SPACE -> failureReason = FailureReason.NO_SPACE
                    else -> {}
                }
            }
            is TransferStatusException -> {
                // Reasons not listed keep the default reason from defaultFailureReason.
                failureReason = when (e.failureReason) {
                    TransferStatusRequest.FailureReason.CANCELLED_BY_DEVICE -> FailureReason.CANCELLED_BY_DEVICE
                    TransferStatusRequest.FailureReason.CANCELLED_BY_CLIENT -> FailureReason.CANCELLED_BY_APP
                    TransferStatusRequest.FailureReason.HIGHER_PRIORITY_REQUEST_RECEIVED -> FailureReason.DEVICE_INTERRUPTED
                    TransferStatusRequest.FailureReason.ITEM_DELETED -> {
                        // A deleted item is reported as cancelled by the device, but it is also
                        // marked as not to be retried.
                        syncResult = ResultStatus.NO_RETRY_FAILURE
                        FailureReason.CANCELLED_BY_DEVICE
                    }
                    else -> failureReason
                }
            }
            is CancellationException -> {
                // Use the item's result if available, otherwise override failureReason to DEVICE_CONNECTION_LOST
                item.result?.let { syncRes -> return syncRes }
                // If the device no longer has an entry in helper, the cancellation is put down to
                // a lost connection.
                if (helper.getEntry(device.displayName) == null) {
                    // Override failureReason to DEVICE_CONNECTION_LOST
                    failureReason = FailureReason.DEVICE_CONNECTION_LOST
                }
            }
            else -> {
                // Exceptions outside the library's own types are logged with their stack trace as
                // an INTERNAL_ERROR.
                if (e !is HealthException && e !is FailureException) {
                    failureReason = FailureReason.INTERNAL_ERROR
                    logger.error("Task failure $failureReason for ${item.id}", e)
                } else if (e is HealthException && helper.getEntry(device.displayName) == null) {
                    // Override failureReason to DEVICE_CONNECTION_LOST
                    failureReason = FailureReason.DEVICE_CONNECTION_LOST
                } else if (e is FailureException && e.failure == FailureReason.RESOURCE_UNAVAILABLE && !NetworkUtils.hasInternetConnectivity(helper.settings.getNonNullContext())) {
                    // A RESOURCE_UNAVAILABLE failure with no internet on the phone is reported as
                    // NETWORK_UNAVAILABLE instead.
                    failureException = FailureException(FailureReason.NETWORK_UNAVAILABLE, e)
                }
            }
        }
        // The reason carried by a built exception replaces any reason set above, so the status
        // check and the returned exception agree.
        failureException?.run { failureReason = failure }
        // Resolve sync result
        resolveStatusOverride(helper, device, item, syncResult, failureReason)?.let { status -> syncResult = status }
        // Create an agent result describing what went wrong
        return AgentResult(syncResult, failureException ?: (e as? FailureException) ?: FailureException(failureReason, e))
    }

    /**
     * Only an invalid offset, a SetupException or a failed compression produce options; every
     * other exception returns null.
     */
    fun restartOptionsFor(item: TransferItem, e: HealthException, logger: org.slf4j.Logger): RestartOptions? {
        return when {
            e is ItemAccessException && e.itemAccessResult == ItemAccessResult.INVALID_OFFSET -> {
                logger.warn("Invalid offset for ${item.id}, retry from beginning")
                RestartOptions(resetOffset = true)
            }
            e is SetupException -> {
                logger.warn("Data source modified while in progress for ${item.id}, retry from beginning")
                RestartOptions(resetOffset = true)
            }
            e is TransferStatusException && e.failureReason == TransferStatusRequest.FailureReason.COMPRESSION_FAILED -> {
                logger.warn("Compression failed for ${item.id}, retry without compression")
                RestartOptions(disableCompression = true)
            }
            else -> null
        }
    }

    /**
     * Escalates only when the status is retryable but the reason is not. If compatible types exist
     * for the item's status, it returns FILE_TYPE_BLOCKING_FAILURE; otherwise it returns null. A
     * null reason gives null == false, which is false, so it never escalates.
     */
    fun resolveStatusOverride(helper: DeviceConfig, device: DeviceInfo, item: TransferItem, status: ResultStatus, reason: FailureReason?): ResultStatus? {
        return when {
            status.isRetryable() && reason?.isRetryable() == false -> {
                val compatibleTypes = helper.settings.getCompatibleTypes(item.status, device)
                if (compatibleTypes.isNotEmpty()) ResultStatus.FILE_TYPE_BLOCKING_FAILURE else null
            }
            else -> null
        }
    }

    /**
     * A HealthException, either thrown directly or as the direct cause, counts as a failed device
     * transfer. Otherwise the side that failed is inferred from the direction: PHONE_TO_DEVICE
     * blames the source, and every other direction blames the destination.
     */
    private fun TransferItem.defaultFailureReason(e: Exception): FailureReason {
        return if (e is HealthException || e.cause is HealthException) {
            FailureReason.DEVICE_FAILED_TRANSFER
        } else if (direction == FileTransferDirection.PHONE_TO_DEVICE) {
            FailureReason.SOURCE_FAILED
        } else {
            FailureReason.DESTINATION_FAILED
        }
    }

    /**
     * Both flags default to false, and each matching case in restartOptionsFor sets exactly one of
     * them.
     */
    data class RestartOptions(val resetOffset: Boolean = false, val disableCompression: Boolean = false)
}
