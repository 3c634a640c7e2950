package com.garmin.health

import androidx.annotation.VisibleForTesting

class OmtAnalyticsProvider(
	delegate: DefaultOmtAnalyticsDelegate,
	config: OmtAnalyticConfiguration = OmtAnalyticConfiguration()
) : AnalyticsProvider {
	/**
	 * Each new provider calls OmtAnalytics.initialize again with its own config and delegate.
	 */
	init {
		OmtAnalytics.initialize(config, delegate)
	}

	override val name = "OMT"

	override fun trackEvent(event: AnalyticEvent, upload: Boolean) {
		OmtAnalytics.dispatchEvent(toRecord(event), upload)
	}

	companion object {
		private val gson = com.google.gson.GsonBuilder().g().d()

		@VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
		fun toRecord(event: AnalyticEvent) = AnalyticEvent2(
			eventType = event.eventType,
			attributes = event.attributes.toJson(),
			timestamp = event.timestamp
		)

		/**
		 * A null attribute map becomes an empty string, not JSON.
		 */
		fun Map<String, Any>?.toJson(): String = this?.let { gson.z(it) } ?: ""
	}
}
