/*
 * Defines a Binder contract for passing BLE scan results and scan settings between processes.
 * DeviceScannerProxy is the calling side: each method writes the interface token and its arguments
 * into a Parcel, makes a blocking transact, rethrows any remote exception and reads the result.
 * DeviceScannerStub is the receiving side: onTransact checks the token, unmarshals the arguments
 * for each transaction code and calls the abstract methods a subclass implements. asInterface
 * picks the local object or a proxy, and ParcelDateTimeHelper holds the null-aware framing that
 * both sides must agree on.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface through which scan results are delivered.
 */
public interface IGarminDeviceScanner extends IInterface {
    /**
     * Every proxy call writes this token, onTransact enforces it, and the stub attaches and looks
     * itself up under it; the proxy and stub repeat the same literal, so all copies must change
     * together.
     */
    String INTERFACE_DESCRIPTOR = "com.garmin.health.IGarminDeviceScanner";

    long getIdentifier() throws RemoteException;

    boolean getShouldProbeToScan() throws RemoteException;

    void onScannedDevice(ScannedBleDevice device) throws RemoteException;

    void onBatchScannedDevices(List<ScannedBleDevice> devices) throws RemoteException;

    void onScanFailed(int code) throws RemoteException;

    void setRedeliverPreviousScans(boolean redeliverPreviousScans) throws RemoteException;

    void clearScannedDevices() throws RemoteException;

    boolean getRedeliverPreviousScans() throws RemoteException;

    void setShouldProbeToScan(boolean shouldProbeToScan) throws RemoteException;

    /**
     * A do-nothing implementation in which callbacks ignore their input and getters return 0 or
     * false; asBinder returns null, so it has no Binder to hand to another process.
     */
    public class DefaultDeviceScanner implements IGarminDeviceScanner {
        @Override
        public void onScannedDevice(ScannedBleDevice device) throws RemoteException {
        }

        @Override
        public void onBatchScannedDevices(List<ScannedBleDevice> devices) throws RemoteException {
        }

        @Override
        public void onScanFailed(int errorCode) throws RemoteException {
        }

        @Override
        public long getIdentifier() throws RemoteException {
            return 0;
        }

        @Override
        public void setRedeliverPreviousScans(boolean redeliverPreviousScans) throws RemoteException {

        }

        @Override
        public void clearScannedDevices() throws RemoteException {

        }

        @Override
        public void setShouldProbeToScan(boolean shouldProbeToScan) throws RemoteException {

        }

        @Override
        public boolean getRedeliverPreviousScans() throws RemoteException {
            return false;
        }

        @Override
        public boolean getShouldProbeToScan() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * A subclass supplies the nine methods; the constructor's attachInterface is what lets
     * asInterface in the same process return the object itself instead of a proxy.
     */
    public static abstract class DeviceScannerStub extends Binder implements IGarminDeviceScanner {
        /**
         * Each method must use the same code on the proxy and the stub; the numbers run from 1 to
         * 9 but do not follow declaration order, so match them by name.
         */
        static final int TRANSACTION_getIdentifier = 9;
        static final int TRANSACTION_getShouldProbeToScan = 4;
        static final int TRANSACTION_getRedeliverPreviousScans = 6;
        static final int TRANSACTION_onScannedDevice = 2;
        static final int TRANSACTION_onBatchScannedDevices = 1;
        static final int TRANSACTION_onScanFailed = 3;
        static final int TRANSACTION_setRedeliverPreviousScans = 7;
        static final int TRANSACTION_setShouldProbeToScan = 5;
        static final int TRANSACTION_clearScannedDevices = 8;


        /**
         * Wraps a remote IBinder; flag 0 makes every call two-way, so each method blocks until the
         * other side's onTransact has returned.
         */
        public static class DeviceScannerProxy implements IGarminDeviceScanner {
            private IBinder remote;

            public DeviceScannerProxy(IBinder object) {
                this.remote = object;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public String getDescriptor() {
                return "com.garmin.health.IGarminDeviceScanner";
            }

            @Override
            public long getIdentifier() throws RemoteException {
                // Both Parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel data1 = Parcel.obtain();
                Parcel reply1 = Parcel.obtain();
                try {
                    data1.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    this.remote.transact(TRANSACTION_getIdentifier, data1, reply1, 0);
                    // Rethrows an exception that the stub wrote into the reply; it must come
                    // before the result is read because the stub writes its no-exception marker
                    // ahead of the value.
                    reply1.readException();
                    return reply1.readLong();
                } finally {
                    reply1.recycle();
                    data1.recycle();
                }
            }

            @Override
            public boolean getShouldProbeToScan() throws RemoteException {
                boolean result = false;
                Parcel data1 = Parcel.obtain();
                Parcel reply1 = Parcel.obtain();
                try {
                    data1.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    this.remote.transact(TRANSACTION_getShouldProbeToScan, data1, reply1, 0);
                    reply1.readException();
                    // Booleans travel as an int: the stub writes 1 or 0, and any nonzero value
                    // reads as true.
                    if (reply1.readInt() != 0) {
                        result = true;
                    }
                } finally {
                    reply1.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public boolean getRedeliverPreviousScans() throws RemoteException {
                boolean redeliver = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    this.remote.transact(TRANSACTION_getRedeliverPreviousScans, data, reply, 0);
                    reply.readException();
                    redeliver = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return redeliver;
            }

            @Override
            public void onScannedDevice(ScannedBleDevice device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    // Writes a presence int, 1 followed by the device's fields or 0 for null,
                    // which onTransact reads back with readParcelableValue.
                    ParcelDateTimeHelper.writeParcelableValue(data, device, 0);
                    this.remote.transact(TRANSACTION_onScannedDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBatchScannedDevices(List<ScannedBleDevice> devices) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    // Writes the count, or -1 for a null list, then one presence-flagged entry per
                    // element; Parcel.createTypedArrayList on the stub side reads the same layout.
                    ParcelDateTimeHelper.writeParcelableListValue(data, devices, 0);
                    this.remote.transact(TRANSACTION_onBatchScannedDevices, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onScanFailed(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    data.writeInt(errorCode);
                    this.remote.transact(TRANSACTION_onScanFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setRedeliverPreviousScans(boolean redeliverPreviousScans) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    // Encoded as 1 or 0 so that the stub's "readInt() != 0" recovers the value.
                    data.writeInt(redeliverPreviousScans ? 1 : 0);
                    this.remote.transact(TRANSACTION_setRedeliverPreviousScans, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearScannedDevices() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    this.remote.transact(TRANSACTION_clearScannedDevices, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setShouldProbeToScan(boolean shouldProbeToScan) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.garmin.health.IGarminDeviceScanner");
                    data.writeInt(shouldProbeToScan ? 1 : 0);
                    this.remote.transact(TRANSACTION_setShouldProbeToScan, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. If the binder belongs to this process and implements
         * this interface, it is cast and returned so calls skip marshalling; otherwise it is
         * wrapped in a proxy.
         */
        public static IGarminDeviceScanner asInterface(IBinder object) {
            if (object == null) {
                return null;
            }
            IInterface iInterface = object.queryLocalInterface("com.garmin.health.IGarminDeviceScanner");
            if (iInterface == null || !(iInterface instanceof IGarminDeviceScanner)) {
                return new DeviceScannerProxy(object);
            }
            return (IGarminDeviceScanner) iInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The token is checked only for call codes from 1 to 16777215
            // (IBinder.LAST_CALL_TRANSACTION); system codes such as the descriptor query below
            // skip the check, and enforceInterface throws SecurityException on a mismatch.
            if (code >= TRANSACTION_onBatchScannedDevices && code <= 16777215) {
                data.enforceInterface("com.garmin.health.IGarminDeviceScanner");
            }
            switch (code) {
                case TRANSACTION_onBatchScannedDevices /*1*/:
                    // A count of -1 yields a null list, which is passed on to onBatchScannedDevices as
                    // is.
                    List<ScannedBleDevice> devices = data.createTypedArrayList(ScannedBleDevice.CREATOR);
                    onBatchScannedDevices(devices);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onScannedDevice /*2*/:
                    // A sender that wrote a 0 presence flag yields null, and that null is passed
                    // on to onScannedDevice.
                    ScannedBleDevice device = (ScannedBleDevice) ParcelDateTimeHelper.readParcelableValue(data, ScannedBleDevice.CREATOR);
                    onScannedDevice(device);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onScanFailed /*3*/:
                    onScanFailed(data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getShouldProbeToScan /*4*/:
                    // The getter runs first; writeNoException then goes ahead of the value because
                    // the proxy calls readException before reading the int.
                    boolean shouldProbeToScan = getShouldProbeToScan();
                    reply.writeNoException();
                    reply.writeInt(shouldProbeToScan ? 1 : 0);
                    return true;
                case TRANSACTION_setShouldProbeToScan /*5*/:
                    // Any nonzero int becomes true, matching the 1 or 0 the proxy writes.
                    setShouldProbeToScan(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getRedeliverPreviousScans /*6*/:
                    boolean redeliver = getRedeliverPreviousScans();
                    reply.writeNoException();
                    reply.writeInt(redeliver ? 1 : 0);
                    return true;
                case TRANSACTION_setRedeliverPreviousScans /*7*/:
                    setRedeliverPreviousScans(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_clearScannedDevices /*8*/:
                    clearScannedDevices();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getIdentifier /*9*/:
                    // Written as a long so that it matches the proxy's readLong.
                    long identifier = getIdentifier();
                    reply.writeNoException();
                    reply.writeLong(identifier);
                    return true;
                // IBinder.INTERFACE_TRANSACTION: answered with the bare descriptor string and no
                // exception marker, as the platform expects for this query.
                case 1598968902:
                    reply.writeString("com.garmin.health.IGarminDeviceScanner");
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the remaining system
                    // transactions and otherwise returns false.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public DeviceScannerStub() {
            attachInterface(this, "com.garmin.health.IGarminDeviceScanner");
        }
    }

    /**
     * Null-aware framing for single Parcelables and lists, shared by the proxy writes and the stub
     * reads.
     */
    public static class ParcelDateTimeHelper {
        private static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
            T t = null;
            // A zero flag returns null without reading further; any nonzero flag hands the rest of
            // the parcel to the creator.
            if (in.readInt() != 0) {
                t = creator.createFromParcel(in);
            }
            return t;
        }

        /**
         * A non-null value is written as 1 followed by its fields; null becomes a single 0.
         */
        private static <T extends Parcelable> void writeParcelable(Parcel out, T value, int flags) {
            if (value != null) {
                out.writeInt(1);
                value.writeToParcel(out, flags);
                return;
            }
            out.writeInt(0);
        }

        private static <T extends Parcelable> void writeParcelableList(Parcel out, List<T> value, int flags) {
            if (value == null) {
                // -1 keeps a null list distinct from an empty one (count 0). For example, [a,
                // null] becomes 2, 1, a's fields, 0.
                out.writeInt(-1);
                return;
            }
            int count = value.size();
            out.writeInt(count);
            for (int i = 0; i < count; i++) {
                writeParcelable(out, value.get(i), flags);
            }
        }

        /**
         * The raw Creator and Object return mean callers must cast the result, as the stub does to
         * ScannedBleDevice.
         */
        public static Object readParcelableValue(Parcel in, Parcelable.Creator creator) {
            return readParcelable(in, creator);
        }

        public static void writeParcelableValue(Parcel out, Parcelable value, int flags) {
            writeParcelable(out, value, flags);
        }

        public static void writeParcelableListValue(Parcel out, List value, int flags) {
            writeParcelableList(out, value, flags);
        }
    }
}
