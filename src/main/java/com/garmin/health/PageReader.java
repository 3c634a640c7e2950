/*
 * Reads multi-link info pages from a device over one BLE characteristic until every pending page
 * has been parsed. fetch reads the characteristic, and each response is parsed; if it yields a
 * page, that page leaves pendingPages. While pages remain, the next page's value is written to the
 * same characteristic and the read starts again, so the device is stepped through its pages by
 * write-then-read. A BleException anywhere in that chain lets fetch start over, up to the attempt
 * limit.
 */
package com.garmin.health;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

class PageReader extends MultiLinkInfoQuery {
    private final BleConnection gatt;
    /**
     * Counts responses that parsed to no page; it is only ever incremented, so the count persists
     * across fetch retries.
     */
    private final AtomicInteger failureCount = new AtomicInteger();

    @Override public ListenableFuture<MultiLinkInfo> fetch() {
        if (pendingPages.isEmpty()) {
            return Futures.immediateFuture(getInfo());
        }
        return Futures.catchingAsync(
                readFirstPage(),
                BleException.class,
                error -> retryOrThrow(error),
                MoreExecutors.directExecutor());
    }

    private ListenableFuture handleResponse(byte[] response) throws Exception {
        ExtendedInfoType page = parsePage(response);
        if (page != null) {
            pendingPages.remove(page);
        } else {
            failureCount.incrementAndGet();
        }
        return readNextPage();
    }

    private ListenableFuture<MultiLinkInfo> readNextPage() {
        final Iterator<ExtendedInfoType> iter = pendingPages.iterator();
        if (!iter.hasNext()) {
            return Futures.immediateFuture(getInfo());
        }

        // Five unparsable responses end the whole read with a BleException.
        if (failureCount.get() >= 5) {
            return Futures.immediateFailedFuture(
                    new BleException("Device failed to change multi-link info page"));
        }

        final ExtendedInfoType nextPage = iter.next();
        // Waits 500 to 1000 ms before asking for the next page; with the direct executor this
        // blocks whichever thread completed the previous read.
        try {
            //noinspection BusyWait
            Thread.sleep((long) (500 + Math.random() * 500));
        } catch (Exception ignored) {}
        return Futures.transformAsync(
                gatt.writeCharacteristicNoResponse(
                        MlLogTags.SERVICE_UUID,
                        MlLogTags.CHARACTERISTIC_UUID,
                        new byte[]{nextPage.value}),
                v -> restartRead(v),
                MoreExecutors.directExecutor());
    }

    private ListenableFuture retryOrThrow(BleException error) throws Exception {
        // Stops retrying once cancelled or on the fifth attempt, and rethrows the original error.
        if (cancelled.get() || attempts.incrementAndGet() >= 5) {
            throw error;
        }
        return fetch();
    }

    private ListenableFuture restartRead(Void v) throws Exception {
        // this should restart back at the first page
        return readFirstPage();
    }

    PageReader(BleConnection gatt, Collection<ExtendedInfoType> pages) {
        super(gatt.getMacAddress(), pages);
        this.gatt = gatt;
    }

    private ListenableFuture<MultiLinkInfo> readFirstPage() {
        return Futures.transformAsync(
                gatt.readCharacteristic(MlLogTags.SERVICE_UUID, MlLogTags.CHARACTERISTIC_UUID),
                response -> handleResponse(response),
                MoreExecutors.directExecutor());
    }
}
