package com.garmin.health

/**
 * Result of attempting to start a sync operation: an optional auditor and whether the operation
 * was started.
 */
internal data class SyncOperationResult(val auditor: CacheProvider? = null, val operationStarted: Boolean = true) {
}
