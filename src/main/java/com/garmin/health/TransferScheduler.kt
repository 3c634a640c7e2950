package com.garmin.health

import org.slf4j.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * Tracks the active serial transfer batch, its progress, and whether transfers of a given priority
 * should currently be delayed.
 */
class TransferScheduler(private val helper: DeviceConfig, private val logger: Logger) {

  companion object {
    /** Value of [delayPriority] when no priority is being delayed */
    const val NO_PRIORITY: Int = -1
  }

  /** The currently active batch, if any */
  var activeBatch: MessagePriority? = null
    private set

  /** Lock used to read and write the active batch */
  val lock = Any()

  /** Monitors the serial transfer gate until it is completed */
  private var gate = AtomicReference(createGate())

  /** The progress of the currently active serial batch **/
  val progress = AtomicReference<Float>(0.0f)

  /** The last time we've moved into an active serial transfer phase */
  private var lastTransferTime = AtomicLong(0L)

  /** Transfers at or below this priority are delayed */
  val delayPriority = AtomicInteger(NO_PRIORITY)

  /** Whether or not the device has rejected a transfer */
  private val lastRejected = AtomicBoolean(false)

  private fun createGate() = Monitor<Unit>(helper.timeoutMs, helper.storage)

  /**
   * Swaps out the currently active batch for a new one and resets the progress to 0
   */
  fun replaceBatch(batch: MessagePriority) {
    // The old gate is swapped out and then completed, so current waiters are released and later
    // waits use the fresh gate.
    gate.getAndSet(createGate()).complete(Unit)

    progress.set(0F)
    synchronized(lock) {
      activeBatch = batch
    }
  }

  suspend fun awaitGate() {
    gate.get().run()
  }

  /**
   * Returns whether or not the serial transfer scheduler has been started
   */
  fun isStarted() = synchronized(lock) { activeBatch != null }

  /**
   * Returns whether or not we should delay a particular priority currently.
   */
  fun isDelayed(priority: Int): Boolean {
    // Nothing is delayed while a batch is active.
    if (isStarted()) return false

    // Take a snapshot of the priority since the delay could be cleared out in another thread
    return with(delayPriority.get()) {
      when {
        // A priority at or below the snapshot is delayed, and a higher one clears the whole delay.
        // For example, with a delay of 2, priority 3 clears it and returns false.
        this > NO_PRIORITY -> {
          // Delay depending on if we recently had a transfer failure
          if (priority <= this) true else run { clearDelay(); false }
        }
        // Don't delay
        else -> false
      }
    }
  }

  /**
   * Handles updates when we learn about an error in a downstream transfer
   */
  fun onTransferError(transferType: MessagePriority, error: FailureException?) {
    when {
      error?.failure == FailureReason.DEVICE_IS_BUSY -> {
        // The failing type's retryDelay becomes the threshold at or below which transfers wait.
        delayPriority.set(transferType.retryDelay)
        logger.warn("Device currently busy. Transfers at or below $transferType(${transferType.retryDelay}) will be delayed")
      }
    }

    // Check to see if we've been instructed by the device to delay
    if (error?.failure?.isRejectedByDevice() == true) {
      lastRejected.set(true)
    }
  }

  /**
   * Returns whether or not we should be filtering transfer requests right now based on priority
   */
  fun checkPriority(priority: Int?): Boolean {
    // These values are read before any clearing, so a call that clears the delay still returns the
    // earlier state.
    val delayPriority = delayPriority.get()
    val delayStartedByRejection = lastRejected.get()

    // Clear the delay when the reported priority is missing or lower than the delayed one.
    if (priority == null || priority < delayPriority) {
      clearDelay()
      logger.info("Clearing lastRejectedPriority since $priority was lower")
    }

    return delayPriority > NO_PRIORITY || delayStartedByRejection
  }

  /**
   * Updates the active batch to a new one given some traffic cop logic
   */
  fun updateBatch(current: MessagePriority, next: MessagePriority) {
    synchronized(lock) {
      activeBatch?.let {
        // Switch to current only when the active batch can't carry it but next can.
        if (!helper.getCompatibleTypes(it).contains(current) && helper.getCompatibleTypes(next).contains(current)) {
          activeBatch = current
        }
      }
    }
  }

  /**
   * Returns the active user batch, if any
   */
  fun getUserBatch(): MessagePriority? = synchronized(lock) {
    // Returns the batch only when it is USER_INITIATED_GENERAL, and otherwise null.
    takeIf { activeBatch == MessagePriority.USER_INITIATED_GENERAL }?.activeBatch
  }

  /**
   * Clears the batch
   */
  fun clearBatch(): Boolean {
    // The gate is completed but not replaced, and stays that way until replaceBatch swaps it.
    gate.get().complete(Unit)
    progress.set(0F)
    synchronized(lock) {
      // Gate and progress are reset even when there was no batch to clear.
      if (activeBatch == null) return false
      activeBatch = null
    }
    return true
  }

  fun clearDelay() {
    delayPriority.set(NO_PRIORITY)
    lastRejected.set(false)
  }

  fun resetTimer() {
    lastTransferTime.set(0)
  }

  /**
   * Restarts the timeout of the current gate
   */
  fun cancelGate() {
    gate.get().restartClock()
  }

  /**
   * Returns true and records the current time when at least the configured interval has passed
   * since the last recorded transfer.
   */
  fun tryAcquire(): Boolean {
    // The gate clock restarts even when this call returns false.
    cancelGate()

    helper.storage.now().also {
      // helper.retryCount is the minimum gap in storage.now() units. For example, with a last time
      // of 1000 and a gap of 500, a now of 1400 is refused. After resetTimer the last time is 0.
      val last = lastTransferTime.get()
      if (it - last < helper.retryCount) return false
      if (!lastTransferTime.compareAndSet(last, it)) return false
    }

    return true
  }
}
