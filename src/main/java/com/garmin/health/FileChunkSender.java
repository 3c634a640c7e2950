package com.garmin.health;

import java.io.IOException;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Sends a file in chunks and exposes the state of the transfer. */
public interface FileChunkSender {

  /**
   * Sends a file chunk.
   *
   * @param maxPacketSize for this transfer.
   * @param payloadSize of the chunk of data to send.
   * @param lastChunk indicate the last chunk of the transfer.
   * @param callback for sending progress of the transfer, may be null.
   */
  Object sendFileChunk(
      int maxPacketSize,
      int payloadSize,
      boolean lastChunk,
      @Nullable Function2<? super Integer, ? super Integer, Unit> callback,
      @NotNull Continuation<? super Triple<Integer, Integer, Boolean>> $completion)
      throws IOException, FileTransferFailureException, RequestFailedException;

  int getProgress();

  @NotNull
  ByteSource getResult();

  @NotNull
  ChannelTransport getTransferState();

  int getWindowSize(int maxPacketSize);

  /**
   * Static helpers used when a caller leaves out default arguments of the interface methods.
   */
  final class DefaultImpls {
    /** Applies the default (null) callback when bit 8 of the mask is set. */
    public static Object sendFileChunk$default(
        FileChunkSender sender,
        int maxPacketSize,
        int payloadSize,
        boolean lastChunk,
        Function2 callback,
        Continuation $completion,
        int mask,
        Object handler)
        throws IOException, FileTransferFailureException, RequestFailedException {
      // A non-null handler marks a super call with defaults, which this target does not support.
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendFileChunk");
      }
      // Bit 8 corresponds to the fourth parameter, callback. When it is set, the caller omitted it
      // and null is used.
      return sender.sendFileChunk(
          maxPacketSize, payloadSize, lastChunk, (mask & 8) != 0 ? null : callback, $completion);
    }
  }
}
