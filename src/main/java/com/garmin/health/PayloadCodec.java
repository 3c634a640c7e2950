package com.garmin.health;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

public interface PayloadCodec {
  int getPacketSize();

  int getPayloadSize();

  /**
   * The result comes back as a pair of a FileTransferException2 and the encoded bytes.
   */
  @NotNull
  Pair<FileTransferException2, byte[]> encode(@NotNull byte[] chunk);

  boolean isReady();
}
