/*
 * Runs a sync operation under a watchdog that cancels it if it goes too long without reporting
 * progress. invoke records the start time, arms the watchdog, runs the subclass's runOperation and
 * then disarms it, while operationDidProgress restarts the countdown while it is armed. The timer
 * job is shared state guarded by the mutex, and each instance runs its timer work on its own
 * Default-dispatcher scope.
 */
package com.garmin.health

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class ExpiringSyncOperation(
  private val name: String,
  private val priority: Int,
  private val timeout: Duration = 60.seconds,
) : AbstractSyncOperation(name, priority, timeout) {
  companion object {
    @JvmStatic private val LOG = Logger.forClass(ExpiringSyncOperation::class.java)
  }

  private var timeoutJob: Job? = null
  private var startTime: Long? = null
  private var lastResetTime: Long? = null
  private val scope = CoroutineScope(CoroutineName("ExpiringSyncOperation") + Dispatchers.Default)
  private val mutex = Mutex()
  override fun getName(): String = name
  override fun getPriority(): Int = priority
  override fun getTimeout(): Duration = timeout
  /**
   * Milliseconds from invoke to the latest reset: a start at 1000 and a reset at 4000 give 3000.
   * It is null until the first reset.
   */
  override fun getTimeoutOverride(): Long? = lastResetTime?.let { it - (startTime ?: 0L) }

  abstract suspend fun runOperation(onProgress: (completionFraction: Int) -> Unit): SyncOperationResult

  override suspend fun invoke(onProgress: (completionFraction: Int) -> Unit): SyncOperationResult {
    LOG.info("SyncTesting: Invoked operation: ${getName()}")
    startTime = System.currentTimeMillis()
    mutex.lock()
    try {
      resetTimeout()
    } finally {
      mutex.unlock()
    }
    val result = runOperation(onProgress)
    LOG.info("SyncTesting: Finalized timeout for, operation finished ${getName()}")
    // Disarming once runOperation returns keeps the watchdog from cancelling an operation that has
    // already finished.
    mutex.lock()
    try {
      timeoutJob?.cancel()
      timeoutJob = null
    } finally {
      mutex.unlock()
    }
    return result
  }

  override fun cancel(interrupt: Boolean, notify: Boolean) {
    scope.launch {
      mutex.withLock {
        timeoutJob?.cancel()
        timeoutJob = null
      }
    }
  }

  private fun resetTimeout() {
    LOG.info("SyncTesting: Operation timeout reset for ${getName()}")
    lastResetTime = System.currentTimeMillis()
    timeoutJob =
      scope.launch {
        // If no progress arrives within getTimeout, the operation's own cancel runs with notify
        // set.
        delay(getTimeout())
        LOG.info("SyncTesting: Operation [${getName()}] has timed out!")
        cancel(notify = true)
      }
  }

  /**
   * The countdown restarts only while a timer job exists, so calls before invoke or after
   * completion do nothing.
   */
  fun operationDidProgress() {
    scope.launch {
      mutex.withLock {
        timeoutJob?.apply {
          LOG.info("SyncTesting: Operation did progress for ${getName()}")
          cancel()
          resetTimeout()
        }
      }
    }
  }
}
