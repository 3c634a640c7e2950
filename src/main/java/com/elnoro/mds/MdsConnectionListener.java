/*
 * Receives the connection events that Mds reports for one BLE address.
 */
package com.elnoro.mds;

public interface MdsConnectionListener {
    void onConnect(String address);

    void onConnectionComplete(String macAddress, String serial);

    void onError(MdsException error);

    void onDisconnect(String address);
}
