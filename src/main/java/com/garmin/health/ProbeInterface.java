package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/** Binder interface of the service's address probe (ServiceBinder.getSettingsService). */
public interface ProbeInterface extends IInterface {
    String DESCRIPTOR = "com.garmin.health.IProbeInterface";

    void scanAddresses(List<String> addresses, ProbeCallback callback) throws RemoteException;

    void stop() throws RemoteException;

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements ProbeInterface {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
