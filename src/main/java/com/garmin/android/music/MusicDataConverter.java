/*
 * Turns MediaMetadata and PlaybackState into track and playback records, and those records into
 * EntityUpdate lists keyed by the entity and attribute ids below. Times are converted from
 * milliseconds to seconds on the way in.
 */
package com.garmin.android.music;

import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.health.EntityTrackData;
import com.garmin.health.PlaybackStateData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts media session data into the entity updates sent to devices. Entity 0 (player) attribute
 * 1 is the playback info "state,rate,elapsed"; entity 2 (track) attributes are 0 artist, 1 album,
 * 2 title, 3 duration in seconds and 4 album art (PNG).
 */
final class MusicDataConverter {
	private static final int ENTITY_PLAYER = 0;
	private static final int ENTITY_TRACK = 2;
	private static final int PLAYER_PLAYBACK_INFO = 1;
	private static final int TRACK_ARTIST = 0;
	private static final int TRACK_ALBUM = 1;
	private static final int TRACK_TITLE = 2;
	private static final int TRACK_DURATION = 3;
	private static final int TRACK_ALBUM_ART = 4;

	private MusicDataConverter() {
	}

	@NonNull
	static EntityTrackData convert(@Nullable MediaMetadata metadata) {
		if (metadata == null) {
			// No metadata yields a record with null text, zero duration and no art, never null.
			return new EntityTrackData(null, null, null, 0, null);
		}
		// Album art is preferred; the general artwork key is used only when it is missing.
		Bitmap art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
		if (art == null) {
			art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
		}
		// Duration is whole seconds by integer division: 215999 ms becomes 215; a missing duration
		// reads as 0.
		return new EntityTrackData(
			metadata.getString(MediaMetadata.METADATA_KEY_ARTIST),
			metadata.getString(MediaMetadata.METADATA_KEY_ALBUM),
			metadata.getString(MediaMetadata.METADATA_KEY_TITLE),
			metadata.getLong(MediaMetadata.METADATA_KEY_DURATION) / 1000,
			art);
	}

	@NonNull
	static PlaybackStateData convert(@Nullable PlaybackState state) {
		if (state == null) {
			return new PlaybackStateData(0, 0f, 0f);
		}
		final int playerState;
		// Example: STATE_REWINDING maps to 2; paused, stopped, buffering and any other state map
		// to 0.
		switch (state.getState()) {
			case PlaybackState.STATE_PLAYING:
				playerState = 1;
				break;
			case PlaybackState.STATE_REWINDING:
				playerState = 2;
				break;
			case PlaybackState.STATE_FAST_FORWARDING:
				playerState = 3;
				break;
			default:
				playerState = 0;
		}
		// Position keeps fractions: 61500 ms becomes 61.5 seconds.
		return new PlaybackStateData(playerState, state.getPlaybackSpeed(), state.getPosition() / 1000f);
	}

	@NonNull
	static List<EntityUpdate> toEntityUpdates(@Nullable EntityTrackData track) {
		if (track == null) {
			return Collections.emptyList();
		}
		// Sized for the four text attributes plus the optional art.
		List<EntityUpdate> updates = new ArrayList<>(5);
		updates.add(new EntityUpdate(ENTITY_TRACK, TRACK_ARTIST, 0, track.getArtist()));
		updates.add(new EntityUpdate(ENTITY_TRACK, TRACK_ALBUM, 0, track.getAlbum()));
		updates.add(new EntityUpdate(ENTITY_TRACK, TRACK_TITLE, 0, track.getTitle()));
		// Duration travels as decimal text, e.g. 215 becomes "215".
		updates.add(new EntityUpdate(ENTITY_TRACK, TRACK_DURATION, 0, Long.toString(track.getDurationInSeconds())));
		if (track.getAlbumArt() != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 has no effect on the bytes.
			track.getAlbumArt().compress(Bitmap.CompressFormat.PNG, 100, out);
			updates.add(new EntityUpdate(ENTITY_TRACK, TRACK_ALBUM_ART, 0, out.toByteArray()));
		}
		return updates;
	}

	@NonNull
	static List<EntityUpdate> toEntityUpdates(@Nullable PlaybackStateData state) {
		if (state == null) {
			return Collections.emptyList();
		}
		// Example: playing at normal speed 61.5 s in gives "1,1.0,61.5", since float values print
		// with a decimal point.
		String info = state.state + "," + state.rate + "," + state.elapsedSeconds;
		return Collections.singletonList(new EntityUpdate(ENTITY_PLAYER, PLAYER_PLAYBACK_INFO, 0, info));
	}
}
