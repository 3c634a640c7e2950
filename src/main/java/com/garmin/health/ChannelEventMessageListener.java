package com.garmin.health;

public interface ChannelEventMessageListener {
    /**
     * Called with each ChannelEventMessage delivered to this listener.
     */
    public void onEvent(
        ChannelEventMessage event
    );
}
