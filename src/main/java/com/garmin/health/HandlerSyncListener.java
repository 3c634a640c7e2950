/*
 * Relays each sync callback to a changing set of listeners, posting every notification to an
 * Android Handler so the listeners run on that Handler's thread instead of the caller's. Each
 * callback method is synchronized and asks the supplier for the current set. It returns without
 * effect when the device or the set is null, and otherwise posts one task per listener; the static
 * notify helpers are the bodies of those tasks.
 */
package com.garmin.health;

import android.os.Handler;

import com.garmin.health.sync.SyncException;
import com.garmin.health.sync.SyncListener;

import java.io.File;
import java.util.Collection;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

public class HandlerSyncListener implements SyncListener {

    private final Handler handler;
    /**
     * Queried on every callback rather than once, so listeners added or removed take effect from
     * the next event.
     */
    private final Supplier<Set<SyncListener>> listenersSupplier;

    private static void notifyStarted(SyncListener listener, Device device) {
        listener.onSyncStarted(device);
    }

    private static void notifyFailed(SyncListener listener, Device device, SyncException e) {
        listener.onSyncFailed(device, e);
    }

    private static void notifyProgress(SyncListener listener, Device device, int percentComplete) {
        listener.onSyncProgress(device, percentComplete);
    }

    private static void notifyComplete(SyncListener listener, Device device) {
        listener.onSyncComplete(device);
    }

    private static void notifyAuditComplete(SyncListener listener,
                                            Device device,
                                            boolean success,
                                            Callable<File> auditLogCallable)
    {
        listener.onSyncAuditComplete(device, success, auditLogCallable);
    }

    public HandlerSyncListener(Handler handler, Supplier<Set<SyncListener>> listenersSupplier) {
        this.listenersSupplier = listenersSupplier;
        this.handler = handler;
    }

    @Override
    synchronized public void onSyncStarted(@androidx.annotation.NonNull Device device)
    {
        // Despite the non-null annotation, a null device is tolerated and the event is dropped for
        // all listeners.
        if (device == null) {
            return;
        }

        Collection<SyncListener> listeners = listenersSupplier.get();
        if (listeners == null) {
            return;
        }

        // Tasks are only queued here; listeners are called later on the Handler's thread, after
        // this method and its lock have been released.
        for (SyncListener listener : listeners) {
            handler.post(() -> HandlerSyncListener.notifyStarted(listener, device));
        }
    }

    @Override
    synchronized public void onSyncFailed(@androidx.annotation.NonNull Device device, @androidx.annotation.NonNull SyncException e)
    {
        if (device == null) {
            return;
        }

        Collection<SyncListener> listeners = listenersSupplier.get();
        if (listeners == null) {
            return;
        }

        for (SyncListener listener : listeners) {
            handler.post(() -> HandlerSyncListener.notifyFailed(listener, device, e));
        }
    }

    @Override
    synchronized public void onSyncProgress(
            @androidx.annotation.NonNull Device device, int percentComplete)
    {
        if (device == null) {
            return;
        }

        Collection<SyncListener> listeners = listenersSupplier.get();
        if (listeners == null) {
            return;
        }

        // percentComplete is captured as a value, so each queued task reports the progress as it
        // was when posted, even after later progress events have been queued.
        for (SyncListener listener : listeners) {
            handler.post(() -> HandlerSyncListener.notifyProgress(
                    listener, device, percentComplete));
        }
    }

    @Override
    synchronized public void onSyncComplete(@androidx.annotation.NonNull Device device)
    {
        if (device == null) {
            return;
        }

        Collection<SyncListener> listeners = listenersSupplier.get();
        if (listeners == null) {
            return;
        }

        for (SyncListener listener : listeners) {
            handler.post(() -> HandlerSyncListener.notifyComplete(listener, device));
        }
    }

    /**
     * hasData is forwarded as the listeners' success flag, and the audit-log Callable is handed on
     * unevaluated; any listener that needs the file calls it itself.
     */
    @Override
    synchronized public void onSyncAuditComplete(@androidx.annotation.NonNull Device device, boolean hasData, @androidx.annotation.NonNull Callable<File> auditLogCallable)
    {
        if (device == null) {
            return;
        }

        Collection<SyncListener> listeners = listenersSupplier.get();
        if (listeners == null) {
            return;
        }

        for (SyncListener listener : listeners) {
            handler.post(() -> HandlerSyncListener.notifyAuditComplete(listener, device, hasData, auditLogCallable));
        }
    }
}
