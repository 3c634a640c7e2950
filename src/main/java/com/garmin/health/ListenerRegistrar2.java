package com.garmin.health;

/**
 * Single-method callback; onChange receives a VoiceUserBehaviorMsg.
 */
public interface ListenerRegistrar2 {
    void onChange(VoiceUserBehaviorMsg changeEvent);
}
