package com.garmin.health;

/**
 * Handler that receives one MetricsInfoMesg per handle call.
 */
public interface MessageHandler2 {
	public void handle(MetricsInfoMesg metricsInfoMesg);
}
