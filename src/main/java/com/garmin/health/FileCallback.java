/*
 * Binder IPC contract for asking another component, possibly in another process, for a file name.
 * The side that answers extends the stub class. The proxy sends transaction 1 and reads back the
 * string, and asInterface chooses between a local object and a proxy. NullFileCallback answers
 * with null and has no binder.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface FileCallback extends IInterface {
   String DESCRIPTOR = "com.garmin.health.sync.IFileCallback";

   String getFileName() throws RemoteException;

   class NullFileCallback implements FileCallback {
      @Override
      public IBinder asBinder() {
         return null;
      }

      @Override
      public String getFileName() throws RemoteException {
         return null;
      }
   }

   abstract class FileCallbackStub extends Binder implements FileCallback {
      static final int TRANSACTION_getFileName = 1;

      public FileCallbackStub() {
         this.attachInterface(this, "com.garmin.health.sync.IFileCallback");
      }

      /**
       * Within the same process, queryLocalInterface returns the object the stub constructor
       * registered, so calls skip parceling; any other binder is wrapped in a proxy. A null binder
       * gives null.
       */
      public static FileCallback asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface localInterface = binder.queryLocalInterface("com.garmin.health.sync.IFileCallback");
            if (localInterface != null && localInterface instanceof FileCallback) {
               return (FileCallback)localInterface;
            } else {
               FileCallbackStub.FileCallbackProxy proxy = new FileCallbackStub.FileCallbackProxy(binder);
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
         String fileName;
         // The interface token is checked only for codes in this range, so the descriptor query
         // below is answered without one.
         if (code >= 1 && code <= 16777215) {
            data.enforceInterface("com.garmin.health.sync.IFileCallback");
         }

         switch(code) {
         case 1:
            fileName = this.getFileName();
            // The reply order, a no-exception header and then the string, must match the proxy's
            // readException followed by readString.
            reply.writeNoException();
            reply.writeString(fileName);
            return true;
         case 1598968902:
            reply.writeString("com.garmin.health.sync.IFileCallback");
            return true;
         default:
            return super.onTransact(code, data, reply, flags);
         }
      }

      public static class FileCallbackProxy implements FileCallback {
         private IBinder remote;

         public FileCallbackProxy(IBinder remote) {
            this.remote = remote;
         }

         @Override
         public IBinder asBinder() {
            return this.remote;
         }

         public String getInterfaceDescriptor() {
            return "com.garmin.health.sync.IFileCallback";
         }

         @Override
         public String getFileName() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String fileName;
            try {
               data.writeInterfaceToken("com.garmin.health.sync.IFileCallback");
               // Flags 0 make this a two-way call that blocks until the stub has written its
               // reply. readException rethrows any exception the remote side reported, and the
               // finally block recycles both parcels on every path.
               this.remote.transact(1, data, reply, 0);
               reply.readException();
               fileName = reply.readString();
            } finally {
               reply.recycle();
               data.recycle();
            }

            return fileName;
         }
      }
   }
}
