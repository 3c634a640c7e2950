/*
 * Each invokeSuspend call hands off to the background service's share sync service.
 */
package com.ralvilin.android.services

class ShareSyncContinuation(private val service: BackgroundService) {
    suspend fun invokeSuspend() {
        // Read on every call rather than stored when this object is built.
        val syncService = service.shareGarminSyncService
        syncService.observeStatusThenTakeActions()
    }
}
