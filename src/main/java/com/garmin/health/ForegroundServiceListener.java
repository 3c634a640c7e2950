/*
 * Turns ForegroundServiceHelper callbacks into the outcome of one SettableFuture supplied by the
 * caller. The started, already-running and connected callbacks complete it with null, while a
 * disconnect fails it with a RemoteException. Because a SettableFuture keeps only its first
 * result, a disconnect after success leaves the future unchanged, and only the log records it.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.android.services.ForegroundServiceHelper;
import com.google.common.util.concurrent.SettableFuture;

class ForegroundServiceListener implements ForegroundServiceHelper.Listener {
    private static final Logger LOG = Logger.getLogger(ForegroundServiceListener.class);
    private final SettableFuture<Void> connectedFuture;

    public ForegroundServiceListener(SettableFuture<Void> connectedFuture1) {
        this.connectedFuture = connectedFuture1;
    }

    @Override
    public void onServiceDisconnected() {
        LOG.info("Foreground Service Helper Disconnected.");
        // The RemoteException only marks the disconnect for whoever waits on the future; no remote
        // call is involved.
        this.connectedFuture.setException(new RemoteException("Broker Service Disconnected"));
    }

    @Override
    public void onStart() {
        LOG.info("Foreground Service Helper Started.");
        // Any of the three success callbacks may come first. The first one to reach the future
        // completes it, and later set calls have no effect.
        this.connectedFuture.set(null);
    }

    @Override
    public void onAlreadyRunning() {
        LOG.info("Foreground Service Helper Was Already Started.");
        this.connectedFuture.set(null);
    }

    @Override
    public void onConnected() {
        LOG.info("Foreground Service Helper Connected.");
        this.connectedFuture.set(null);
    }

    // The helper reports no illegal-state or security callback; these two are not called by it.
    public void onIllegalState() {
        LOG.info("Foreground Service Helper Illegal State Exception.");
        this.connectedFuture.setException(new IllegalStateException("Bad values in metadata tags for service notification"));
    }

    public void onSecurityException() {
        LOG.error("Foreground Service Helper Security Exception.");
        this.connectedFuture.setException(new SecurityException("Broker Security Disconnected"));
    }

    /** Restore and stop of a started service leave the start future as it is. */
    @Override
    public void onRestore() {
        LOG.info("Foreground Service Helper Restored.");
    }

    @Override
    public void onStop() {
        LOG.info("Foreground Service Helper Stopped.");
    }
}
