/*
 * Internal extension helpers for scheduling device file transfers: conditional logging, choosing a
 * transfer item's priority from the agents able to handle it, merging agent results, and guarding
 * agent callbacks. resolveItemPriority and defaultItemPriority pass the agents for an item's
 * direction to selectPriority, which filters them with canAgentHandle and ranks sensor priorities
 * ahead of agent priorities. After a transfer, applyModifiedResult lets an agent replace a
 * failure, ackFile acknowledges the file to its service, and mergeResults reduces several agent
 * results to one. The FailureException properties walk the cause chain to find typed failure
 * details.
 */
package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess
import org.slf4j.Logger

/**
 * The lambda is checked first and called once: warn when isWarning() is true, otherwise info when
 * isError is true, otherwise debug.
 */
internal fun Logger.logWarningOrError(
        msg: String,
        isWarning: () -> Boolean,
        isError: Boolean = true
) =
        when {
            isWarning() -> warn(msg)
            isError -> info(msg)
            else -> debug(msg)
        }

/**
 * Same shape as logWarningOrError: error when isError() is true, otherwise info when logAsInfo is
 * true (the default), otherwise debug.
 */
internal fun Logger.logErrorOrWarning(
    msg: String,
    isError: () -> Boolean,
    logAsInfo: Boolean = true
) =
    when {
        isError() -> error(msg)
        logAsInfo -> info(msg)
        else -> debug(msg)
    }

internal val DeviceInfo.supportsPriorityRequests: Boolean
    get() = capabilities.contains(90)

internal typealias MessagePriorityType = MessagePriority
internal typealias TransferDirectionType = FileTransferDirection

/**
 * The direction is always DEVICE_TO_PHONE, whatever the request holds.
 */
internal fun TransferRequest.toTransferMetadata(): FileMetadata =
    FileMetadata(id, dataType, FileTransferDirection.DEVICE_TO_PHONE, size, flags)

/**
 * An agent that is neither type, or whose check throws any Throwable, counts as able to handle the
 * file, so a failing check never drops an agent.
 */
internal fun TransferAgent.canAgentHandle(device: DeviceInfo, metadata: FileMetadata): Boolean {
    return try {
        when (this) {
            is DestinationAgent -> isSupported(device, metadata)
            is FileTransferService -> canHandleFile(device, metadata)
            else -> true
        }
    } catch (_: Throwable) {
        true
    }
}

internal fun DeviceInfo.describeDevice(): String = "$modelName/$displayName"

/**
 * require throws IllegalArgumentException when an agent does not match the direction. An empty
 * collection skips both checks and yields UTILITY_SILENT.
 */
internal fun Collection<TransferAgent>.selectPriority(metadata: FileMetadata, deviceInfo: DeviceInfo): MessagePriorityType {
    // Verify all relevant agents are download or upload agents as expected
    if (metadata.direction == TransferDirectionType.PHONE_TO_DEVICE && this.isNotEmpty()) {
        require(this.all { it is FileTransferService }) { "Download file priority requested from non-DownloadSourceAgent" }
    }
    if (metadata.direction == TransferDirectionType.DEVICE_TO_PHONE && this.isNotEmpty()) {
        require(this.all { it is DestinationAgent }) { "Upload file priority requested from non-UploadDestinationAgent" }
    }
    val relevantServices = filter { it.canAgentHandle(deviceInfo, metadata) }
    // Only agents with a sensors entry for the file's dataType contribute here.
    val servicePriorities = relevantServices.mapNotNull { it.sensors[metadata.dataType]?.toSchedulerPriority() }
    // Sensor priorities win if there are any. Otherwise each agent's getAgentPriority is used, and
    // UTILITY_SILENT is the fallback. For example, sensor ranks 2 and 5 give the rank-5 priority.
    return servicePriorities.maxByOrNull { it.rank }.let {
        it ?: relevantServices.map { service -> service.getAgentPriority(metadata, deviceInfo) }.maxByOrNull { it.rank }
        ?: MessagePriority.UTILITY_SILENT
    }
}

internal fun TransferAgent.getAgentPriority(metadata: FileMetadata, device: DeviceInfo) : MessagePriorityType {
    // The fold starts from the dataType priority and keeps the higher rank over every key from
    // getKeys. On equal rank, maxOf keeps currentMax.
    return getKeys(metadata, device).fold(getTypePriority(metadata.dataType)) { currentMax, key ->
        maxOf(currentMax, getTypePriority(key), compareBy { it.rank })
    }
}

/**
 * The agent's config is used when sensors has no entry for the name.
 */
private fun TransferAgent.getTypePriority(typeName: String) = (sensors[typeName] ?: config).toSchedulerPriority()

/**
 * The first configured batch group that contains the type is returned, or else a one-element set
 * holding the type itself.
 */
internal fun DeviceConfig.getCompatibleTypes(type: MessagePriorityType): Collection<MessagePriorityType> =
    settings.batchConfig.groups.firstOrNull { it.contains(type) } ?: setOf(type)

/**
 * Upgrade to the given type when it ranks higher and this type allows an upgrade
 */
internal fun MessagePriorityType.upgradeType(other: MessagePriorityType?) =
    if (null != other && other.rank > rank && retryDelay > 19)
        /**
         * For example, rank 2 with retryDelay 30 and other at rank 4 gives other. With retryDelay
         * 19, or when other is null, this is kept.
         */
        other else this

/**
 * Ad-hoc items resolve through their latency, or fall back to transferType when adHocLatency is
 * null. Other items go through agent selection, upgraded toward userVisibleType.
 */
internal fun DeviceConfig.resolveItemPriority(it: TransferItem, device: DeviceInfo, userVisibleType: MessagePriorityType): MessagePriorityType {
    val baseType = if (it.status.hasAdHocLatency()) {
        it.status.adHocLatency?.let { latency -> latency.resolvePriority(userVisibleType) } ?: it.transferType
    } else {
        settings.getAgentsForDirection(it.direction).selectPriority(it.status, device).upgradeType(userVisibleType)
    }
    // The result never drops below transferType: a baseType of rank 3 against a transferType of
    // rank 5 returns transferType.
    return if (baseType.rank > it.transferType.rank) baseType else it.transferType
}

internal fun DeviceConfig.defaultItemPriority(item: TransferItem, device: DeviceInfo): MessagePriorityType {
    if (item.status.hasAdHocLatency())
        return item.transferType
    // Unlike resolveItemPriority, userVisibleType plays no part. USER_INITIATED_HIGHEST is kept,
    // USER_INITIATED_PREFERRED maps to AUTOMATIC_PREFERRED, and the rest use selectPriority.
    return when (item.transferType) {
        MessagePriorityType.USER_INITIATED_HIGHEST -> item.transferType
        // Avoid honoring the upgraded user request
        MessagePriorityType.USER_INITIATED_PREFERRED -> MessagePriorityType.AUTOMATIC_PREFERRED
        else -> settings.getAgentsForDirection(item.direction).selectPriority(item.status, device)
    }
}

/**
 * Results are sorted by ascending status ordinal before choosing. A single result is returned as
 * is, and an empty collection gives defaultResult. For example, with SUCCESS and a non-retryable
 * result that carries a failure, the failing one is picked.
 */
internal fun Collection<AgentResult>.mergeResults(defaultResult: AgentResult) =
    // Pick the 'worst' result according to priority order
    toList().sortedWith(compareBy { it.status.ordinal }).run {
        when {
            size == 1 -> first()
            isEmpty() -> defaultResult
            else -> firstOrNull { it.status.isRetryable() } ?:  // Prefer a failure status that can be resolved by retry
                    firstOrNull { it.failure != null } ?:  // Prefer a result that carries a failure
                    firstOrNull { it.status != ResultStatus.SUCCESS } ?:  // Prefer a non-success result to a success
                    lastOrNull() ?: defaultResult
        }
    }

/**
 * Known names gain a readable label plus their number, so "FIT_TYPE_20" becomes
 * "ACTIVITY_SUMMARY(20)". Any other string, including unlisted FIT_TYPE_ names, is returned
 * unchanged.
 */
internal fun String.fitTypeName() = when (this) {
    "FIT_TYPE_44" -> "BIOMETRIC"
    "FIT_TYPE_20" -> "ACTIVITY_SUMMARY"
    "FIT_TYPE_11" -> "GOALS"
    "FIT_TYPE_32" -> "MONITORING_B"
    "FIT_TYPE_49" -> "SLEEP_DATA"
    "FIT_TYPE_2" -> "SETTINGS"
    "FIT_TYPE_4" -> "ACTIVITY"
    "FIT_TYPE_5" -> "WORKOUTS"
    "FIT_TYPE_6" -> "COURSES"
    "FIT_TYPE_7" -> "SCHEDULES"
    "FIT_TYPE_57" -> "SPORT_BACKUPS"
    "FIT_TYPE_34" -> "SEGMENTS"
    "FIT_TYPE_39" -> "TRUE_UP"
    "FIT_TYPE_41" -> "SETTINGS_CHANGE"
    else -> null
}?.let { "$it(${replace("FIT_TYPE_", "")})" } ?: this

/**
 * STARTED always counts. REJECTED counts, given a resolver, when the connection found by
 * displayName has a session, or, with a null resolver, when the extra failure is SKIPPED. Other
 * event types give false.
 */
internal fun BatchTransferEventDetails.isStartedOrSkipped(callbacks: ItemResolver? = DeviceSyncRegistry.getInstance()) =
    eventType == DownloadStatus.STARTED ||
            (eventType == DownloadStatus.REJECTED &&
             (if (callbacks != null) callbacks.findConnection(deviceInfo.displayName)?.session != null
              else extra?.failure == FailureReason.SKIPPED))

internal suspend fun SuspendableTask?.loadWithListener(listener: () -> Unit, timeoutSeconds: Long) {
    if (null != this) {
        // The timeout is passed both in seconds and in milliseconds, so 30 becomes 30000. A null
        // receiver does nothing.
        TimeoutScope<Unit>(listener, timeoutSeconds, timeoutSeconds * 1000).run {
            this.read()
        }
    }
}

internal fun TransferAgent.applyModifiedResult(device: DeviceInfo,
                                                 item: TransferItem,
                                                 result: AgentResult,
                                                 logger: Logger): AgentResult? {
    val error = result.error
    // The result comes back unchanged when there is no error, or when the error is retryable and
    // the agent is not ad hoc. It is null when the agent cannot handle the file.
    if (error == null || (error.failure.isRetryable() && this !is AdHocTransferAgent)) return result
    if (!canAgentHandle(device, item.status)) return null
    if (item.status.hasAdHocLatency() && this !is AdHocTransferAgent) {
        logger.warn("Non-Ad Hoc agent $name may modify Ad Hoc result ${item.id}")
    }
    // Allow agents to mitigate or replace the failure
    val modified = try {
        val modifiedResult = onError(device, item.status, result)
        val modifiedError = modifiedResult?.error
        // Ensure explicitly specified retry status values are adhered to, otherwise rely on Exception
        if (modifiedError != null && !modifiedError.isRetryable && error.failure != modifiedError.failure) {
            logger.warn("Ignoring invalid modifyTransferError for ${item.id} exception $modifiedError")
            AgentResult(modifiedResult.status, error)
        } else modifiedResult
    } catch (e: Exception) {
        logger.error("Unexpected agent onError failure ${item.id}", e)
        null
    }
    return modified ?: result
}

/**
 * The file is acknowledged only when canHandleFile is true, and the original result is returned.
 * If either call throws, a clean success becomes TREAT_AS_SUCCESS carrying the exception, which is
 * wrapped as AGENT_INTERNAL_ERROR unless it is already a FailureException. Any other result passes
 * through unchanged.
 */
internal suspend fun FileTransferService.ackFile(device: DeviceInfo,
                                                 item: TransferItem,
                                                 result: AgentResult,
                                                 logger: Logger) =
    try {
        if (canHandleFile(device, item.status)) {
            acknowledgeFile(device, item.status, result.error)
        }
        result
    } catch (e: Exception) {
        logger.error("Unexpected agent ack failure ${item.id}", e)

        if (result.status == ResultStatus.SUCCESS && result.error == null)
            AgentResult.createFromError(e as? FailureException ?: FailureException(FailureReason.AGENT_INTERNAL_ERROR, e), ResultStatus.TREAT_AS_SUCCESS)
        else result
    }

internal val FailureException.isRetryable: Boolean
    // FailureReason marks each constant retryable or not.
    get() = failure.isRetryable()

internal val FailureException.isDeviceDisconnect
    get() = when(failure) {
        FailureReason.DEVICE_NOT_CONNECTED -> true
        FailureReason.DEVICE_CONNECTION_LOST -> true
        FailureReason.DEVICE_REMOVED -> true
        else -> false
    }

/**
 * The walk starts at this exception's cause, not at the exception itself. It returns the first
 * non-null ErrorDetailsException failure, or null once the chain ends.
 */
internal val FailureException.errorDetails: DownloadErrorType?
    get() {
        var cause: Throwable? = cause
        while (null != cause) {
            // A ErrorDetailsException with a null failure is passed over, and the search continues down
            // the chain.
            if ((cause as? ErrorDetailsException)?.failure != null) return (cause as? ErrorDetailsException)?.failure
            cause = cause.cause
        }
        return null
    }

/**
 * Same walk as errorDetails, looking for the first TransferStatusException with a non-null
 * failureReason.
 */
internal val FailureException.failureReason: GDIFileAccess.TransferStatusRequest.FailureReason?
    get() {
        var cause: Throwable? = cause
        while (null != cause) {
            if ((cause as? TransferStatusException)?.failureReason != null) return (cause as? TransferStatusException)?.failureReason
            cause = cause.cause
        }
        return null
    }
