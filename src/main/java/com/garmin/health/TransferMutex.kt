package com.garmin.health

import java.util.PriorityQueue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

@Deprecated("Use OperationQueue from util-coroutines")
class TransferMutex {
	companion object {
		const val DEFAULT_PRIORITY = 0
	}

	class QueuedOperation(
		private val priority: Int,
		parent: Job,
	) : CompletableDeferred<Unit> by CompletableDeferred(parent), Comparable<QueuedOperation> {
		private val enqueuedAt = System.currentTimeMillis()

		override fun compareTo(other: QueuedOperation): Int {
			// prioritize based on priority descending, then insertion order ascending
			return if (priority == other.priority) {
				// Equal priority with an equal timestamp still returns 1, so compareTo never
				// returns 0; order among operations queued in the same millisecond is not
				// guaranteed.
				if (enqueuedAt < other.enqueuedAt) -1 else 1
			} else if (priority > other.priority) {
				-1
			} else {
				1
			}
		}
	}

	private val scope = SupervisorJob()
	private val pending: PriorityQueue<QueuedOperation> = PriorityQueue()
	private var activeOperation: QueuedOperation? = null

	private var open = true

	fun close() {
		synchronized(pending) {
			pending.clear()
			open = false
		}
		scope.cancel("OperationQueue closed")
	}

	fun isOpen(): Boolean {
		synchronized(pending) {
			return open
		}
	}

	suspend fun <T> queue(trigger: suspend () -> T): T = queue(DEFAULT_PRIORITY, trigger)

	suspend fun <T> queue(priority: Int, trigger: suspend () -> T): T {
		// Parent is the mutex scope, so close() cancels operations still waiting in await().
		val operation = QueuedOperation(priority, scope)
		synchronized(pending) {
			if (activeOperation == null) {
				activeOperation = operation
				operation.complete(Unit)
			} else {
				pending.add(operation)
			}
		}
		try {
			return coroutineScope {
				operation.await()

				// run within the mutex scope rather than the caller to disassociate this
				// action from the lifecycle of the caller to ensure we continue running until complete
				withContext(scope) {
					trigger()
				}
			}
		} finally {
			var next: QueuedOperation? = null
			synchronized(pending) {
				// The active slot passes straight to the next pending operation, so
				// activeOperation is null only when nothing is queued.
				if (activeOperation == operation) {
					next = pending.poll()
					activeOperation = next
				} else {
					// remove operation that never started and is releasing early
					pending.remove(operation)
				}
			}
			// Completed outside the lock so the resumed waiter never runs while holding the
			// monitor.
			next?.complete(Unit)
		}
	}
}
