/*
 * Declares how a protobuf request, given as a MessageLite.Builder, is sent on a named comm path to
 * a device picked by a nullable unit id. The suspend functions return the reply typed as T, while
 * the non-suspend ones return nothing and take a Guava SettableFuture<T> instead.
 */
package com.garmin.health

import java.util.concurrent.TimeUnit

import com.google.common.util.concurrent.SettableFuture

import com.google.protobuf.MessageLite

interface ProtobufMessageSender {
    suspend fun <T : MessageLite?> sendWithTimeout(
        commPath: String,
        deviceUnitId: Long?,
        messageBuilder: MessageLite.Builder?,
        timeoutLen: Long,
        timeoutUnit: TimeUnit): T

    suspend fun <T : MessageLite?> send(
        commPath: String,
        unitId: Long?,
        request: MessageLite.Builder?): T

    fun <T : MessageLite?> sendAsync(commPath: String,
                                     deviceUnitId: Long?,
                                     messageBuilder: MessageLite.Builder?,
                                     future: SettableFuture<T>)

    /**
     * The timeout is a length paired with its TimeUnit, as in sendWithTimeout.
     */
    fun <T : MessageLite?> sendAsyncWithTimeout(commPath: String,
                                                deviceUnitId: Long?,
                                                messageBuilder: MessageLite.Builder?,
                                                future: SettableFuture<T>,
                                                timeoutLen: Long,
                                                timeoutUnit: TimeUnit)
}
