package com.elnoro.mds.internal.operation;

import android.os.Handler;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsNotificationListener;

/**
 * Passes notifications and errors of one subscription to its listener on the response Handler.
 */
public class MdsNotificationHandler {
    private final Handler handler;
    private final MdsNotificationListener listener;

    public MdsNotificationHandler(Handler handler, MdsNotificationListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    public void onNotification(final String data) {
        handler.post(() -> listener.onNotification(data));
    }

    public void onError(final MdsException error) {
        handler.post(() -> listener.onError(error));
    }
}
