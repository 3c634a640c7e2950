/*
 * Base for sync operations held as Guava futures with no result value. Subclasses implement
 * execute, start marks the operation begun, and complete or setFailure settles the future.
 */
package com.garmin.health

import com.garmin.health.sync.SyncException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

abstract class SyncFuture : com.google.common.util.concurrent.AbstractFuture<Void>() {
	/**
	 * Random 64-bit id taken from the low half of a UUID and fixed for each instance.
	 */
	private val instanceId = UUID.randomUUID().leastSignificantBits
	private val started = AtomicBoolean(false)

	abstract fun execute(operationName: String, operationState: OperationStatus)

	fun getInstanceId() = instanceId

	internal fun setFailure(throwable: SyncException): Boolean = super.setException(throwable)
	internal fun setFailure(throwable: IllegalStateException): Boolean = super.setException(throwable)

	/**
	 * True only after start and before settling; a future settled without start reports false.
	 */
	fun isRunning(): Boolean = started.get() && !isDone

	fun isStarted(): Boolean = started.get()

	internal fun complete() {
		set(null)
	}

	internal fun start() {
		started.set(true)
	}
}
