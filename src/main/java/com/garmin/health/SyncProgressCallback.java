/*
 * Receives sync progress as a percentage, plus a flag marking the last call.
 */
package com.garmin.health;

public interface SyncProgressCallback
{
	public void onProgress(boolean lastCall, int percentComplete);
}
