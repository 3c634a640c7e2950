/*
 * Wraps a ListenableFuture and forwards each method it overrides unchanged; create is the only way
 * to build one, since the constructor is private. No state besides the delegate is held, so
 * cancelling or completing through either the wrapper or the delegate is seen by both.
 */
package com.garmin.health.utilities;

import com.google.common.util.concurrent.ListenableFuture;

import androidx.annotation.WorkerThread;
import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@HealthApi(FlavorProfile.CORE)
public class WorkerThreadOnlyListenableFuture<T> implements ListenableFuture<T> {

  /**
   * WorkerThread on both blocking gets; each waits on the calling thread until the delegate finishes.
   */
  @Override
  @WorkerThread
  public T get() throws ExecutionException, InterruptedException {
    return delegate.get();
  }

  @Override
  @WorkerThread
  public T get(long l, TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
    // The timeout pair goes to the delegate unchanged, which throws TimeoutException if it is not
    // done in time.
    return delegate.get(l, timeUnit);
  }

  private WorkerThreadOnlyListenableFuture(ListenableFuture<T> listenableFuture) {
    this.delegate = listenableFuture;
  }

  public static <T> WorkerThreadOnlyListenableFuture<T> create(ListenableFuture<T> listenableFuture) {
    return new WorkerThreadOnlyListenableFuture<>(listenableFuture);
  }

  private final ListenableFuture<T> delegate;

  @Override
  public void addListener(@NonNull Runnable listener, @NonNull Executor executor) {
    // Registration goes straight to the delegate; if it is already done, the listener is
    // dispatched right away on the executor.
    this.delegate.addListener(listener, executor);
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    // Returns what the delegate reports, so false when it had already completed or been cancelled.
    return this.delegate.cancel(mayInterruptIfRunning);
  }

  @Override
  public boolean isCancelled() {
    return this.delegate.isCancelled();
  }

  @Override
  public boolean isDone() {
    return this.delegate.isDone();
  }
}
