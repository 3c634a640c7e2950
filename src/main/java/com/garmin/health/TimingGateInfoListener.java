package com.garmin.health;

/**
 * Callback for each received TimingGateInfoMessage.
 */
public interface TimingGateInfoListener {

    /**
     * Receives a {@link TimingGateInfoMessage}.
     *
     * @param event The received message.
     */
    void onEvent(final TimingGateInfoMessage event);
}
