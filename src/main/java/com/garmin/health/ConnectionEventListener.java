/*
 * Receives connection events: a ready notification that may be null, non-null lists of transfer
 * requests, flag updates, resource updates, and a reset signal.
 */
package com.garmin.health;

import com.garmin.proto.generated.GDICore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface ConnectionEventListener {
    void onConnectionReady(@Nullable GDICore.ConnectionReadyNotification connectionReadyNotification);

    void onItems(@NotNull List<TransferRequest> items);

    void onFlagsUpdate(@NotNull FlagsUpdateEvent flagsUpdateEvent);

    void onResourceUpdate(@NotNull ResourceUpdateEvent resourceUpdateEvent);

    void onReset();


    final class Defaults {
        /**
         * A static no-op that ignores both arguments.
         */
        public static void onConnectionReady(@NotNull ConnectionEventListener listener, @Nullable GDICore.ConnectionReadyNotification connectionReadyNotification) {
        }
    }
}
