/*
 * Defines a Binder contract for USB device work: connecting, opening and closing devices, listing,
 * reading, deleting and uploading files, reporting progress and errors, and registering connection
 * listeners. UsbDelegateStub.asInterface hands callers either the local stub itself or a
 * UsbDelegateProxy around a remote binder. The proxy writes the interface token and arguments into
 * a Parcel, transacts under a per-method code and reads back an exception header and any result.
 * UsbDelegateStub.onTransact checks the token, reads the arguments in the same order, calls the
 * concrete method and writes the reply. ParcelHelper holds the nullable encoding both sides share,
 * and NullUsbDelegate does nothing.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.garmin.health.usb.UsbError;
import com.garmin.health.usb.UsbFileInfo;
import com.garmin.health.util.DataType;
import com.garmin.health.util.UpdateFile;

import java.util.List;

public interface UsbDelegate extends IInterface {

    /**
     * The proxy sends this string first in each call and the stub checks it with enforceInterface,
     * so both ends must use this exact value. It is also the key for attachInterface and
     * queryLocalInterface, and the reply to an INTERFACE_TRANSACTION.
     */
    String DESCRIPTOR = "com.garmin.health.IUsbDelegate";

    /**
     * Receiving-side base class: a concrete subclass supplies the fourteen interface methods, and
     * this class turns incoming transactions into calls on them.
     */
    abstract class UsbDelegateStub extends Binder implements UsbDelegate {
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION, one per method. The proxy and
         * onTransact must agree on every value, so renumbering one side alone routes calls to the
         * wrong method. connectDevice and openDevice use offsets 0 and 1 even though they are
         * declared last.
         */
        static final int TRANSACTION_closeDevice = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_reportError = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_reportProgress = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_listFiles = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_listUpdates = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getSupportedTypes = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_readFile = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_deleteFile = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_registerListener = (IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_uploadFile = (IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_unregisterListener = (IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_getIdentifier = (IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_connectDevice = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_openDevice = (IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Caller-side implementation for a binder that lives in another process. Each interface
         * method marshals its arguments into a fresh Parcel and blocks in transact, with flags 0,
         * until the stub replies.
         */
        public static class UsbDelegateProxy implements UsbDelegate {
            /**
             * Every transaction is sent to this binder; the constructor sets it once and asBinder
             * also returns it.
             */
            private IBinder remote;

            @Override
            public void closeDevice(long mDeviceId, boolean shouldCloseDevice) throws RemoteException {
                // Both parcels come from the system pool and are recycled in the finally block, so
                // they are returned even when transact or readException throws. Each call method
                // below follows this same shape.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come before any argument because the stub's enforceInterface
                    // reads it first.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mDeviceId);
                    // Booleans travel as int 1 or 0; the stub treats any non-zero value as true.
                    data.writeInt(shouldCloseDevice ? 1 : 0);
                    remote.transact(TRANSACTION_closeDevice, data, reply, 0);
                    // Rethrows an exception that the stub side recorded in the reply header; a
                    // reply that starts with writeNoException passes through. Any result is read
                    // only after this header.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same shape as closeDevice, with only the device id after the token and nothing read
             * after readException.
             */
            @Override
            public void openDevice(long mDeviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mDeviceId);
                    remote.transact(TRANSACTION_openDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<DataType> getSupportedTypes(long deviceId, int usbId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(deviceId);
                    data.writeInt(usbId);
                    remote.transact(TRANSACTION_getSupportedTypes, data, reply, 0);
                    reply.readException();
                    // The stub writes this list with ParcelHelper.writeParcelableList: a count (-1
                    // for null), then a presence flag before each element. That is the layout
                    // createTypedArrayList reads, so a null list from the implementation arrives
                    // as null here.
                    return reply.createTypedArrayList(DataType.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reportError(long mDeviceId, GHException e, UsbError reason) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mDeviceId);
                    // A null exception or error is allowed: ParcelHelper writes a 0 flag in its
                    // place and the stub reads it back as null.
                    ParcelHelper.writeParcelable(data, e, 0);
                    ParcelHelper.writeParcelable(data, reason, 0);
                    remote.transact(TRANSACTION_reportError, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterListener(UsbConnectionListener connectionListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Passes the listener as a binder reference rather than by value, so the
                    // receiving process can call back through it; the stub rebuilds the interface
                    // with UsbConnectionListenerStub.asInterface.
                    data.writeStrongInterface(connectionListener);
                    remote.transact(TRANSACTION_unregisterListener, data, reply, 0);
                    reply.readException();
                    // The boolean result comes back as an int, and any non-zero value means true.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<UsbFileInfo> listFiles(DataType dataType, long deviceId, int usbId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // onTransact reads the fields in this order (data type, device id, usb id), so
                    // changing the order on one side only misreads every later field.
                    ParcelHelper.writeParcelable(data, dataType, 0);
                    data.writeLong(deviceId);
                    data.writeInt(usbId);
                    remote.transact(TRANSACTION_listFiles, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(UsbFileInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String readFile(int fileId, int expectedLength, long deviceId, int usbId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fileId);
                    data.writeInt(expectedLength);
                    data.writeLong(deviceId);
                    data.writeInt(usbId);
                    remote.transact(TRANSACTION_readFile, data, reply, 0);
                    reply.readException();
                    // The file content comes back as a string; readString yields null when the
                    // stub wrote null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean deleteFile(int fileId, boolean shouldDelete, long deviceId, int usbId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(fileId);
                    data.writeInt(shouldDelete ? 1 : 0);
                    data.writeLong(deviceId);
                    data.writeInt(usbId);
                    remote.transact(TRANSACTION_deleteFile, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerListener(UsbConnectionListener connectionListener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(connectionListener);
                    remote.transact(TRANSACTION_registerListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean uploadFile(UpdateFile updateFile, int updateVersion, long length, String path, long deviceId, int usbId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The update file goes first, behind its presence flag, and then version,
                    // length, path, device id and usb id follow. onTransact reads them back in
                    // exactly this order.
                    ParcelHelper.writeParcelable(data, updateFile, 0);
                    data.writeInt(updateVersion);
                    data.writeLong(length);
                    data.writeString(path);
                    data.writeLong(deviceId);
                    data.writeInt(usbId);
                    remote.transact(TRANSACTION_uploadFile, data, reply, 0);
                    reply.readException();
                    // uploadFile, deleteFile and both listener calls report their outcome as a 1/0
                    // int that follows the exception header.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * asInterface creates a proxy only for a non-null binder that has no local
             * UsbDelegate.
             */
            public UsbDelegateProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void connectDevice(long deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(deviceId);
                    remote.transact(TRANSACTION_connectDevice, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<UpdateFile> listUpdates(long deviceId, int usbId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(deviceId);
                    data.writeInt(usbId);
                    remote.transact(TRANSACTION_listUpdates, data, reply, 0);
                    reply.readException();
                    return reply.createTypedArrayList(UpdateFile.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The progress value is passed as a raw int; neither this proxy nor onTransact
             * range-checks it.
             */
            @Override
            public void reportProgress(long mDeviceId, int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(mDeviceId);
                    data.writeInt(progress);
                    remote.transact(TRANSACTION_reportProgress, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * No arguments follow the token; the identifier comes back as a long after the
             * exception header.
             */
            @Override
            public long getIdentifier() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getIdentifier, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Not part of the interface; returns the same descriptor that the proxy writes as its
             * token.
             */
            public String getInterfaceDescriptor() {
                return UsbDelegate.DESCRIPTOR;
            }
        }

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface on this
         * binder returns the stub itself and asInterface skips parceling for callers in the same
         * process.
         */
        public UsbDelegateStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static UsbDelegate asInterface(IBinder obj) {
            // A null binder gives a null result rather than a proxy.
            if (obj == null) {
                return null;
            }
            // queryLocalInterface finds an object only when this binder was created in this
            // process under this descriptor, and then calls go straight to the implementation. The
            // instanceof check keeps a local object of another type from being cast; in that case,
            // and when nothing is found, a proxy is used.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof UsbDelegate)) {
                return new UsbDelegateProxy(obj);
            }
            return (UsbDelegate) iin;
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder that the framework hands to other processes.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only method-call codes carry a token. System codes outside that range, such as
            // INTERFACE_TRANSACTION, arrive without one and would fail enforceInterface.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            // Answers a descriptor query without calling any interface method.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            // These are declared once because several transactions carry a device id, file id or
            // usb id; each case assigns them before use.
            long deviceId;
            int fileId;
            int usbId;
            // Each case reads arguments in the proxy's write order, calls the method, and writes
            // the no-exception header before any result, because the proxy calls readException
            // before it reads the result.
            switch (code) {
                case TRANSACTION_connectDevice /*1*/:
                    connectDevice(data.readLong());
                    reply.writeNoException();
                    break;
                case TRANSACTION_openDevice /*2*/:
                    openDevice(data.readLong());
                    reply.writeNoException();
                    break;
                case TRANSACTION_closeDevice /*3*/:
                    deviceId = data.readLong();
                    // Any non-zero int becomes true, which matches the proxy's 1/0 encoding.
                    boolean shouldCloseDevice = 0 != data.readInt();
                    closeDevice(deviceId, shouldCloseDevice);
                    reply.writeNoException();
                    break;
                case TRANSACTION_reportError /*4*/:
                    deviceId = data.readLong();
                    // The casts are needed because ParcelHelper.readParcelable returns Object; a 0
                    // flag from the proxy yields null here.
                    GHException ghException = (GHException) ParcelHelper.readParcelable(data, GHException.CREATOR);
                    UsbError usbError = (UsbError) ParcelHelper.readParcelable(data, UsbError.CREATOR);
                    reportError(deviceId, ghException, usbError);
                    // This runs only after the call returns; if reportError throws, no
                    // no-exception header is written here.
                    reply.writeNoException();
                    break;
                case TRANSACTION_reportProgress /*5*/:
                    deviceId = data.readLong();
                    int progress = data.readInt();
                    reportProgress(deviceId, progress);
                    reply.writeNoException();
                    break;
                case TRANSACTION_listFiles /*6*/:
                    DataType dataType = (DataType) ParcelHelper.readParcelable(data, DataType.CREATOR);
                    deviceId = data.readLong();
                    usbId = data.readInt();
                    List<UsbFileInfo> files = listFiles(dataType, deviceId, usbId);
                    reply.writeNoException();
                    // The flag 1 is PARCELABLE_WRITE_RETURN_VALUE and marks each element as a
                    // return value for its writeToParcel; requests use 0. A null list is written
                    // as -1.
                    ParcelHelper.writeParcelableList(reply, files, 1);
                    break;
                case TRANSACTION_listUpdates /*7*/:
                    deviceId = data.readLong();
                    usbId = data.readInt();
                    List<UpdateFile> updates = listUpdates(deviceId, usbId);
                    reply.writeNoException();
                    ParcelHelper.writeParcelableList(reply, updates, 1);
                    break;
                case TRANSACTION_getSupportedTypes /*8*/:
                    deviceId = data.readLong();
                    usbId = data.readInt();
                    List<DataType> supportedTypes = getSupportedTypes(deviceId, usbId);
                    reply.writeNoException();
                    ParcelHelper.writeParcelableList(reply, supportedTypes, 1);
                    break;
                case TRANSACTION_readFile /*9*/:
                    fileId = data.readInt();
                    // Read order is file id, expected length, device id, usb id, the same order
                    // the proxy writes.
                    int expectedLength = data.readInt();
                    deviceId = data.readLong();
                    usbId = data.readInt();
                    String readResult = readFile(fileId, expectedLength, deviceId, usbId);
                    reply.writeNoException();
                    reply.writeString(readResult);
                    break;
                case TRANSACTION_deleteFile /*10*/:
                    fileId = data.readInt();
                    boolean shouldDelete = 0 != data.readInt();
                    deviceId = data.readLong();
                    usbId = data.readInt();
                    boolean deleted = deleteFile(fileId, shouldDelete, deviceId, usbId);
                    reply.writeNoException();
                    reply.writeInt(deleted ? 1 : 0);
                    break;
                case TRANSACTION_registerListener /*11*/:
                    // The listener arrives as a raw binder and is turned back into a
                    // UsbConnectionListener before the call.
                    boolean registered = registerListener(
                            UsbConnectionListener.UsbConnectionListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(registered ? 1 : 0);
                    break;
                case TRANSACTION_uploadFile /*12*/:
                    UpdateFile updateFile = (UpdateFile) ParcelHelper.readParcelable(data, UpdateFile.CREATOR);
                    int updateVersion = data.readInt();
                    long length = data.readLong();
                    String path = data.readString();
                    deviceId = data.readLong();
                    usbId = data.readInt();
                    boolean uploaded = uploadFile(updateFile, updateVersion, length, path, deviceId, usbId);
                    reply.writeNoException();
                    reply.writeInt(uploaded ? 1 : 0);
                    break;
                case TRANSACTION_unregisterListener /*13*/:
                    boolean unregistered = unregisterListener(
                            UsbConnectionListener.UsbConnectionListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(unregistered ? 1 : 0);
                    break;
                case TRANSACTION_getIdentifier /*14*/:
                    // No arguments are read; the long result follows the no-exception header.
                    long identifier = getIdentifier();
                    reply.writeNoException();
                    reply.writeLong(identifier);
                    break;
                default:
                    // Binder's own onTransact decides on any other code and returns false for
                    // codes it does not handle. Only the cases above reach the return of true.
                    return super.onTransact(code, data, reply, flags);
            }
            return true;
        }
    }

    /**
     * Shared encoding for optional Parcelable objects and lists: an int flag (1 present, 0 absent)
     * goes before each object, and a count (or -1) goes before each list.
     */
    public static class ParcelHelper {
        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> creator) {
            // Any non-zero flag means an object follows, and the creator reads it from the current
            // position.
            if (0 != parcel.readInt()) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }

        private static <T extends Parcelable> void writeNullable(Parcel dest, T value, int flags) {
            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, flags);
                return;
            }
            dest.writeInt(0);
        }

        private static <T extends Parcelable> void writeNullableList(Parcel dest, List<T> value, int flags) {
            if (value == null) {
                // -1 marks a null list, so it can be told apart from an empty list, which is
                // written as count 0 with no elements.
                dest.writeInt(-1);
                return;
            }
            // For example, the list [a, null] is written as 2, then 1 followed by a's fields, then
            // 0.
            int N = value.size();
            dest.writeInt(N);
            for (int i = 0; i < N; i++) {
                // Null elements are allowed inside a list and cost only a 0 flag.
                writeNullable(dest, value.get(i), flags);
            }
        }

        /**
         * The raw Creator and the Object return let callers pass any creator. The caller must cast
         * to the type that creator builds, and a mismatch fails with ClassCastException at that
         * cast.
         */
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullable(parcel, creator);
        }

        public static void writeParcelable(Parcel dest, Parcelable value, int flags) {
            writeNullable(dest, value, flags);
        }

        /**
         * Takes a raw List so typed lists pass without conversion; an element that is not
         * Parcelable fails with ClassCastException when it is written.
         */
        public static void writeParcelableList(Parcel dest, List value, int flags) {
            writeNullableList(dest, value, flags);
        }
    }

    /**
     * Every call is a no-op: void methods do nothing, queries return null, boolean calls return
     * false, getIdentifier returns 0 and asBinder returns null. It can be handed to code that
     * needs a UsbDelegate when there is no remote side, but callers must accept null lists and
     * strings from it.
     */
    class NullUsbDelegate implements UsbDelegate {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void connectDevice(long deviceId) throws RemoteException {
        }

        @Override
        public void openDevice(long mDeviceId) throws RemoteException {
        }

        @Override
        public void closeDevice(long mDeviceId, boolean shouldCloseDevice) throws RemoteException {
        }

        @Override
        public void reportError(long mDeviceId, GHException e, UsbError reason) throws RemoteException {
        }

        @Override
        public void reportProgress(long mDeviceId, int progress) throws RemoteException {
        }

        @Override
        public List<UsbFileInfo> listFiles(DataType dataType, long deviceId, int usbId) throws RemoteException {
            // Returns null, not an empty list.
            return null;
        }

        @Override
        public List<UpdateFile> listUpdates(long deviceId, int usbId) throws RemoteException {
            return null;
        }

        @Override
        public List<DataType> getSupportedTypes(long deviceId, int usbId) throws RemoteException {
            return null;
        }

        @Override
        public String readFile(int fileId, int expectedLength, long deviceId, int usbId) throws RemoteException {
            return null;
        }

        @Override
        public boolean deleteFile(int fileId, boolean shouldDelete, long deviceId, int usbId) throws RemoteException {
            return false;
        }

        @Override
        public boolean registerListener(UsbConnectionListener connectionListener) throws RemoteException {
            return false;
        }

        @Override
        public boolean uploadFile(UpdateFile updateFile, int updateVersion, long length, String path, long deviceId, int usbId) throws RemoteException {
            return false;
        }

        @Override
        public boolean unregisterListener(UsbConnectionListener connectionListener) throws RemoteException {
            return false;
        }

        @Override
        public long getIdentifier() throws RemoteException {
            return 0;
        }
    }

    /**
     * Each declaration below maps to one TRANSACTION_ code. Adding a method needs a new code, a
     * proxy method and an onTransact case that read and write the same fields in the same order.
     */
    void closeDevice(long deviceId, boolean shouldCloseDevice) throws RemoteException;

    void connectDevice(long deviceId) throws RemoteException;

    boolean deleteFile(int fileId, boolean shouldDelete, long deviceId, int usbId) throws RemoteException;

    /**
     * Takes no arguments, so only the interface token is sent.
     */
    long getIdentifier() throws RemoteException;

    List<DataType> getSupportedTypes(long deviceId, int usbId) throws RemoteException;

    List<UsbFileInfo> listFiles(DataType dataType, long deviceId, int usbId) throws RemoteException;

    List<UpdateFile> listUpdates(long deviceId, int usbId) throws RemoteException;

    void openDevice(long deviceId) throws RemoteException;

    /**
     * The result travels as a String and may be null.
     */
    String readFile(int fileId, int expectedLength, long deviceId, int usbId) throws RemoteException;

    void reportError(long deviceId, GHException e, UsbError reason) throws RemoteException;

    void reportProgress(long deviceId, int progress) throws RemoteException;

    /**
     * The outcomes of registering and unregistering travel as an int, and any non-zero value
     * arrives as true.
     */
    boolean registerListener(UsbConnectionListener connectionListener) throws RemoteException;

    boolean unregisterListener(UsbConnectionListener connectionListener) throws RemoteException;

    boolean uploadFile(UpdateFile updateFile, int updateVersion, long length, String path, long deviceId, int usbId) throws RemoteException;
}
