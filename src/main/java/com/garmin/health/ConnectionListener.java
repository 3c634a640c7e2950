package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garmin.health.bluetooth.FailureCode;

/**
 * Remote connection-state listener a client registers with the SDK service
 * (AbstractGarminHealthService.ConnectionStateForwarder forwards to it).
 */
public interface ConnectionListener extends IInterface {
    String DESCRIPTOR = "com.garmin.health.IConnectionListener";

    long getIdentifier() throws RemoteException;

    void onDeviceConnected(IDevice device) throws RemoteException;

    void onDeviceDisconnected(IDevice device) throws RemoteException;

    void onDeviceConnectionFailed(IDevice device, FailureCode failureCode) throws RemoteException;

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements ConnectionListener {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
