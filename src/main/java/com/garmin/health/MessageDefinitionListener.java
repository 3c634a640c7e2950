package com.garmin.health;

/**
 * Implemented by callers that want each LocalMessageDefinition as it is reported.
 */
public interface MessageDefinitionListener {
	/**
	 * Callback used to notify about a FIT message definition.
	 *
	 * @param mesgDef A FIT message definition.
	 */
	void onEvent(LocalMessageDefinition mesgDef);
}
