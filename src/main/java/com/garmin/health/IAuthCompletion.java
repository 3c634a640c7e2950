/*
 * Defines a two-call binder interface for finishing pairing authentication: setPasskey carries one
 * int and complete carries nothing. A caller gets an object from Stub.asInterface, which returns
 * the local implementation in the same process or wraps a remote binder in Proxy. Proxy writes the
 * interface token and arguments into a Parcel and sends it with the matching transaction code;
 * Stub.onTransact checks the token, reads the arguments in the same order and calls the subclass's
 * implementation. DefaultImpl does nothing on either call.
 */
package com.garmin.health;

/**
 * Binder interface used to complete authentication during pairing.
 */
public interface IAuthCompletion extends android.os.IInterface {
    /**
     * Proxy writes this token first and Stub checks it on each call transaction, so both processes
     * must use the same string.
     */
    java.lang.String DESCRIPTOR = "com.garmin.health.pairing.IAuthCompletion";

    /**
     * Sends the passkey back to the remote side.
     *
     * @param passkey The passkey.
     */
    void setPasskey(int passkey) throws android.os.RemoteException;

    /**
     * Signals that authentication is complete.
     */
    void complete() throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements com.garmin.health.IAuthCompletion {

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub()
        {
            // Registers this object under DESCRIPTOR so queryLocalInterface returns this stub to
            // same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }


        /**
         * Cast an IBinder object into an IAuthCompletion interface,
         * generating a proxy if needed.
         */
        public static com.garmin.health.IAuthCompletion asInterface(android.os.IBinder obj)
        {
            // A null binder yields null rather than a Proxy.
            if ((obj == null)) {
                return null;
            }
            // A local object is returned directly and called without parceling; only a remote
            // binder gets a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.garmin.health.IAuthCompletion))) {
                return ((com.garmin.health.IAuthCompletion) iin);
            }
            return new com.garmin.health.IAuthCompletion.Stub.Proxy(obj);
        }


        @Override
        public android.os.IBinder asBinder()
        {
            // A Stub is itself the binder that remote callers transact against.
            return this;
        }


        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
        {
            switch (code) {
                // Standard code asking for the interface name; it is answered with DESCRIPTOR and
                // no token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    // Only call codes carry a token; it is read and checked here, before any
                    // argument, because Proxy writes it first.
                    if (code >= FIRST_CALL_TRANSACTION &&
                        code <= LAST_CALL_TRANSACTION) {
                        data.enforceInterface(DESCRIPTOR);
                    }
                    break;
                }
            }
            switch (code) {
                case TRANSACTION_setPasskey: {
                    // Arguments are read in the order Proxy writes them: the token, then one int.
                    this.setPasskey(data.readInt());
                    // Marks success in the reply so the Proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_complete: {
                    this.complete();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements com.garmin.health.IAuthCompletion {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder()
            {
                // Returns the remote binder, not this proxy.
                return mRemote;
            }


            public java.lang.String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public void complete() throws android.os.RemoteException
            {
                // Both parcels come from the pool and are recycled in the finally block, even when
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_complete, _data, _reply, 0);
                    // Rethrows on this side an exception that the stub recorded in the reply.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void setPasskey(int passkey) throws android.os.RemoteException
            {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The passkey follows the token, matching the single readInt in onTransact.
                    _data.writeInt(passkey);
                    // Flags of 0 make this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_setPasskey, _data, _reply, 0);
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION; both sides must use the same numbering.
         */
        static final int TRANSACTION_setPasskey = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_complete = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    /**
     * Default implementation for IAuthCompletion.
     */
    class DefaultImpl implements com.garmin.health.IAuthCompletion {
        @Override
        public void setPasskey(int passkey) throws android.os.RemoteException
        {
        }
        @Override
        public void complete() throws android.os.RemoteException
        {
        }
        @Override
        public android.os.IBinder asBinder()
        {
            // Unlike Stub and Proxy, the default has no binder.
            return null;
        }
    }
}
