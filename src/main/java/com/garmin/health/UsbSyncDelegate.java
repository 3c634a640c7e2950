/*
 * Wraps the sync listeners in one forwarding listener and leaves the USB sync steps to subclasses.
 * Each event on that listener reads the current listener set from the supplier and posts one call
 * per listener to the handler, so listeners run on the handler's thread, after the event method
 * has returned. anyHandlerHasType answers only from getDataTypes, so a subclass controls both
 * through that one method.
 */
package com.garmin.health;

import android.os.Handler;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garmin.health.sync.SyncException;
import com.garmin.health.sync.SyncListener;
import com.garmin.health.util.DataType;
import com.garmin.health.util.UpdateFile;

import java.io.File;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Takes part in a USB sync: says which data types and update files it wants, persists what is
 * read from the device and processes it afterwards. Progress goes to the sync listeners, called on
 * the given handler's thread.
 */
public abstract class UsbSyncDelegate {

    /**
     * Every listener call goes through this handler's post, so callers never run listener code
     * directly.
     */
    private final Handler handler;
    /**
     * Read again on every event, so listeners added or removed later are reached by later events
     * only; a null set drops the event.
     */
    private final Supplier<Set<SyncListener>> syncListeners;
    /**
     * Each of its six callbacks passes its arguments unchanged to forEachListener.
     */
    private final SyncListener syncListener = new SyncListener() {
        @Override
        public void onServiceDisconnected() {
            forEachListener(SyncListener::onServiceDisconnected);
        }

        @Override
        public void onSyncAuditComplete(@NonNull Device device, boolean syncCompletelySuccessful, @NonNull Callable<File> file) {
            forEachListener(l -> l.onSyncAuditComplete(device, syncCompletelySuccessful, file));
        }

        @Override
        public void onSyncComplete(@NonNull Device deviceInfo) {
            forEachListener(l -> l.onSyncComplete(deviceInfo));
        }

        @Override
        public void onSyncFailed(@NonNull Device deviceInfo, @NonNull SyncException exception) {
            forEachListener(l -> l.onSyncFailed(deviceInfo, exception));
        }

        @Override
        public void onSyncProgress(@NonNull Device device, int progress) {
            forEachListener(l -> l.onSyncProgress(device, progress));
        }

        @Override
        public void onSyncStarted(@NonNull Device deviceInfo) {
            forEachListener(l -> l.onSyncStarted(deviceInfo));
        }
    };

    protected UsbSyncDelegate(Handler handler, Supplier<Set<SyncListener>> syncListeners) {
        this.handler = handler;
        this.syncListeners = syncListeners;
    }

    /** Reaches every listener the supplier gives at the time of the call, on the handler's thread. */
    public SyncListener getSyncListener() {
        return syncListener;
    }

    private void forEachListener(Consumer<SyncListener> call) {
        // Taken once per event, so every listener in this set receives the same call.
        Set<SyncListener> listeners = syncListeners.get();
        if (listeners == null) {
            return;
        }
        for (SyncListener listener : listeners) {
            // Posts one separate task per listener, each capturing that listener.
            handler.post(() -> call.accept(listener));
        }
    }

    /** Whether this delegate wants files of the type from the device. */
    public boolean anyHandlerHasType(long deviceId, DataType type) {
        // Answers only through getDataTypes, which is marked non-null; a null set there would
        // throw here.
        return getDataTypes(deviceId).contains(type);
    }

    public abstract boolean initializeSync(long deviceId);

    public abstract void onProgressUpdate(long deviceId, long progress);

    @NonNull
    public abstract Set<DataType> getDataTypes(long deviceId);

    public abstract boolean notifyBytesAvailable(long deviceId, Identifiable model, int size);

    public abstract boolean persistData(long deviceId, DataType type, byte[] data);

    public abstract boolean acceptUpdateFile(long deviceId, UpdateFile updateFile);

    /**
     * Marked nullable, so callers of this method must handle a null result.
     */
    @Nullable
    public abstract Pair<Integer, Pair<File, Runnable>> getUpdateData(long deviceId, UpdateFile updateFile);

    public abstract boolean onUploadComplete(long deviceId, Pair<File, Runnable> updateFile);

    /**
     * Any exception thrown here reaches the caller unchanged.
     */
    public abstract boolean startProcessing(long deviceId, Consumer<Integer> progress) throws Exception;
}
