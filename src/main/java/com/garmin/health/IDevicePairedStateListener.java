/*
 * Binder interface for pairing events. A Stub receives transactions and dispatches them to its own
 * methods, while a Proxy wraps a remote IBinder and turns each call into a transaction. Both sides
 * must use the same codes: onDevicePaired is 1, onDeviceSetupComplete 2, onDeviceUnpaired 3,
 * onPairingRequest 4 and getIdentifier 5. Each parcel starts with the descriptor token that the
 * Stub checks. Device and completion objects travel as strong binders and are rebuilt with their
 * own asInterface on the receiving side.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDevicePairedStateListener extends IInterface {
   /**
    * Interface token that every Proxy call writes first and the Stub enforces; changing it on one
    * side only makes every transaction fail.
    */
   String DESCRIPTOR = "com.garmin.health.IDevicePairedStateListener";

   void onDeviceSetupComplete(IDevice device) throws RemoteException;

   void onDevicePaired(IDevice device) throws RemoteException;

   long getIdentifier() throws RemoteException;

   void onDeviceUnpaired(String macAddress) throws RemoteException;

   boolean onPairingRequest(IDevice device, IAuthCompletion completion) throws RemoteException;

   public abstract static class Stub extends Binder implements IDevicePairedStateListener {
      static final int TRANSACTION_onPairingCancelled = 1;
      static final int TRANSACTION_onDevicePaired = 2;
      static final int TRANSACTION_onDeviceUnpaired = 3;
      static final int TRANSACTION_onPairingRequest = 4;
      static final int TRANSACTION_getIdentifier = 5;

      public Stub() {
         // Registers this object as the local implementation, so that queryLocalInterface finds it
         // within the same process.
         this.attachInterface(this, "com.garmin.health.IDevicePairedStateListener");
      }

      public static IDevicePairedStateListener asInterface(IBinder obj) {
         if (obj == null) {
            return null;
         } else {
            // An in-process caller gets the Stub itself and skips parceling, and any other binder
            // is wrapped in a Proxy; a null binder returns null.
            IInterface iin = obj.queryLocalInterface("com.garmin.health.IDevicePairedStateListener");
            return iin != null && iin instanceof IDevicePairedStateListener ? (IDevicePairedStateListener)iin : new IDevicePairedStateListener.Stub.Proxy(obj);
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         switch(code) {
         // Binder's standard INTERFACE_TRANSACTION asks for the descriptor and carries no token,
         // so it is answered before the check.
         case 1598968902:
            reply.writeString("com.garmin.health.IDevicePairedStateListener");
            return true;
         default:
            // Only codes in the user call range, FIRST_CALL_TRANSACTION through
            // LAST_CALL_TRANSACTION, must carry the token; enforceInterface throws
            // SecurityException on a mismatch.
            if (code >= 1 && code <= 16777215) {
               data.enforceInterface("com.garmin.health.IDevicePairedStateListener");
            }

            switch(code) {
            case 1:
               this.onDevicePaired(IDevice.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
            case 2:
               this.onDeviceSetupComplete(IDevice.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               return true;
            case 3:
               this.onDeviceUnpaired(data.readString());
               reply.writeNoException();
               return true;
            case 4:
               // Arguments are read in the order the Proxy wrote them, device first and then
               // completion. The boolean goes back as an int, 1 for true.
               boolean _result = this.onPairingRequest(IDevice.Stub.asInterface(data.readStrongBinder()), IAuthCompletion.Stub.asInterface(data.readStrongBinder()));
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            case 5:
               long identifier = this.getIdentifier();
               reply.writeNoException();
               reply.writeLong(identifier);
               return true;
            default:
               // Other codes go to Binder's default handling.
               return super.onTransact(code, data, reply, flags);
            }
         }
      }

      public static class Proxy implements IDevicePairedStateListener {
         /**
          * The remote binder that every call is sent through; asBinder returns it.
          */
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public String getInterfaceDescriptor() {
            return "com.garmin.health.IDevicePairedStateListener";
         }

         @Override
         public void onDeviceSetupComplete(IDevice device) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            // Parcels come from a pool and are recycled in finally, even when transact or
            // readException throws.
            try {
               _data.writeInterfaceToken("com.garmin.health.IDevicePairedStateListener");
               _data.writeStrongInterface(device);
               // Code 2 must match the Stub's case for onDeviceSetupComplete. readException
               // rethrows any exception that the remote side wrote into the reply.
               this.mRemote.transact(2, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public void onDevicePaired(IDevice device) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.garmin.health.IDevicePairedStateListener");
               _data.writeStrongInterface(device);
               // Code 1 reaches onDevicePaired on the Stub side.
               this.mRemote.transact(1, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public long getIdentifier() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            long _result;
            try {
               _data.writeInterfaceToken("com.garmin.health.IDevicePairedStateListener");
               this.mRemote.transact(5, _data, _reply, 0);
               _reply.readException();
               // The reply holds the exception header first and the long after it, so the reads
               // must follow that order.
               _result = _reply.readLong();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         @Override
         public void onDeviceUnpaired(String macAddress) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            try {
               _data.writeInterfaceToken("com.garmin.health.IDevicePairedStateListener");
               _data.writeString(macAddress);
               this.mRemote.transact(3, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

         }

         @Override
         public boolean onPairingRequest(IDevice device, IAuthCompletion completion) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            boolean _result;
            try {
               _data.writeInterfaceToken("com.garmin.health.IDevicePairedStateListener");
               _data.writeStrongInterface(device);
               _data.writeStrongInterface(completion);
               this.mRemote.transact(4, _data, _reply, 0);
               _reply.readException();
               // Any nonzero int decodes as true.
               _result = _reply.readInt() != 0;
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         @Override
         public IBinder asBinder() {
            return this.mRemote;
         }
      }
   }

   /**
    * Ignores every event: getIdentifier returns 0, onPairingRequest returns false, and asBinder
    * returns null, so no binder stands behind it.
    */
   public static class NoOpDevicePairedStateListener implements IDevicePairedStateListener {
      @Override
      public void onDeviceSetupComplete(IDevice device) throws RemoteException {
      }

      @Override
      public void onDevicePaired(IDevice device) throws RemoteException {
      }

      @Override
      public long getIdentifier() throws RemoteException {
         return 0L;
      }

      @Override
      public void onDeviceUnpaired(String macAddress) throws RemoteException {
      }

      @Override
      public boolean onPairingRequest(IDevice device, IAuthCompletion completion) throws RemoteException {
         return false;
      }

      @Override
      public IBinder asBinder() {
         return null;
      }
   }
}
