/*
 * Sends Multi-Link control commands over a BLE characteristic and matches each reply to its
 * request; the commands register a service, close one handle or close all handles. Before writing,
 * each command stores a PendingHandler in a map keyed by response type and service id. The
 * returned future follows that handler's future and is bounded by a timeout from a one-thread
 * scheduler. onDataReceived parses replies, forwards handle events to the IndexListener and
 * completes the matching handler when its predicate accepts. close fails all pending futures and
 * stops the scheduler, so later commands fail at once.
 */
package com.garmin.health;

import android.util.SparseArray;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiLinkCommandManager implements Closeable, DeviceInfoCallback {
    /**
     * First byte that every accepted notification must carry.
     */
    private static final byte RESPONSE_TYPE = (byte) 0x00;
    public static final byte REGISTER_TYPE = (byte) 0x00;

    public static final int REGISTER_RESPONSE_TYPE = 1;
    private static final byte CLOSE_HANDLE_TYPE = (byte) 0x02;
    private static final byte CLOSE_ALL_TYPE = (byte) 0x05;
    /**
     * A register reply with this status keeps the register future waiting instead of completing
     * it.
     */
    public static final int STATUS_PENDING_AUTH = 2;

    /**
     * Seconds a command may wait for its reply; registration gets the longer limit below.
     */
    private static final int DEFAULT_TIMEOUT_SECONDS = 5;
    private static final int REGISTER_TIMEOUT_SECONDS = 30;

    private final LogSupport.Logger logger;

    /**
     * Maps handler keys to commands still in flight. Every access is synchronized on the array
     * itself.
     */
    private final SparseArray<PendingHandler<? extends BaseMessage>> pendingHandlers = new SparseArray<>();

    private final AtomicReference<IndexListener> listener = new AtomicReference<>();

    /**
     * A single thread used only to fire timeouts. Shutting it down in close makes later timeout
     * scheduling be rejected.
     */
    private final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1);

    private final BleConnection gatt;
    private final UUID readCharacteristicId;
    private final UUID writeCharacteristicId;
    private final long appUuid;

    private static boolean acceptAny(BaseMessage message) { return true; }

    /**
     * Puts the low byte of the response type above the low 16 bits of the service id, e.g. type 1
     * and service 0x1234 give 0x00011234. Replies are looked up with the same formula.
     */
    private int handlerKey(int responseType, int serviceId) {
        return (responseType & 0xff) << 16 | serviceId & 0xffff;
    }

    public void setListener(IndexListener listener) { this.listener.set(listener); }

    public ListenableFuture<MultiLinkResponse> register(
            int serviceId, int freeSlots
    ) {
        logger.debug("Register {}", serviceId);
        // Little-endian 13-byte frame: a 0 byte, the command type, the 8-byte app uuid, the 2-byte
        // service id and one trailing byte.
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0);
        buffer.put(REGISTER_TYPE);
        buffer.putLong(appUuid);
        buffer.putShort((short) serviceId);
        // A negative slot count throws before anything is sent. Values above 255 are cut down by
        // the byte cast, e.g. 300 is sent as 44.
        if (freeSlots < 0) {
            throw new IllegalArgumentException("Invalid command flags");
        }
        buffer.put((byte) freeSlots);
        // Waits for a type-1 reply for this service. A reply with status 2 is not accepted, so the
        // future stays pending until another reply arrives or 30 seconds pass.
        return sendCommand(
                handlerKey(REGISTER_RESPONSE_TYPE, serviceId),
                buffer.array(),
                message -> {
                    if (((MultiLinkResponse) message).getStatus() == STATUS_PENDING_AUTH) {
                        logger.info("Register {} pending auth", serviceId);
                        return false;
                    }
                    return true;
                },
                REGISTER_TIMEOUT_SECONDS
        );
    }

    private static boolean acceptHandleClose(BaseMessage message) { return true; }

    public ListenableFuture<ConnectStatusResponse> closeHandle(
            int serviceId, int handle) {
        logger.trace("Closing handle {} on {}", handle, serviceId);
        // Same 13-byte layout as register, with the handle as the last byte. The reply is expected
        // as type 3 for this service.
        ByteBuffer buffer = ByteBuffer.allocate(13);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0);
        buffer.put(CLOSE_HANDLE_TYPE);
        buffer.putLong(appUuid);
        buffer.putShort((short) serviceId);
        buffer.put((byte) handle);
        return sendCommand(
                handlerKey(3, serviceId),
                buffer.array(),
                message -> acceptHandleClose(message)
        );
    }

    public ListenableFuture<AppStatus> closeAll() {
        logger.notice("Closing all handles");
        // Only 12 bytes, with service id 0 and no trailing byte. The reply is matched as type 6
        // with service 0.
        ByteBuffer buffer = ByteBuffer.allocate(12);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put((byte) 0);
        buffer.put(CLOSE_ALL_TYPE);
        buffer.putLong(appUuid);
        buffer.putShort((short) 0);
        return sendCommand(
                handlerKey(6, 0),
                buffer.array(),
                message -> acceptAny(message)
        );
    }


    private <T extends BaseMessage> ListenableFuture<T> sendCommand(
            int handlerKey, byte[] command, com.google.common.base.Predicate<BaseMessage> predicate
    ) {
        return sendCommand(handlerKey, command, predicate, DEFAULT_TIMEOUT_SECONDS);
    }

    private <T extends BaseMessage> ListenableFuture<T> sendCommand(
            int handlerKey, byte[] command, com.google.common.base.Predicate<BaseMessage> predicate, int timeoutSecs
    ) {
        // Stored before the write so that a reply arriving right after it finds its handler. A
        // later command with the same key replaces this entry.
        PendingHandler<T> pendingHandler = new PendingHandler<>(predicate);
        // add to pending map and register to receive the response events
        synchronized (pendingHandlers) {
            pendingHandlers.put(handlerKey, pendingHandler);
        }

        // send the command
        ListenableFuture<T> future =
                Futures.transformAsync(
                        gatt.writeCharacteristic(MlLogTags.SERVICE_UUID, writeCharacteristicId, command),
                        (res) -> pendingHandler.future,
                        MoreExecutors.directExecutor()
                );

        // wrap with timeout
        try {
            // The write future is chained to the handler's future, so a failed write fails the
            // command and a successful one waits for the reply. The timeout covers the whole
            // chain.
            future = Futures
                    .withTimeout(future, timeoutSecs, TimeUnit.SECONDS, scheduler);
        } catch (RejectedExecutionException e) {
            // After close has shut the scheduler, scheduling the timeout is rejected and the
            // command fails immediately with DeviceException.
            logger.warn("Operation rejected. Multi-Link is closed");
            future = Futures.immediateFailedFuture(
                    new DeviceException("Multi-Link connection closed"));
        }

        // clear the data on success, error or cancel
        future.addListener(
                () -> removeHandler(handlerKey),
                MoreExecutors.directExecutor());

        return future;
    }

    private void removeHandler(int handlerKey) {
        synchronized (pendingHandlers) { pendingHandlers.remove(handlerKey); }
    }

    @Override
    public void onDataReceived(BleConnection gatt, UUID serviceId,
                               UUID characteristicId, byte[] value) {
        // Ignore anything other than multilink characteristics
        if (!readCharacteristicId.equals(characteristicId)) {
            return;
        }

        // Replies shorter than 13 bytes, or not starting with RESPONSE_TYPE, are dropped without
        // logging.
        if (value == null || value.length < 13) { return; }
        if (value[0] != RESPONSE_TYPE) {
            return;
        }
        BaseMessage message = parseMessage(value);
        if (message == null) {
            logger.error("Multi-Link command failed to parse.");
            return;
        }

        // Type 4 carries a handle and goes to the listener before the app uuid check, so it is
        // handled whatever app it names. It never completes a command.
        if (message.getType() == 4) {
            DeviceHandleMessage h = ((DeviceHandleMessage) message);
            logger.debug("Invalid Multi-Link handle: {}", h.getHandle());
            IndexListener l = listener.get();
            if (l != null) l.onSecondIndex(h.getHandle());
            return;
        }
        // Every other message must name this manager's app uuid, or it is dropped.
        if (message.getAppUuid() != appUuid) {
            return;
        }
        // A type-3 reply notifies the listener and then also continues on to complete a pending
        // closeHandle for the same service.
        if (message.getType() == 3) {
            ConnectStatusResponse cs = (ConnectStatusResponse) message;
            logger.debug("Handle closed: {}", cs.getHandle());
            IndexListener l = listener.get();
            if (l != null) l.onFirstIndex(cs.getHandle());
        }

        // An unknown-command reply (type byte 0xFF, read as -1) is keyed by the request type it
        // echoes, so it reaches the command that caused it.
        int type = message.getType() == -1
                ? ((UnknownCommandResponse) message).getRequestType() : message.getType();
        int handlerKey = handlerKey(type, message.getServiceId());
        PendingHandler pendingHandler;
        synchronized (pendingHandlers) {
            pendingHandler = pendingHandlers.get(handlerKey);
        }

        if (pendingHandler != null) {
            if (message.getType() == -1) {
                // That command fails with an IOException instead of completing.
                pendingHandler.future.setException(
                        new IOException("Unknown command type"));
            } else {
                try {
                    // A predicate that returns false leaves the future pending; one that throws
                    // fails it.
                    if (pendingHandler.predicate.apply(message)) {
                        pendingHandler.future.set(message);
                    }
                } catch (Exception e) {
                    logger.exception("Failed to run predicate on handler", e);
                    pendingHandler.future.setException(e);
                }
            }
        }
    }

    private BaseMessage parseMessage(byte[] response) {
        // Chooses the parser from the second byte. Types not listed are logged and yield null.
        switch (response[1]) {
            case -1:
                return UnknownCommandResponse.parse(response);
            case 1:
                return MultiLinkResponse.parse(response);
            case 3:
                return ConnectStatusResponse.parse(response);
            case 4:
                return DeviceHandleMessage.parse(response);
            case 6:
                return AppStatus.parse(response);
            default:
                logger.verbose("Unknown command: {}", response[1]);
        }
        return null;
    }

    public MultiLinkCommandManager(
            BleConnection gatt,
            UUID readCharacteristicId, UUID writeCharacteristicId,
            long appUuid) {
        // A null connection or a null characteristic id is refused before any field is stored.
        if (gatt == null) {
            throw new IllegalArgumentException("gatt is null");
        }
        if (readCharacteristicId == null || writeCharacteristicId == null) {
            throw new IllegalArgumentException("characteristic is null");
        }
        // register a listener for the multi-link response or handle close
        logger = LogSupport.LoggerFactory.getLogger(
                MlLogTags.buildLogTag("CommandManager", this, gatt.getMacAddress())
        );
        this.gatt = gatt;
        this.readCharacteristicId = readCharacteristicId;
        this.writeCharacteristicId = writeCharacteristicId;
        this.appUuid = appUuid;

        gatt.unregisterListener(MlLogTags.SERVICE_UUID, readCharacteristicId, this);
    }

    @Override
    public void close() {
        gatt.registerCallback(this);
        // After this, queued timeout tasks no longer run, and new sendCommand calls fail at once.
        scheduler.shutdownNow();
        ArrayList<SettableFuture> futures = new ArrayList<>();
        // Futures are gathered and the map is cleared under the lock, then failed after the lock
        // is released, so listeners run by setException execute outside it.
        synchronized (pendingHandlers) {
            for (int i = 0; i < pendingHandlers.size(); ++i) {
                int key = pendingHandlers.keyAt(i);
                PendingHandler pending = pendingHandlers.get(key);
                futures.add(pending.future);
            }
            pendingHandlers.clear();
        }
        for (SettableFuture future : futures) {
            future.setException(new DeviceException("Multi-Link connection closed"));
        }
    }

    /**
     * Pairs the future returned for one command with the predicate that decides which reply
     * completes it.
     */
    public static final class PendingHandler<T extends BaseMessage> {
        public final SettableFuture<T> future = SettableFuture.create();
        public final com.google.common.base.Predicate<BaseMessage> predicate;

        public PendingHandler(com.google.common.base.Predicate<BaseMessage> predicate) {
            this.predicate = predicate;
        }
    }
}
