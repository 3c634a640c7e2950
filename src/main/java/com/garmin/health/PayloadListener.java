/*
 * Callback interface that is handed a ChallengeParticipantMessage through onPayload.
 */
package com.garmin.health;

public interface PayloadListener {
    void onPayload(ChallengeParticipantMessage t);
}
