package com.garmin.health;

import androidx.annotation.NonNull;

import com.garmin.android.music.EntityUpdate;

import java.util.List;

/**
 * Receives the music entity updates MusicManager sends to one subscribed device, together with the
 * capability bits that device reported.
 */
public interface MusicUpdateListener {
    void onEntityUpdates(String deviceMacAddress, @NonNull List<EntityUpdate> entityUpdates, byte deviceCapabilities);
}
