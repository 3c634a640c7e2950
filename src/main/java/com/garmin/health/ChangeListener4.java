package com.garmin.health;

public interface ChangeListener4 {
    /**
     * Called with each ChannelEvent2 delivered to this listener.
     */
    public void onEvent(
        ChannelEvent2 event
    );
}
