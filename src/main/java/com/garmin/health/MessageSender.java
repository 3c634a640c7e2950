package com.garmin.health;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Sends data messages and allows cancelling them by transfer id. */
public interface MessageSender {
  @NotNull
  String getName();

  @NotNull
  UUID send(
      @NotNull byte[] data, @NotNull AdHocOptions syncOptions, @Nullable SyncCallback syncCallback);

  /**
   * Takes the UUID returned by send.
   */
  void cancel(@NotNull UUID transferId);

  final class DefaultImpls {
    /** Applies the default (null) callback when bit 4 of the mask is set. */
    public static UUID send$default(
        MessageSender sender,
        byte[] data,
        AdHocOptions syncOptions,
        SyncCallback syncCallback,
        int mask,
        Object handler) {
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: send");
      }
      // Bit 4 corresponds to the third parameter, syncCallback. When it is set, the caller omitted
      // it and null is used.
      return sender.send(data, syncOptions, (mask & 4) != 0 ? null : syncCallback);
    }
  }
}
