/*
 * Binder IPC contract for a listener that is told about USB attach, detach and id changes for a
 * unit and about connection-state maps. It can also be asked whether it is connected and for its
 * identifier. The receiving side extends the stub, which turns incoming transactions 1 to 6 into
 * calls on these methods. The proxy turns each method call into a transaction on a remote binder,
 * and asInterface chooses between a local object and a proxy. Both sides use
 * ParcelDateTimeHelper's encoding for a state map that may be null. NullUsbConnectionListener
 * answers false or 0 to every call.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garmin.health.usb.ConnectionStateMap;

public interface UsbConnectionListener extends IInterface {
   String DESCRIPTOR = "com.garmin.health.IUsbConnectionListener";

   /**
    * Each boolean result crosses the binder as an int: 1 for true and 0 for false.
    */
   boolean onConnectionStatesChanged(ConnectionStateMap connectionStates) throws RemoteException;

   boolean onUsbAttached(long unitId, int usbId) throws RemoteException;

   boolean onUsbIdChanged(long unitId, int expiredUsbId, int newUsbId) throws RemoteException;

   boolean onUsbDetached(long unitId, int usbId) throws RemoteException;

   boolean isConnected() throws RemoteException;

   long getIdentifier() throws RemoteException;

   /**
    * Writes and reads a Parcelable that may be null, using a leading int as a presence flag.
    */
   public static class ParcelDateTimeHelper {
      /**
       * Any non-zero flag means an object follows. A flag of 0 yields null without reading
       * further, so reader and writer must agree on this layout.
       */
      private static <T> T readNullableParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
         return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
      }

      /**
       * A non-null value is written as int 1 followed by its own parcel form; null is written as
       * the single int 0.
       */
      private static <T extends Parcelable> void writeNullableParcelable(Parcel parcel, T value, int parcelableFlags) {
         if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, parcelableFlags);
         } else {
            parcel.writeInt(0);
         }

      }

      /**
       * Raw-typed entry point, so the caller must cast the result, as onTransact does to
       * ConnectionStateMap.
       */
      public static Object readParcelableObject(Parcel parcel, Parcelable.Creator creator) {
         return readNullableParcelable(parcel, creator);
      }

      public static void writeParcelableObject(Parcel parcel, Parcelable parcelable, int parcelableFlags) {
         writeNullableParcelable(parcel, parcelable, parcelableFlags);
      }
   }

   abstract class UsbConnectionListenerStub extends Binder implements UsbConnectionListener {
      /**
       * Transaction codes shared by stub and proxy. They do not follow the order in which the
       * methods are declared, so if one changes, both sides must change to the same number.
       */
      static final int TRANSACTION_onConnectionStatesChanged = 1;
      static final int TRANSACTION_isConnected = 2;
      static final int TRANSACTION_onUsbAttached = 3;
      static final int TRANSACTION_onUsbIdChanged = 4;
      static final int TRANSACTION_onUsbDetached = 5;
      static final int TRANSACTION_getIdentifier = 6;

      /**
       * Registering this object under the descriptor lets queryLocalInterface find it from within
       * the same process.
       */
      public UsbConnectionListenerStub() {
         this.attachInterface(this, "com.garmin.health.IUsbConnectionListener");
      }

      /**
       * Returns null for a null binder, the listener itself when it lives in this process, and
       * otherwise a proxy that forwards calls over the binder.
       */
      public static UsbConnectionListener asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.garmin.health.IUsbConnectionListener");
            if (localInterface != null && localInterface instanceof UsbConnectionListener) {
               return (UsbConnectionListener)localInterface;
            } else {
               UsbConnectionListenerStub.UsbConnectionListenerProxy proxy = new UsbConnectionListenerStub.UsbConnectionListenerProxy(binder);
               return proxy;
            }
         }
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         boolean connected;
         // The interface token is checked only for codes in this range; the descriptor query below
         // is answered without one.
         if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.garmin.health.IUsbConnectionListener");
         }

         boolean result;
         switch(code) {
         case 1:
            // The state map is read with the nullable encoding, so onConnectionStatesChanged
            // receives null when the proxy sent null.
            result = this.onConnectionStatesChanged((ConnectionStateMap)ParcelDateTimeHelper.readParcelableObject(data, ConnectionStateMap.CREATOR));
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
         case 2:
            connected = this.isConnected();
            reply.writeNoException();
            reply.writeInt(connected ? 1 : 0);
            return true;
         case 3:
            // Arguments are read in the order the proxy writes them, long then int. Java evaluates
            // arguments left to right, so unitId is read first.
            result = this.onUsbAttached(data.readLong(), data.readInt());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
         case 4:
            // For example, a write of unitId, expiredUsbId 2 and newUsbId 5 is read back as
            // unitId, 2, 5; swapping the two readInt calls would swap the old and new ids.
            result = this.onUsbIdChanged(data.readLong(), data.readInt(), data.readInt());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
         case 5:
            result = this.onUsbDetached(data.readLong(), data.readInt());
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
         case 6:
            // The identifier goes back as a long after the no-exception header, matching the
            // proxy's readLong.
            long identifier = this.getIdentifier();
            reply.writeNoException();
            reply.writeLong(identifier);
            return true;
         case 1598968902:
            reply.writeString("com.garmin.health.IUsbConnectionListener");
            return true;
         default:
            // Any other code falls through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
         }
      }

      public static class UsbConnectionListenerProxy implements UsbConnectionListener {
         private IBinder remote;

         @Override
         public boolean onConnectionStatesChanged(ConnectionStateMap connectionStates) throws RemoteException {
            // Flags 0 make the transaction two-way, so the call waits for the reply. readException
            // rethrows an exception the listener reported before the result int is read.
            boolean defaultResult = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.garmin.health.IUsbConnectionListener");
               ParcelDateTimeHelper.writeParcelableObject(data, connectionStates, 0);
               this.remote.transact(1, data, reply, 0);
               reply.readException();
               result = defaultResult;
               // Any non-zero int counts as true, which matches the stub's writes of 1 or 0.
               if (reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               // Both parcels are recycled in finally, both on success and when transact or
               // readException throws.
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         public UsbConnectionListenerProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String getInterfaceDescriptor() {
            return "com.garmin.health.IUsbConnectionListener";
         }

         @Override
         public boolean onUsbAttached(long unitId, int usbId) throws RemoteException {
            boolean defaultResult = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.garmin.health.IUsbConnectionListener");
               data.writeLong(unitId);
               data.writeInt(usbId);
               // Transaction 3 carries unitId and then usbId, the order in which the stub reads
               // them.
               this.remote.transact(3, data, reply, 0);
               reply.readException();
               result = defaultResult;
               if (reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean onUsbIdChanged(long unitId, int expiredUsbId, int newUsbId) throws RemoteException {
            boolean defaultResult = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.garmin.health.IUsbConnectionListener");
               data.writeLong(unitId);
               data.writeInt(expiredUsbId);
               data.writeInt(newUsbId);
               // Transaction 4 carries the old id before the new one.
               this.remote.transact(4, data, reply, 0);
               reply.readException();
               result = defaultResult;
               if (reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean onUsbDetached(long unitId, int usbId) throws RemoteException {
            boolean defaultResult = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.garmin.health.IUsbConnectionListener");
               data.writeLong(unitId);
               data.writeInt(usbId);
               // Transaction 5 uses the same argument layout as transaction 3.
               this.remote.transact(5, data, reply, 0);
               reply.readException();
               result = defaultResult;
               if (reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public boolean isConnected() throws RemoteException {
            boolean defaultResult = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
               data.writeInterfaceToken("com.garmin.health.IUsbConnectionListener");
               // Transaction 2 sends only the interface token and gets back an int flag.
               this.remote.transact(2, data, reply, 0);
               reply.readException();
               result = defaultResult;
               if (reply.readInt() != 0) {
                  result = true;
               }
            } finally {
               reply.recycle();
               data.recycle();
            }

            return result;
         }

         @Override
         public long getIdentifier() throws RemoteException {
            long identifier;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            long result;
            try {
               data.writeInterfaceToken("com.garmin.health.IUsbConnectionListener");
               this.remote.transact(6, data, reply, 0);
               reply.readException();
               // The reply holds a long rather than an int flag, so readLong must follow
               // readException.
               result = reply.readLong();
            } finally {
               reply.recycle();
               data.recycle();
            }

            identifier = result;
            return identifier;
         }
      }
   }

   /**
    * Implementation that ignores every event: each callback returns false, isConnected returns
    * false, getIdentifier returns 0 and asBinder returns null.
    */
   class NullUsbConnectionListener implements UsbConnectionListener {
      @Override
      public boolean onUsbAttached(long unitId, int usbId) throws RemoteException {
         return false;
      }

      @Override
      public boolean onUsbIdChanged(long unitId, int expiredUsbId, int newUsbId) throws RemoteException {
         return false;
      }

      @Override
      public boolean onConnectionStatesChanged(ConnectionStateMap connectionStates) throws RemoteException {
         return false;
      }

      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public boolean onUsbDetached(long unitId, int usbId) throws RemoteException {
         return false;
      }

      @Override
      public boolean isConnected() throws RemoteException {
         return false;
      }

      @Override
      public long getIdentifier() throws RemoteException {
         return 0L;
      }
   }
}
