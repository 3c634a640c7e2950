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
    void onMessageSent(long messageId, long id, @androidx.annotation.NonNull String product, @androidx.annotation.NonNull DeviceResultCallback deviceCallback);

    /**
     * Called when a message is acknowledged.
     *
     * @param messageId      message id
     * @param product        product id of device
     * @param deviceCallback callback of the device
     */
    void onMessageAcked(long messageId, @androidx.annotation.NonNull String product, @androidx.annotation.NonNull DeviceResultCallback deviceCallback);

    /**
     * Called when a message is not acknowledged.
     *
     * @param messageId      message id
     * @param product        product id of device
     * @param deviceCallback callback of the device
     */
    void onMessageFailed(long messageId, @androidx.annotation.NonNull String product, @androidx.annotation.NonNull DeviceResultCallback deviceCallback);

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
    void onMessageReceived(long messageId, @androidx.annotation.NonNull String product, @androidx.annotation.NonNull byte[] data, byte messageType, byte messageStatus, @androidx.annotation.NonNull String coreMessageUrn, @androidx.annotation.Nullable List<kotlin.Pair<String, String>> headers, boolean encrypted, @androidx.annotation.NonNull DeviceResultCallback deviceCallback);

    /**
     * Called when a message is retried.
     *
     * @param messageId      message ID
     * @param product        product id of the device
     * @param deviceCallback callback of the device
     */
    void onMessageRetried(long messageId, @androidx.annotation.NonNull String product, @androidx.annotation.NonNull DeviceResultCallback deviceCallback);

    /**
     * Called when a message is cancelled.
     *
     * @param messageId      message ID
     * @param deviceCallback callback of the device
     */
    void onMessageCancelled(long messageId, @androidx.annotation.NonNull DeviceResultCallback deviceCallback);
}
