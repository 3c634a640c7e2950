/*
 * Gathers shared Guava executors and helpers for waiting on ListenableFutures and routing their
 * outcomes to callbacks. The static block builds three executors once: a cached thread pool, a
 * plain single-thread scheduler and a listening single-thread scheduler. A map keeps one
 * single-thread executor per address string, so tasks for the same address run one at a time in
 * submit order. The blocking helpers all wait through Futures.getChecked and differ only in how
 * they report failure: returning null, returning the exception, rethrowing its cause, or letting
 * it propagate.
 */
package com.garmin.health;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FutureExecutors {
    private static final ListeningExecutorService cachedExecutor;
    private static final ScheduledExecutorService scheduledExecutor;
    private static final ListeningScheduledExecutorService listeningScheduledExecutor;

    /**
     * computeIfAbsent creates the executor atomically on first use, so concurrent callers for one
     * address share one executor; nothing in this class removes entries or shuts them down.
     */
    private static final ConcurrentHashMap<String, ListeningExecutorService> futuresByAddress = new ConcurrentHashMap();


    /**
     * Lets a caller implement only onFailure, because the empty default ignores success.
     */
    public interface FailureCallback extends FutureCallback<Object> {

        @Override
        default void onSuccess(@Nullable Object obj) {
        }
    }

    /**
     * Lets a caller implement only onSuccess, because the empty default ignores failure.
     */
    public interface SuccessCallback<T> extends FutureCallback<T> {

        @Override
        default void onFailure(@NonNull Throwable th) {
        }
    }

    /**
     * Folds both FutureCallback outcomes into a single onResult call; on failure the result is
     * null and the error is set, on success the error is null.
     */
    public static abstract class ResultCallback<T> implements FutureCallback<T> {
        public abstract void onResult(FutureResult<T> futureResult);

        @Override
        public void onFailure(@NonNull Throwable th) {
            onResult(new SimpleFutureResult<>(null, th, null));
        }

        @Override
        public void onSuccess(T obj) {
            onResult(new SimpleFutureResult<>(obj, null, null));
        }
    }

    public static abstract class NonNullResultCallback<T> extends ResultCallback<T> {
        @Override
        public void onSuccess(T obj) {
            // A null success value is sent to onFailure, so onResult sees an IllegalStateException
            // error instead of a null result.
            if (obj == null) {
                onFailure(new IllegalStateException("Null value returned for asserted non-null result."));
            } else {
                super.onSuccess(obj);
            }
        }
    }

    public static class SimpleFutureResult<T> implements FutureResult<T> {
        private final Throwable error;
        private final T result;

        /**
         * The extra unused Void parameter keeps this Object-typed constructor from clashing with
         * the private typed one once generics are erased; the unchecked cast defers any type
         * mismatch to whoever reads getResult.
         */
        public SimpleFutureResult(Object obj, Throwable th, Void marker) {
            this((T) obj, th);
        }

        private SimpleFutureResult(@Nullable T t, @Nullable Throwable th) {
            this.error = th;
            this.result = t;
        }

        @Override
        public boolean isFailure() {
            // Success and failure are decided only by whether an error is stored, so a null result
            // with no error still counts as success.
            return this.error != null;
        }

        @Override
        public T getResult() {
            return this.result;
        }

        @Override
        public Throwable getError() {
            return this.error;
        }

        @Override
        public boolean isSuccess() {
            return this.error == null;
        }
    }


    public interface FutureResult<T> {
        boolean isFailure();

        T getResult();

        Throwable getError();

        boolean isSuccess();
    }

    public static ListeningExecutorService createSingleThreadExecutor() {
        return MoreExecutors.listeningDecorator(Executors.newSingleThreadExecutor());
    }

    public static ListeningScheduledExecutorService getListeningScheduledExecutor() {
        return listeningScheduledExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    @Nullable
    public static <T> T getOrNull(ListenableFuture<T> future) {
        try {
            // Any Exception raised while waiting, including the future's own failure, is logged
            // and turned into null, so null may mean either a null value or a failure.
            return Futures.getChecked(future, Exception.class);
        } catch (Exception e) {
            Logger.forClass(FutureExecutors.class).error("Logging Ignored Error: %s", new Object[]{e});
            return null;
        }
    }

    @Nullable
    public static <T> T getOrNull(ListenableFuture<T> future, long timeout, TimeUnit unit) {
        try {
            // Works like the untimed form, and running past the timeout also ends in a logged
            // null.
            return Futures.getChecked(future, Exception.class, timeout, unit);
        } catch (Exception e) {
            Logger.forClass(FutureExecutors.class).error("Logging Ignored Error: %s", new Object[]{e});
            return null;
        }
    }

    public static ListeningExecutorService getExecutorForAddress(String address) {
        return futuresByAddress.computeIfAbsent(address, key -> createSingleThreadExecutor());
    }

    static {
        cachedExecutor = MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        listeningScheduledExecutor = MoreExecutors.listeningDecorator(Executors.newSingleThreadScheduledExecutor());
    }

    // Returns a future that completes with null once the delegate is done, whatever its outcome.
    public static <T> ListenableFuture<T> withTimeout(ListenableFuture<T> delegate) {
        SettableFuture<T> adjustedFuture = SettableFuture.create();
        // The listener runs on the cached executor, and the value and error of the delegate are
        // dropped, so callers can only learn that it finished.
        delegate.addListener(() -> adjustedFuture.set(null), FutureExecutors.getCachedExecutor());
        return adjustedFuture;
    }

    @NonNull
    public static ListeningExecutorService getCachedExecutor() {
        return cachedExecutor;
    }

    @Nullable
    public static <T> T getOrRethrow(ListenableFuture<T> future) throws Exception {
        try {
            return Futures.getChecked(future, Exception.class);
        } catch (Exception e) {
            // Unwraps one level so the caller sees the future's own failure rather than the
            // wrapper; with no cause the caught exception itself is rethrown.
            throw e.getCause() != null ? (Exception) e.getCause() : e;
        }
    }

    public static <T> T getOrThrow(ListenableFuture<T> future) throws Throwable {
        try {
            return Futures.getChecked(future, Exception.class);
        } catch (Exception e) {
            // Like getOrRethrow, but it logs the unwrapped cause before throwing it and is
            // declared to throw Throwable.
            Throwable cause = e;
            if (cause.getCause() != null) {
                cause = cause.getCause();
            }
            Logger.forClass(FutureExecutors.class).error("Logging Error: %s", new Object[]{cause});
            throw cause;

        }

    }

    @Nullable
    public static Exception getException(ListenableFuture<?> future) {
        // The completed value is discarded, and the caught exception is returned without
        // unwrapping; null means the future finished normally.
        Exception error = null;
        try {
            Futures.getChecked(future, Exception.class);
        } catch (Exception e) {
            error = e;
            Logger.forClass(FutureExecutors.class).error("Logging Ignored Error: %s", new Object[]{error});
        }
        return error;
    }

    @Nullable
    public static <T> T get(ListenableFuture<T> future) throws Exception {
        // Nothing is caught here, so every exception from getChecked reaches the caller in the
        // form getChecked produced it.
        return Futures.getChecked(future, Exception.class);
    }

}
