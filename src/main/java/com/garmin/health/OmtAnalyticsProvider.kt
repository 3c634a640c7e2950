/*
 * Adapts AnalyticEvent to OMT analytics. Construction initializes OmtAnalytics with the config and
 * delegate, and each send converts the event into an OmtAnalyticEvent whose attribute map is
 * serialized to JSON with Gson.
 */
package com.garmin.health

import androidx.annotation.VisibleForTesting

class OmtAnalyticsProvider(
	delegate: DefaultOmtAnalyticsDelegate,
	config: OmtAnalyticConfiguration = OmtAnalyticConfiguration()
) : Analytics {
	init {
		OmtAnalytics.initialize(config, delegate)
	}

	override val name = "OMT"

	override fun send(event: AnalyticEvent, upload: Boolean) {
		OmtAnalytics.dispatchEvent(toRecord(event), upload)
	}

	companion object {
		private val gson = com.google.gson.GsonBuilder().create()

		@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
		fun toRecord(event: AnalyticEvent) = OmtAnalyticEvent(
			eventType = event.eventType,
			payload = event.attributes.toJson(),
			timestamp = event.timestamp
		)

		/**
		 * A null attribute map gives an empty payload string rather than the JSON text null.
		 */
		fun Map<String, Any>?.toJson(): String = this?.let { gson.toJson(it) } ?: ""
	}
}
