package com.garmin.health;

import java.util.Objects;

/**
 * Snapshot of the player state sent to devices: state (0 paused, 1 playing, 2 rewinding, 3 fast
 * forwarding), playback rate and elapsed time in seconds.
 */
public final class PlaybackStateData {
    public final int state;
    public final float rate;
    public final float elapsedSeconds;

    public PlaybackStateData(int state, float rate, float elapsedSeconds) {
        this.state = state;
        this.rate = rate;
        this.elapsedSeconds = elapsedSeconds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaybackStateData)) return false;
        PlaybackStateData other = (PlaybackStateData) o;
        return state == other.state && rate == other.rate && elapsedSeconds == other.elapsedSeconds;
    }

    @Override
    public int hashCode() {
        return Objects.hash(state, rate, elapsedSeconds);
    }
}
