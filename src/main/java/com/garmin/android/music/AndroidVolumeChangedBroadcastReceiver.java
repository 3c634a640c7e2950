/*
 * Forwards the new volume of the music stream from system volume-change broadcasts to the
 * MusicManager singleton.
 */
package com.garmin.android.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Receives android.media.VOLUME_CHANGED_ACTION and passes music stream volume changes to
 * MusicManager.
 */
class AndroidVolumeChangedBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
	private static final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";

	@Override
	public void onReceive(Context context, Intent intent) {
		// A broadcast without a stream type reads as -1, which cannot equal STREAM_MUSIC, so it is
		// dropped; a missing value is passed on as 0.
		if (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC) {
			MusicManager.getInstance().onVolumeChanged(intent.getIntExtra(EXTRA_VOLUME_STREAM_VALUE, 0));
		}
	}
}
