package com.garmin.health

/**
 * A helper class used to access the global registry.
 */
object AnalyticsHelper {
    const val PROVIDER_FIREBASE = "FIREBASE"
    const val PROVIDER_OMT = "OMT"

    /**
     * Keyed by Analytics.name, so registering a second instance with the same name replaces the
     * first.
     */
    private val analyticsByName: HashMap<String, Analytics> = HashMap()

    /**
     * Returned for unknown names so getAnalytics never returns null and callers need no check.
     */
    private val NO_OP = object : Analytics {
        override val name: String = ""

        override fun send(event: AnalyticEvent, immediateDispatch: Boolean) {
            // No op
        }
    }

    /**
     * Sets the provided analytics instance.
     * Note: Only one analytics instance can be configured with a given name
     *
     * @param name - ignored, the name is taken from the analytics instance
     * @param analytics - instance to register
     */
    @JvmStatic
    @Deprecated(
        "Provide name through Analytics.name",
        replaceWith = ReplaceWith("initialize(analytics)", "com.garmin.analytics.AnalyticsHelper.initialize")
    )
    fun initialize(name: String, analytics: Analytics) {
        initialize(analytics)
    }

    /**
     * Returns the analytics provider by name.
     * @param name - The name of the provider stored in the registry (i.e. PROVIDER_FIREBASE)
     *
     * @return The provider registered with the provided name.
     * A no-op instance is returned if none match, never null
     */
    @JvmStatic
    fun getAnalytics(name: String): Analytics = analyticsByName[name] ?: NO_OP

    /**
     * Sets the provided analytics instances.
     *
     * @param analytics - instances to register
     */
    @JvmStatic
    fun initialize(vararg analytics: Analytics) {
        // Later entries in the same call win on duplicate names; an empty call registers nothing.
        analytics.forEach { analyticsByName[it.name] = it }
    }
}
