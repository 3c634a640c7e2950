package com.garmin.health;

import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.Executors;

/**
 * The executors a device manager runs its work on: connections (several devices may connect at
 * once) and pairing (one request at a time).
 */
public class TaskQueue {
    private final ListeningExecutorService connectionExecutor =
            MoreExecutors.listeningDecorator(Executors.newCachedThreadPool());
    private final ListeningExecutorService pairingExecutor =
            FutureExecutors.createSingleThreadExecutor();

    public ListeningExecutorService getConnectionExecutor() {
        return connectionExecutor;
    }

    public ListeningExecutorService getPairingExecutor() {
        return pairingExecutor;
    }
}
