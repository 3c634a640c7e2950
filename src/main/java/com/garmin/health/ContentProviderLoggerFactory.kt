/*
 * Acts as a lazy initializer that builds the prefixed ContentProviderRetriever logger.
 */
package com.garmin.health

internal object ContentProviderLoggerFactory : () -> org.slf4j.Logger {
    override fun invoke(): org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(DeviceManagerConstants.withPrefix("ContentProviderRetriever"))
}
