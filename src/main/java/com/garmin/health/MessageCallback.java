package com.garmin.health;

import java.util.List;

/**
 * Callbacks for messages exchanged with a device. Outgoing messages report sent, acknowledged,
 * failed, retried or cancelled. Incoming messages arrive through onMessageReceived. Every method
 * carries the message id and the device callback, but onMessageCancelled alone omits the product.
 * The headers parameter is the only one documented as optional, and it carries a different
 * annotation from every other reference parameter.
 */
public interface MessageCallback {
    /**
     * Called after the message is sent.
     *
     * @param messageId      message id
     * @param id             second id of the sent message
     * @param product        product id of device
     * @param deviceCallback callback of the device
     */
    void onMessageSent(long messageId, long id, @h.o0_2 String product, @h.o0_2 DeviceCallback2 deviceCallback);

    /**
     * Called when a message is acknowledged.
     *
     * @param messageId      message id
     * @param product        product id of device
     * @param deviceCallback callback of the device
     */
    void onMessageAcked(long messageId, @h.o0_2 String product, @h.o0_2 DeviceCallback2 deviceCallback);

    /**
     * Called when a message is not acknowledged.
     *
     * @param messageId      message id
     * @param product        product id of device
     * @param deviceCallback callback of the device
     */
    void onMessageFailed(long messageId, @h.o0_2 String product, @h.o0_2 DeviceCallback2 deviceCallback);

    /**
     * Called when a message is received.
     *
     * @param messageId      message id
     * @param product        product id of the device
     * @param data           message data
     * @param messageType    message type
     * @param messageStatus  message status
     * @param coreMessageUrn message URN
     * @param headers        optional headers
     * @param encrypted      whether the message was (or is requested to be) encrypted
     * @param deviceCallback callback of the device
     */
    void onMessageReceived(long messageId, @h.o0_2 String product, @h.o0_2 byte[] data, byte messageType, byte messageStatus, @h.o0_2 String coreMessageUrn, @h.q0_2 List<gs.u0_2<String, String>> headers, boolean encrypted, @h.o0_2 DeviceCallback2 deviceCallback);

    /**
     * Called when a message is retried.
     *
     * @param messageId      message ID
     * @param product        product id of the device
     * @param deviceCallback callback of the device
     */
    void onMessageRetried(long messageId, @h.o0_2 String product, @h.o0_2 DeviceCallback2 deviceCallback);

    /**
     * Called when a message is cancelled.
     *
     * @param messageId      message ID
     * @param deviceCallback callback of the device
     */
    void onMessageCancelled(long messageId, @h.o0_2 DeviceCallback2 deviceCallback);
}
