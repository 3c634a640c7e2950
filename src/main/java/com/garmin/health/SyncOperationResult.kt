package com.garmin.health

/**
 * Result of a sync operation: an optional auditor and whether the operation succeeded.
 */
data class SyncOperationResult(val auditorValue: CacheProvider? = null, val isSuccess: Boolean = true) {
}
