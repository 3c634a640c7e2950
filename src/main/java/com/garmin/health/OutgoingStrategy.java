package com.garmin.health;

import java.io.IOException;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * readData follows the Kotlin suspend convention. It returns either the bytes or a suspension
 * marker, and the result is later delivered through cont. That is why it returns a nullable
 * Object.
 */
public interface OutgoingStrategy {
    /**
     * Sends a response packet.
     *
     * @param channel channel the packet belongs to
     * @param slot slot of the packet
     * @param responseStatus status of the packet
     * @param data packet bytes
     */
    boolean sendPacket(
            @NotNull HexIdValue channel,
            int slot,
            @NotNull ResponseStatus responseStatus,
            @NotNull byte[] data
    );

	/**
	 * @return the channel of this transport
	 */
	@NotNull
	HexIdValue getChannel();

	/**
     * Suspending read of the response to the given message.
     *
     * @param msg the request message
     */
    @Nullable
    Object readData(@NotNull SendMessageTask msg, @NotNull Continuation<? super byte[]> cont) throws IOException, RequestFailedException;

    /**
     * Closes this transport.
     */
    void close();
}
