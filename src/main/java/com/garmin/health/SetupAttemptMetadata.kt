package com.garmin.health

/**
 * Attempts made at a device setup step.
 * @property step The step in the device setup process.
 * @property attempts The number of attempts at this step.
 */
data class SetupAttemptMetadata(val step: String, var attempts: Int = 1)
