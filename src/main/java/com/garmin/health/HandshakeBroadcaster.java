/*
 * Tracks device handshakes by MAC address: startHandshakeTimer schedules a 30-second task on one
 * shared timer, and notifyHandshakeCompleted or notifyHandshakeFailure cancel that task before
 * reporting. All state is static and shared across threads: listeners and pending tasks live in
 * concurrent maps keyed by address, and the timer sits in an atomic reference so it can be created
 * lazily and swapped. Each notification goes to the listener registered for that address, else to
 * the fallback listener, else is only logged. stopHandshakeTimers drops the timer and every
 * pending task, and the next startHandshakeTimer creates a fresh timer.
 */
package com.garmin.health;

import android.text.TextUtils;
import android.util.Log;

import com.garmin.device.datatypes.DeviceProfile;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class HandshakeBroadcaster {

    /**
     * 30 * 1000 = 30000 ms, the delay before a scheduled task reports a timeout for its address.
     */
    public static final int HANDSHAKE_TIMEOUT_MS = 30 * 1000;
    private static final String TAG = "HandshakeBroadcaster";
    private static final org.slf4j.Logger LOG = org.slf4j.LoggerFactory.getLogger(TAG);
    private static final ConcurrentHashMap<String, HandshakeListener> listeners = new ConcurrentHashMap<>();
    private static final AtomicReference<HandshakeListener> fallbackListener = new AtomicReference<HandshakeListener>();
    /**
     * Null until initTimer runs and again after stopHandshakeTimers; compareAndSet keeps a single
     * Timer installed when calls race.
     */
    private static final AtomicReference<Timer> timer = new AtomicReference<Timer>(null);
    /**
     * Holds at most one pending task per address; removals compare by identity so an older task
     * cannot remove its replacement.
     */
    private static final ConcurrentHashMap<String, TimerTask> timeoutTasks = new ConcurrentHashMap<>();

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public static boolean initTimer() {
        // Returns true only when no timer was set and this call installed the new one.
        return timer.compareAndSet(null, new Timer("GDI_HandshakeWatcher"));
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public static void startHandshakeTimer(final String remoteDeviceMacAddress) {
        // A true result means the timer was missing, either on first use or after
        // stopHandshakeTimers, so it is logged as a warning.
        if (initTimer()) {
            LOG.warn("Handshake timer was not initialized. Has fallback:" + (fallbackListener.get() != null));
        }

        // Cancelling any existing task first means a second call for the same address restarts the
        // 30-second window instead of leaving two tasks running.
        stopHandshakeTimer(remoteDeviceMacAddress);

        Log.d(TAG, "Scheduling HandshakeWatchingTask for " + remoteDeviceMacAddress);
        final TimerTask timeoutTask = new TimerTask() {
            @Override
            public void run() {
                Log.w(TAG, "Handshake time's up! for " + remoteDeviceMacAddress);
                if (!TextUtils.isEmpty(remoteDeviceMacAddress)) {
                    // The two-argument remove drops the entry only if it still maps to this task,
                    // so a newer task for the same address stays registered.
                    timeoutTasks.remove(remoteDeviceMacAddress, this);
                    handleTimeout(remoteDeviceMacAddress);
                }
                else {
                    Log.e(TAG, "Empty remote device MAC address!!! WHY?!?");
                    this.cancel();
                }
            }
        };
        // Registered before scheduling so a stop call arriving in between can still find and
        // cancel it.
        timeoutTasks.put(remoteDeviceMacAddress, timeoutTask);

        final Timer currentTimer = timer.get();
        if (currentTimer != null) {
            try {
                currentTimer.schedule(timeoutTask, HANDSHAKE_TIMEOUT_MS);
            } catch (IllegalStateException e) {
                // If another call already replaced or removed this entry, the task is stale and is
                // not scheduled again.
                if (timeoutTasks.get(remoteDeviceMacAddress) != timeoutTask) {
                    return;
                }
                // The timer was cancelled or its thread died; replace it and schedule once more.
                timer.compareAndSet(currentTimer, null);
                initTimer();
                final Timer replacementTimer = timer.get();
                try {
                    if (replacementTimer != null) {
                        replacementTimer.schedule(timeoutTask, HANDSHAKE_TIMEOUT_MS);
                    }
                } catch (IllegalStateException e2) {
                    Log.w(TAG, "Could not schedule HandshakeWatchingTask for " + remoteDeviceMacAddress, e2);
                }
            }
        }
    }

    public static void handleTimeout(String remoteDeviceMacAddress) {
        notifyHandshakeTimeout(remoteDeviceMacAddress);
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public static void registerListener(@androidx.annotation.NonNull String macAddress, @androidx.annotation.NonNull HandshakeListener listener) {
        listeners.put(macAddress, listener);
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public static void setFallbackListener(@androidx.annotation.Nullable HandshakeListener listener) {
        fallbackListener.set(listener);
    }

    public static void notifyHandshakeCompleted(@androidx.annotation.NonNull DeviceProfile profile) {
        if (profile == null) throw new IllegalArgumentException("Device profile required");
        stopHandshakeTimer(profile.getMacAddress());
        // Completion, failure and timeout all use this lookup: the per-address listener wins, and
        // the fallback is used only when none is registered.
        HandshakeListener listener = listeners.get(profile.getMacAddress());
        if (listener == null) {
            listener = fallbackListener.get();
        }

        if (listener != null) {
            listener.onHandshakeCompleted(profile);
        }
        else {
            LOG.warn("No listener available for notifyHandshakeCompleted " + profile.getDisplayName());
        }
    }

    public static void stopHandshakeTimers() {
        // getAndSet(null) takes the timer out of the shared reference before cancelling, so later
        // calls cannot schedule on a cancelled timer.
        final Timer handshakeTimer = timer.getAndSet(null);
        if (handshakeTimer != null) {
            handshakeTimer.cancel();
            handshakeTimer.purge();
        }
        timeoutTasks.clear();
        Log.d(TAG, "stopHandshakeTimers: HandshakeWatcher cancelled");
    }

    public static void notifyHandshakeFailure(@androidx.annotation.NonNull String aRemoteDeviceMacAddress, @androidx.annotation.Nullable String aFailureReason) {
        if (TextUtils.isEmpty(aRemoteDeviceMacAddress)) {
            throw new IllegalArgumentException("MAC address is required");
        }
        stopHandshakeTimer(aRemoteDeviceMacAddress);
        HandshakeListener listener = listeners.get(aRemoteDeviceMacAddress);
        if (listener == null) {
            listener = fallbackListener.get();
        }

        if (listener != null) {
            listener.onHandshakeFailure(aRemoteDeviceMacAddress, aFailureReason);
        }
        else {
            LOG.warn("No listener available for notifyHandshakeFailure " + aRemoteDeviceMacAddress);
        }
    }

    /**
     * Called from the timer thread through handleTimeout; it does not stop the timer because the
     * task has already removed its own entry.
     */
    private static void notifyHandshakeTimeout(@androidx.annotation.NonNull String aRemoteDeviceMacAddress) {
        if (TextUtils.isEmpty(aRemoteDeviceMacAddress)) throw new IllegalArgumentException("MAC address is required");

        HandshakeListener listener = listeners.get(aRemoteDeviceMacAddress);
        if (listener == null) {
            listener = fallbackListener.get();
        }
        if (listener != null) {
            listener.onHandshakeTimeout(aRemoteDeviceMacAddress);
        }
        else {
            LOG.warn("No listener available for handshakeTimeout " + aRemoteDeviceMacAddress);
        }
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public static void stopHandshakeTimer(String remoteDeviceMacAddress) {
        if (!TextUtils.isEmpty(remoteDeviceMacAddress)) {
            // Removing before cancelling keeps cancelled tasks out of the map; a null or empty
            // address does nothing.
            final TimerTask timeoutTask = timeoutTasks.remove(remoteDeviceMacAddress);

            if (timeoutTask != null) {
                timeoutTask.cancel();
                Log.d(TAG, "stopHandshakeTimer: HandshakeWatchingTask for " + remoteDeviceMacAddress + " cancelled");
            }
        }
    }

    @androidx.annotation.RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY)
    public static void unregisterListener(@androidx.annotation.NonNull String macAddress) {
        listeners.remove(macAddress);
    }

    /**
     * onHandshakeTimeout runs on the timer thread, while the other two run on the thread that
     * called the matching notify method.
     */
    public interface HandshakeListener {
        void onHandshakeCompleted(@androidx.annotation.NonNull DeviceProfile profile);

        void onHandshakeFailure(@androidx.annotation.NonNull String aRemoteDeviceMacAddress, @androidx.annotation.Nullable String aFailureReason);

        void onHandshakeTimeout(@androidx.annotation.NonNull String aRemoteDeviceMacAddress);
    }
}
