package com.garmin.health;

/**
 * Interface for the listener. Provides a callback mechanism for communicating transitions in the
 * state of the object being listened to.
 *
 */
public interface TrackListener {
    /**
     * Notifies of track events.
     *
     * @param track the track message.
     */
    void onChanged(TrackMesg track);
}
