package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder view of one sync request of a device (AbstractGarminHealthService.SyncCompletionProxy):
 * its milestones, timestamps and error.
 */
public interface RemoteSyncRequest extends IInterface {
    String DESCRIPTOR = "com.garmin.health.sync.IRemoteSyncRequest";

    GHException getError() throws RemoteException;

    long getId() throws RemoteException;

    long loggingSyncCompleteTimestamp() throws RemoteException;

    long loggingSyncStartTimestamp() throws RemoteException;

    long standardSyncCompleteTimestamp() throws RemoteException;

    long standardSyncRequestTimestamp() throws RemoteException;

    long standardSyncStartTimestamp() throws RemoteException;

    boolean hasLoggingSyncCompleted() throws RemoteException;

    boolean hasLoggingSyncStarted() throws RemoteException;

    boolean hasStandardSyncCompleted() throws RemoteException;

    boolean hasStandardSyncStarted() throws RemoteException;

    boolean wasStandardSyncRequested() throws RemoteException;

    ForgetResult toFutureResult() throws RemoteException;

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements RemoteSyncRequest {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
