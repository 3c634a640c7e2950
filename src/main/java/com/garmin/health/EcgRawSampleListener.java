/*
 * Callback whose onMessage receives an EcgRawSampleMessage.
 */
package com.garmin.health;

public interface EcgRawSampleListener {
    void onMessage(EcgRawSampleMessage message);
}
