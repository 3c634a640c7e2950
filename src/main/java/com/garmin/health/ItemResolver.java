package com.garmin.health;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The transfer registry as transfer agents and schedulers see it: the active configuration, the
 * sync handle of a connection, the transfer listeners, and the sign-out and device-removal hooks.
 */
public interface ItemResolver {
    /**
     * The configuration given at initialization; throws when there is none yet.
     */
    @NotNull
    DataSyncBase getSession();

    /**
     * The sync handle of the connection, or null when the connection has none.
     */
    @Nullable
    SyncManager findConnection(@NotNull String connectionId);

    /**
     * Adds a transfer listener.
     */
    void onRequest(@NotNull BatchTransferListener listener);

    /**
     * Removes a transfer listener.
     */
    void onResponse(@NotNull BatchTransferListener listener);

    /**
     * The user signed out: every transfer manager is shut down.
     */
    void onDisconnect();

    /**
     * The device of the connection was removed: its transfer manager is shut down.
     */
    void onConnectionId(@NotNull String connectionId);
}
