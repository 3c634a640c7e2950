/*
 * Passes the action carried by an InvokeGarminAction intent to the shared background service
 * unchanged.
 */
package com.ralvilin.components.root

import app.background.SharedBackgroundService

internal suspend fun emit(
    backgroundService: SharedBackgroundService,
    intent: RootStore.RootIntent.InvokeGarminAction,
) {
    val action = intent.action
    backgroundService.invokeBackgroundAction(action)
}
