package com.garmin.health

import com.garmin.proto.generated.GDIFileAccess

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
internal typealias TransferDirectionType = TransferDirection2

internal fun TransferRequest.toTransferMetadata(): FileMetadata =
    FileMetadata(id, dataType, TransferDirection2.DEVICE_TO_PHONE, size, flags)

internal fun TransferAgent.canAgentHandle(device: DeviceInfo, metadata: FileMetadata): Boolean {
    // Other agent types, and exceptions thrown by the check, are treated as able to handle the
    // file.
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
 * Throws IllegalArgumentException when an agent does not match the transfer direction. Sensor
 * entries for the data type take precedence over agent priorities. When there are no candidates,
 * the result is UTILITY_SILENT.
 */
internal fun Collection<TransferAgent>.selectPriority(metadata: FileMetadata, deviceInfo: DeviceInfo): MessagePriorityType {
    // Verify all relevant agents are download or upload agents as expected
    if (metadata.directionType == TransferDirectionType.PHONE_TO_DEVICE && this.isNotEmpty()) {
        require(this.all { it is FileTransferService }) { "Download file priority requested from non-DownloadSourceAgent" }
    }
    if (metadata.directionType == TransferDirectionType.DEVICE_TO_PHONE && this.isNotEmpty()) {
        require(this.all { it is DestinationAgent }) { "Upload file priority requested from non-UploadDestinationAgent" }
    }
    val relevantServices = filter { it.canAgentHandle(deviceInfo, metadata) }
    val servicePriorities = relevantServices.mapNotNull { it.sensors[metadata.dataTypeKey]?.toSchedulerPriority() }
    return servicePriorities.maxByOrNull { it.rank }.let {
        it ?: relevantServices.map { service -> service.getAgentPriority(metadata, deviceInfo) }.maxByOrNull { it.rank }
        ?: MessagePriority.UTILITY_SILENT
    }
}

internal fun TransferAgent.getAgentPriority(metadata: FileMetadata, device: DeviceInfo) : MessagePriorityType {
    // Starts from the data type's priority and raises it to the highest rank among the keys. A key
    // without a sensor entry falls back to config.
    return getKeys(metadata, device).fold(getTypePriority(metadata.dataTypeKey)) { currentMax, key ->
        maxOf(currentMax, getTypePriority(key), compareBy { it.rank })
    }
}

private fun TransferAgent.getTypePriority(typeName: String) = (sensors[typeName] ?: config).toSchedulerPriority()

internal fun DeviceConfig.getCompatibleTypes(type: MessagePriorityType): Collection<MessagePriorityType> =
    settings.compatibility.typeGroups.firstOrNull { it.contains(type) } ?: setOf(type)

/**
 * Upgrade to the given type when it ranks higher and this type allows an upgrade
 */
internal fun MessagePriorityType.upgradeType(other: MessagePriorityType?) =
    if (null != other && other.rank > rank && latency > 19)
        other else this

internal fun DeviceConfig.resolveItemPriority(it: TransferItem, device: DeviceInfo, userVisibleType: MessagePriorityType): MessagePriorityType {
    val baseType = if (it.status.hasAdHocLatency()) {
        it.status.adHocLatency?.let { latency -> resolveConfiguredPriority(latency, userVisibleType) } ?: it.transferType
    } else {
        settings.getAgents(it.direction).selectPriority(it.status, device).upgradeType(userVisibleType)
    }
    // The result never ranks below the item's own transferType.
    return if (baseType.rank > it.transferType.rank) baseType else it.transferType
}

internal fun DeviceConfig.defaultItemPriority(item: TransferItem, device: DeviceInfo): MessagePriorityType {
    // Ad hoc items keep their transferType as is.
    if (item.status.hasAdHocLatency())
        return item.transferType
    return when (item.transferType) {
        MessagePriorityType.USER_INITIATED_HIGHEST -> item.transferType
        // Avoid honoring the upgraded user request
        MessagePriorityType.USER_INITIATED_PREFERRED -> MessagePriorityType.AUTOMATIC_PREFERRED
        else -> settings.getAgents(item.direction).selectPriority(item.status, device)
    }
}

internal fun Collection<TransferResult>.mergeResults(defaultResult: TransferResult) =
    // Pick the 'worst' result according to priority order
    toList().sortedWith(compareBy { it.statusValue.ordinal }).run {
        when {
            size == 1 -> first()
            isEmpty() -> defaultResult
            else -> firstOrNull { it.statusValue.isRetryable } ?:  // Prefer a failure status that can be resolved by retry
                    firstOrNull { it.failure != null } ?:  // Prefer a result that carries a failure
                    firstOrNull { it.statusValue != SyncResult.SUCCESS } ?:  // Prefer a non-success result to a success
                    lastOrNull() ?: defaultResult
        }
    }

/**
 * A known name gains its number as a suffix, for example "FIT_TYPE_4" becomes "ACTIVITY(4)".
 * Unknown strings are returned unchanged.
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

internal fun BatchTransferEventDetails.isStartedOrSkipped(callbacks: ConnectionCallbacks? = DeviceSyncRegistry.defaultCallbacks) =
    eventType == DownloadStatus.STARTED ||
            (eventType == DownloadStatus.REJECTED &&
             (if (callbacks != null) callbacks.findConnection(deviceInfo.displayName)?.session != null
              else extraDetails?.failure == FailureReason.SKIPPED))

internal suspend fun DataSource3?.loadWithListener(listener: () -> Unit, timeoutSeconds: Long) {
    if (null != this) {
        // The timeout is passed in seconds and in milliseconds, for example 30 becomes 30000. A
        // null receiver does nothing.
        TimeoutScope(listener, timeoutSeconds, timeoutSeconds * 1000).run2 {
            this.read()
        }
    }
}

internal fun TransferAgent.applyModifiedResult(device: DeviceInfo,
                                                 item: TransferItem,
                                                 result: TransferResult,
                                                 logger: Logger): TransferResult? {
    val error = result.errorValue
    // Recoverable failures skip non-ad-hoc agents, while AdHocTransferAgent sees every error. A
    // null return means the agent cannot handle the file, which is different from returning the
    // result unchanged.
    if (error == null || (error.failure.isRecoverable && this !is AdHocTransferAgent)) return result
    if (!canAgentHandle(device, item.status)) return null
    if (item.status.hasAdHocLatency() && this !is AdHocTransferAgent) {
        logger.warn("Non-Ad Hoc agent $name may modify Ad Hoc result ${item.id}")
    }
    // Allow agents to mitigate or replace the failure
    val modified = try {
        val modifiedResult = onError(device, item.status, result)
        val modifiedError = modifiedResult?.errorValue
        // Ensure explicitly specified retry status values are adhered to, otherwise rely on Exception
        if (modifiedError != null && !modifiedError.isRetryable && error.failure != modifiedError.failure) {
            logger.warn("Ignoring invalid modifyTransferError for ${item.id} exception $modifiedError")
            TransferResult(modifiedResult.statusValue, error)
        } else modifiedResult
    } catch (e: Exception) {
        null
    }
    return modified ?: result
}

internal suspend fun FileTransferService.ackFile(device: DeviceInfo,
                                                 item: TransferItem,
                                                 result: TransferResult,
                                                 logger: Logger) =
    try {
        if (canHandleFile(device, item.status)) {
            acknowledgeFile(device, item.status, result.errorValue)
        }
        result
    } catch (e: Exception) {
        logger.error("Unexpected agent ack failure ${item.id}", e)

        // An ack failure only changes a clean success. It becomes TREAT_AS_SUCCESS with the
        // exception, and a non-FailureException is wrapped as AGENT_INTERNAL_ERROR.
        if (result.statusValue == SyncResult.SUCCESS && result.errorValue == null)
            TransferResult.fromException(e as? FailureException ?: FailureException(FailureReason.AGENT_INTERNAL_ERROR, e), SyncResult.TREAT_AS_SUCCESS)
        else result
    }

internal val FailureException.isRetryable: Boolean
    get() = runCatching {
        // Reads the enum constant's field so its annotations can be checked. A constant marked
        // with Tag is not retryable, and any reflection failure counts as retryable.
        val field = this.failure.declaringJavaClass.getField(this.failure.name)
        !field.isAnnotationPresent(Tag::class.java)
    }.getOrDefault(true)

internal val FailureException.isDeviceDisconnect
    get() = when(failure) {
        FailureReason.DEVICE_NOT_CONNECTED -> true
        FailureReason.DEVICE_CONNECTION_LOST -> true
        FailureReason.DEVICE_REMOVED -> true
        else -> false
    }

internal val FailureException.errorDetails: DownloadErrorType?
    get() {
        var cause: Throwable? = cause
        while (null != cause) {
            // A RequestException with a null failure is passed over, and the search continues down
            // the chain.
            if ((cause as? RequestException)?.failure != null) return (cause as? RequestException)?.failure
            cause = cause.cause
        }
        return null
    }

internal val FailureException.failureReason: GDIFileAccess.TransferStatusRequest.FailureReason?
    get() {
        var cause: Throwable? = cause
        while (null != cause) {
            if ((cause as? TransferStatusException)?.failureReason != null) return (cause as? TransferStatusException)?.failureReason
            cause = cause.cause
        }
        return null
    }
