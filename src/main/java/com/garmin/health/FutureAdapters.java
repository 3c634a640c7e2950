/*
 * Converts between a Guava ListenableFuture<Boolean> and the ForgetResult interface, in both
 * directions. toFuture wraps a ForgetResult so that local code can block on it or listen to it.
 * Each such request registers a fresh consumer and completes its own SettableFuture from that
 * consumer's integer or exception. wrapFuture goes the other way: FutureStub waits for the Guava
 * future on a cached executor and then reports the value to consumers registered before
 * completion. Consumers added after completion are notified at once on the calling thread. A
 * RemoteException is logged and fails every outstanding request.
 */
package com.garmin.health;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class FutureAdapters {

    public static com.google.common.util.concurrent.ListenableFuture<Boolean> toFuture(ForgetResult wrapper) {
        return new FutureWrapper(wrapper);
    }

    public static ForgetResult wrapFuture(long identifier, com.google.common.util.concurrent.ListenableFuture<Boolean> future) {
        return new FutureStub(identifier, future);
    }

    /**
     * Presents a {@link ForgetResult} as a {@link com.google.common.util.concurrent.ListenableFuture}. Each call to
     * {@link #get()} or {@link #addListener(Runnable, java.util.concurrent.Executor)} registers a new consumer with
     * the result; a positive value maps to true, a negative one to false and 0 to null.
     */
    public static class FutureWrapper implements com.google.common.util.concurrent.ListenableFuture<Boolean> {

        private final ForgetResult wrapper;
        /**
         * Holds only requests that are still outstanding, because each future removes itself once
         * it completes; handleRemoteException fails whatever is left.
         */
        private final List<com.google.common.util.concurrent.SettableFuture<?>> pendingFutures = new CopyOnWriteArrayList<>();

        public FutureWrapper(@androidx.annotation.NonNull ForgetResult wrapper) {
            this.wrapper = wrapper;
        }

        /**
         * A RemoteException from cancel, isCancelled or isDone therefore also ends any get calls
         * still waiting, instead of leaving them blocked.
         */
        private synchronized void handleRemoteException(RemoteException ex) {
            AbstractGarminHealthService.logRemoteException(ex);
            for (com.google.common.util.concurrent.SettableFuture<?> future : pendingFutures) {
                future.setException(ex);
            }
            pendingFutures.clear();
        }

        private synchronized com.google.common.util.concurrent.ListenableFuture<Boolean> requestResult() {
            final com.google.common.util.concurrent.SettableFuture<Boolean> result = com.google.common.util.concurrent.SettableFuture.create();
            pendingFutures.add(result);
            // The direct executor removes the entry on whichever thread completes the future,
            // whether it completes with a value, an exception or a cancellation.
            result.addListener(() -> pendingFutures.remove(result), com.google.common.util.concurrent.MoreExecutors.directExecutor());
            final GarminHealthService.IdentifiedService service = new GarminHealthService.IdentifiedService("FutureWrapper.get()") {

                @Override
                public void onInteger(int didDeleteFiles) {
                    // FutureStub sends Integer.MAX_VALUE for true and Integer.MIN_VALUE for false,
                    // which land in the positive and negative branches, so wrapping and then
                    // unwrapping returns the original Boolean.
                    if (didDeleteFiles == 0) {
                        result.set(null);
                    } else {
                        if (didDeleteFiles > 0)
                            result.set(true);
                        else result.set(false);
                    }
                }

                @Override
                public void onException(GHException ex) {
                    result.setException(ex.getReason());
                }
            };
            try {
                // If this throws, the new future is already in pendingFutures and
                // handleRemoteException fails it. The setException that follows then has no effect
                // on the already-completed future.
                wrapper.addConsumer(service);
            } catch (RemoteException e) {
                handleRemoteException(e);
                result.setException(e);
            }
            return result;
        }

        @Override
        public void addListener(@androidx.annotation.NonNull Runnable listener, @androidx.annotation.NonNull java.util.concurrent.Executor executor) {
            // Each registration sends its own remote request, so adding two listeners asks the
            // ForgetResult for two callbacks.
            this.requestResult().addListener(listener, executor);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            try {
                return wrapper.cancel(mayInterruptIfRunning);
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
            return false;
        }

        @Override public Boolean get() throws ExecutionException, InterruptedException {
            // Blocks until the consumer created for this call answers. A GHException's reason or a
            // RemoteException surfaces as the cause of an ExecutionException.
            return requestResult().get();
        }

        @Override public Boolean get(long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
            return requestResult().get(timeout, unit);
        }

        @Override public boolean isCancelled() {
            try {
                return wrapper.isCancelled();
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
            return false;
        }

        /**
         * On a RemoteException this reports true, whereas cancel and isCancelled report false.
         */
        @Override public boolean isDone() {
            try {
                return wrapper.isDone();
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
            return true;
        }

    }

    /**
     * Wraps a {@link com.google.common.util.concurrent.ListenableFuture} as a {@link ForgetResult}.
     * When the future completes, each consumer's onInteger is called with {@link Integer#MAX_VALUE}
     * if the value is true, {@link Integer#MIN_VALUE} if it is false and 0 if it is null. If there is
     * an exception obtaining the value, the consumer's onException is called with a {@link GHException}
     * that wraps that exception.
     */
    public static class FutureStub extends ForgetResult.Stub {
        private final long identifier;
        private final com.google.common.util.concurrent.ListenableFuture<Boolean> future;
        /**
         * Created by the first addConsumer call that finds the future unfinished. That same call
         * schedules notifyConsumers, so the notifying task is scheduled at most once per stub.
         */
        private java.util.List<Consumer> consumers = null;
        /**
         * addConsumer checks isDone under this lock, and notifyConsumers loops under it, so each
         * consumer is reached by only one of the two paths.
         */
        private final byte[] lock = new byte[0];

        private void notifyConsumer(Consumer consumer) {
            try {
                // On the addConsumer path the future is already done, so get returns at once. A
                // cancelled or failed future throws here and is reported through onException.
                Boolean isTrue = future.get();
                consumer.onInteger(isTrue == null ? 0 : isTrue.booleanValue() ? Integer.MAX_VALUE : Integer.MIN_VALUE);
            } catch (Throwable e) {
                try {
                    consumer.onException(new GHException(e));
                } catch (RemoteException rex) {
                    // the consumer can no longer be reached
                }
            }
        }

        private void notifyConsumers() {
            // Called outside the lock and its result is ignored; each consumer reads the value
            // itself in notifyConsumer.
            FutureExecutors.getOrNull(future);
            synchronized (lock) {
                for (Consumer consumer : consumers) {
                    notifyConsumer(consumer);
                }
            }
        }

        public FutureStub(long identifier, com.google.common.util.concurrent.ListenableFuture<Boolean> future) {
            this.identifier = identifier;
            this.future = future;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Once cancelled, get throws CancellationException, so consumers notified afterwards
            // receive onException with a GHException that wraps it.
            return future.cancel(mayInterruptIfRunning);
        }

        /** Specify what to do on completion */
        @Override
        public void addConsumer(Consumer consumer) throws RemoteException {
            synchronized (lock) {
                if (this.future.isDone()) {
                    notifyConsumer(consumer);
                } else {
                    if (this.consumers == null) {
                        this.consumers = new CopyOnWriteArrayList<>();
                        // Notification is scheduled when the first consumer arrives, not at
                        // construction.
                        FutureExecutors.getCachedExecutor().execute(this::notifyConsumers);
                    }
                    this.consumers.add(consumer);
                }
            }
        }

        @Override
        public long getIdentifier() throws RemoteException {
            return identifier;
        }

        /** True when the underlying operation was cancelled */
        @Override
        public boolean isCancelled() {
            return future.isCancelled();
        }

        /** True when complete */
        @Override public boolean isDone() {
            return future.isDone();
        }
    }
}
