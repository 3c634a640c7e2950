/*
 * Listener that receives VoiceUserBehaviorMsg changes through onChange.
 */
package com.garmin.health;

public interface VoiceUserBehaviorListener {
    void onChange(VoiceUserBehaviorMsg changeEvent);
}
