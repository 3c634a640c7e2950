package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.garmin.device.datatypes.DeviceProfile;

/**
 * Callback handed to ProbeInterface.scanAddresses and to a device probe: it hears the probed
 * device's profile, a failure, or completion without a profile (the device is not supported).
 */
public interface ProbeCallback extends IInterface {
    String DESCRIPTOR = "com.garmin.health.IProbeCallback";

    void onComplete();

    void onFailure(ConnectionFailureCode status);

    void onProfile(DeviceProfile profile);

    /**
     * Receiving side. Only the in-process form is written (no Parcel proxy exists for this
     * interface).
     */
    abstract class Stub extends Binder implements ProbeCallback {
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
