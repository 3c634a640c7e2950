package com.garmin.health;

import java.util.Collection;
import java.util.UUID;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * System level sync manager.
 */
public interface SyncManager extends FileSender, SessionProvider {

    public static final class Defaults {

        //region requestBackgroundSync
        public static void requestBackgroundSync(@NotNull SyncManager receiver) {
            // Upload and download types stay null and flushDeviceFiles false (their defaults);
            // only the two CheckMode values are set.
            SyncOptions options = SyncOptions.create(null, null, SyncOptions.CheckMode.BLOCKED, SyncOptions.CheckMode.FORCED, false);
            // Mask 2 keeps these options and nulls only the callback, so the Function2 (onEnd)
            // overload is called.
            requestBackgroundSync$default(receiver, options, null, 2, null);
        }

        public static /* synthetic */ void requestBackgroundSync$default(
                SyncManager syncManager,
                SyncOptions syncOptions,
                Function2 function2,
                int i,
                Object obj) {
            // A non-null marker means a super call with defaults, which is rejected.
            if (obj != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestBackgroundSync");
            // Bit 1 replaces the options with a fresh SyncOptions.
            if ((i & 1) != 0) {
                syncOptions = new SyncOptions();
            }
            if (((i & 2) != 0)) function2 = null;
            syncManager.requestBackgroundSync(syncOptions, function2);
        }
        //endregion

        //region requestDeviceXml
        public static /* synthetic */ Object requestDeviceXml$default(SyncManager syncManager,
                                                                     boolean forceDeviceCheck,
                                                                     FileTransferEventListener transferConfig,
                                                                     Continuation continuation,
                                                                     int i, Object obj) throws FailureException {
            if (obj != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestDeviceXml");
            // Bit 1 makes the device check default to true. Bit 2 makes the config default to
            // null.
            if ((i & 1) != 0) {
                forceDeviceCheck = true;
            }
            if (((i & 2) != 0)) transferConfig = null;
            return syncManager.requestDeviceXml(forceDeviceCheck, transferConfig, continuation);
        }
        //endregion

        //region General
        // Sync manager is always available.
        public static boolean isAvailable(@NotNull SyncManager syncManager) {
            // Returns true for every SyncManager, whatever its connection state.
            return true;
        }
        //endregion

    }

    boolean isConnected();

    /**
     * Disconnect from sync manager.
     */
    void disconnect();

    /**
     * Get specific device info by id.
     */
    @Nullable
    ItemResultStatus findDevice(@NotNull UUID deviceId);

    /**
     * Request a sync with the given options.
     * @param options a SyncOptions object
     */
    Object requestSync(@NotNull SyncOptions options, @NotNull Continuation<? super BatchTransferEventDetails> $completion);

    /**
     * Request a background sync with the given options.
     * @param options a SyncOptions object
     * @param onCompletion a callback
     */
    void requestBackgroundSync(@NotNull SyncOptions options, @Nullable Function1<? super BatchTransferEventDetails, Unit> onCompletion);


    /**
     * Request a background sync with the given options.
     * @param options a SyncOptions object representing background sync options
     * @param onEnd a callback
     */
    void requestBackgroundSync(@NotNull SyncOptions options, @Nullable Function2<? super DownloadStatus, ? super FailureException, Unit> onEnd);

    /**
     * Sync data with listed devices.
     * @param requestID a UUID
     * @param deviceIds a list of UUIDs
     */
    @Nullable
    Object syncWithDevices(@NotNull UUID requestID,
                           @NotNull Collection<UUID> deviceIds,
                           @NotNull Continuation<? super Unit> $completion) throws HealthException;

    /**
     * Request device xml.
     */
    Object requestDeviceXml(boolean deviceCheck,
                            @Nullable FileTransferEventListener config,
                            @NotNull Continuation<? super Pair<byte[], UUID>> $completion) throws FailureException;

    /**
     * Overrides a member declared in one of the parent interfaces.
     */
    @Override
    @Nullable
    Object fetchDeviceState(@NotNull UUID deviceId, @NotNull Continuation<? super Unit> $completion);

    Object loadDevices(@NotNull Continuation<? super BatchTransferEventDetails> $completion);
}
