package com.garmin.health

/**
 * Thrown when a device file cannot be acknowledged.
 */
class FileAcknowledgeException : Exception()
