package com.garmin.health

internal object ContentProviderLoggerFactory : () -> px.c_2 {
    /**
     * Used as a lazy initializer, so the logger is created on first use.
     */
    override fun invoke(): px.c_2 = px.d_2.j(DeviceManagerConstants.withPrefix("ContentProviderRetriever"))
}
