package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The {@link Cancellable} interface. This interface provides a {@link #cancel()} method that can
 * be used to cancel operations.
 */
public interface Cancellable extends IInterface {
    /**
     * Descriptor written by Proxy and checked by Stub.onTransact; both sides must use the same
     * string.
     */
    String INTERFACE_NAME = "com.garmin.health.internal.ICancellable";

    /**
     * Cancels an operation.
     */
    void cancel() throws RemoteException;

    class NoOpCancellable implements Cancellable {

        @Override
        public IBinder asBinder() {
            // Returns null because there is no binder behind this no-op instance.
            return null;
        }

        @Override
        public void cancel() throws RemoteException {

        }
    }

    /**
     * Handle incoming transactions for the {@link Cancellable} binder interface.
     */
    abstract class Stub extends Binder implements Cancellable {
        /**
         * Transaction code shared by Stub and Proxy, so both sides must agree on its value.
         */
        static final int TRANSACTION_CANCEL = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, INTERFACE_NAME);
        }

        /**
         * Cast an IBinder object into a {@link Cancellable} interface, creating a proxy if needed.
         * @return The {@link Cancellable} interface
         */
        public static Cancellable asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }

            // In the same process the local object is returned directly and calls skip the Parcel
            // round trip; otherwise calls go through Proxy.
            final IInterface iin = obj.queryLocalInterface(INTERFACE_NAME);
            if (iin != null && iin instanceof Cancellable) {
                return (Cancellable)iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Throws SecurityException if the caller's interface token differs from
                // INTERFACE_NAME.
                data.enforceInterface(INTERFACE_NAME);
            }

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(INTERFACE_NAME);
                    return true;
                }
                case TRANSACTION_CANCEL: {
                    cancel();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The Proxy that forwards calls on {@link Cancellable} to a remote {@link IBinder}.
         */
        public static class Proxy implements Cancellable {
            private IBinder remote;

            public Proxy(IBinder remoteIn) {
                remote = remoteIn;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Get the interface descriptor.
             *
             * @return
             *         The interface descriptor.
             */
            public java.lang.String getInterfaceDescriptor() {
                return INTERFACE_NAME;
            }

            @Override
            public void cancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Send method call
                try {
                    _data.writeInterfaceToken(INTERFACE_NAME);

                    // Flags 0 make this a blocking call that returns only after the remote
                    // cancel() finishes.
                    remote.transact(Stub.TRANSACTION_CANCEL, _data, _reply, 0);

                    // Rethrows an exception reported by the remote side.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
