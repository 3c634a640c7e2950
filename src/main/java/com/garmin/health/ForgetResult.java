package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder view of a boolean future (FutureAdapters.FutureStub): consumers get onInteger with a
 * positive value for true, a negative one for false and 0 for null, or onException.
 */
public interface ForgetResult extends IInterface {
    String DESCRIPTOR = "com.garmin.health.IForgetResult";

    void addConsumer(Consumer consumer) throws RemoteException;

    boolean cancel(boolean mayInterruptIfRunning) throws RemoteException;

    boolean isCancelled() throws RemoteException;

    boolean isDone() throws RemoteException;

    long getIdentifier() throws RemoteException;

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements ForgetResult {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
