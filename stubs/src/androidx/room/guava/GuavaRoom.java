// Stand-in for androidx.room:room-guava (GuavaRoom), which the registry does not serve. Only the
// two createListenableFuture forms the hand-kept Room *_Impl DAOs call: the callable runs on the
// database's transaction executor (writes) or query executor (reads); cancelling the future
// cancels the query's CancellationSignal; the query is released once the future is done.
package androidx.room.guava;

import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class GuavaRoom {
    private GuavaRoom() {
    }

    @NonNull
    public static <T> ListenableFuture<T> createListenableFuture(@NonNull RoomDatabase roomDatabase,
            boolean inTransaction, @NonNull Callable<T> callable) {
        Executor executor = inTransaction ? roomDatabase.getTransactionExecutor() : roomDatabase.getQueryExecutor();
        ListenableFutureTask<T> task = ListenableFutureTask.create(callable);
        executor.execute(task);
        return task;
    }

    @NonNull
    public static <T> ListenableFuture<T> createListenableFuture(@NonNull RoomDatabase roomDatabase,
            boolean inTransaction, @NonNull Callable<T> callable, @NonNull final RoomSQLiteQuery query,
            final boolean releaseQuery, @Nullable final CancellationSignal cancellationSignal) {
        final ListenableFuture<T> future = createListenableFuture(roomDatabase, inTransaction, callable);
        future.addListener(new Runnable() {
            @Override
            public void run() {
                if (future.isCancelled() && cancellationSignal != null) {
                    cancellationSignal.cancel();
                }
                if (releaseQuery) {
                    query.release();
                }
            }
        }, MoreExecutors.directExecutor());
        return future;
    }
}
