package com.garmin.android.lib.connectdevicesync;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Callback interface for retrieving config properties of the sync process
 */
public interface DeviceSyncConfigCallback extends IInterface
{
  /** Binder interface descriptor */
  String DESCRIPTOR = "com.garmin.android.lib.connectdevicesync.DeviceSyncConfigCallback";

  /** Binder implementation for the DeviceSyncConfigCallback */
  public static abstract class Stub extends Binder implements DeviceSyncConfigCallback
  {
    /**
     * These codes are the wire protocol shared by Stub and Proxy in both processes. Renumbering or
     * reordering them breaks peers built with the old values.
     */
    static final int            TRANSACTION_getConfigNames = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int            TRANSACTION_getConfigValue = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /**
     * Get the remote implementation of the DeviceSyncConfigCallback
     *
     * @param obj
     *          DeviceSyncConfigCallback remote object
     * @return the local implementation if there is one, otherwise a proxy
     */
    public static DeviceSyncConfigCallback asInterface(final IBinder obj) {
      // A null binder gives null, not a proxy.
      if (obj == null) {
        return null;
      }
      // A binder from the same process returns the local object directly, so calls skip parceling.
      final IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin != null && iin instanceof DeviceSyncConfigCallback) {
        return (DeviceSyncConfigCallback) iin;
      }
      return new Stub.Proxy(obj);
    }

    /**
     * Construct the stub and attach it to the interface.
     */
    public Stub() {
      // Registers this object under DESCRIPTOR so queryLocalInterface can find it.
      this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
      // Only user-defined codes carry the token written by writeInterfaceToken. System codes such
      // as INTERFACE_TRANSACTION do not, so checking them would fail.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_getConfigNames: {
          // Must read in the order the Proxy writes: the interface token, then one long.
          final long extension = data.readLong();
          final List<String> result = getConfigNames(extension);
          // Written before the result because the Proxy calls readException before reading the
          // value.
          reply.writeNoException();
          reply.writeStringList(result);
          return true;
        }
        case TRANSACTION_getConfigValue: {
          final long extension = data.readLong();
          final long result = getConfigValue(extension);
          reply.writeNoException();
          reply.writeLong(result);
          return true;
        }
      }
      // Unknown codes fall through to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements DeviceSyncConfigCallback
    {
      private IBinder remote;

      public Proxy(final IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      /**
       * Interface method: Gets the names of the configuration properties.
       *
       * @return the corresponding properties.
       */
      @Override
      public List<String> getConfigNames(final long extensionMask) throws RemoteException {
        List<String> result;
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(extensionMask);
          // Flags of 0 make a synchronous call that blocks until the reply arrives.
          remote.transact(Stub.TRANSACTION_getConfigNames, _data, _reply, 0);
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
          // Returns null when the remote side wrote a null list.
          result = _reply.createStringArrayList();
        } finally {
          // Recycled in finally so both parcels return to the pool even when transact throws.
          _reply.recycle();
          _data.recycle();
        }
        return result;
      }

      /**
       * Interface method: Gets the value of a specific configuration property.
       */
      @Override
      public long getConfigValue(final long configExtension) throws RemoteException {
        long result;
        final Parcel _data = Parcel.obtain();
        final Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(configExtension);
          remote.transact(Stub.TRANSACTION_getConfigValue, _data, _reply, 0);
          _reply.readException();
          result = _reply.readLong();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return result;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }
    }
  }

  /**
   * Interface method: Gets the names of the configuration properties.
   *
   * @return the corresponding properties.
   */
  public List<String> getConfigNames(long extension) throws RemoteException;

  /**
   * Interface method: Gets the value of a specific configuration property.
   *
   * @return the corresponding property's current value.
   */
  public long getConfigValue(long configExtension) throws RemoteException;

  static class NullConfigCallback implements DeviceSyncConfigCallback
  {
    /*
     * (non-Javadoc)
     *
     * @see android.os.IInterface#asBinder()
     */
    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public List<String> getConfigNames(final long extensionMask) throws RemoteException {
      return null;
    }

    @Override
    public long getConfigValue(final long configExtension) throws RemoteException {
      return 0;
    }
  }
}
