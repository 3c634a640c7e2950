/*
 * Android Binder plumbing for a request manager interface that declares no calls of its own.
 * RequestManagerStub registers itself under the descriptor and answers only the interface query.
 * asInterface returns either the local object or a RequestManagerProxy around a remote binder.
 * NullRequestManager implements the interface with no binder at all.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RequestManagerInterface extends IInterface {
    String DESCRIPTOR = "com.garmin.health.RequestManagerInterface";

    public abstract static class RequestManagerStub extends Binder implements RequestManagerInterface {
        public RequestManagerStub() {
            // Registering under the descriptor lets queryLocalInterface return this object when
            // the caller is in the same process.
            attachInterface(this, "com.garmin.health.RequestManagerInterface");
        }

        /**
         * Returns null for a null binder; a binder whose local interface is a
         * RequestManagerInterface is returned as it is, and any other binder is wrapped in a
         * proxy.
         */
        public static RequestManagerInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iInterface = obj.queryLocalInterface("com.garmin.health.RequestManagerInterface");

            if (iInterface != null && iInterface instanceof RequestManagerInterface) {
                return (RequestManagerInterface) iInterface;
            }

            return new RequestManagerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is answered with the descriptor; every other code falls
                // through to Binder's default handling.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.garmin.health.RequestManagerInterface");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class RequestManagerProxy implements RequestManagerInterface {

            private IBinder remote;

            public RequestManagerProxy(IBinder _remote) {
                remote = _remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return "com.garmin.health.RequestManagerInterface";
            }

        }


    }

    /**
     * asBinder returns null, so this implementation offers no binder to pass to another process.
     */
    class NullRequestManager implements RequestManagerInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
