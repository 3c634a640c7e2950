package com.garmin.health;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface PayloadCodec {
  int getPacketSize();

  int getPayloadSize();

  /**
   * The result comes back as a pair of a FileTransferFailureException and the encoded bytes.
   */
  @NotNull
  Pair<FileTransferFailureException, byte[]> encode(@NotNull byte[] chunk);

  boolean isReady();
}
