/*
 * Declares a component that can be enabled, reset, finished and queried for activity, and that
 * reports paired events to listeners added through it. Milestones are the only items with both an
 * add and a remove method.
 */
package com.garmin.health;

import androidx.annotation.Nullable;

/**
 * Implementations decide what a null listener means; every listener setter here accepts null.
 */
public interface DeviceStatusManager {
    void onReset();

    /**
     * Milestones are registered here and removed through removeCallback.
     */
    void addCallback(SessionMilestone milestone);

    void addWakeListener(@Nullable WakeListener wakeListener);

    boolean isActive();

    void onFinish();

    void removeCallback(SessionMilestone milestone);

    void addConnectionListener(@Nullable ConnectionListener connectionListener);

    void addDismissListener(@Nullable DismissListener dismissListener);

    void addScreenOnListener(@Nullable ScreenOnListener screenOnListener);

    void setEnabled(boolean enabled);

    /**
     * Each nested listener pairs an event with its opposite, so an implementation must handle
     * both.
     */
    public interface WakeListener {
        void onSleep();

        void onWake();
    }

    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    public interface ScreenOnListener {
        void onScreenOff();

        void onScreenOn();
    }

    public interface DismissListener {
        void onDismiss();

        void onDismissCancelled();
    }

}
