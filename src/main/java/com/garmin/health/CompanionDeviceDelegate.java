/*
 * Defines a Binder IPC contract for initializing a device by MAC address, reporting bond and
 * connection state, and checking permissions. Stub.asInterface returns the local object in the
 * same process or wraps the binder in a Proxy. A Proxy writes the descriptor token and arguments
 * into a Parcel and transacts with a numeric code; Stub.onTransact reads them back in that order,
 * calls the subclass and writes the result.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garmin.health.internal.InitArgs;

public interface CompanionDeviceDelegate extends IInterface {
   /**
    * Token every Proxy call writes and onTransact checks; the same literal is repeated inline
    * throughout, so a change must reach every copy.
    */
   String DESCRIPTOR = "com.garmin.health.ICompanionDeviceDelegate";

   boolean initialize(String macAddress, InitArgs args) throws RemoteException;

   int[] checkPermissions(String[] permission) throws RemoteException;

   boolean hasBond(String macAddress) throws RemoteException;

   boolean isConnected(String macAddress) throws RemoteException;

   /**
    * Every method returns false or null with no side effects.
    */
   public static class DefaultImpl implements CompanionDeviceDelegate {
      @Override
      public boolean initialize(String macAddress, InitArgs args) throws RemoteException {
         return false;
      }

      @Override
      public int[] checkPermissions(String[] permission) throws RemoteException {
         return null;
      }

      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public boolean hasBond(String macAddress) throws RemoteException {
         return false;
      }

      @Override
      public boolean isConnected(String macAddress) throws RemoteException {
         return false;
      }
   }

   /**
    * Encodes a nullable Parcelable as an int presence flag, 1 or 0, followed by the object's own
    * fields, and decodes the same layout.
    */
   public static class ParcelHelper {
      private static <T> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
         // Any nonzero flag counts as present; on zero the creator is not called and nothing more
         // is read.
         return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
      }

      private static <T extends Parcelable> void writeParcelable(Parcel parcel, T value, int parcelableFlags) {
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, parcelableFlags);
         } else {
            parcel.writeInt(0);
         }

      }

      /**
       * Raw-typed wrappers; the caller casts the result, as onTransact does for InitArgs.
       */
      public static Object readParcelableOrNull(Parcel parcel, Parcelable.Creator creator) {
         return readParcelable(parcel, creator);
      }

      public static void writeParcelableOrNull(Parcel parcel, Parcelable value, int parcelableFlags) {
         writeParcelable(parcel, value, parcelableFlags);
      }
   }

   public abstract static class Stub extends Binder implements CompanionDeviceDelegate {
      /**
       * Codes must match what each Proxy method passes to transact; onTransact switches on the
       * same numbers written as literals.
       */
      static final int TRANSACTION_initialize = 1;
      static final int TRANSACTION_isConnected = 2;
      static final int TRANSACTION_hasBond = 3;
      static final int TRANSACTION_checkPermissions = 4;

      public Stub() {
         // Registering under the descriptor lets queryLocalInterface in asInterface hand this
         // object straight back to same-process callers.
         this.attachInterface(this, "com.garmin.health.ICompanionDeviceDelegate");
      }

      /**
       * A null binder gives null. A binder whose local interface is a CompanionDeviceDelegate is
       * returned cast; any other binder is wrapped in a new Proxy.
       */
      public static CompanionDeviceDelegate asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         }
         IInterface local = binder.queryLocalInterface("com.garmin.health.ICompanionDeviceDelegate");
         if (local != null && local instanceof CompanionDeviceDelegate) {
            return (CompanionDeviceDelegate) local;
         }
         return new Stub.Proxy(binder);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // User-range calls must start with the descriptor token; enforceInterface reads past it
         // and throws SecurityException on a mismatch.
         if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.garmin.health.ICompanionDeviceDelegate");
         }

         int result;
         // 1598968902 asks for the interface descriptor
         if (code != 1598968902) {
            // Each case reads arguments in the order the matching Proxy wrote them, then writes
            // the no-exception header; boolean results go back as int 1 or 0, which the Proxy
            // turns back with readInt() != 0.
            switch(code) {
            case 1:
               result = this.initialize(data.readString(), (InitArgs) ParcelHelper.readParcelableOrNull(data, InitArgs.CREATOR)) ? 1 : 0;
               reply.writeNoException();
               break;
            case 2:
               result = this.isConnected(data.readString()) ? 1 : 0;
               reply.writeNoException();
               break;
            case 3:
               result = this.hasBond(data.readString()) ? 1 : 0;
               reply.writeNoException();
               break;
            case 4:
               int[] results = this.checkPermissions(data.createStringArray());
               reply.writeNoException();
               reply.writeIntArray(results);
               // Returns early because this reply carries an int array instead of the single int
               // written after the switch.
               return true;
            default:
               return super.onTransact(code, data, reply, flags);
            }

            reply.writeInt(result);
         } else {
            reply.writeString("com.garmin.health.ICompanionDeviceDelegate");
         }

         return true;
      }

      /**
       * Client side for a binder in another process; calls are synchronous, since flags 0 does not
       * request a one-way transaction.
       */
      public static class Proxy implements CompanionDeviceDelegate {
         private IBinder remote;

         public Proxy(IBinder remote) {
            this.remote = remote;
         }

         public String getInterfaceDescriptor() {
            return "com.garmin.health.ICompanionDeviceDelegate";
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         @Override
         public boolean initialize(String macAddress, InitArgs args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.garmin.health.ICompanionDeviceDelegate");
               data.writeString(macAddress);
               ParcelHelper.writeParcelableOrNull(data, args, 0);
               this.remote.transact(1, data, reply, 0);
               // Rethrows an exception the remote side reported; it must come before reading the
               // result, since the exception header precedes it.
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               // Recycled in finally so the Parcels return to the pool even when transact throws.
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean isConnected(String macAddress) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.garmin.health.ICompanionDeviceDelegate");
               data.writeString(macAddress);
               this.remote.transact(2, data, reply, 0);
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public boolean hasBond(String macAddress) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.garmin.health.ICompanionDeviceDelegate");
               data.writeString(macAddress);
               this.remote.transact(3, data, reply, 0);
               reply.readException();
               return reply.readInt() != 0;
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         @Override
         public int[] checkPermissions(String[] permission) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            try {
               data.writeInterfaceToken("com.garmin.health.ICompanionDeviceDelegate");
               data.writeStringArray(permission);
               this.remote.transact(4, data, reply, 0);
               reply.readException();
               return reply.createIntArray();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }
      }
   }
}
