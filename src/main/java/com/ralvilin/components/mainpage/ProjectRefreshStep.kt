/*
 * Runs one step that updates the Firebase token through its use case.
 */
package com.ralvilin.components.mainpage

import app.completion2.FirebaseTokenUseCase

class ProjectRefreshStep(
  private val firebaseTokenUseCase: FirebaseTokenUseCase
) {
  suspend fun run() {
    firebaseTokenUseCase.updateFirebaseToken()
  }
}
