/*
 * Runs one notification sync step by delegating to the notification use case.
 */
package com.ralvilin.components.mainpage

import app.completion2.NotificationUseCase

class ProjectInitStepOne(
  private val notificationUseCase: NotificationUseCase
) {
  suspend fun run() {
    notificationUseCase.trySyncNotifications()
  }
}
