/*
 * Runs each suspend block only after earlier blocks holding the mutex finish.
 */
package com.garmin.health

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class SingleRunner {
  private val lock = Mutex()

  suspend fun <T> afterPrevious(block: suspend () -> T): T =
    lock.withLock {
      block()
    }
}
