package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote sync listener a client registers with the SDK service
 * (AbstractGarminHealthService.SyncListenerForwarder forwards to it).
 */
public interface SessionListener extends IInterface {
    String DESCRIPTOR = "com.garmin.health.sync.ISessionListener";

    long getIdentifier() throws RemoteException;

    void onSyncAuditComplete(IDevice device, boolean success, FileCallback auditFile) throws RemoteException;

    void onSyncComplete(IDevice device) throws RemoteException;

    void onSyncFailed(IDevice device, GHException exception) throws RemoteException;

    void onSyncProgress(IDevice device, int progress) throws RemoteException;

    void onSyncStarted(IDevice device) throws RemoteException;

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements SessionListener {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
