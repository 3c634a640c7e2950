/*
 * Reads multi-link info pages from a BLE device one at a time and collects them into a
 * MultiLinkInfo. fetch requests the first pending page. requestPage writes a request and waits for
 * the per-page future held in pendingRead. onPageResponse takes that future, checks and parses the
 * response, removes the page from pendingPages and requests the next one; when none remain, the
 * overall result future is completed with getInfo(). Write failures and timeouts go through
 * retryPage until the retry count runs out. A single-thread scheduled executor, created per fetch,
 * runs the future chains and timeouts.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import com.google.common.util.concurrent.FluentFuture;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

class BleMultiLinkInfoQuery extends MultiLinkInfoQuery {

    private final BleConnection gatt;
    private final UUID readChar;
    private final UUID writeChar;
    /**
     * Sent as the first byte of every page request; a response whose first byte differs is
     * ignored.
     */
    private final byte handle;
    /**
     * Holds the future of the page currently awaited: requestPage sets it, and onPageResponse
     * clears it, so each response completes at most one request.
     */
    private AtomicReference<SettableFuture<MultiLinkInfo>> pendingRead =
            new AtomicReference();
    /**
     * Overall future returned by fetch, completed after the last page or failed once a page runs
     * out of retries.
     */
    private SettableFuture<MultiLinkInfo> result =
            SettableFuture.create();

    /**
     * Ignores the write's result and returns the page future, so the chain waits for the device's
     * response rather than just the write.
     */
    private static ListenableFuture<MultiLinkInfo> identity(
            SettableFuture<MultiLinkInfo> s, Void v) throws Exception {
        return s;
    }


    @Override
    public ListenableFuture<MultiLinkInfo> fetch() {

        if (debug) logger.info("Start info page read");
        // With no pages pending, the current info is returned at once and no executor is created.
        if (this.pendingPages.isEmpty()) {
            return Futures.immediateFuture(getInfo());
        }

        final ScheduledExecutorService executor =
                Executors.newSingleThreadScheduledExecutor();
        DeviceInfoCallback notificationCallback =
                (g, s, c, value) -> onPageResponse(executor, g, s, c, value);
        // Listen for page responses before the first page is requested
        this.gatt.unregisterListener(
                MlLogTags.SERVICE_UUID,
                this.readChar,
                notificationCallback);
        // Only the first page is requested here, with 5 retries; onPageResponse requests each
        // later page, so reads never overlap.
        this.requestPage(executor, 5,
                this.pendingPages.iterator().next());

        // Shuts down the executor on whichever thread completes result.
        result.addListener(() -> cleanup(notificationCallback, executor),
                MoreExecutors.directExecutor());
        return result;
    }

    private void onPageResponse(ScheduledExecutorService executor,
            BleConnection gatt,
            UUID service,
            UUID characteristic,
            byte[] value) {

        // The pending read is consumed by any notification, matching or not
        SettableFuture<MultiLinkInfo> result = pendingRead.getAndSet(null);
        if (result == null) {
            return;
        }

        // A null or empty value passes this check, so the length check below can fail it.
        if (!MlLogTags.SERVICE_UUID.equals(service) ||
                !this.readChar.equals(characteristic) ||
                ((value != null) && (value.length >= 1) &&
                        (value[0] != this.handle))) {
            return;
        }

        // A usable page needs at least 3 bytes; for example {handle, x} has length 2 and fails.
        if ((value == null) || (value.length <= 2)) {
            if (debug) logger.warn("Device failed to change multi-link info page");
            result.setException(
                    new BleException("Device failed to change multi-link info page"));
            return;
        }

        // The handle byte is dropped: {handle, a, b} is parsed as {a, b}.
        ExtendedInfoType pageId = parsePage(Arrays.copyOfRange(value, 1, value.length));
        if (pageId == null) {
            logger.warn("Device failed to provide valid multi-link info page: " + HexFormatter.format(value));
            result.setException(
                    new BleException(
                            "Device failed to provide valid multi-link info page"));
            return;
        }

        this.pendingPages.remove(pageId);
        // Completing the page future ends its one-second timeout before the next request replaces
        // pendingRead.
        result.set(this.getInfo());
        Iterator<ExtendedInfoType> it = pendingPages.iterator();
        if (it.hasNext()) {
            requestPage(executor, 5, it.next());
        } else {
            if (debug) logger.info("Info page reads complete");
            this.result.set(this.getInfo());
        }
    }

    private void cleanup(DeviceInfoCallback notificationCallback,
            ScheduledExecutorService executor) {

        if (debug) logger.debug("Cleanup info page listener");
        this.gatt.registerCallback(notificationCallback);
        executor.shutdown();
    }

    private ListenableFuture<MultiLinkInfo> requestPage(
            final ScheduledExecutorService executor,
            final int retries,
            final ExtendedInfoType pageId) {

        // Two-byte request: the handle, then the page id.
        final byte[] pageRequest = new byte[]{this.handle, pageId.value};
        SettableFuture<MultiLinkInfo> result = SettableFuture.create();
        this.pendingRead.set(result);
        if (debug) logger.debug("Requesting info page " + pageId);
        return FluentFuture.from(
                this.gatt.writeCharacteristic(
                        MlLogTags.SERVICE_UUID,
                        this.writeChar,
                        pageRequest))
                .transformAsync(v -> identity(result, v), executor)
                .withTimeout(1L, TimeUnit.SECONDS, executor)
                .catchingAsync(BleException.class,
                        e -> retryPage(retries, pageId, executor, e),
                        executor)
                .catchingAsync(TimeoutException.class,
                        e -> retryPage(retries, pageId, executor, e),
                        executor
                );
    }

    private ListenableFuture<MultiLinkInfo> retryPage(
            int retries,
            ExtendedInfoType pageId,
            ScheduledExecutorService executor, Exception e) throws Exception {

        // Starting from 5, attempts run with 5, 4, 3, 2, 1 and 0 retries left, six writes in all,
        // before the overall result fails.
        if (this.cancelled.get() || retries == 0) {
            this.logger.error(e.getMessage(), e);
            result.setException(e);
            throw e;
        }
        this.logger.warn(
                "Remaining retries " + (retries - 1) +
                        " for page " + pageId);
        return this.requestPage(executor, retries - 1, pageId);
    }

    public BleMultiLinkInfoQuery(@NonNull final BleConnection bleConnection,
                                @NonNull final UUID readChar,
                                @NonNull final UUID writeChar,
                                final byte handle,
                                final Collection<ExtendedInfoType> pages) {

        super(bleConnection.getMacAddress(), pages);
        this.gatt = bleConnection;
        this.readChar = readChar;
        this.writeChar = writeChar;
        this.handle = handle;
    }
}
