/*
 * Checked exception carrying a message and an optional cause.
 */
package com.garmin.health

class ConfigurationException @JvmOverloads constructor(message: String, e: Throwable? = null) :
  Exception(message, e)
