/*
 * Defines a three-call Binder interface for radio state and call control, with a Stub for the
 * receiving side, a Proxy for the calling side and a DefaultImpl that does nothing. A caller turns
 * an IBinder into this interface with Stub.asInterface. In the same process it gets the Stub
 * object itself; otherwise it gets a Proxy that writes each call into a Parcel and sends it with a
 * transaction code. The Stub's onTransact reads that code, calls the matching method and writes
 * the result into the reply Parcel.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TelephonyService extends IInterface {

  /**
   * Binder stub dispatching incoming transactions to this interface.
   */
  public static abstract class Stub extends Binder implements TelephonyService {

    public static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

    public Stub() {
      // Registering the descriptor lets queryLocalInterface find this object, which is how
      // asInterface skips the Proxy in-process.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static TelephonyService asInterface(android.os.IBinder obj) {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      // A local object that is registered under this descriptor but does not implement the
      // interface is wrapped in a Proxy, like any remote binder.
      if (((iin!=null)&&(iin instanceof TelephonyService))) {
        return ((TelephonyService)iin);
      }
      return new Proxy(obj);
    }

    @Override public android.os.IBinder asBinder() {
      return this;
    }

    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      // Only application call codes are checked for the interface token; system codes such as
      // INTERFACE_TRANSACTION arrive without one and would otherwise be rejected.
      if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_isRadioOn: {
          boolean _result = this.isRadioOn();
          reply.writeNoException();
          // The boolean crosses as an int, 1 or 0, and the Proxy reads any nonzero value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_answerCall: {
          this.answerCall();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_endCall: {
          this.endCall();
          reply.writeNoException();
          return true;
        }
      }
      // Codes not handled above fall through to Binder's own handling.
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements TelephonyService {
        private android.os.IBinder mRemote;

      public Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override public android.os.IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

        @Override public boolean isRadioOn() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          // enforceInterface on the Stub side checks this token. readException then rethrows any
          // exception the Stub reported in place of writeNoException.
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_isRadioOn, _data, _reply, 0);
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          // Recycling in finally returns both Parcels to the pool even when transact or
          // readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

        @Override public void endCall() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_endCall, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }

        @Override public void answerCall() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_answerCall, _data, _reply, 0);
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION and are shared by Stub and Proxy, so
     * reordering them changes which method a peer using the old numbering reaches.
     */
    static final int TRANSACTION_isRadioOn = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_endCall = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_answerCall = (IBinder.FIRST_CALL_TRANSACTION + 2);
  }

  public boolean isRadioOn() throws android.os.RemoteException;

  public void endCall() throws android.os.RemoteException;

  public void answerCall() throws android.os.RemoteException;

  class DefaultImpl implements TelephonyService {

    @Override public boolean isRadioOn() throws android.os.RemoteException {
      return false;
    }

    @Override public void endCall() throws android.os.RemoteException {
    }

    @Override public void answerCall() throws android.os.RemoteException {
    }

    @Override public android.os.IBinder asBinder() {
      // DefaultImpl has no binder, so this returns null; its calls report the radio as off and
      // otherwise do nothing.
      return null;
    }
  }
}
