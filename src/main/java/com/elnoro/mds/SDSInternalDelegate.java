package com.elnoro.mds;

/**
 * Callbacks from the data-service core. Call types: 0 post, 1 get, 2 put (notification data),
 * 3 delete, 4 response.
 */
public interface SDSInternalDelegate {
    String MdsResourceCallback(int moduleTag, int callType, String header, byte[] data);

    void SDSInternalCallback(int moduleTag, int callType, String header, byte[] data);

    String WbResourceCallback(int moduleTag, int callType, String header, byte[] data);
}
