/*
 * Delegates to the shared background service's stopAllTasksOnIos call and suspends until it
 * returns.
 */
package com.ralvilin.components.root

import app.background.SharedBackgroundService

internal suspend fun finish(
    backgroundService: SharedBackgroundService,
) {
    backgroundService.stopAllTasksOnIos()
}
