/*
 * Binder contract for the device sync service: an interface of sync queries, a stub that unpacks
 * incoming transactions and dispatches them to an implementation, a proxy that packs calls into
 * parcels for a remote binder, a do-nothing implementation and a helper for nullable parcelables.
 * Stub and proxy agree on three things that must change together: DESCRIPTOR, the numeric code of
 * each transaction, and the order of fields within each call. The proxy writes the token and then
 * the arguments, and the stub reads them back in the same order; replies carry a no-exception
 * header before the result. Nullable objects travel as an int flag followed by the body only when
 * the flag is 1.
 */
package com.garmin.android.lib.connectdevicesync;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * RemoteDeviceSync is the binder interface to the device sync service.
 */
public interface RemoteDeviceSync extends IInterface {
   /**
    * Interface token used by both the stub and the proxy.
    *
    * !!! If this is changed (even by one character), then everything downstream is unable to talk to us.
    */
   String DESCRIPTOR = "com.garmin.android.lib.connectdevicesync.RemoteDeviceSyncService";

   /**
    * RemoteDeviceSyncStub
    * <p>
    * Implementation of the local-side IBinder that users call to get access to the RemoteDeviceSync AIDL.
    * This serves to cast the calls back into the normal interface methods.
    */
   abstract class RemoteDeviceSyncStub extends Binder implements RemoteDeviceSync {
      /** Construct the stub at attach it to the interface. */
      public RemoteDeviceSyncStub() {
         // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
         // returns it directly and asInterface can skip the proxy.
         this.attachInterface(this, DESCRIPTOR);
      }

      /** Cast an IBinder object into an RemoteDeviceSync interface, generating a proxy if necessary. */
      public static RemoteDeviceSync asInterface(IBinder obj) {
         // A null binder maps to null, not to a proxy or the no-op implementation.
         if (obj == null) {
            return null;
         }
         // In-process callers get the local object with no parcel round trip; the instanceof check
         // also refuses a local interface of another type registered under the same token, which
         // then falls through to a proxy.
         IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
         if ((iin != null) && (iin instanceof RemoteDeviceSync)) {
            return ((RemoteDeviceSync) iin);
         }
         return new RemoteDeviceSyncProxy(obj);
      }

      @Override
      public IBinder asBinder() {
         return this;
      }

      /**
       * Codes are consecutive offsets from FIRST_CALL_TRANSACTION, e.g. registerCallback is
       * FIRST_CALL_TRANSACTION + 11; reordering or inserting one shifts every later code and
       * breaks peers built with the old numbering.
       */
      static final int TRANSACTION_startSync = IBinder.FIRST_CALL_TRANSACTION;
      static final int TRANSACTION_isDeviceBusy = IBinder.FIRST_CALL_TRANSACTION + 1;
      static final int TRANSACTION_getTransferProgress = IBinder.FIRST_CALL_TRANSACTION + 2;
      static final int TRANSACTION_getSyncResult = IBinder.FIRST_CALL_TRANSACTION + 3;
      static final int TRANSACTION_isServiceReady = IBinder.FIRST_CALL_TRANSACTION + 4;
      static final int TRANSACTION_getAllTransferProgress = IBinder.FIRST_CALL_TRANSACTION + 5;
      static final int TRANSACTION_stopSync = IBinder.FIRST_CALL_TRANSACTION + 6;
      static final int TRANSACTION_isUserEnabled = IBinder.FIRST_CALL_TRANSACTION + 7;
      static final int TRANSACTION_getDeviceBundle = IBinder.FIRST_CALL_TRANSACTION + 8;
      static final int TRANSACTION_isSyncPending = IBinder.FIRST_CALL_TRANSACTION + 9;
      static final int TRANSACTION_isSyncRunning = IBinder.FIRST_CALL_TRANSACTION + 10;
      static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 11;

      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // Every call transaction, known or not, must carry our interface token.
         if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
            // enforceInterface reads the token the proxy wrote first and fails the call if it
            // differs, which also advances the parcel past the token before arguments are read.
            data.enforceInterface(DESCRIPTOR);
         }
         switch (code) {
            // INTERFACE_TRANSACTION lies outside the call range, so it is answered with the
            // descriptor without a token check.
            case INTERFACE_TRANSACTION: {
               reply.writeString(DESCRIPTOR);
               return true;
            }
            case TRANSACTION_startSync: {
               // Reads must mirror the proxy's writes: long unit ID, string MAC, long bit mask,
               // string name.
               long _arg0 = data.readLong();
               String _arg1 = data.readString();
               long _arg2 = data.readLong();
               String _arg3 = data.readString();
               boolean _result = this.startSync(_arg0, _arg1, _arg2, _arg3);
               // The no-exception header goes first so the proxy's readException succeeds before
               // it reads the result.
               reply.writeNoException();
               // Booleans travel as ints; the proxy treats any non-zero value as true.
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_isDeviceBusy: {
               String _arg0 = data.readString();
               boolean _result = this.isDeviceBusy(_arg0);
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_getTransferProgress: {
               String _arg0 = data.readString();
               DeviceSyncTransferProgress _result = this.getTransferProgress(_arg0);
               reply.writeNoException();
               // A null progress is written as a lone 0, otherwise as 1 followed by the object.
               ParcelUtil.writeParcelable(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            }
            case TRANSACTION_getSyncResult: {
               String _arg0 = data.readString();
               DeviceSyncResult _result = this.getSyncResult(_arg0);
               reply.writeNoException();
               ParcelUtil.writeParcelable(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            }
            case TRANSACTION_isServiceReady: {
               boolean _result = this.isServiceReady();
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_getAllTransferProgress: {
               DeviceSyncTransferProgress[] _result = this.getAllTransferProgress();
               reply.writeNoException();
               // writeTypedArray writes a length of -1 for a null array, which createTypedArray on
               // the proxy side turns back into null.
               reply.writeTypedArray(_result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            }
            case TRANSACTION_stopSync: {
               // No return value, so the reply carries only the header.
               this.stopSync();
               reply.writeNoException();
               return true;
            }
            case TRANSACTION_isUserEnabled: {
               long _arg0 = data.readLong();
               boolean _result = this.isUserEnabled(_arg0);
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_getDeviceBundle: {
               String _arg0 = data.readString();
               Bundle _result = this.getDeviceBundle(_arg0);
               reply.writeNoException();
               ParcelUtil.writeParcelable(reply, _result, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            }
            case TRANSACTION_isSyncPending: {
               boolean _result = this.isSyncPending();
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_isSyncRunning: {
               boolean _result = this.isSyncRunning();
               reply.writeNoException();
               reply.writeInt(_result ? 1 : 0);
               return true;
            }
            case TRANSACTION_registerCallback: {
               // The callback arrives as a binder and is turned back into a callback interface
               // through its own stub before registration.
               DeviceSyncConfigCallback _arg0 = DeviceSyncConfigCallback.Stub.asInterface(data.readStrongBinder());
               this.registerCallback(_arg0);
               reply.writeNoException();
               return true;
            }
         }
         // Unmatched codes go to Binder.onTransact, which answers the framework's own codes and
         // returns false for the rest.
         return super.onTransact(code, data, reply, flags);
      }

      /** Proxy that marshals calls into parcels and sends them to the remote binder. */
      public static class RemoteDeviceSyncProxy implements RemoteDeviceSync {

         /**
          * May be the stub itself in-process or a binder proxy to another process.
          */
         private IBinder mRemote;

         /** Hold onto our incoming IBinder (probably a proxy or local stub, depending on if we are in process) */
         public RemoteDeviceSyncProxy(IBinder remote) {
            mRemote = remote;
         }

         @Override
         public IBinder asBinder() {
            return mRemote;
         }

         /** The interface token of this proxy. */
         public String getDescriptor() {
            return DESCRIPTOR;
         }

         @Override
         public boolean startSync(long remoteDeviceUnitId, String macAddress, long downloadBitMask, String progressVisibilityEnumName) throws RemoteException {
            // Parcels come from a pool; the finally block returns both even when transact or
            // readException throws.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
               // The token must be written first because the stub enforces it before reading any
               // argument.
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeLong(remoteDeviceUnitId);
               _data.writeString(macAddress);
               _data.writeLong(downloadBitMask);
               _data.writeString(progressVisibilityEnumName);
               // Flag 0 makes a blocking call that waits for the stub's reply.
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_startSync, _data, _reply, 0);
               // Rethrows any exception recorded in the reply header before the result is read.
               _reply.readException();
               // Any non-zero int reads as true, matching the stub's 1/0 encoding.
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public boolean isDeviceBusy(String macAddress) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(macAddress);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_isDeviceBusy, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public DeviceSyncTransferProgress getTransferProgress(String macAddress) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            DeviceSyncTransferProgress _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(macAddress);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_getTransferProgress, _data, _reply, 0);
               _reply.readException();
               // Null when the stub wrote a 0 flag; the cast is needed because the helper returns
               // Object.
               _result = (DeviceSyncTransferProgress) ParcelUtil.readParcelable(_reply, DeviceSyncTransferProgress.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public DeviceSyncResult getSyncResult(String macAddress) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            DeviceSyncResult _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(macAddress);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_getSyncResult, _data, _reply, 0);
               _reply.readException();
               _result = (DeviceSyncResult) ParcelUtil.readParcelable(_reply, DeviceSyncResult.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public boolean isServiceReady() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_isServiceReady, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public DeviceSyncTransferProgress[] getAllTransferProgress() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            DeviceSyncTransferProgress[] _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_getAllTransferProgress, _data, _reply, 0);
               _reply.readException();
               // Yields null when the stub wrote a null array, not an empty one.
               _result = _reply.createTypedArray(DeviceSyncTransferProgress.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public void stopSync() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_stopSync, _data, _reply, 0);
               // Even with no result, the call still blocks until the reply header arrives.
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

         @Override
         public boolean isUserEnabled(long userProfileId) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeLong(userProfileId);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_isUserEnabled, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         /**
          * Get the Android native DeviceProfile Bundle for a specific device
          *
          * @param macAddress in standard format
          * @return Bundle for device, or null
          */
         @Override
         public Bundle getDeviceBundle(String macAddress) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            Bundle _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               _data.writeString(macAddress);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_getDeviceBundle, _data, _reply, 0);
               _reply.readException();
               // Uses the framework's Bundle.CREATOR; a 0 flag from the stub yields null.
               _result = (Bundle) ParcelUtil.readParcelable(_reply, Bundle.CREATOR);
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public boolean isSyncPending() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_isSyncPending, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         @Override
         public boolean isSyncRunning() throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            boolean _result;
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_isSyncRunning, _data, _reply, 0);
               _reply.readException();
               _result = 0 != _reply.readInt();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
            return _result;
         }

         /**
          * Register for callbacks from service about sync events
          *
          * @param callback the callback interface.
          * @throws RemoteException
          */
         @Override
         public void registerCallback(DeviceSyncConfigCallback callback) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();
            try {
               _data.writeInterfaceToken(DESCRIPTOR);
               // Writes the callback's binder so the service can call back into this process.
               _data.writeStrongInterface(callback);
               mRemote.transact(RemoteDeviceSyncStub.TRANSACTION_registerCallback, _data, _reply, 0);
               _reply.readException();
            } finally {
               _reply.recycle();
               _data.recycle();
            }
         }

      }// end of RemoteDeviceSyncProxy

   }// end of RemoteDeviceSyncStub

   /**
    * Implementation that does nothing: every query returns false or null.
    */
   class NoOpRemoteDeviceSync implements RemoteDeviceSync {

      @Override
      public IBinder asBinder() {
         // No binder backs this implementation, so it cannot be sent across processes.
         return null;
      }

      @Override
      public boolean startSync(long remoteDeviceUnitId, String macAddress, long downloadBitMask, String progressVisibilityEnumName) throws RemoteException {
         // Reports the sync as not started.
         return false;
      }

      @Override
      public boolean isDeviceBusy(String macAddress) throws RemoteException {
         return false;
      }

      @Override
      public DeviceSyncTransferProgress getTransferProgress(String macAddress) throws RemoteException {
         return null;
      }

      @Override
      public DeviceSyncResult getSyncResult(String macAddress) throws RemoteException {
         return null;
      }

      @Override
      public boolean isServiceReady() throws RemoteException {
         return false;
      }

      @Override
      public DeviceSyncTransferProgress[] getAllTransferProgress() throws RemoteException {
         // Returns null rather than an empty array, so callers must handle null.
         return null;
      }

      @Override
      public void stopSync() throws RemoteException {
      }

      @Override
      public boolean isUserEnabled(long userProfileId) throws RemoteException {
         return false;
      }

      @Override
      public Bundle getDeviceBundle(String macAddress) throws RemoteException {
         return null;
      }

      @Override
      public boolean isSyncPending() throws RemoteException {
         return false;
      }

      @Override
      public boolean isSyncRunning() throws RemoteException {
         return false;
      }

      @Override
      public void registerCallback(DeviceSyncConfigCallback callback) throws RemoteException {
         // No op.
      }

   }// end NoOpRemoteDeviceSync

   /**
    * Both our local stub and proxy stub use this to serialize nullable Parcelable objects over the binder interface.
    */
   class ParcelUtil {

      /** Read the next item from the Parcel.  If it's non-zero, create an object of type {@link T} from the {@link Parcelable.Creator} passed in. */
      private static <T> T readNullable(Parcel in, Parcelable.Creator<T> creator) {
         // Any non-zero flag means a body follows, matching the 1/0 written by writeNullable.
         boolean flag = in.readInt() != 0;
         return flag ? creator.createFromParcel(in) : null;
      }

      /** Read parcelable from the Parcel */
      public static Object readParcelable(Parcel in, Parcelable.Creator creator) {
         // Takes a raw creator and returns Object, so callers cast, as the proxy does.
         return readNullable(in, creator);
      }

      /** Write the {@link T} to a parcel with an Int=1, if not null. If null, just an Int=0. */
      private static <T extends Parcelable> void writeNullable(Parcel out, T t, int flags) {
         // The marker precedes the body so the reader knows whether to call the creator; the stub
         // passes PARCELABLE_WRITE_RETURN_VALUE as flags.
         if (t != null) {
            out.writeInt(1);
            t.writeToParcel(out, flags);
         } else {
            out.writeInt(0);
         }
      }

      /** Write a nullable Parcelable to the parcel. */
      public static void writeParcelable(Parcel parcel, Parcelable parcelable, int flags) {
         // Public entry used by the stub for every nullable reply.
         writeNullable(parcel, parcelable, flags);
      }
   }// end class ParcelUtil

   /** Start a sync for the device. Returns whether the sync was started. */
   boolean startSync(long remoteDeviceUnitId, String macAddress, long downloadBitMask, String progressVisibilityEnumName) throws RemoteException;

   /** Whether the device itself is busy, no matter who started it */
   boolean isDeviceBusy(String macAddress) throws RemoteException;

   /** Transfer progress of the device */
   DeviceSyncTransferProgress getTransferProgress(String macAddress) throws RemoteException;

   /** Find out how this sync went */
   DeviceSyncResult getSyncResult(String macAddress) throws RemoteException;

   /** Returns true if sync service is up and running, false otherwise. */
   boolean isServiceReady() throws RemoteException;

   /** List the progress for all devices */
   DeviceSyncTransferProgress[] getAllTransferProgress() throws RemoteException;

   /** Request for sync to stop */
   void stopSync() throws RemoteException;

   /** Does the user have this feature enabled */
   boolean isUserEnabled(long userProfileId) throws RemoteException;

   /**
    * Get the deviceProfile bundle
    *
    * @param macAddress standardized format
    * @return Bundle if we know it
    */
   Bundle getDeviceBundle(String macAddress) throws RemoteException;

   /** Quick way to learn if ANY sync is pending. */
   boolean isSyncPending() throws RemoteException;

   /** Learn if any sync is running. */
   boolean isSyncRunning() throws RemoteException;

   /** Register callback clients with the stub. */
   void registerCallback(DeviceSyncConfigCallback callback) throws RemoteException;
}
