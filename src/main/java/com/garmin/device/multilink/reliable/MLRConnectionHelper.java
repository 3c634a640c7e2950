/*
 * Bridges one multilink connection to a native reliable-transport layer through static native
 * methods, and keeps a static map from connection id to helper so the static on* callbacks can
 * find the owning instance. Opening a handle registers it and, for any service id other than 2,
 * arms a per-handle configure timer. sendDataBlob registers a future under a fresh transaction id
 * and hands the bytes to mlrSendDataBlob. onSendDataBlobStart writes bytes through the
 * MultiLinkWriter and then calls mlrReadyToSend, and onSendDataBlobComplete completes the matching
 * future. Incoming packets go straight to the data callback or through mlrReceiveRawPacket, and
 * close and onCloseHandle fail outstanding futures and cancel timers.
 */
package com.garmin.device.multilink.reliable;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.garmin.health.DeviceException;
import com.garmin.health.HealthException;
import com.garmin.health.MultiLinkWriter;
import com.garmin.health.LogbackLoggerFactory;
import com.garmin.health.HexFormatter;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MLRConnectionHelper {
    /**
     * A single looper thread started in the static initializer; every protocol run posted to
     * HANDLER executes on it, one at a time.
     */
    private static final HandlerThread HANDLER_THREAD;
    private static final String LOG_TAG = "MLR";
    /**
     * Return codes for the static data callbacks: onParsedReceivedPacket and onSendDataBlobStart
     * return 2 on failure, and onSendDataBlobStart returns 1 because its write finishes
     * asynchronously.
     */
    private static final int MLR_DATA_RESULT_FAILED = 2;
    private static final int MLR_DATA_RESULT_PENDING = 1;
    private static final int MLR_DATA_RESULT_SUCCESS = 0;
    public static final int MLR_STATUS_OK = 0;
    private static final long READY_TO_SEND_BLOB_TIMEOUT = 120000;
    /**
     * Delay in milliseconds after which an unanswered configure send triggers the fallback task
     * scheduled in sendDataBlob.
     */
    private static final long CONFIGURE_TIMEOUT = 10000;
    private static final Handler HANDLER;
    private static final Logger DETAIL_LOGGER;
    /**
     * Elapsed realtime of the most recent onSendDataBlobStart across all connections; it stays
     * zero until the first one.
     */
    private static final AtomicLong LAST_START_BLOB_TIME;
    private static final Logger LOGGER;
    private final BiConsumer<Integer, byte[]> dataCallback;
    private final int mlrConnectionId;
    /**
     * Open service handles; this set also serves as the lock for compound updates that involve
     * sendConfigureTimers.
     */
    private final HashSet<Integer> serviceHandles = new HashSet<>();
    /**
     * Holds a Timer for each handle whose first send is a configure send; an entry lasts from
     * onOpenHandle until the first blob start, the fallback firing or the handle closing.
     */
    private final ConcurrentHashMap<Integer, Timer> sendConfigureTimers = new ConcurrentHashMap<>();
    private final String macAddress;
    /**
     * Shared by all instances so that static callbacks can map a connection id back to its helper.
     */
    private static final ConcurrentHashMap<Integer, MLRConnectionHelper> CONNECTIONS;
    private final AtomicInteger transactionId = new AtomicInteger();
    /**
     * Pending sends keyed by transaction id, guarded by synchronizing on the map itself; ids start
     * at 1 because sendDataBlob pre-increments.
     */
    private final HashMap<Integer, FutureHolder> sendFutures = new HashMap<>();
    private final MultiLinkWriter writer;

    static {
        HANDLER_THREAD = new HandlerThread(LOG_TAG + "_HandlerThread");
        HANDLER_THREAD.start();
        HANDLER = new Handler(HANDLER_THREAD.getLooper());
        CONNECTIONS = new ConcurrentHashMap<>();
        LAST_START_BLOB_TIME = new AtomicLong();
        LOGGER = LoggerFactory.getLogger("ML#MLRConnectionHelper");
        DETAIL_LOGGER = LogbackLoggerFactory.findLogger(LOG_TAG);
    }

    public MLRConnectionHelper(@NonNull MultiLinkWriter writer, @NonNull String macAddress, int connectionId, @NonNull BiConsumer<Integer, byte[]> dataCallback) {
        this.writer = writer;
        this.mlrConnectionId = connectionId;
        this.dataCallback = dataCallback;
        this.macAddress = macAddress;
        // A later helper for the same id replaces the earlier one in the map, and only a log line
        // records the overlap.
        if (CONNECTIONS.put(connectionId, this) != null) {
            detailedLog(macAddress, "New connection created before previous one closed, connectionId: " + connectionId);
        }
    }

    // Static accessors used by the anonymous callbacks and timer tasks.
    public static String getMacAddress(MLRConnectionHelper helper) {
        return helper.macAddress;
    }

    public static ConcurrentHashMap getSendConfigureTimers(MLRConnectionHelper helper) {
        return helper.sendConfigureTimers;
    }

    public static HashSet getServiceHandles(MLRConnectionHelper helper) {
        return helper.serviceHandles;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static AtomicLong getLastStartBlobTime() {
        return LAST_START_BLOB_TIME;
    }

    public static Logger getLogger() {
        return LOGGER;
    }

    public static void logDetail(String macAddress, String msg) {
        detailedLog(macAddress, msg);
    }

    public static void reportError(String macAddress, String msg) {
        logError(macAddress, msg);
    }

    /**
     * These expose the private native calls to the fallback TimerTask and to the handler post.
     */
    public static void triggerReadyToSend() {
        mlrReadyToSend();
    }

    public static void triggerProtocolRun() {
        mlrReliableRunProtocol();
    }

    public void close() {
        // The two-argument remove drops the entry only if it still maps to this instance, so a
        // newer helper registered under the same id stays reachable.
        MLRConnectionHelper localMLRConnectionHelper = CONNECTIONS.remove(mlrConnectionId, this) ? this : null;
        if (localMLRConnectionHelper != null) {
            detailedLog(localMLRConnectionHelper.macAddress, "close()");
        }

        List<FutureHolder> pendingFutures;
        // Pending futures are taken out under the lock and failed after it is released, so their
        // listeners run without holding sendFutures.
        synchronized (sendFutures) {
            pendingFutures = new ArrayList<>(sendFutures.values());
            sendFutures.clear();
        }

        for (FutureHolder holder : pendingFutures) {
            holder.future.setException(new DeviceException("Connection closed"));
        }

        List<Timer> localTimers = new ArrayList<>();
        List<Integer> localServices;
        // Handles and timers are detached in one critical section; the timers are cancelled and
        // the native handles closed afterwards, outside the lock.
        synchronized (serviceHandles) {
            localServices = new ArrayList<>(serviceHandles);
            serviceHandles.clear();
            localTimers.addAll(sendConfigureTimers.values());
            sendConfigureTimers.clear();
        }

        for (Timer timer : localTimers) {
            timer.cancel();
        }

        for (int handle : localServices) {
            mlrCloseConnection(handle, mlrConnectionId);
        }

    }

    public void onCloseHandle(int serviceHandle) {
        boolean didRemove;
        Timer localTimer;
        detailedLog(macAddress, "onCloseHandle: handle:" + serviceHandle);
        synchronized (serviceHandles) {
            // didRemove is false for a handle that was never opened or is already closed, and that
            // skips the native close.
            didRemove = serviceHandles.remove(serviceHandle);
            localTimer = sendConfigureTimers.remove(serviceHandle);
        }
        if (localTimer != null) {
            localTimer.cancel();
        }
        if (didRemove) {
            mlrCloseConnection(serviceHandle, mlrConnectionId);
        }
        List<SettableFuture<Void>> localSettableFutures = new ArrayList<>();
        synchronized (sendFutures) {
            // Keys are copied so an entry can be removed inside the loop. The loop collects every
            // send found for this handle.
            Set<Integer> sendFuturesKeys = new HashSet<>(sendFutures.keySet());
            for (int key : sendFuturesKeys) {
                FutureHolder holder = sendFutures.get(key);
                if (holder != null && holder.handle == serviceHandle) {
                    localSettableFutures.add(holder.future);
                    sendFutures.remove(key);
                }
            }
        }
        // Only sends whose FutureHolder carries this handle fail; sends on other handles stay
        // pending.
        for (SettableFuture<Void> localSettableFuture : localSettableFutures) {
            localSettableFuture.setException(new DeviceException("Handle closed"));
        }
    }

    public int onOpenHandle(int handle, int serviceId, int maxBlePacketSize) {
        // Formats serviceId as at least two uppercase hex digits, so 2 becomes 02 and 171 becomes
        // AB.
        String str = String.format("%02X", new Object[] {serviceId});
        Timer sendConfigureTimer;
        synchronized (serviceHandles) {
            // A duplicate open is logged but not rejected, and it still reaches mlrOpenConnection.
            if (!serviceHandles.add(handle)) {
                logError(MLRConnectionHelper.this.macAddress, "onOpenHandle already open: service:" + str + ", handle:" + handle);
            }
            // Service id 2 gets no configure timer. Every other service arms one, cancelling any
            // timer left from an earlier open of the same handle.
            if (serviceId != 2) {
                Timer previousTimer = sendConfigureTimers.put(handle, new Timer());
                if (previousTimer != null) {
                    previousTimer.cancel();
                }
            }
        }
        detailedLog(macAddress, "onOpenHandle: service:" + str + ", handle:" + handle);
        int status = mlrOpenConnection(handle, mlrConnectionId, maxBlePacketSize);
        // Status 0 means the handle opened. Any other status rolls back the handle and its timer,
        // so later packets for it are not routed to mlrReceiveRawPacket.
        if (status == 0) {
            detailedLog(macAddress, "onOpenHandle: service:" + str + ", handle:" + handle + ", success");

        } else {
            synchronized (serviceHandles) {
                serviceHandles.remove(handle);
                sendConfigureTimer = sendConfigureTimers.remove(handle);
            }
            if (sendConfigureTimer != null) {
                sendConfigureTimer.cancel();
            }
            logError(macAddress, "onOpenHandle: service:" + str + ", handle:" + handle + ", failed:" + status);
        }
        return status;
    }

    public void receiveRawPacket(byte[] data) {
        // data must be non-empty because the first byte is read unconditionally; serviceHandle is
        // that byte's unsigned value, 0 to 255.
        byte firstByte = data[0];
        int serviceHandle = firstByte & 255;
        // With the high bit clear this is a plain packet, delivered without its first byte.
        if ((firstByte & 128) == 0) {
            this.dataCallback.accept(serviceHandle, Arrays.copyOfRange(data, 1, data.length));
            return;
        }
        // With the high bit set, bits 4-6 of the first byte select the reliable handle.
        int gfdiServiceHandle = ((firstByte & 112) >> 4) | 128;
        boolean containsHandle;
        synchronized (serviceHandles) {
            containsHandle = serviceHandles.contains(gfdiServiceHandle);
        }
        // For example, a first byte of 0xA5 gives serviceHandle 165 and a reliable handle of (0x20
        // >> 4) | 0x80 = 130. If 130 is open, the whole packet, first byte included, goes to
        // mlrReceiveRawPacket; otherwise handle 165 gets the bytes after the first.
        if (containsHandle) {
            mlrReceiveRawPacket(mlrConnectionId, data);
        } else {
            this.dataCallback.accept(serviceHandle, Arrays.copyOfRange(data, 1, data.length));
        }
    }

    public ListenableFuture<Void> sendDataBlob(int serviceHandle, byte[] pushData) {
        SettableFuture<Void> sendFuture = SettableFuture.create();
        // The future is registered before the native call so that a completion reported during or
        // after mlrSendDataBlob finds its holder.
        int transactionId = this.transactionId.incrementAndGet();
        synchronized (this.sendFutures) {
            this.sendFutures.put(transactionId, new FutureHolder(serviceHandle, sendFuture));
        }
        Timer configureTimer;
        synchronized (serviceHandles) {
            configureTimer = sendConfigureTimers.get(serviceHandle);
        }

        // A timer present for this handle marks this as a configure send, which gets fuller
        // logging and a fallback task.
        if (configureTimer == null) {
            detailedLog(macAddress, "sendDataBlob: transaction:" + transactionId + ", handle:" + serviceHandle + ", size:" + pushData.length);
        } else {
            // Payloads of 30 bytes or fewer are logged in hex; larger ones log only their size.
            String str = pushData.length <= 30 ? HexFormatter.format(pushData) : "[size:" + pushData.length + "]";
            detailedLog(macAddress, "sendDataBlob: configure:" + str + ", transaction:" + transactionId + ", handle:" + serviceHandle);

            try {
                // Runs after CONFIGURE_TIMEOUT unless the timer is cancelled first, for example by
                // onSendDataBlobStart or a handle close.
                configureTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Once this removes the map entry, later sends arm no further fallback
                            // tasks; the task stops here if the handle was closed in the meantime.
                            synchronized (getServiceHandles(MLRConnectionHelper.this)) {
                                getSendConfigureTimers(MLRConnectionHelper.this).remove(serviceHandle);
                                if (!getServiceHandles(MLRConnectionHelper.this).contains(serviceHandle)) {
                                    return;
                                }
                            }

                            long now = SystemClock.elapsedRealtime();
                            long lastStartTime = getLastStartBlobTime().get();
                            // For example, a last start at 10000 ms and now at 140000 ms gives
                            // 130000 < 140000, so mlrReadyToSend runs. With no start ever recorded
                            // (zero), this branch is taken once uptime passes 120000 ms; otherwise
                            // a protocol run is posted to the handler thread.
                            if (lastStartTime + 120000 < now) {
                                reportError(getMacAddress(MLRConnectionHelper.this), "send configure did not start within expected window. mlrReadyToSend since it has been 2min since last onSendDataBlobStart");
                                MLRConnectionHelper.triggerReadyToSend();
                            } else {
                                reportError(getMacAddress(MLRConnectionHelper.this), "send configure did not start within expected window. requestProcessing anyway");
                                getHandler().post(MLRConnectionHelper::triggerProtocolRun);
                            }
                        } catch (Throwable innerError) {
                            MLRConnectionHelper.reportError(getMacAddress(MLRConnectionHelper.this), "send configure failed: " + innerError.getMessage());
                        }

                    }
                }, CONFIGURE_TIMEOUT);
            } catch (Throwable error) {
                logError(macAddress, "fallback timer failed: " + error.getMessage());
            }
        }

        // A nonzero status means the native side rejected the blob, so the holder is removed and
        // the future fails with HealthException at once.
        int status = mlrSendDataBlob(serviceHandle, mlrConnectionId, pushData, transactionId);
        if (status != 0) {
            synchronized (this.sendFutures) {
                this.sendFutures.remove(transactionId);
            }
            detailedLog(macAddress, "sendDataBlob failed: status:" + status + ", transaction:" + transactionId);
            sendFuture.setException(new HealthException("Reliable write: sendDataBlob failed status:" + status, null));
        } else if (configureTimer != null) {
            detailedLog(macAddress, "sendDataBlob: configure: success: handle:" + serviceHandle);
        }

        return sendFuture;
    }

    private static void logError(@Nullable String macAddress, @NonNull String error) {
        String string = error;
        if (macAddress != null) {
            string = "[" + macAddress + "] " + error;
        }
        LOGGER.error(string);
        // Errors always reach LOGGER, and the detail logger gets a copy only in debug mode.
        if (MLRInitializer.isDebug()) {
            DETAIL_LOGGER.error(string);
        }
    }

    private static void detailedLog(@Nullable String macAddress, @NonNull String detailLog) {
        // Outside debug mode nothing is logged and the prefixed message is never built.
        if (MLRInitializer.isDebug()) {
            String msg = detailLog;
            if (macAddress != null) {
                msg = "[" + macAddress + "] " + detailLog;
            }
            DETAIL_LOGGER.debug(msg);
        }
    }

    /**
     * Returns whether the line was logged: level 2 as info except lines starting with
     * MLR_reliable_run_protocol, and level 1 as error. Any other level, or non-debug mode, returns
     * false.
     */
    private static boolean logMlrEvent(int logLevel, String line) {
        if (!MLRInitializer.isDebug()) {
            return false;
        }
        switch (logLevel) {
            case 2:
                if (line.startsWith("MLR_reliable_run_protocol")) {
                    return false;
                }
                DETAIL_LOGGER.info(line);
                return true;
            case 1:
                DETAIL_LOGGER.error(line);
                return true;
            default:
                return false;
        }
    }

    private static native void mlrCloseConnection(int handle, int connectionId);

    private static native int mlrOpenConnection(int handle, int connectionId, int maxPacketSize);

    private static native void mlrReadyToSend();

    private static native void mlrReceiveRawPacket(int connectionId, byte[] data);

    private static native void mlrReliableRunProtocol();

    private static native int mlrSendDataBlob(int handle, int connectionId, byte[] data, int transactionId);

    private static int onParsedReceivedPacket(int serviceHandle, int connectionId, byte[] data) {
        String msg = "onParsedReceivedPacket: handle:" + serviceHandle + ", connectionId:" + connectionId;
        // An unknown connection id, for example one whose helper close already removed, yields
        // MLR_DATA_RESULT_FAILED.
        MLRConnectionHelper helper = CONNECTIONS.get(connectionId);
        if (helper == null) {
            detailedLog(null, msg);
            LOGGER.error("onParsedReceivedPacket: MLR called invalid connection ID");
            return 2;
        }

        detailedLog(helper.macAddress, msg);
        // Null or empty parsed data also counts as failure, so only non-empty data reaches the
        // callback with result 0.
        if (data == null || data.length == 0) {
            LOGGER.error("onParsedReceivedPacket: MLR provided no parsed data");
            return 2;
        }

        helper.dataCallback.accept(serviceHandle, data);
        return 0;
    }

    private static void onRequestProcessing() {
        detailedLog(null, "onRequestProcessing");
        // Protocol runs are posted rather than called inline, so they execute on the shared
        // handler thread.
        HANDLER.post(MLRConnectionHelper::mlrReliableRunProtocol);
    }

    private static void onSendDataBlobComplete(int serviceHandle, int connectionId, int transactionId) {
        String msg = "onSendDataBlobComplete: transaction:" + transactionId + ", handle:" + serviceHandle + ", connectionId:" + connectionId;
        MLRConnectionHelper helper = CONNECTIONS.get(connectionId);
        if (helper == null) {
            detailedLog(null, msg);
            LOGGER.error("onSendDataBlobComplete: MLR called invalid connection ID");
            return;
        }

        detailedLog(helper.macAddress, msg);
        FutureHolder holder;
        synchronized (helper.sendFutures) {
            // Removing by transaction id completes each future at most once; a holder already
            // failed by close or onCloseHandle is gone and is skipped.
            holder = helper.sendFutures.remove(transactionId);
        }

        if (holder != null) {
            holder.future.set(null);
        }

    }

    private static int onSendDataBlobStart(int serviceHandle, int connectionId, byte[] data) {
        // Recorded before the connection lookup, so even a start for an unknown id resets the
        // fallback window.
        LAST_START_BLOB_TIME.set(SystemClock.elapsedRealtime());
        MLRConnectionHelper helper = CONNECTIONS.get(connectionId);
        String macAddress = helper != null ? helper.macAddress : null;
        detailedLog(macAddress, "onSendDataBlobStart: handle:" + serviceHandle + ", connectionId: " + connectionId);
        if (helper == null) {
            LOGGER.error("onSendDataBlobStart: MLR called invalid connection ID");
            return 2;
        }

        // The first blob start on a handle ends its configure phase, and cancelling the timer
        // drops any pending fallback task.
        Timer timer = helper.sendConfigureTimers.remove(serviceHandle);
        if (timer != null) {
            timer.cancel();
        }

        if (data == null || data.length == 0) {
            LOGGER.error("onSendDataBlobStart: MLR provided no data to send");
            return 2;
        }


        // With the direct executor, the callback runs on whichever thread completes the writer's
        // future. Both outcomes call mlrReadyToSend, and any throwable it raises is swallowed.
        Futures.addCallback(helper.writer.enqueue(serviceHandle, data), new FutureCallback<Void>() {

            @Override
            public void onSuccess(@Nullable Void result) {
                detailedLog(macAddress, "onSendDataBlobStart: success: handle:" + serviceHandle);
                try {
                    triggerReadyToSend();
                } catch (Throwable t) {
                }
            }

            @Override
            public void onFailure(@NonNull Throwable origin) {
                MLRConnectionHelper.getLogger().error("Failed to write MLR data: handle:" + serviceHandle, origin);
                try {
                    triggerReadyToSend();
                } catch (Throwable t) {
                }
            }
        }, MoreExecutors.directExecutor());
        // 1 is MLR_DATA_RESULT_PENDING, since the write finishes asynchronously through the
        // callback above.
        return 1;
    }
    
    /**
     * Pairs a pending future with its service handle so onCloseHandle can fail only that handle's
     * sends.
     */
    public static final class FutureHolder {
        final int handle;
        final SettableFuture<Void> future;

        public FutureHolder(int handle, SettableFuture<Void> future) {
            this.handle = handle;
            this.future = future;
        }
    }

}
