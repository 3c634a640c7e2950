package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Callback handed to ProbeInterface.scanAddresses. Its callers use no member of it. */
public interface ProbeCallback extends IInterface {
    String DESCRIPTOR = "com.garmin.health.IProbeCallback";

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
