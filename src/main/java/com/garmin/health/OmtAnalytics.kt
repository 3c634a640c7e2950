package com.garmin.health

import com.garmin.android.lib.garminmobileanalytics.dto.Event
import com.garmin.net.omtanalytics.impl.upload.Uploader
import com.google.gson.Gson

object OmtAnalytics {

    var delegate: AnalyticsDelegate? = null
        private set

    private var omtAnalytics: LocalEventCache? = null

    /**
     * Instantiate the analytics system and provide the delegate. This MUST be called
     * before any events are logged, otherwise they are dropped.
     */
    @Deprecated("OMT configuration should be done with OmtAnalyticsProvider as part of AnalyticsHelper.initialize")
    @JvmStatic
    fun initialize(config: OmtAnalyticConfiguration, delegate: AnalyticsDelegate) {
        // A repeated call changes nothing. The first configuration and delegate stay in effect,
        // and the uploader is not initialized again.
        if (omtAnalytics != null) {
            LogSupport.logger("OMT#OmtAnalytics").info("OmtAnalytics is already initialized, do nothing.")
            return
        }

        this.delegate = delegate

        omtAnalytics = LocalEventCache(config, delegate)
        Uploader.schedule(config, delegate)
    }

    /**
     * Dispatch an event to the processing system.
     *
     * Use this fn to enqueue an event and decide if it should be uploaded once it is cached.
     */
    @Deprecated("New analytics should be logged through generic AnalyticsHelper.getAnalytics().logEvent()")
    @JvmStatic
    @JvmOverloads
    fun dispatchEvent(
        event: OmtAnalyticEvent,
        shouldUpload: Boolean = false
    ) {

        // if we're going to upload this data, construct the listener fn
        // else just pass along null to the enqueueEvent fn
        val listener = if (shouldUpload) object : LocalEventCache.CacheListener {
            // Upload starts only after the event has been cached, so only the cached form is sent.
            override fun onEventCached(cached: LocalEventCache.CachedEvent) {
                Uploader.uploadCachedEvent(cached)
            }
        } else null

        // Until initialize has run, the cache is null and the event is silently dropped, even when
        // upload was requested.
        omtAnalytics?.enqueueEvent(event, listener)
    }

    /**
     * Serializes the event to JSON and dispatches it with the given event type and time.
     */
    @JvmStatic
    @JvmOverloads
    fun logEventWithUpload(eventType: EventType, event: Event, eventTimeUTC: Long, shouldUpload: Boolean = false) {

        val et = eventType.eventTypeValue
        // The whole Event is serialized with default Gson settings and sent as the payload string.
        val ep = Gson().toJson(event)

        dispatchEvent(OmtAnalyticEvent(et, ep, eventTimeUTC), shouldUpload)
    }
}
