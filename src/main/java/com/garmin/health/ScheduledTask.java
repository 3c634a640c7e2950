/*
 * Abstract task that subclasses complete by handling a result and reporting optional start and end
 * times; the other hooks do nothing by default.
 */
package com.garmin.health;

import androidx.annotation.Nullable;
import java.util.TimeZone;
import java.util.function.Consumer;

public abstract class ScheduledTask<T> {
    public abstract void onResult(T result);

    public abstract @Nullable Long getStartTime();

    public abstract @Nullable Long getEndTime();

    public void reset() {
    }

    public void onTick(long timeMillis) {
    }

    public void onDevice(@Nullable DeviceInfo4 device) {
    }

    public void onTimeZoneChanged(@Nullable TimeZone tz) {
    }

    /**
     * Calls onDevice on the same thread and never calls when itself.
     */
    public void onDeviceAsync(@Nullable DeviceInfo4 device, @Nullable Consumer<Void> when) {
        this.onDevice(device);
    }
}
