/*
 * Declares the operations the app uses to drive a sensor device identified by a string id:
 * connecting and pairing, recording, streaming data, reading and writing device settings, and
 * exporting data. Most operations are Kotlin suspend functions seen from Java. Each takes a
 * trailing Continuation whose type argument is the real result, and returns either that result or
 * the coroutine suspension marker. Outcomes reach callers through those results and through
 * callbacks, and most of these methods declare DeviceState as a thrown failure.
 */
package sensor;

import apimodel.DataEntries;
import apimodel.DeviceInfo;
import apimodel.DeviceMode;
import apimodel.InfoApp;
import apimodel.LoggingConfig;
import apimodel.LoggingState;
import apimodel.NewDeviceMode;
import apimodel.StreamDataType;
import apimodel.TimeDetailed;

import app.device.state.DeviceState;

import app.model.WearableConnectionState;

import connection.device.SubscriptionRequest;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SensorService {

    /**
     * Takes a listener for WearableConnectionState values, separate from the per-call callbacks
     * that the suspending methods accept.
     */
    void setStateListener(@NotNull Function1<? super WearableConnectionState, Unit> listener);

    /**
     * Takes a SubscriptionRequest rather than a function. observeStatus takes the same request
     * type together with a String callback.
     */
    void setEventListener(@NotNull SubscriptionRequest request);

    /**
     * Takes no device id, so it acts on the service as a whole rather than on one device.
     */
    void release();

    /**
     * onResult reports a success flag plus a DeviceState, and a DeviceState can also be thrown, so
     * callers must handle both paths. pairDevice and startRecording follow the same pattern.
     */
    @Nullable
    Object connect(
            @NotNull String deviceId,
            @NotNull Function2<? super Boolean, ? super DeviceState, Unit> onResult,
            @NotNull Continuation<? super Unit> $completion
    ) throws DeviceState, CancellationException;

    @Nullable
    Object disconnect(@NotNull String deviceId, @NotNull Continuation<? super Unit> $completion);

    /**
     * Status arrives as Strings through onStatus and problems through onError, in addition to any
     * DeviceState that is thrown.
     */
    @Nullable
    Object subscribeStatus(
            @NotNull String deviceId, @NotNull Function1<? super String, Unit> onStatus, @NotNull Function1<? super DeviceState, Unit> onError, @NotNull Continuation<? super Unit> $completion
    ) throws DeviceState, CancellationException;

    @Nullable
    Object pairDevice(
        @NotNull String deviceId,
        @NotNull LoggingConfig config,
        @NotNull Function2<? super Boolean, ? super DeviceState, Unit> onResult,
        @NotNull Continuation<? super Unit> $completion
) throws DeviceState, CancellationException;

    @Nullable
    Object startRecording(
        @NotNull String deviceId,
        @NotNull Function2<? super Boolean, ? super DeviceState, Unit> onResult,
        @NotNull Continuation<? super Unit> $completion
) throws DeviceState, CancellationException;

    @Nullable
    Object stopRecording(@NotNull String deviceId, @NotNull Continuation<? super Unit> $completion);

    /**
     * A null rate is accepted, and it is what the default path in DefaultImpls passes.
     * onStateChange receives a StreamDataType with a Boolean, and each data item arrives as a
     * String through onData.
     */
    @Nullable
    Object subscribeStreamData(
        @NotNull String deviceId,
        @NotNull StreamDataType type,
        @Nullable Integer rate,
        @NotNull Function2<? super StreamDataType, ? super Boolean, Unit> onStateChange,
        @NotNull Function1<? super String, Unit> onData,
        @NotNull Continuation<? super Unit> $completion
) throws DeviceState, CancellationException;

    @Nullable
    Object updateConfiguration(@NotNull String deviceId, @NotNull StreamDataType type, @NotNull Continuation<? super Unit> $completion) throws DeviceState, CancellationException;

    /**
     * Takes the mode as a raw int, whereas sendCommand takes a typed NewDeviceMode.
     */
    @Nullable
    Object setMode(@NotNull String deviceId, int mode, @NotNull Continuation<? super Unit> $completion) throws DeviceState, CancellationException;

    /**
     * The Continuation type gives the result as a DeviceMode. getDeviceSettings likewise yields a
     * WearableConnectionState.
     */
    @Nullable
    Object getDeviceState(@NotNull String deviceId, @NotNull Continuation<? super DeviceMode> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getRecordingInfo(@NotNull String deviceId, @NotNull Continuation<? super TimeDetailed> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getDeviceStatus(@NotNull String deviceId, @NotNull Continuation<? super LoggingState> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getDeviceSettings(@NotNull String deviceId, @NotNull Continuation<? super WearableConnectionState> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getFileInfo(@NotNull String deviceId, @NotNull Continuation<? super DataEntries> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getDeviceInfo(@NotNull String deviceId, @NotNull Continuation<? super DeviceInfo> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getDeviceName(@NotNull String deviceId, @NotNull Continuation<? super String> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object sendCommand(@NotNull String deviceId, @NotNull NewDeviceMode mode, @NotNull Continuation<? super Unit> $completion) throws DeviceState, CancellationException;

    /**
     * Yields an Integer for the given int parameter. setSampleRate takes the same kind of
     * parameter and reports through onValue instead of through its result.
     */
    @Nullable
    Object getSampleRate(@NotNull String deviceId, int parameter, @NotNull Continuation<? super Integer> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getLastSyncTime(@NotNull String deviceId, @NotNull Continuation<? super Long> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object deleteRecording(@NotNull String deviceId, @NotNull Continuation<? super Unit> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getRecording(@NotNull String deviceId, @NotNull Continuation<? super InfoApp> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object observeStatus(@NotNull SubscriptionRequest request, @NotNull Function1<? super String, Unit> onData, @NotNull Continuation<? super Unit> $completion) throws DeviceState,
            CancellationException;

    /**
     * A plain getter with no device id and no Continuation, so it answers without suspending and
     * may return null.
     */
    @Nullable
    String getSdkVersion();

    @Nullable
    Object setSampleRate(@NotNull String deviceId, int parameter, @NotNull Function1<? super Integer, Unit> onValue, @NotNull Continuation<? super Unit> $completion) throws DeviceState,
            CancellationException;

    @Nullable
    Object setLastSyncTime(@NotNull String deviceId, long value, @NotNull Continuation<? super Unit> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object getBatteryLevel(@NotNull String deviceId, @NotNull Continuation<? super Integer> $completion) throws DeviceState, CancellationException;

    @Nullable
    Object exportData(@NotNull String deviceId, @NotNull StreamDataType type, @NotNull Continuation<? super String> $completion) throws DeviceState, CancellationException;

    /**
     * Holds the static helper that fills in the default argument of subscribeStreamData, since
     * Java callers cannot leave parameters out.
     */
    final class DefaultImpls {
        // Uses a null rate when bit 4 of the mask is set
        public static Object subscribeStreamData$default(SensorService service, String deviceId, StreamDataType type, Integer rate, Function2 onStateChange,
                Function1 onData, Continuation continuation, int mask, Object handler) throws DeviceState, CancellationException {
            // A non-null last argument marks a super call with defaults, which this helper refuses
            // by throwing UnsupportedOperationException.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: subscribeStreamData");
            }
            // Only the 4 bit is checked. Mask 4 or 6 sends a null rate, mask 0 or 2 passes rate
            // through, and every other argument is forwarded unchanged.
            return service.subscribeStreamData(deviceId, type, (mask & 4) != 0 ? null : rate, onStateChange, onData, continuation);
        }
    }

}
