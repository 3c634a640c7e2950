package com.garmin.health

/** Stage of a sync operation that SyncStrategy reports to a SyncFuture through execute. */
enum class OperationStatus {
    STARTED,
    FINISHED,
}
