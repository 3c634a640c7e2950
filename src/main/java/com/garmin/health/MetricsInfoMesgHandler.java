/*
 * Callback that takes one MetricsInfoMesg at a time to handle.
 */
package com.garmin.health;

public interface MetricsInfoMesgHandler {
	public void handle(MetricsInfoMesg metricsInfoMesg);
}
