package com.garmin.health

// Helpers for the `(identifier, unitId)` pair form of a device.

private fun BatchProgress.toUnitPair(): Pair<String, Long> = Pair((this.device as ConnectedDeviceInfo).identifier, this.device.unitId)

private fun BatchTransferEventDetails.toUnitPair(): Pair<String, Long> = Pair((this.deviceInfo as ConnectedDeviceInfo).identifier, this.deviceInfo.unitId)

/**
 * In this pair form, first holds the identifier and second holds the unitId.
 */
internal val Pair<String, Long>.identifier: String get() = this.first

internal val Pair<String, Long>.unitId: Long get() = this.second
