/*
 * Carries result callbacks (string sets, flags, integers, devices, exceptions, logging
 * configurations, logging results and cursors) across Android's Binder IPC. A sender holds a
 * Proxy, which writes each call into a Parcel under a fixed transaction code and calls transact on
 * the remote binder. The receiving side extends Stub, whose onTransact reads the same layout back
 * and calls the matching method. Nullable Parcelable arguments travel through ParcelHelper as a
 * presence int followed by the object, so both sides must agree on the code and on the byte
 * layout. NoOpConsumer accepts and ignores each callback.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garmin.health.customlog.AccelerometerConfiguration;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.customlog.ZeroCrossingConfiguration;
import com.garmin.health.service.result.ConnectIqItemsResult;
import com.garmin.health.service.result.StringSetResult;

import java.util.List;

/**
 * Each callback returns nothing, but a Proxy call still blocks in transact with flags 0 until the
 * receiver's method has run and the reply has been read.
 */
public interface Consumer extends IInterface
{
  /**
   * The interface token that every Proxy call writes first and that Stub.onTransact checks;
   * attachInterface and queryLocalInterface also key on it, so both processes must use the same
   * string.
   */
  public static final String DESCRIPTOR = "com.garmin.health.IConsumer";

  void onStringSet(StringSetResult stringSetResult) throws RemoteException;

  void onFlag(boolean val) throws RemoteException;

  /**
   * The exception arrives as a Parcelable value rather than being thrown, and across a Proxy it
   * may arrive as null because ParcelHelper encodes absence.
   */
  void onException(GHException ghException) throws RemoteException;

  /**
   * The device is passed as a binder interface: the Proxy writes it with writeStrongInterface and
   * the Stub rebuilds it with IDevice.Stub.asInterface.
   */
  void onDevice(IDevice iDevice) throws RemoteException;

  void onInteger(int count) throws RemoteException;

  void onConnectIqItems(ConnectIqItemsResult connectIqItemsResult) throws RemoteException;

  void onLoggingConfig(LoggingConfiguration config) throws RemoteException;

  void onZeroCrossingConfig(ZeroCrossingConfiguration config) throws RemoteException;

  /**
   * On the wire, both the list itself and each of its elements may be null; see
   * ParcelHelper.writeNullableParcelableList.
   */
  void onActigraphyConfigs(List<ActigraphyConfiguration> configurationList) throws RemoteException;

  void onAccelerometerConfig(AccelerometerConfiguration config) throws RemoteException;

  void onLoggingError(LoggingError error) throws RemoteException;

  void onLoggingResult(LoggingResult result) throws RemoteException;

  /**
   * Like onDevice, the cursor is passed as a binder object, not flattened into the parcel.
   */
  void onCursor(LoggedDataCursor cursor) throws RemoteException;

  /**
   * Accepts and ignores every callback.
   */
  class NoOpConsumer implements Consumer {

    @Override
    public void onInteger(int count) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onDevice(IDevice iDevice) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onException(GHException ghException) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onFlag(boolean val) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onAccelerometerConfig(AccelerometerConfiguration config) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onLoggingConfig(LoggingConfiguration config) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onLoggingError(LoggingError error) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onLoggingResult(LoggingResult result) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onZeroCrossingConfig(ZeroCrossingConfiguration config) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onConnectIqItems(ConnectIqItemsResult connectIqItemsResult) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onStringSet(StringSetResult stringSetResult) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onCursor(LoggedDataCursor cursor) throws RemoteException {
      /* no-op */
    }

    @Override
    public void onActigraphyConfigs(List<ActigraphyConfiguration> configs) throws RemoteException {
      /* no-op */
    }

    /**
     * Returns null, so writing this object with writeStrongInterface sends a null binder to the
     * other side.
     */
    @Override
    public IBinder asBinder() {
      return null;
    }
  }

  /** Binder stub that dispatches incoming transactions to this consumer. */
  abstract class Stub extends Binder implements Consumer {
    /**
     * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and the Proxy and onTransact both
     * use these same constants, so renumbering one side alone would route calls to the wrong
     * method; the order differs from the interface's method order, and onDevice takes offset 12.
     */
    static final int TRANSACTION_onStringSet = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onException = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onFlag = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onInteger = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onConnectIqItems = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onLoggingConfig = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onZeroCrossingConfig = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onActigraphyConfigs = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onAccelerometerConfig = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onLoggingError = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onLoggingResult = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onCursor = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onDevice = (IBinder.FIRST_CALL_TRANSACTION + 12);

    /**
     * Registers this object under DESCRIPTOR, so that asInterface, given this binder in the same
     * process, gets it straight back from queryLocalInterface instead of wrapping it in a Proxy.
     */
    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /** Casts an IBinder object into a Consumer, creating a proxy if needed. */
    public static Consumer asInterface(IBinder obj) {
      // A null binder yields a null consumer, not a Proxy around null.
      if ((obj == null)) {
        return null;
      }
      // queryLocalInterface is non-null only for a local binder registered under DESCRIPTOR; in
      // that case calls go straight to the object with no parceling.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof Consumer))) {
        return ((Consumer) iin);
      }
      // For any other binder, calls are marshaled through a Proxy.
      return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // INTERFACE_TRANSACTION lies outside the call range, so it is answered without a token
      // check; for call codes, enforceInterface throws if the leading token does not match
      // DESCRIPTOR.
      if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
        data.enforceInterface(DESCRIPTOR);
      }
      boolean _status;
      switch (code) {
        // Answers a descriptor query by writing DESCRIPTOR into the reply.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          _status = true;
          break;
        }
        case TRANSACTION_onStringSet: {
          // Reads a presence int and, only when it is non-zero, the StringSetResult, which mirrors
          // ParcelHelper.writeParcelable on the Proxy side; writeNoException then lets the Proxy's
          // readException return normally.
          this.onStringSet(ParcelHelper.readParcelable(data, StringSetResult.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onDevice: {
          // Turns the binder that the Proxy wrote with writeStrongInterface back into an IDevice.
          this.onDevice(IDevice.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onInteger: {
          this.onInteger(data.readInt());
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onFlag: {
          // Booleans travel as ints: the Proxy writes 1 or 0, and any non-zero value reads back as
          // true.
          this.onFlag(data.readInt() != 0);
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onException: {
          this.onException(ParcelHelper.readParcelable(data, GHException.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onLoggingConfig: {
          this.onLoggingConfig(ParcelHelper.readParcelable(data, LoggingConfiguration.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onAccelerometerConfig: {
          this.onAccelerometerConfig(ParcelHelper.readParcelable(data, AccelerometerConfiguration.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onLoggingError: {
          this.onLoggingError(ParcelHelper.readParcelable(data, LoggingError.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onLoggingResult: {
          this.onLoggingResult(ParcelHelper.readParcelable(data, LoggingResult.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onZeroCrossingConfig: {
          this.onZeroCrossingConfig(ParcelHelper.readParcelable(data, ZeroCrossingConfiguration.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onActigraphyConfigs: {
          // Unlike the other Parcelable cases, this reads with createTypedArrayList, which expects
          // what writeParcelableList writes: a count (-1 for a null list), then a presence int and
          // the object for each element.
          this.onActigraphyConfigs(data.createTypedArrayList(ActigraphyConfiguration.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onConnectIqItems: {
          this.onConnectIqItems(ParcelHelper.readParcelable(data, ConnectIqItemsResult.CREATOR));
          reply.writeNoException();
          _status = true;
          break;
        }
        case TRANSACTION_onCursor: {
          // Turns the binder that the Proxy wrote with writeStrongInterface back into a
          // LoggedDataCursor.
          this.onCursor(LoggedDataCursor.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          _status = true;
          break;
        }
        // Codes not listed above fall through to Binder's default handling.
        default: {
          _status = super.onTransact(code, data, reply, flags);
        }
      }
      return _status;
    }

    /**
     * Client side: each method marshals its arguments and blocks in transact until the Stub at the
     * other end has dispatched the call.
     */
    public static class Proxy implements Consumer {
      /**
       * Binder of the receiving Stub; every call goes through it, and asBinder returns it, so
       * passing a Proxy onward forwards the original binder.
       */
      private IBinder remote;

      public Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return remote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onStringSet(StringSetResult stringSetResult) throws RemoteException // service Proxy
      {
        // These parcels come from Android's pool and must be recycled; the finally block returns
        // both even when transact or readException throws.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          // The token must come first because onTransact calls enforceInterface before it reads
          // any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null result is allowed: ParcelHelper writes 0 and the Stub delivers null.
          ParcelHelper.writeParcelable(_data, stringSetResult, 0);
          // Flags 0 make this a two-way call, so the reply parcel is filled in and can be read
          // afterward.
          remote.transact(TRANSACTION_onStringSet, _data, _reply, 0);
          // Rethrows an exception the Stub side recorded in the reply; after writeNoException it
          // simply returns.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onFlag(boolean val) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Encoded as 1 or 0 to match the non-zero test in onTransact.
          _data.writeInt(val ? 1 : 0);
          remote.transact(TRANSACTION_onFlag, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onException(GHException ghException) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          ParcelHelper.writeParcelable(_data, ghException, 0);
          remote.transact(TRANSACTION_onException, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onDevice(IDevice iDevice) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends the device as a binder reference, so the receiver calls into the same object
          // rather than receiving a copy.
          _data.writeStrongInterface(iDevice);
          remote.transact(TRANSACTION_onDevice, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onInteger(int intResult) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(intResult);
          remote.transact(TRANSACTION_onInteger, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onConnectIqItems(ConnectIqItemsResult connectIqItemsResult) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          ParcelHelper.writeParcelable(_data, connectIqItemsResult, 0);
          remote.transact(TRANSACTION_onConnectIqItems, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onLoggingConfig(LoggingConfiguration result) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          ParcelHelper.writeParcelable(_data, result, 0);
          remote.transact(TRANSACTION_onLoggingConfig, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onZeroCrossingConfig(ZeroCrossingConfiguration config) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          ParcelHelper.writeParcelable(_data, config, 0);
          remote.transact(TRANSACTION_onZeroCrossingConfig, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onActigraphyConfigs(List<ActigraphyConfiguration> configs) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Uses the list helper, so a null list is written as -1 and each element gets its own
          // presence int.
          ParcelHelper.writeParcelableList(_data, configs, 0);
          remote.transact(TRANSACTION_onActigraphyConfigs, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onAccelerometerConfig(AccelerometerConfiguration config) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          ParcelHelper.writeParcelable(_data, config, 0);
          remote.transact(TRANSACTION_onAccelerometerConfig, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onLoggingError(LoggingError error) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          ParcelHelper.writeParcelable(_data, error, 0);
          remote.transact(TRANSACTION_onLoggingError, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onLoggingResult(LoggingResult result) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          ParcelHelper.writeParcelable(_data, result, 0);
          remote.transact(TRANSACTION_onLoggingResult, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onCursor(LoggedDataCursor cursor) throws RemoteException // service Proxy
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(cursor);
          remote.transact(TRANSACTION_onCursor, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * Encodes nullable Parcelables as an int marker followed by the object; the public methods only
   * delegate to the private nullable versions.
   */
  class ParcelHelper {
    private static <T extends Parcelable> T readNullableParcelable(
      Parcel in,
      Parcelable.Creator<T> creator
    ) {
      // Reads the marker first: 0 means null and nothing more was written, while any other value
      // means the object's fields follow for the creator to read.
      return in.readInt() != 0 ? creator.createFromParcel(in) : null;
    }

    private static <T extends Parcelable> void writeNullableParcelable(
      Parcel dest,
      T parcelable,
      int flags
    ) {
      // For example, a non-null value writes 1 and then its fields, while null writes only 0, so
      // the reader consumes exactly one int.
      if (parcelable != null) {
        dest.writeInt(1);
        parcelable.writeToParcel(dest, flags);
      } else {
        dest.writeInt(0);
      }
    }

    private static <T extends Parcelable> void writeNullableParcelableList(
      Parcel dest,
      List<T> parcelables,
      int flags
    ) {
      // A null list is written as -1, which keeps it distinct from an empty list, written as 0
      // with no elements.
      if (parcelables == null) {
        dest.writeInt(-1);
        return;
      }
      // The size goes first so the reader knows how many marked entries follow; for example, [a,
      // null] writes 2, then 1 and a's fields, then 0.
      int size = parcelables.size();
      dest.writeInt(size);
      for (int i = 0; i < size; i++) {
        writeNullableParcelable(dest, parcelables.get(i), flags);
      }
    }

    public static <T extends Parcelable> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
      return readNullableParcelable(in, creator);
    }

    public static <T extends Parcelable> void writeParcelable(Parcel dest, T parcelable, int flags) {
      writeNullableParcelable(dest, parcelable, flags);
    }

    public static <T extends Parcelable> void writeParcelableList(
      Parcel dest,
      List<T> parcelables,
      int flags
    ) {
      writeNullableParcelableList(dest, parcelables, flags);
    }
  }
}
