/*
 * Relays metadata, playback state and volume callbacks of one media controller to the MusicManager
 * singleton, and on session end clears both the shared controller reference and MusicManager's
 * session.
 */
package com.garmin.android.music;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Mirrors changes of the active media session into MusicManager. When the session goes away it
 * clears the active controller and the shared state.
 */
class MediaControllerCallback extends MediaController.Callback {
	/**
	 * The reference object comes from the creator and is shared, so clearing it here is seen by
	 * every holder of the same object.
	 */
	@NonNull
	private final AtomicReference<MediaController> activeController;

	MediaControllerCallback(@NonNull AtomicReference<MediaController> activeController) {
		this.activeController = activeController;
	}

	@Override
	public void onMetadataChanged(@Nullable MediaMetadata metadata) {
		MusicManager.getInstance().updateMetadata(metadata);
	}

	@Override
	public void onPlaybackStateChanged(@Nullable PlaybackState state) {
		MusicManager.getInstance().updatePlaybackState(state);
	}

	@Override
	public void onAudioInfoChanged(@NonNull MediaController.PlaybackInfo info) {
		MusicManager.getInstance().updateVolume(info.getCurrentVolume(), info.getMaxVolume());
	}

	@Override
	public void onSessionDestroyed() {
		// The reference is emptied before MusicManager is told, so by then it no longer holds the
		// dead controller.
		activeController.set(null);
		MusicManager.getInstance().clearActiveSession();
	}
}
