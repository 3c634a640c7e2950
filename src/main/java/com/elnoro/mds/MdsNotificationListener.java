/*
 * Receives a subscription's notification payloads, or its error.
 */
package com.elnoro.mds;

public interface MdsNotificationListener {
    void onNotification(String data);

    void onError(MdsException error);
}
