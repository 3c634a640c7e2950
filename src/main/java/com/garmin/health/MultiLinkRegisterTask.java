/*
 * Registers an app on a device's multi-link data channel over BLE and reports the chosen read and
 * write characteristics, protocol revision and handle. register picks one of the device's
 * multi-link characteristics at random and derives a write partner for it. registerAndListen turns
 * on notifications, then uses a MultiLinkCommandManager to send a close-all followed by a
 * registration request, chaining each step as a ListenableFuture on the direct executor.
 * onRegisterResult turns the response into a result, a retry on a characteristic the device names,
 * or a failure; a failure turns notifications back off.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

class MultiLinkRegisterTask {
    private static final int MULTI_LINK_CHARACTERISTIC_COUNT = 10;
    private final LogSupport.Logger log;

    private final BleConnection gatt;

    private final long appUuid;

    public MultiLinkRegisterTask(BleConnection gatt, long appUuid) {
        // The null check has to come before the logger is built, because the log tag uses gatt's
        // MAC address.
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        } else {
            this.log =
                    LogSupport.LoggerFactory.getLogger(MlLogTags.buildLogTag("RegisterCharacteristicTask",
                            this, gatt.getMacAddress()));
            this.gatt = gatt;
            this.appUuid = appUuid;
        }
    }

    /**
     * A null array throws at once instead of returning a failed future; an empty array, or one
     * with no multi-link characteristic, gives a failed future with a BleException.
     */
    public ListenableFuture<RegistrationResult> register(UUID[] charUuids) {
        if (charUuids == null) {
            throw new IllegalArgumentException("characteristics is null");
        } else {
            List<UUID> characteristics = new ArrayList<>(Arrays.asList(charUuids));
            List<UUID> candidateUuids = new ArrayList<>();

            // multi-link data characteristics are numbered consecutively from 6A4E2810
            for (int i = 0; i < MULTI_LINK_CHARACTERISTIC_COUNT; ++i) {
                // i + 10256 prints as hex 2810, so the loop yields 6A4E2810 through 6A4E2819.
                candidateUuids.add(UUID.fromString(
                        String.format(Locale.US, "6A4E%04X-667B-11E3-949A-0800200C9A66", i + 10256)));
            }

            // Keeps only the candidates the device lists, still in candidate order; duplicates in
            // charUuids add nothing.
            candidateUuids.retainAll(characteristics);
            if (candidateUuids.size() == 0) {
                return Futures.immediateFailedFuture(new BleException("Device has no multi-link data characteristics"));
            } else {
                // Picks uniformly among the matches, so repeated calls may settle on different
                // characteristics.
                UUID readUuid = candidateUuids.get((new Random()).nextInt(candidateUuids.size()));
                UUID writeUuid = toAlternateUuid(readUuid);
                // If the device lacks the derived write characteristic, one characteristic serves
                // both directions; onRegisterResult keeps this mode on retry by testing
                // readUuid.equals(writeUuid).
                if (!Arrays.asList(charUuids).contains(writeUuid)) {
                    this.log.verbose("Using {} for ML read and write", readUuid);
                    writeUuid = readUuid;
                }

                return this.registerAndListen(readUuid, writeUuid);
            }
        }
    }

    private ListenableFuture<RegistrationResult> registerAndListen(UUID readUuid, UUID writeUuid) {
        // Notifications on the read characteristic are requested first; the close-all and
        // registration steps run only if this future succeeds.
        ListenableFuture<Void> enable = this.gatt.setCharacteristicNotification(MlLogTags.SERVICE_UUID, readUuid, true);
        final MultiLinkCommandManager commandManager = new MultiLinkCommandManager(this.gatt, readUuid, writeUuid, this.appUuid);
        ListenableFuture<MultiLinkResponse> closeAll = Futures.transformAsync(Futures.transformAsync(enable, (aVoid) -> {
            return startSession(commandManager, aVoid);
        }, MoreExecutors.directExecutor()), (ignore) -> {
            return this.closeAllAndRegister(commandManager, ignore);
        }, MoreExecutors.directExecutor());
        // The listener runs when the registration response future completes, whether it succeeds
        // or fails, so the command manager is closed in both cases.
        Runnable closeCasetteRunnable = commandManager::close;
        closeAll.addListener(closeCasetteRunnable, MoreExecutors.directExecutor());

        ListenableFuture<RegistrationResult> register = Futures.transformAsync(closeAll, (appStatus) -> {
            return this.onRegisterResult(readUuid, writeUuid, appStatus);
        }, MoreExecutors.directExecutor());
        // Each attempt adds its own callback, so when an attempt fails, including through a failed
        // retry, notifications on that attempt's read characteristic are turned off.
        Futures.addCallback(register, new FutureCallback<RegistrationResult>() {
            @Override
            public void onSuccess(RegistrationResult o) {
            }

            @Override
            public void onFailure(@NonNull Throwable throwable) {
                BleConnection bleConnection = getGatt(MultiLinkRegisterTask.this);
                bleConnection.setCharacteristicNotification(MlLogTags.SERVICE_UUID, readUuid, false);
            }
        }, MoreExecutors.directExecutor());
        return register;
    }

    private static ListenableFuture<AppStatus> startSession(MultiLinkCommandManager commandManager, Void aVoid) throws Exception {
        return commandManager.closeAll();
    }

    private ListenableFuture<MultiLinkResponse> closeAllAndRegister(MultiLinkCommandManager commandManager, AppStatus status) throws Exception {
        this.log.debug("Close All Result: {}", status.getStatus());
        // The close-all status is only logged; registration goes ahead whatever it is.
        return commandManager.register(MessageChannel.REGISTRATION.id, 0);
    }

    private ListenableFuture<RegistrationResult> onRegisterResult(UUID readUuid, UUID writeUuid, MultiLinkResponse response) throws Exception {
        // Status 0 is success. Status 3 with a retry UUID restarts the whole sequence on that
        // characteristic. Any other status becomes a HealthException labelled by
        // MultiLinkResponse.statusName.
        if (response.getStatus() == 0) {
            this.log.debug("Multi-Link registered on {}\\{}", readUuid, writeUuid);
            // The handle is narrowed to a byte; the trailing null fills the marker parameter,
            // which is not stored.
            RegistrationResult result = new RegistrationResult(readUuid, writeUuid, response.getRevision(), (byte) response.getHandle(), null);
            return Futures.immediateFuture(result);
        } else if (response.getStatus() == 3 && response.getRetryUuid() != null) {
            this.log.debug("Multi-Link registration failed on {}. Retrying on {}", readUuid, response.getRetryUuid());
            UUID retryReadUuid = response.getRetryUuid();
            // Notifications are left on when the device names the same characteristic again, since
            // registerAndListen enables them for the retry anyway.
            if (!retryReadUuid.equals(readUuid)) {
                this.gatt.setCharacteristicNotification(MlLogTags.SERVICE_UUID, readUuid, false);
            }
            UUID retryWriteUuid;
            // The first attempt's mode carries over: a shared read and write characteristic stays
            // shared, and otherwise the retry's write partner is derived the same way register
            // does it.
            if (readUuid.equals(writeUuid)) {
                this.log.verbose("Using {} for ML read and write", retryReadUuid);
                retryWriteUuid = retryReadUuid;
            } else {
                retryWriteUuid = toAlternateUuid(retryReadUuid);
            }

            // The returned future completes only when the retried chain, and any retries it makes
            // in turn, finishes.
            return this.registerAndListen(retryReadUuid, retryWriteUuid);
        } else {
            String status = MultiLinkResponse.statusName(response.getStatus());
            return Futures.immediateFailedFuture(new HealthException("Register failed: " + status, null));
        }
    }

    // the write characteristic differs from the read one by its first '1' becoming '2'
    @NonNull
    private static UUID toAlternateUuid(@NonNull UUID original) {
        // UUID.toString gives lowercase hex, so for 6A4E2810-667B-11E3-949A-0800200C9A66 the first
        // '1' is the second-to-last digit of the first group: 6a4e2810 becomes 6a4e2820. A UUID
        // with no '1' maps to itself.
        String s = original.toString();
        int digitPos = s.indexOf('1');
        if (digitPos == -1) {
            return original;
        } else {
            return UUID.fromString(s.substring(0, digitPos) + "2" + s.substring(digitPos + 1));
        }
    }

    /**
     * Static accessor that lets the anonymous failure callback reach this task's connection.
     */
    public static BleConnection getGatt(MultiLinkRegisterTask task) {
        return task.gatt;
    }

    /**
     * Value returned on success: the read and write characteristics, the revision from the
     * response, and the handle narrowed to a byte.
     */
    public static class RegistrationResult {

        @NonNull
        final UUID readCharacteristic;
        @NonNull
        final UUID writeCharacteristic;
        final int revision;
        final byte handle;

        /**
         * The marker argument is accepted but not kept; the private constructor stores only the
         * four values.
         */
        public RegistrationResult(UUID readCharacteristic, UUID writeCharacteristic, int revision, byte handle, EmptyConstants marker) {
            this(readCharacteristic, writeCharacteristic, revision, handle);
        }

        private RegistrationResult(@NonNull UUID readCharacteristic, @NonNull UUID writeCharacteristic, int revision, byte handle) {
            this.readCharacteristic = readCharacteristic;
            this.writeCharacteristic = writeCharacteristic;
            this.revision = revision;
            this.handle = handle;
        }

    }


}
