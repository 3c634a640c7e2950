package com.garmin.health;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.Closeable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A write queue used to send messages to a device over a Multi-Link connection.
 * It consists of a hash map of write queues for each service, and a writer thread
 * that processes each fifo write queue in order.
 * */
public final class MultiLinkWriter implements Closeable {
    /**
     * State only moves forward: start moves IDLE to RUNNING and close moves RUNNING to CLOSED, so
     * a closed writer cannot be restarted.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = STATE_IDLE + 1;
    private static final int STATE_CLOSED = STATE_RUNNING + 1;
    private final AtomicInteger state = new AtomicInteger(STATE_IDLE);
    private final BleConnection gatt;
    private final UUID characteristic;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition notEmpty = lock.newCondition();
    private final HashMap<Integer, Queue<PendingWrite>> queues = new HashMap<>();
    private Thread writerThread;
    /**
     * Guarded by lock. The writer clears it before draining, so a write enqueued mid-drain sets it
     * again and is picked up on the next pass.
     */
    private boolean hasPending;

    /**
     * Only the first call from IDLE starts the writer thread; later calls do nothing.
     */
    public void start() {
        lock.lock();
        try {
            if (state.compareAndSet(STATE_IDLE, STATE_RUNNING)) {
                writerThread = new Thread(this::runWriteLoop, "Multi-Link Writer: " + gatt.getMacAddress());
                writerThread.start();
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Enqueue a write on the write queue for the specified service.
     *
     * @param serviceHandle The service handle.
     * @param data Payload to be written on the service's characteristic.
     * */
    public ListenableFuture<Void> enqueue(int serviceHandle, byte[] data) {

        lock.lock();
        try {
            // Before start or after close, a write fails at once instead of being queued.
            if (state.get() != STATE_RUNNING) {
                return Futures.immediateFailedFuture(new DeviceException("Multi-Link connection closed"));
            }
            // One FIFO queue per service handle, created on first use and never removed.
            Queue<PendingWrite> writes = queues.get(serviceHandle);
            if (writes == null) {
                writes = new LinkedList<>();
                queues.put(serviceHandle, writes);
            }
            PendingWrite pendingWrite = new PendingWrite(data);
            writes.add(pendingWrite);

            hasPending = true;
            notEmpty.signal();

            return pendingWrite.future;
        } finally {
            lock.unlock();
        }
    }

    public MultiLinkWriter(BleConnection gatt, UUID characteristic) {
        if (gatt == null)
            throw new IllegalArgumentException("gatt is null");
        if (characteristic == null)
            throw new IllegalArgumentException("characteristic is null");

        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    /**
     * This function executes as long as the connection is in the running state.
     * */
    private void runWriteLoop() {
        // The loop ends once close changes the state; close also interrupts the thread to end a
        // pending await.
        while (state.get() == STATE_RUNNING) {
            lock.lock();
            try {
                while (!hasPending) {
                    notEmpty.await();
                }
                hasPending = false;
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
                return;
            } finally {
                lock.unlock();
            }

            /* Iterate through each assigned queue, and forward their future to the GATT. */
            boolean more;
            // Round robin across services. If A holds 3 writes and B holds 1, pass 1 sends A1 and
            // B1, pass 2 sends A2, and pass 3 sends A3. Order is FIFO within a service, but
            // HashMap order across services is not fixed.
            do {
                lock.lock();
                try {
                    more = false;
                    // Take one write from every queue per pass so that a busy queue cannot starve the others.
                    for (Queue<PendingWrite> writes : queues.values()) {
                        PendingWrite write = writes.poll();
                        if (write != null) {
                            // the loop needs to be repeated if any of the queues have more items backlogged.
                            if (more == false) {
                                more = !writes.isEmpty();
                            }

                            ListenableFuture<Void> result = gatt.writeCharacteristic(MlLogTags.SERVICE_UUID, characteristic, write.data);

                            // Chain the GATT write result to the pending write's future.
                            write.future.setFuture(result);
                        }
                    }
                } finally {
                    lock.unlock();
                }
            } while (more == true);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void close() {
        lock.lock();
        try {
            // Only a running writer is closed; close on a writer never started leaves it IDLE.
            if (state.compareAndSet(STATE_RUNNING, STATE_CLOSED)) {
                writerThread.interrupt();
                for (Queue<PendingWrite> writes : queues.values()) {
                    PendingWrite write;

                    // Writes not yet handed to GATT fail here, while writes already issued keep
                    // their GATT result.
                    while ((write = writes.poll()) != null) {
                        write.future.setException(new DeviceException("Multi-Link connection closed"));
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public static class PendingWrite {
        public final byte[] data;
        public final SettableFuture<Void> future;

        public PendingWrite(byte[] data) {
            this.data = data;
            this.future = SettableFuture.create();
        }
    }
}
