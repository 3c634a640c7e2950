package com.garmin.health;

import java.util.concurrent.TimeUnit;

import com.google.common.util.concurrent.l2_2;

import repack.com.google.protobuf.MessageLite;

/**
 * Sends protobuf requests built from a MessageLite.Builder along a commPath; T is the type of the
 * reply message.
 */
public interface MessageSender2 {
    /**
     * The timeout is timeoutLen counted in timeoutUnit, for example 30 with TimeUnit.SECONDS.
     */
    @nx.m_2
    <T extends MessageLite> Object sendWithTimeout(
        @nx.l_2 String commPath,
        @nx.m_2 Long deviceUnitId,
        @nx.m_2 MessageLite.Builder messageBuilder,
        long timeoutLen,
        @nx.l_2 TimeUnit timeoutUnit,
        @nx.l_2 ps.d_2<? super T> continuation);

    /**
     * Same parameters as sendWithTimeout, but with no timeout argument.
     */
    @nx.m_2
    <T extends MessageLite> Object send(
        @nx.l_2 String commPath,
        @nx.m_2 Long unitId,
        @nx.m_2 MessageLite.Builder request,
        @nx.l_2 ps.d_2<? super T> continuation);

    <T extends MessageLite> void sendAsync(@nx.l_2 String commPath,
                                           @nx.m_2 Long deviceUnitId,
                                           @nx.m_2 MessageLite.Builder messageBuilder,
                                           @nx.l_2 l2_2<T> future);

    <T extends MessageLite> void sendAsyncWithTimeout(@nx.l_2 String commPath,
                                                      @nx.m_2 Long deviceUnitId,
                                                      @nx.m_2 MessageLite.Builder messageBuilder,
                                                      @nx.l_2 l2_2<T> future,
                                                      long timeoutLen,
                                                      @nx.l_2 TimeUnit timeoutUnit);
}
