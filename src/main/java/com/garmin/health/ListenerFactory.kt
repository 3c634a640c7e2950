package com.garmin.health

import android.content.ContentValues

/**
 * Constructs [HsaEventHandler] listeners on demand for data messages
 * originating from a certain device.
 *
 * @constructor
 * @param macAddress the address of the device from which data should
 * be parsed.
 */
internal class ListenerFactory(
    private val macAddress: String,
    private val onlyProduceRawData: Boolean,
    collectionSize: Int,
    storeCollectionData: (List<RawEventData>?, List<ContentValues>?) -> Throwable?
) : GenericLoggingDataProcessor<RawEventData, HsaEventHandler>(storeCollectionData, collectionSize) {

    companion object {
        val logger = LoggerRegistry.getLogger(ListenerFactory::class.java.simpleName)
    }

    /**
     * All instances return the one companion logger, so they log under a single tag.
     */
    override val logger: org.slf4j.Logger
        get() = Companion.logger

    /**
     * Each call builds a fresh handler bound to this factory's address and raw-data flag. No
     * handler is shared between calls.
     */
    override fun createListener(): HsaEventHandler {
        logger.debug("Constructing new listener for address=$macAddress, onlyProduceRawData=$onlyProduceRawData")
        return HsaEventHandler(macAddress, onlyProduceRawData)
    }

    /**
     * The handler gets parsed messages only after it is added to the parser here.
     */
    override fun registerListeners(mesgBroadcaster: FitMessageParser, listener: HsaEventHandler) {
        mesgBroadcaster.addListener(listener)
    }
}
