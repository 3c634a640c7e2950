package com.garmin.health

import android.content.ContentValues

/**
 * Handler for [HsaEventMesg] events from a device. Reports the received events as raw event data.
 */
internal class HsaEventHandler(private val deviceIdentifier: String, private val notifyEnabled: Boolean) : GenericStreamedDataProcessorListener<RawEventData>(),
    HsaEventListener {
    override fun getTag(): String = deviceIdentifier
    override fun createItem(): RawEventData = RawEventData()
    override fun getLogger(): org.slf4j.Logger = LOGGER
    /**
     * Gets one entry per message and is never cleared here, so each contains() check scans the
     * full history.
     */
    private val receivedTimestamps = mutableListOf<Long>()

    override fun onMessage(mesg: HsaEventMesg) {
        /*
         * Convert timestamps to UNIX seconds and increment them by a second
         * if the timestamp was already received or no timestamp was received yet.
         */
        var unixSecond = mesg.timestamp.toUnixSeconds()
        // The first timestamp is always bumped, and a repeat of a stored value is bumped until it is
        // unused. For example, seconds 100, 100 are stored as 101, 100.
        if (receivedTimestamps.isEmpty()) {
            unixSecond++
        }
        while (receivedTimestamps.contains(unixSecond)) {
            unixSecond++
        }
        receivedTimestamps.add(unixSecond)

        countMesg(mesg, unixSecond)
        LoggerRegistry.getLogSink()?.invoke("[${getTag()}] Received HsaEventMesg: id=${mesg.eventId} ts=${unixSecond}")
        val event = mesg.eventId
        // With notifications off the event is also passed on directly. The DB row below is written
        // either way.
        if (!notifyEnabled) {
            processData(RawEventData(getTag(), unixSecond, event.toInt()))
        }
        // Create the content value to be inserted in the DB
        processRawData(contentRetriever().apply {
            put("mac_address", getTag())
            put("unix_timestamp", unixSecond)
            put("event", event.toInt())
        })
    }

    companion object {
        private val LOGGER = LoggerRegistry.getLogger(HsaEventHandler::class.java.simpleName)
    }
}
