/*
 * Declares the steps for handling a device's firmware: checking for an update, downloading or
 * registering an image, and verifying, activating, cancelling or removing it. Every operation is
 * keyed by the device unit id and accepts an optional request tag. All operations except
 * getUpdateStatus use the Kotlin suspend form: a trailing Continuation receives the result, and
 * the Object return carries either that result or a suspension marker. The nested defaults class
 * fills in the omitted optional arguments of checkDeviceFirmwareUpdate before delegating to the
 * interface method.
 */
package com.garmin.health;

import java.util.List;
import kotlin.Pair;
import kotlin.coroutines.Continuation;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FirmwareUpdateService {

    @Nullable
    Object activateFirmware(
            long unitId,
            @NotNull String firmwareId,
            @Nullable String requestTag,
            @NotNull Continuation<? super DeviceResult> continuation
    );

    @Nullable
    Object cancelFirmwareUpdate(
            long unitId,
            @NotNull String firmwareId,
            @Nullable String requestTag,
            @NotNull Continuation<? super DeviceResult> continuation
    );

    /**
     * deviceInfo carries the device's information as raw bytes. This is the only method that
     * declares SoftwareUpdateCheckException, so Java callers must catch or declare it.
     */
    @Nullable
    Object checkDeviceFirmwareUpdate(
            long unitId,
            @NotNull byte[] deviceInfo,
            boolean force,
            boolean background,
            @Nullable String requestTag,
            @NotNull Continuation<? super CheckDeviceFirmwareUpdateResponse> continuation
    ) throws SoftwareUpdateCheckException;

    /**
     * Unlike the other members, this returns synchronously without a Continuation, and it may
     * return null.
     */
    @Nullable
    ServerEnvironment getUpdateStatus();

    @Nullable
    Object registerFirmwareImage(
            long unitId,
            long imageSize,
            @NotNull String imagePath,
            @Nullable String requestTag,
            @NotNull Continuation<? super DeviceResult> continuation
    );

    @Nullable
    Object removeFirmware(
            long unitId,
            @Nullable String requestTag,
            @NotNull Continuation<? super DeviceResult> continuation
    );

    /**
     * Takes the source url, a ByteStream and the target file name; headers and requestTag may be
     * null.
     */
    @Nullable
    Object startFirmwareDownload(
            long unitId,
            @NotNull String url,
            @NotNull ByteStream byteStream,
            @NotNull String fileName,
            @Nullable List<Pair<String, String>> headers,
            boolean overwrite,
            @Nullable String requestTag,
            @NotNull Continuation<? super DeviceResult> continuation
    );

    @Nullable
    Object verifyFirmware(
            long unitId,
            @NotNull String firmwareId,
            @Nullable String requestTag,
            @NotNull Continuation<? super DeviceResult> continuation
    );

    /**
     * Serves callers that leave out optional arguments of checkDeviceFirmwareUpdate.
     */
    public static final class FirmwareUpdateServiceDefaults {
        // Arguments whose bit is set in mask fall back to their default value
        public static Object checkDeviceFirmwareUpdate$suspendImpl(
                FirmwareUpdateService firmwareUpdateService,
                long unitId,
                byte[] deviceInfo,
                boolean force,
                boolean background,
                String requestTag,
                Continuation continuation,
                int mask,
                Object handler) throws SoftwareUpdateCheckException {
            // A non-null handler marks a super call, which this path cannot serve, so it fails
            // immediately instead of dropping arguments.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: checkDeviceFirmwareUpdate");
            }
            // Bits 4, 8 and 16 cover force, background and requestTag. For example, mask 12 (4 |
            // 8) sends false, false and the given tag, while mask 16 alone keeps force and
            // background but sends a null tag. unitId and deviceInfo have no bits because they
            // have no defaults.
            return firmwareUpdateService.checkDeviceFirmwareUpdate(unitId, deviceInfo, (mask & 4) != 0 ? false : force, (mask & 8) != 0 ? false : background, (mask & 16) != 0 ? null : requestTag, continuation);
        }
    }
}
