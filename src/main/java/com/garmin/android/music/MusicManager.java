/*
 * Keeps one snapshot of the active media session (app name, volume, track metadata and playback
 * state) and pushes it to devices subscribed by MAC address. Each subscription carries a
 * capability bitmask that buildUpdates checks, so a device receives only the kinds of updates it
 * asked for. The update methods compare new values with the stored ones and notify only on change.
 * setActiveSession, clearActiveSession and subscribe resend every component through sendAll.
 * Commands arriving from devices are passed through dispatchCommand to the registered
 * CommandListeners, and subscribe also signals the UpdateListeners.
 */
package com.garmin.android.music;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

import com.garmin.health.EntityTrackData;
import com.garmin.health.MediaKey;
import com.garmin.health.MusicUpdateListener;
import com.garmin.health.PlaybackStateData;
import com.garmin.health.LoggerRegistry;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class MusicManager {

	private static final String LOG_TAG = MusicManager.LOG_PREFIX + "MusicManager";

	/**
	 * Bit flags tested against a subscription's capability byte by hasCapability.
	 */
	public static final int CAPABILITY_METADATA = 0x1;
	public static final int CAPABILITY_PLAYBACK_STATE = 0x2;
	public static final int CAPABILITY_VOLUME = 0x4;
	public static final int CAPABILITY_APP_NAME = 0x8;
	public static final int CAPABILITY_BIT_16 = 0x10;
	public static final int CAPABILITY_BIT_32 = 0x20;
	public static final int CAPABILITY_BIT_64 = 0x40;

	/**
	 * Internal update kinds; each selects one branch of buildUpdates.
	 */
	private static final int UPDATE_METADATA = 0;
	private static final int UPDATE_PLAYBACK_STATE = 1;
	private static final int UPDATE_VOLUME = 2;
	private static final int UPDATE_APP_NAME = 3;

	static final String LOG_PREFIX = "MC#";

	/**
	 * Double-checked locking; it relies on the instance field being volatile so that a fully built
	 * object is published to other threads.
	 */
	@NonNull
	public static MusicManager getInstance() {
		if (instance == null) {
			synchronized (MusicManager.class) {
				if (instance == null) {
					instance = new MusicManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Public for tests, so it can create instances separate from the shared one returned by
	 * getInstance.
	 */
	@VisibleForTesting
	public MusicManager() {
	}

	/**
	 * A new subscription for the same MAC replaces the previous one. sendAll then pushes the
	 * current snapshot to every subscribed device, not only the new one. A listener that throws is
	 * skipped so that the remaining listeners still run.
	 */
	public void subscribe(String deviceMacAddress, byte capabilities, @NonNull MusicUpdateListener musicUpdateListener) {
		LoggerRegistry.getLogger(LOG_TAG).debug("subscribe -> device MAC address: " + deviceMacAddress + ", capabilities: " + capabilities);

		subscriptions.put(deviceMacAddress, new DeviceSubscription(capabilities, musicUpdateListener));
		sendAll();
		for (UpdateListener listener : updateListeners) {
			try {
				listener.onUpdated();
			} catch (Throwable ex) {
				// ignore
			}
		}
	}

	public void removeUpdateListener(@NonNull UpdateListener listener) {
		updateListeners.remove(listener);
	}

	public void removeCommandListener(@NonNull CommandListener listener) {
		commandListeners.remove(listener);
	}

	public void unsubscribe(String deviceMacAddress) {
		LoggerRegistry.getLogger(LOG_TAG).debug("unsubscribe -> device MAC address: " + deviceMacAddress);
		subscriptions.remove(deviceMacAddress);
	}

	/**
	 * Only the current level changes; the last known maximum is reused.
	 */
	public void onVolumeChanged(int volume) {
		updateVolume(volume, maxVolume);
	}

	public void addUpdateListener(@NonNull UpdateListener listener) {
		updateListeners.add(listener);
	}

	public void addCommandListener(@NonNull CommandListener listener) {
		commandListeners.add(listener);
	}

	public void dispatchCommand(@NonNull MediaKey key) {
		for (CommandListener listener : commandListeners) {
			try {
				listener.onCommand(key);
			} catch (Throwable ex) {
				// ignore
			}
		}
	}

	/**
	 * Replaces the whole snapshot with no equality check, so every subscriber gets a full resend
	 * even if nothing changed. A missing PlaybackInfo stores 0 for both volume values.
	 */
	public void setActiveSession(@NonNull MediaController session, @NonNull String appName) {
		this.appName = appName;
		metadata = MusicDataConverter.convert(session.getMetadata());
		playbackState = MusicDataConverter.convert(session.getPlaybackState());

		MediaController.PlaybackInfo info = session.getPlaybackInfo();
		currentVolume = info != null ? info.getCurrentVolume() : 0;
		maxVolume = info != null ? info.getMaxVolume() : 0;

		sendAll();
	}

	public void clearActiveSession() {
		appName = null;
		currentVolume = 0;
		maxVolume = 0;
		metadata = null;
		playbackState = null;
		sendAll();
	}

	/**
	 * Example: a stored 4/15 followed by a call with 5/15 sends one volume update, and a repeated
	 * 5/15 sends nothing.
	 */
	public void updateVolume(int currentVolume, int maxVolume) {
		if (this.currentVolume != currentVolume || this.maxVolume != maxVolume) {
			this.currentVolume = currentVolume;
			this.maxVolume = maxVolume;
			notifySubscribers(UPDATE_VOLUME);
		}
	}

	public void updateMetadata(@Nullable MediaMetadata metadata) {
		EntityTrackData trackData = MusicDataConverter.convert(metadata);
		// The result of convert is dereferenced here, so it must be non-null. The stored value may
		// be null after clearActiveSession, and that counts as a change.
		if (!trackData.equals(this.metadata)) {
			this.metadata = trackData;
			notifySubscribers(UPDATE_METADATA);
		}
	}

	public void updatePlaybackState(@Nullable PlaybackState state) {
		PlaybackStateData playbackStateData = MusicDataConverter.convert(state);
		if (!playbackStateData.equals(this.playbackState)) {
			this.playbackState = playbackStateData;
			notifySubscribers(UPDATE_PLAYBACK_STATE);
		}
	}

	/**
	 * Devices whose capabilities exclude this kind get an empty list and receive nothing.
	 */
	private void notifySubscribers(int updateType) {
		for (String deviceMacAddress : subscriptions.keySet()) {
			List<EntityUpdate> updates = buildUpdates(updateType, deviceMacAddress);
			if (!updates.isEmpty()) {
				sendUpdates(deviceMacAddress, updates);
			}
		}
	}

	private void sendUpdates(String deviceMacAddress, @NonNull List<EntityUpdate> list) {
		// Looked up again because the device may have unsubscribed after the key set was read.
		DeviceSubscription sub = subscriptions.get(deviceMacAddress);
		if (sub != null) {
			sub.transport.onEntityUpdates(deviceMacAddress, list, sub.capabilities);
			LoggerRegistry.getLogger(LOG_TAG).debug("sent " + list.size() + " update(s) to device " + deviceMacAddress);
		}
	}

	@NonNull
	private List<EntityUpdate> buildUpdates(int updateType, String deviceMacAddress) {
		switch (updateType) {
			case UPDATE_METADATA:
				return hasCapability(deviceMacAddress, CAPABILITY_METADATA) ? MusicDataConverter.toEntityUpdates(metadata) : Collections.emptyList();
			case UPDATE_PLAYBACK_STATE:
				return hasCapability(deviceMacAddress, CAPABILITY_PLAYBACK_STATE) ? MusicDataConverter.toEntityUpdates(playbackState) : Collections.emptyList();
			case UPDATE_VOLUME:
				if (!hasCapability(deviceMacAddress, CAPABILITY_VOLUME)) {
					return Collections.emptyList();
				}
				// Volume is sent as a fraction in text form. For example, 5 of 15 becomes
				// "0.33333334", and a maximum of 0 sends "0.0" rather than dividing by zero.
				EntityUpdate volumeUpdate = new EntityUpdate(
					0,
					2,
					0,
					Float.toString((maxVolume != 0) ? ((float) currentVolume / (float) maxVolume) : 0)
				);
				return Collections.singletonList(volumeUpdate);
			case UPDATE_APP_NAME:
				if (!hasCapability(deviceMacAddress, CAPABILITY_APP_NAME)) {
					return Collections.emptyList();
				}
				// A null appName becomes an empty byte array through the EntityUpdate constructor.
				EntityUpdate appNameUpdate = new EntityUpdate(0, 0, 0, appName);
				return Collections.singletonList(appNameUpdate);
			default:
				// no-op
		}
		return Collections.emptyList();
	}

	private boolean hasCapability(String deviceMacAddress, int capability) {
		DeviceSubscription subscription = subscriptions.get(deviceMacAddress);
		// The byte is sign-extended before the AND, but that affects only bit 7, and none of the
		// defined flags use it.
		return subscription != null && (subscription.capabilities & capability) != 0;
	}

	private void sendAll() {
		// The components are concatenated in this order into a single list per device, so one
		// transport call carries the whole snapshot.
		int[] ALL_COMPONENTS = new int[]{UPDATE_APP_NAME, UPDATE_VOLUME, UPDATE_METADATA, UPDATE_PLAYBACK_STATE};
		for (String deviceMacAddress : subscriptions.keySet()) {
			List<EntityUpdate> updates = new ArrayList<>();
			for (int component : ALL_COMPONENTS) {
				updates.addAll(buildUpdates(component, deviceMacAddress));
			}
			if (!updates.isEmpty()) {
				LoggerRegistry.getLogger(LOG_TAG).debug("sendAll (" + updates.size() + ")");
				sendUpdates(deviceMacAddress, updates);
			}
		}
	}

	/** Singleton */
	private static volatile MusicManager instance;

	/**
	 * Keyed by device MAC address; a concurrent map lets subscribe, unsubscribe and sends come
	 * from different threads.
	 */
	@NonNull
	private final Map<String, DeviceSubscription> subscriptions = new ConcurrentHashMap<>();

	/**
	 * Fields from here down form the snapshot read by buildUpdates; null or 0 means no active
	 * session.
	 */
	@Nullable
	private String appName;
	private int currentVolume;
	private int maxVolume;
	@Nullable
	private EntityTrackData metadata;
	@Nullable
	private PlaybackStateData playbackState;
	@NonNull
	private final Set<UpdateListener> updateListeners = new CopyOnWriteArraySet<>();
	@NonNull
	private final Set<CommandListener> commandListeners = new CopyOnWriteArraySet<>();

	/** Interface for receiving music updates */
	public interface UpdateListener {
		@WorkerThread
		void onUpdated();
	}

	/** Interface for receiving music commands */
	public interface CommandListener {
		@WorkerThread
		void onCommand(@NonNull MediaKey key);
	}

	/** Capabilities and transport of a subscribed device. */
	public static class DeviceSubscription {
		public DeviceSubscription(byte capabilities, @NonNull MusicUpdateListener transport) {
			this.capabilities = capabilities;
			this.transport = transport;
		}

		/**
		 * Bitmask of CAPABILITY_* flags.
		 */
		final byte capabilities;
		@NonNull
		final MusicUpdateListener transport;
	}
}
