/*
 * Runs queued operations one at a time on a dedicated worker thread. The worker takes the next
 * operation, hands it the shared semaphore, runs it, then blocks on the semaphore until the
 * operation releases it. Asynchronous operations therefore keep the queue blocked until they
 * finish. After onDestroy, adding throws and the worker loop exits once it next checks the stop
 * flag.
 */
package com.elnoro.mds.internal.workqueue;

import android.util.Log;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

public class WorkQueueImpl implements WorkQueue {
    private static final String TAG = "WorkQueueImpl";

    private BlockingDeque<QueueOperation> queue;
    private Semaphore semaphore;
    private volatile boolean stopRequested;
    private Thread workerThread;

    public WorkQueueImpl() {
        this.queue = new LinkedBlockingDeque<>();
        // Starts with no permits, so acquire waits until the running operation releases one.
        this.semaphore = new Semaphore(0);
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stopRequested) {
                    try {
                        QueueOperation queueOperation = queue.take();
                        queueOperation.setQueueBlockingSemaphore(semaphore);
                        runOperation(queueOperation);
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        // Interrupted while waiting or executing, ignore exception and continue
                        Log.e(TAG, "Interrupted while processing work queue", e);
                    }
                }
            }
        });
        workerThread.start();
    }

    @Override
    public void add(QueueOperation queueOperation) {
        if (stopRequested) {
            throw new IllegalStateException("Can not add operations, queue already destroyed");
        }
        queue.add(queueOperation);
    }

    @Override
    public void addFirst(QueueOperation queueOperation) {
        if (stopRequested) {
            throw new IllegalStateException("Can not add operations, queue already destroyed");
        }
        // Puts the operation ahead of all waiting ones, but not ahead of one already running.
        queue.addFirst(queueOperation);
    }

    @Override
    public void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        // Only operations still waiting in the deque are seen; the one taken by the worker is not
        // cancelled here. Cancelled operations stay queued and, when run, just release the worker.
        for (QueueOperation queueOperation : queue) {
            if (tag.equals(queueOperation.getTag())) {
                queueOperation.cancel();
            }
        }
    }

    public void runOperation(QueueOperation queueOperation) {
        queueOperation.run();
    }

    @Override
    public void onDestroy() {
        // Frees a worker blocked waiting for work or on the current operation so it can see the
        // stop flag.
        stopRequested = true;
        semaphore.release();
        workerThread.interrupt();
    }
}
