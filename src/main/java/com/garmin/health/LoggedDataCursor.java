/*
 * Defines a Binder interface for reading values by position and column from a cursor that may live
 * in another process. Stub is the serving side: onTransact checks the interface token, decodes
 * each transaction code's arguments, calls the implementing method and writes the result. Proxy is
 * the calling side: each method writes the token and its arguments into a Parcel, makes a blocking
 * transact, rethrows any remote exception and reads the result back. Both sides must agree on
 * every code, on argument order and on reply layout. Default answers every call with zero, false
 * or null.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoggedDataCursor extends IInterface {
    /**
     * Interface token. Every Proxy call writes it first, onTransact enforces it, and the Stub
     * constructor registers under it so asInterface can find a same-process object. Both ends must
     * use the identical string.
     */
    public static final String DESCRIPTOR = "com.garmin.health.database.LoggedDataCursor";

    public static abstract class Stub extends Binder implements LoggedDataCursor {
        /**
         * Transaction codes are the wire contract between Proxy and onTransact; renumbering one on
         * a single side sends calls to the wrong method. They must stay within 1 to 16777215 for
         * onTransact to check the token.
         */
        static final int TRANSACTION_close = 2;
        static final int TRANSACTION_getBoolean = 10;
        static final int TRANSACTION_getCount = 1;
        static final int TRANSACTION_getDouble = 9;
        static final int TRANSACTION_getFloat = 8;
        /**
         * Code 5 carries getShort, not a method named getInt; getInteger has its own code, 6.
         */
        static final int TRANSACTION_getInt = 5;
        static final int TRANSACTION_getInteger = 6;
        static final int TRANSACTION_getLong = 7;
        static final int TRANSACTION_getString = 4;
        static final int TRANSACTION_getStringArray = 3;

        public static class Proxy implements LoggedDataCursor {
            /**
             * Binder of the serving object; it is set once and used for every transact.
             */
            private IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void close() throws RemoteException {
                // Both Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws. A Parcel must not be used after it is
                // recycled.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call that blocks until the server replies.
                    this.remote.transact(Stub.TRANSACTION_close, data, reply, 0);
                    // This must come before reading any result, because the reply starts with the
                    // exception header written by writeNoException. If the server sent an
                    // exception, this rethrows it instead of returning.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean getBoolean(int position, int column) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Position goes first, then column; onTransact reads them with two readInt
                    // calls in that same order.
                    data.writeInt(position);
                    data.writeInt(column);
                    this.remote.transact(Stub.TRANSACTION_getBoolean, data, reply, 0);
                    reply.readException();
                    // Booleans travel as an int, 1 or 0 from onTransact; any nonzero value counts
                    // as true.
                    boolean result = reply.readInt() != 0;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(Stub.TRANSACTION_getCount, data, reply, 0);
                    reply.readException();
                    // getCount sends only the token and reads back one int.
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public double getDouble(int position, int column) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(column);
                    this.remote.transact(Stub.TRANSACTION_getDouble, data, reply, 0);
                    reply.readException();
                    double result = reply.readDouble();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getFloat(int position, int column) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(column);
                    this.remote.transact(Stub.TRANSACTION_getFloat, data, reply, 0);
                    reply.readException();
                    float result = reply.readFloat();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not part of the interface; returns the same token that the calls write.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getShort(int position, int column) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(column);
                    // Sent with code 5, which onTransact hands to getShort; the value comes back
                    // as a full int.
                    this.remote.transact(Stub.TRANSACTION_getInt, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getInteger(int position, int column) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(column);
                    this.remote.transact(Stub.TRANSACTION_getInteger, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public long getLong(int position, int column) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(column);
                    this.remote.transact(Stub.TRANSACTION_getLong, data, reply, 0);
                    reply.readException();
                    long result = reply.readLong();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getString(int position, int column) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(column);
                    this.remote.transact(Stub.TRANSACTION_getString, data, reply, 0);
                    reply.readException();
                    String result = reply.readString();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String[] getStringArray(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    this.remote.transact(Stub.TRANSACTION_getStringArray, data, reply, 0);
                    reply.readException();
                    // createStringArray yields null when the server wrote a null array, so callers
                    // may get null.
                    String[] result = reply.createStringArray();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under the token, so queryLocalInterface in the same process
            // returns it and asInterface skips the Proxy.
            attachInterface(this, LoggedDataCursor.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. A same-process object is returned directly and skips
         * marshalling; any other binder is wrapped in a Proxy.
         */
        public static LoggedDataCursor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(LoggedDataCursor.DESCRIPTOR);
            // A local object registered under the token that is not a LoggedDataCursor is also
            // wrapped in a Proxy rather than cast.
            if (iin == null || !(iin instanceof LoggedDataCursor)) {
                return new Proxy(obj);
            }
            return (LoggedDataCursor) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes in this range must carry the token, and a mismatch makes enforceInterface
            // throw before any method runs. Codes above the range, such as the one near the end of
            // the switch, skip this check.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface(LoggedDataCursor.DESCRIPTOR);
            }
            // Each case reads arguments in the order Proxy wrote them and calls the
            // implementation. It then writes writeNoException followed by the result, the layout
            // Proxy reads back.
            switch (code) {
                case TRANSACTION_getCount /*1*/:
                    int count = getCount();
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                case TRANSACTION_close /*2*/:
                    close();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getStringArray /*3*/:
                    // getStringArray takes only a position, so one int is read.
                    String[] stringArray = getStringArray(data.readInt());
                    reply.writeNoException();
                    reply.writeStringArray(stringArray);
                    return true;
                case TRANSACTION_getString /*4*/:
                    // Java evaluates arguments left to right, so the first readInt is the position
                    // and the second is the column.
                    String string = getString(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeString(string);
                    return true;
                case TRANSACTION_getInt /*5*/:
                    // Code 5 dispatches to getShort; its int result is written whole.
                    int intValue = getShort(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(intValue);
                    return true;
                case TRANSACTION_getInteger /*6*/:
                    int integer = getInteger(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(integer);
                    return true;
                case TRANSACTION_getLong /*7*/:
                    long longValue = getLong(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeLong(longValue);
                    return true;
                case TRANSACTION_getFloat /*8*/:
                    float floatValue = getFloat(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeFloat(floatValue);
                    return true;
                case TRANSACTION_getDouble /*9*/:
                    double doubleValue = getDouble(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeDouble(doubleValue);
                    return true;
                case TRANSACTION_getBoolean /*10*/:
                    boolean value = getBoolean(data.readInt(), data.readInt());
                    reply.writeNoException();
                    // The boolean is sent as 1 or 0, matching Proxy's nonzero test.
                    reply.writeInt(value ? 1 : 0);
                    return true;
                // This code lies outside the checked range, so no token was enforced. The reply is
                // the descriptor string alone, with no exception header.
                case 1598968902:
                    reply.writeString(LoggedDataCursor.DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * Inert implementation: every getter returns 0, 0.0, false or null, and close does nothing.
     * asBinder returns null, so it has no binder to pass across processes.
     */
    class Default implements LoggedDataCursor {
        @Override
        public String getString(int position, int column) throws RemoteException {
            return null;
        }

        @Override
        public String[] getStringArray(int position) throws RemoteException {
            return null;
        }

        @Override
        public int getInteger(int position, int column) throws RemoteException {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean getBoolean(int position, int column) throws RemoteException {
            return false;
        }

        @Override
        public void close() throws RemoteException {}

        @Override
        public double getDouble(int position, int column) throws RemoteException {
            return 0.0;
        }

        @Override
        public long getLong(int position, int column) throws RemoteException {
            return 0L;
        }

        @Override
        public float getFloat(int position, int column) throws RemoteException {
            return 0.0F;
        }

        @Override
        public int getShort(int position, int column) throws RemoteException {
            return 0;
        }

        @Override
        public int getCount() throws RemoteException {
            return 0;
        }
    }

    /**
     * Implementations serve these calls through Stub; each two-argument getter receives the
     * position and column exactly as the caller passed them.
     */
    boolean getBoolean(int position, int column) throws RemoteException;

    int getCount() throws RemoteException;

    double getDouble(int position, int column) throws RemoteException;

    float getFloat(int position, int column) throws RemoteException;

    /**
     * Returns int although named getShort; Stub and Proxy carry it as a full int under code 5.
     */
    int getShort(int position, int column) throws RemoteException;

    int getInteger(int position, int column) throws RemoteException;

    long getLong(int position, int column) throws RemoteException;

    String getString(int position, int column) throws RemoteException;

    /**
     * Takes only a position; the returned array may be null.
     */
    String[] getStringArray(int position) throws RemoteException;

    /**
     * Proxy sends code 2 with no arguments and reads nothing back beyond the exception header.
     */
    void close() throws RemoteException;
}
