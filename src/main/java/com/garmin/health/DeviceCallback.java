package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder form of a PairingCallback, handed to the SDK service with a pairing request
 * (PairingServiceManager.PairingCallbackAdapter implements it, PairingAuthHandler calls it).
 */
public interface DeviceCallback extends IInterface {
    String DESCRIPTOR = "com.garmin.health.IPairingCallback";

    /** The passkey the partner app supplies, or Integer.MIN_VALUE when it gives none. */
    int authRequested() throws RemoteException;

    void authTimeout() throws RemoteException;

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements DeviceCallback {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
