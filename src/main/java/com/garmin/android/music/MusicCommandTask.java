/*
 * Volume keys are handled first and return at once; other keys use the transport controls when a
 * controller was passed, and otherwise become a key press dispatched through AudioManager with the
 * code from keyCodeOf.
 */
package com.garmin.android.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.health.LoggerRegistry;
import com.garmin.health.MediaKey;

/**
 * Carries out one device media command on the active session. Without a session, volume keys
 * adjust the music stream and other keys go to the system as media key events.
 */
class MusicCommandTask implements Runnable {

	private static final String LOG_TAG = MusicManager.LOG_PREFIX + "MusicCommandRunner";

	@NonNull
	private final Context context;
	@NonNull
	private final MediaKey key;
	@Nullable
	private final MediaController controller;

	MusicCommandTask(@NonNull Context context, @NonNull MediaKey key, @Nullable MediaController controller) {
		this.context = context;
		this.key = key;
		this.controller = controller;
	}

	@Override
	public void run() {
		LoggerRegistry.getLogger(LOG_TAG).debug("run -> " + key);
		// Volume keys return at the end of this block whether or not a controller exists, so they
		// never reach the media key path.
		if (key == MediaKey.VOLUME_UP || key == MediaKey.VOLUME_DOWN) {
			// Each volume key moves one step up or down; flags 0 asks for no system volume UI.
			int direction = key == MediaKey.VOLUME_UP ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
			if (controller != null) {
				controller.adjustVolume(direction, 0);
			} else {
				// Without a controller the music stream is adjusted; a missing AudioManager makes
				// the key a no-op.
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				if (audioManager != null) {
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
				}
			}
			return;
		}
		if (controller != null) {
			MediaController.TransportControls controls = controller.getTransportControls();
			// Any key not listed here is ignored while a controller is present.
			switch (key) {
				case TOGGLE_PLAY_PAUSE:
					// Example: state PLAYING pauses; PAUSED, STOPPED or no playback state at all
					// starts playback.
					PlaybackState state = controller.getPlaybackState();
					if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
						controls.pause();
					} else {
						controls.play();
					}
					break;
				case PLAY:
					controls.play();
					break;
				case PAUSE:
					controls.pause();
					break;
				case SKIP_TO_NEXT_ITEM:
					controls.skipToNext();
					break;
				case SKIP_TO_PREVIOUS_ITEM:
					controls.skipToPrevious();
					break;
				case SKIP_FORWARD:
					controls.fastForward();
					break;
				case SKIP_BACKWARDS:
					controls.rewind();
					break;
				default:
			}
			return;
		}
		// Reached only without a controller and for keys other than the volume keys.
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager == null) {
			LoggerRegistry.getLogger(LOG_TAG).info("run -> no audio manager");
			return;
		}
		int keyCode = keyCodeOf(key);
		// A DOWN then UP pair with the same code forms one full press.
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * Keys without a mapping become KEYCODE_UNKNOWN and are still dispatched by run.
	 */
	private static int keyCodeOf(@NonNull MediaKey key) {
		switch (key) {
			case TOGGLE_PLAY_PAUSE:
				return KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
			case SKIP_TO_NEXT_ITEM:
				return KeyEvent.KEYCODE_MEDIA_NEXT;
			case SKIP_TO_PREVIOUS_ITEM:
				return KeyEvent.KEYCODE_MEDIA_PREVIOUS;
			case PLAY:
				return KeyEvent.KEYCODE_MEDIA_PLAY;
			case PAUSE:
				return KeyEvent.KEYCODE_MEDIA_PAUSE;
			case SKIP_FORWARD:
				return KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD;
			case SKIP_BACKWARDS:
				return KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD;
			default:
				return KeyEvent.KEYCODE_UNKNOWN;
		}
	}
}
