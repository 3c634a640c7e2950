/*
 * Collects the token-refresh-failure flow and discards its values, so run suspends until that flow
 * completes.
 */
package com.ralvilin.components.mainpage

import app.completion2.LogOutUseCase
import kotlinx.coroutines.flow.collect

class ProjectInitStepTwo(
  private val logOutUseCase: LogOutUseCase
) {
  suspend fun run() {
    logOutUseCase.observeTokenRefreshFailedAndLogout().collect()
  }
}
