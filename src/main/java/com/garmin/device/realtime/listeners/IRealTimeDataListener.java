/*
 * Defines the Binder IPC contract for delivering real-time device results to a listener that may
 * live in another process. A caller gets an IRealTimeDataListener through Stub.asInterface, which
 * returns the local object directly or a Proxy. The Proxy packs each call into a Parcel and sends
 * it under a transaction code. On the receiving side, Stub.onTransact unpacks the same fields in
 * the same order and invokes the implementation. _Parcel writes a 0/1 presence marker before each
 * Parcelable so null values survive the trip, and Default supplies no-op behavior.
 */
package com.garmin.device.realtime.listeners;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.RealTimeResult;

/**
 * Listens for new real-time results.
 */
public interface IRealTimeDataListener extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements IRealTimeDataListener {
        /**
         * Retrieve the listener's identifier.
         */
        static final int TRANSACTION_getIdentifier = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Notify of a data update.
         */
        static final int TRANSACTION_onDataUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;

        /**
         * Create and attach the interface and its descriptor.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so same-process callers skip marshalling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Get a binder interface suitable for IPC.
         *
         * @param intf Interface to reference.
         * @return A reference to the provided interface.
         */
        public static IRealTimeDataListener asInterface(final IBinder intf) {
            // A null binder yields a null listener rather than a Proxy wrapping nothing.
            if (intf == null) {
                return null;
            }

            // A match here means the binder lives in this process, so the real implementation is
            // returned and calls become direct method calls.
            final IInterface ii = intf.queryLocalInterface(DESCRIPTOR);
            if (ii != null && ii instanceof IRealTimeDataListener) {
                return ((IRealTimeDataListener) ii);
            }

            // Otherwise the binder is remote, and every call goes through the Proxy's Parcel
            // marshalling.
            return new IRealTimeDataListener.Stub.Proxy(intf);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
            throws RemoteException {
            // Calls in the user transaction range carry the interface token.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                // The Proxy writes DESCRIPTOR as the first item of each parcel. enforceInterface
                // consumes that token and rejects parcels carrying a different one, which also
                // leaves reading positioned at the first argument.
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                // This code lies outside the user call range, so no token is read; the reply only
                // reports this interface's descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onDataUpdate: {
                    // Arguments are read in the order Proxy.onDataUpdate writes them: address
                    // string, then data type, then result, each Parcelable preceded by its
                    // presence marker. Nothing is written to the reply, because the sender makes
                    // this call one-way with no reply parcel.
                    onDataUpdate(data.readString(),
                                 (RealTimeDataType) _Parcel.readTypedFromParcel(data, RealTimeDataType.CREATOR),
                                 (RealTimeResult) _Parcel.readTypedFromParcel(data, RealTimeResult.CREATOR));
                    return true;
                }
                case TRANSACTION_getIdentifier: {
                    final long identifier = getIdentifier();
                    // The no-exception header must precede the value because Proxy.getIdentifier
                    // calls readException before readLong.
                    reply.writeNoException();
                    reply.writeLong(identifier);
                    return true;
                }
                default: {
                    // Codes not handled here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements IRealTimeDataListener {
            private IBinder mRemote;

            public Proxy(final IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public long getIdentifier() throws RemoteException {
                final Parcel _data = Parcel.obtain();
                final Parcel _reply = Parcel.obtain();
                try {
                    // The token goes first so that enforceInterface in the receiving onTransact
                    // accepts the parcel.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getIdentifier, _data, _reply, 0);
                    // Flags 0 make the call blocking, and readException rethrows any exception the
                    // remote side reported before the long is read. For example, if the stub
                    // writes the no-exception header and then an identifier of 42, this returns
                    // 42.
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    // Both parcels return to the shared pool even when transact or reading throws,
                    // so they must not be used after this point.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onDataUpdate(final String macAddress, final RealTimeDataType dataType,
                                     final RealTimeResult result) throws RemoteException {
                final Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(macAddress);
                    _Parcel.writeTypedToParcel(_data, dataType, 0);
                    _Parcel.writeTypedToParcel(_data, result, 0);
                    // Flag 1 is IBinder.FLAG_ONEWAY: the call returns without waiting for the
                    // listener, so no reply parcel is passed and remote exceptions are not
                    // reported back.
                    mRemote.transact(TRANSACTION_onDataUpdate, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Parcelable stuff.
     */
    class _Parcel {
        private static <T> T readTypedObject(final Parcel parcel, final Parcelable.Creator<T> creator) {
            // A leading int of 0 marks null; any other value means a full object follows, which
            // the creator builds from the parcel.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        private static <T extends Parcelable> void writeTypedObject(final Parcel parcel, final T value,
                                                                    final int parcelableFlags) {
            // Writes 0 for null, or 1 followed by the object's own fields, matching
            // readTypedObject on the reading side. For example, a null dataType takes up one int
            // and is read back as null.
            if (value == null) {
                parcel.writeInt(0);
            } else {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            }
        }

        public static void writeTypedToParcel(final Parcel _aidl_parcel, final Parcelable value,
                                              int _aidl_flag) {
            writeTypedObject(_aidl_parcel, value, _aidl_flag);
        }

        public static Object readTypedFromParcel(final Parcel _aidl_parcel, final Parcelable.Creator c) {
            return readTypedObject(_aidl_parcel, c);
        }
    }

    /**
     * Default (no-op) implementation of IRealTimeDataListener.
     */
    class Default implements IRealTimeDataListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public long getIdentifier() throws RemoteException {
            // Returns identifier 0 and a null binder with no IPC, and onDataUpdate ignores its
            // arguments.
            return 0L;
        }

        @Override
        public void onDataUpdate(final java.lang.String macAddress, final RealTimeDataType dataType,
                                 final RealTimeResult result) throws RemoteException {
        }
    }

    /**
     * Notify a client of data updates.
     *
     * @param macAddress MAC address for the device.
     * @param dataType   Type of real time data being broadcast.
     * @param result     Actual result data reported.
     * @throws RemoteException If the remote call fails.
     */
    void onDataUpdate(String macAddress, RealTimeDataType dataType, RealTimeResult result) throws RemoteException;

    /**
     * Retrieve the descriptor used to access the actual interface implementation.
     */
    String DESCRIPTOR = "com.garmin.device.realtime.listeners.IRealTimeDataListener";

    /**
     * Get an identifier for the binder.
     */
    long getIdentifier() throws RemoteException;
}
