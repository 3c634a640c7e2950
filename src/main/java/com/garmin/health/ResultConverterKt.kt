/*
 * Default delegates use their environment provider; all others map their config.
 */
package com.garmin.health

internal fun AnalyticsDelegate.resolve(): OmtEndpoint = when (this) {
    is DefaultOmtAnalyticsDelegate -> this.environmentProvider()
    else -> EnvironmentMapper.toServerEnvironment(this.config)
}
