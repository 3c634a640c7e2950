package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garmin.health.settings.DeviceSettingsSchema;

/**
 * Binder interface of the SDK service's device definitions (IRemoteGHService.getFileService),
 * read on the app side through DeviceDefinitionProviderImpl.
 */
public interface AuthHandler extends IInterface {
    String DESCRIPTOR = "com.garmin.health.IDeviceDefinitionInterface";

    DeviceSettingsSchema getSettingsSchema(String modelName) throws RemoteException;

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements AuthHandler {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
