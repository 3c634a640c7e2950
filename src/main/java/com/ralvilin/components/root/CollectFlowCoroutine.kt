/*
 * Suspends while the shared background service runs the Garmin ForceQuery command.
 */
package com.ralvilin.components.root

import app.background.SharedBackgroundService
import app.model.Command

internal suspend fun collectFlow(
    backgroundService: SharedBackgroundService,
) {
    backgroundService.invokeBackgroundAction(Command.GarminCommand.ForceQuery)
}
