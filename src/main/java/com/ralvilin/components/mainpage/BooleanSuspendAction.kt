package com.ralvilin.components.mainpage

/**
 * Has no state and an empty body, so calling it never has an effect, whatever the argument.
 */
class BooleanSuspendAction {
  // The value is accepted and ignored.
  suspend operator fun invoke(b: Boolean) {
  }
}
