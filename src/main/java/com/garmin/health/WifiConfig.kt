/*
 * Holds Wi-Fi sync settings as an immutable value with generated equality and copy.
 */
package com.garmin.health

data class WifiConfig(
	val enabled: Boolean,
	val username: String,
	val password: String,
	val url: String,
	val syncFrequency: Int
)
