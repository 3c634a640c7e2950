/*
 * Groups sync-related broadcast intent action strings into categories, each holding one or more
 * actions. SYNC_ACTIVE, FILE_UPLOAD_COMPLETION and FILE_DOWNLOAD_COMPLETION each pair a started
 * action with a finished one, while the rest hold a single action.
 */
package com.garmin.health;

public enum SyncBroadcastAction {
	SYNC_ACTIVE(new String[] {
			"com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_STARTED",
			"com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_FINISHED"
	}),
	OVERALL_PROGRESS(new String[] {"com.garmin.android.lib.connectdevicesync.ACTION_DEVICE_SYNC_TRANSFER_PROGRESS"}),
	CIQ_INSTALL_ERRORS(new String[] {"com.garmin.android.lib.connectdevicesync.action.ACTION_APP_INSTALLATION_FAILED"}),
	FILE_UPLOAD_COMPLETION(
			new String[] {
					"com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_FINISHED",
					"com.garmin.android.lib.connectdevicesync.ACTION_FILE_PROCESSING_STARTED"
			}
	),
	FILE_DOWNLOAD_COMPLETION(
			new String[] {
					"com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_FINISHED",
					"com.garmin.android.lib.connectdevicesync.ACTION_MESSAGE_PROCESSING_STARTED"
			}
	),
	SYNC_DENIED(new String[] {
			"com.garmin.android.lib.connectdevicesync.ACTION_SYNC_REQUEST_DENIED"
	});

	/**
	 * Returns the stored array itself on every call, so callers must not modify it, or every later
	 * caller sees the change.
	 */
	public String[] getActions() {
		return actions;
	}

	private final String[] actions;

	SyncBroadcastAction(String[] actions) {
		this.actions = actions;
	}
}
