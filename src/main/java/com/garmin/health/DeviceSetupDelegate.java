/*
 * Declares the device-setup contract: session lookup, starting and stopping connections, listener
 * registration, and pairing and handshake. The methods taking a Continuation follow Kotlin's
 * suspend calling shape, returning COROUTINE_SUSPENDED while pending or a result when done.
 * pairDevice and performHandshake default to OperationHandlerCompanion, which routes both into
 * connectWithState with the SystemEvent to reach. An implementation therefore supplies
 * connectWithState for both. The companion also holds default bodies for other members and helpers
 * that fill in default arguments for the two connection starters.
 */
package com.garmin.health;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DeviceSetupDelegate {
    /**
     * May be null; OperationHandlerCompanion.getSession returns null as its default.
     */
    @Nullable
    AuthStore getSession();

    @Nullable
    Object sendRequest(
            @NotNull
            DeviceInfo deviceInfo,
            @NotNull
            Continuation<? super Unit> continuation
    );


    /**
     * Shared by pairDevice and performHandshake, which differ only in the SystemEvent passed here.
     */
    @Nullable
    Object connectWithState(
            @NotNull
            String address,
            @NotNull
            SystemEvent eventTo,
            @NotNull
            Continuation<? super Unit> continuation
    ) throws DeviceHandshakeException;

    @Nullable
    default Object performHandshake(
            @NotNull
            String address,
            @NotNull
            Continuation<? super Unit> continuation
    ) throws DeviceHandshakeException {
        return OperationHandlerCompanion.performHandshake(this, address, continuation);
    }

    void addListener(
            @NotNull
            ConnectionEventCallback listener);

    void disconnect(
            @NotNull
            String address);

    void startPersistentConnection(
            @NotNull
            String address,
            @Nullable
            PairingAuth oAuth);

    void startOneTimeConnection(
            @NotNull
            String address,
            boolean performSync,
            @Nullable
            PairingAuth auth);

    @Nullable
    DeviceInfo getDevice(
            @NotNull
            String address);

    @Nullable
    ItemResolver getConnectionState();

    @Nullable
    default Object pairDevice(
            @NotNull
            String address,
            @NotNull
            Continuation<? super Unit> continuation
    ) throws DeviceHandshakeException {
        return OperationHandlerCompanion.pairDevice(this, address, continuation);
    }

    void removeListener(
            @NotNull
            ConnectionEventCallback listener);

    /**
     * Default method bodies for DeviceSetupDelegate that implementers delegate to.
     */
    final class OperationHandlerCompanion {

        @Nullable
        public static AuthStore getSession(@NotNull DeviceSetupDelegate receiver) {
            return null;
        }

        @Nullable
        public static Object pairDevice(@NotNull DeviceSetupDelegate receiver, @NotNull String address, @NotNull Continuation<? super Unit> continuation) throws DeviceHandshakeException {
            // The suspension marker is returned unchanged so the caller suspends too. Any other
            // result is replaced by Unit, so a completed call reports no value.
            Object connectWithState = receiver.connectWithState(address, SystemEvent.PAIR_COMPLETE, continuation);
            return connectWithState == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? connectWithState : Unit.INSTANCE;
        }


        /**
         * Resolves default arguments before the real call: bit 2 of mask forces performSync to
         * true and bit 4 sets auth to null. For example, mask 6 calls
         * startOneTimeConnection(address, true, null) whatever was passed, and mask 0 passes the
         * arguments unchanged. A non-null last argument is rejected.
         */
        public static void startOneTimeConnection(DeviceSetupDelegate receiver, String address, boolean performSync, PairingAuth auth, int mask, Object ignored) {
            if (ignored != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startOneTimeConnection");
            if ((mask & 2) != 0) {
                performSync = true;
            }
            if ((mask & 4) != 0) {
                auth = null;
            }
            receiver.startOneTimeConnection(address, performSync, auth);
        }

        @Nullable
        public static ItemResolver getConnectionState(@NotNull DeviceSetupDelegate receiver) {
            // The default connection state is the DeviceSyncRegistry.getInstance() result, the
            // same registry DeviceSyncRunner registers with.
            return DeviceSyncRegistry.getInstance();
        }


        /**
         * Uses the same mask scheme with one defaultable argument: bit 2 sets auth to null, so
         * mask 2 calls startPersistentConnection(address, null).
         */
        public static void startPersistentConnection(DeviceSetupDelegate receiver, String address, PairingAuth auth, int mask, Object ignored) {
            if (ignored != null) throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startPersistentConnection");
            if ((mask & 2) != 0) {
                auth = null;
            }
            receiver.startPersistentConnection(address, auth);
        }

        @Nullable
        public static Object performHandshake(@NotNull DeviceSetupDelegate receiver, @NotNull String address, @NotNull Continuation<? super Unit> continuation) throws DeviceHandshakeException {
            // Same marker handling as pairDevice, passing HANDSHAKE_COMPLETE instead of
            // PAIR_COMPLETE.
            Object connectWithState = receiver.connectWithState(address, SystemEvent.HANDSHAKE_COMPLETE, continuation);
            return connectWithState == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? connectWithState : Unit.INSTANCE;
        }

        @Nullable
        public static Object sendRequest(@NotNull DeviceSetupDelegate receiver, @NotNull DeviceInfo deviceInfo, @NotNull Continuation<? super Unit> continuation) {
            // The default does nothing and completes at once with Unit, never suspending.
            return Unit.INSTANCE;
        }
    }
}
