/*
 * Base class for work run once by a single-worker queue, with a five-state atomic lifecycle
 * deciding who calls onStop. run moves WAITING to RUNNING_BUSY, arms an optional main-looper
 * timeout, and calls protectedRun. A completion or error reported while protectedRun is still on
 * the stack only marks STOP_PENDING, and run calls onStop after it returns. One reported later
 * calls onStop directly. onStop releases the queue's semaphore so the worker can take the next
 * operation, and drops the pending timeout.
 */
package com.elnoro.mds.internal.workqueue;

import android.os.Handler;
import android.os.Looper;
import android.os.OperationCanceledException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

abstract public class QueueOperation<T> implements Runnable {
    /**
     * Zero disables the timeout, since run arms it only for positive values.
     */
    private static final long DEFAULT_TIMEOUT_MS = 0L;

    public static final int STATE_WAITING = 0;
    public static final int STATE_RUNNING_BUSY = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_STOP_PENDING = 3;
    public static final int STATE_FINISHED = 4;

    private long timeout = DEFAULT_TIMEOUT_MS;

    private AtomicInteger state = new AtomicInteger(STATE_WAITING);

    /**
     * Cleared on release so the queue semaphore is released at most once per operation.
     */
    private AtomicReference<Semaphore> queueBlockingSemaphore = new AtomicReference<>();

    private Handler timeoutHandler;

    private Object tag;

    public void cancel() {
        cancel(new OperationCanceledException("Queue operation cancelled"));
    }

    public void cancel(Throwable throwable) {
        onError(throwable);
    }

    public int getState() {
        return state.get();
    }

    public Object getTag() {
        return tag;
    }

    public long getTimeout() {
        return timeout;
    }

    public void onCompleted() {
        onCompleted(null);
    }

    public void onCompleted(@Nullable T data) {
        // The data argument is ignored by this base implementation.
        if (!state.compareAndSet(STATE_RUNNING_BUSY, STATE_STOP_PENDING)) {
            if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
                onStop();
            } else {
                // An operation finished before it ever ran goes straight to FINISHED; run will
                // then only release the queue.
                state.compareAndSet(STATE_WAITING, STATE_FINISHED);
            }
        }
    }

    public void onError(@Nullable Throwable th) {
        if (!state.compareAndSet(STATE_RUNNING_BUSY, STATE_STOP_PENDING)) {
            if (state.compareAndSet(STATE_RUNNING, STATE_FINISHED)) {
                onStop();
            } else {
                state.compareAndSet(STATE_WAITING, STATE_FINISHED);
            }
        }
    }

    public void onStop() {
        releaseQueue();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Subclasses put their work here; anything thrown is reported through onError.
     */
    public void protectedRun() throws Throwable {
    }

    public void releaseQueue() {
        Semaphore semaphore = queueBlockingSemaphore.getAndSet(null);
        if (semaphore != null) {
            semaphore.release();
        }
    }

    @Override
    public final void run() {
        // Cancelled or finished before starting: skip the work but still release the worker.
        if (!state.compareAndSet(STATE_WAITING, STATE_RUNNING_BUSY)) {
            releaseQueue();
        } else {
            if (this.timeout > 0) {
                timeoutHandler = new Handler(Looper.getMainLooper());
                timeoutHandler.postDelayed(new Runnable() {
                    public void run() {
                        cancel(new TimeoutException("Queue operation timed out"));
                    }
                }, this.timeout);
            }

            try {
                protectedRun();
            } catch (Throwable th) {
                onError(th);
            }

            // If protectedRun returned without completing, state becomes RUNNING and a later
            // onCompleted or onError stops it. If it completed synchronously, the STOP_PENDING
            // state is finished here.
            if (!state.compareAndSet(STATE_RUNNING_BUSY, STATE_RUNNING)
                    && state.compareAndSet(STATE_STOP_PENDING, STATE_FINISHED)) {
                onStop();
            }
        }
    }

    public void setQueueBlockingSemaphore(@NonNull Semaphore semaphore) {
        this.queueBlockingSemaphore.set(semaphore);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }
}
