/*
 * Adds two helpers: one casts an ItemResolver's session to ConnectTransferConfiguration or throws,
 * one reads a file's message id.
 */
package com.garmin.health

@Throws(IllegalArgumentException::class)
fun ItemResolver.asConnectTransferConfig(): ConnectTransferConfiguration {
    return session as? ConnectTransferConfiguration
        ?: throw IllegalArgumentException("Associated config must be ConnectTransferConfiguration or subclass")
}

/**
 * Null when the property is missing or not a valid long.
 */
val FileMetadata.connectMessageId get() = properties["CONNECT_MESSAGE_ID_PROPERTY_KEY"]?.toLongOrNull()
