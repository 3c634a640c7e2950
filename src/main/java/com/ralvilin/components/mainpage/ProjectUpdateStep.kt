/*
 * Uploads task completions through the use case, and any exception propagates to the caller of
 * run.
 */
package com.ralvilin.components.mainpage

import app.completion2.UploadTaskCompletionUseCase

class ProjectUpdateStep(
  private val uploadTaskCompletionUseCase: UploadTaskCompletionUseCase
) {
  suspend fun run() {
    uploadTaskCompletionUseCase.uploadTaskCompletions()
  }
}
