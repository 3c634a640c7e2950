/*
 * Callback contract extending ProbeCallback with a profile support check and a fetch by identifier
 * that signals completion through a Kotlin no-argument function.
 */
package com.garmin.health;

import com.garmin.device.datatypes.DeviceProfile;

public interface DeviceProfileHandler extends ProbeCallback {
    boolean isSupported(@Annotations.NonNull DeviceProfile profile);

    void fetchProfile(@Annotations.NonNull String identifier,  @Annotations.NonNull kotlin.jvm.functions.Function0<kotlin.Unit> callback);

    /** In-process handler: a {@link ProbeCallback.Stub} that also fetches profiles. */
    abstract class Stub extends ProbeCallback.Stub implements DeviceProfileHandler {
    }
}
