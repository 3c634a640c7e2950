/*
 * Callback that receives one NeuralNetworkInfoMesg result through onResult.
 */
package com.garmin.health;

/**
 * @exclude
 */
public interface NeuralNetworkInfoListener {
    void onResult(final NeuralNetworkInfoMesg data);
}
