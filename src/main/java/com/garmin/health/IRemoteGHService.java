/*
 * Declares the binder contract between apps and the health service: device lookup and connection
 * state, listener, scanner and session registration, time-range data requests answered through a
 * Consumer, real-time streaming, USB attachment and handles to further sub-services. Stub ties an
 * implementation to DESCRIPTOR in its constructor, which is what lets asInterface find that
 * implementation again through queryLocalInterface. The real-time and USB calls hand back a
 * GHException as their result, while every method also declares RemoteException. Some calls name a
 * device by MAC address and others by device unit id, so callers must pass the matching
 * identifier.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.listeners.IRealTimeDataListener;
import com.garmin.health.usb.UsbDeviceInfo;

import java.util.List;

/**
 * Binder interface of the SDK service (GarminHealthService), implemented by
 * AbstractGarminHealthService.ServiceBinder and used by HealthServiceConnection and the
 * service-side device managers.
 */
public interface IRemoteGHService extends IInterface {
    /**
     * Stub registers this token with attachInterface and asInterface looks it up, so both sides
     * must use the same string or asInterface yields null.
     */
    String DESCRIPTOR = "com.garmin.health.IRemoteGHService";

    boolean isClientRegistered(long id) throws RemoteException;

    List<String> getDeviceAddresses() throws RemoteException;

    IDevice getDevice(String address) throws RemoteException;

    boolean isInitialized() throws RemoteException;

    boolean isDeviceConnected(String macAddress) throws RemoteException;

    boolean registerListener(ConnectionListener listener) throws RemoteException;

    boolean unregisterListener(ConnectionListener listener) throws RemoteException;

    /**
     * Returns nothing, so whatever the service produces for the range reaches the caller only
     * through the given Consumer; the same holds for the other request methods below.
     */
    void requestSyncData(String deviceUnitId, long startTimeStamp, long endTimeStamp, Consumer consumer) throws RemoteException;

    void requestDeviceInfo(String deviceUnitId, Consumer consumer) throws RemoteException;

    void requestActivityData(String deviceUnitId, long startTimeStamp, long endTimeStamp, Consumer consumer) throws RemoteException;

    void requestLoggedData(String deviceUnitId, String loggingType, long startTimeStamp, long endTimeStamp, Consumer consumer) throws RemoteException;

    void requestOrderedLoggedData(String deviceUnitId, String loggingType, long startTimeStamp, long endTimeStamp, String dataOrdering, Consumer consumer) throws RemoteException;

    /**
     * The synchronous companion of the range requests: it answers with a boolean directly instead
     * of going through a Consumer.
     */
    boolean hasDataInRange(String deviceUnitId, long startTimeStamp, long endTimeStamp) throws RemoteException;

    /**
     * Start and stop each take a list of types, so one listener can be attached or detached for
     * several real-time data types in a single call.
     */
    GHException startRealTimeDataListener(IRealTimeDataListener updateListener, List<RealTimeDataType> realTimeTypes) throws RemoteException;

    GHException stopRealTimeDataListener(IRealTimeDataListener updateListener, List<RealTimeDataType> dataTypes) throws RemoteException;

    /**
     * Keyed by MAC address, unlike the request methods above that take a device unit id.
     */
    GHException startRealTimeData(String macAddress, List<RealTimeDataType> dataTypes) throws RemoteException;

    GHException stopRealTimeData(String macAddress, List<RealTimeDataType> dataTypes) throws RemoteException;

    boolean isDeviceBonded(String macAddress) throws RemoteException;

    boolean registerDeviceListener(IDevicePairedStateListener pairedStateListener) throws RemoteException;

    boolean unregisterDeviceListener(IDevicePairedStateListener pairedStateListener) throws RemoteException;

    void setCompanionDelegate(CompanionDeviceDelegate delegate) throws RemoteException;

    boolean registerScanner(IGarminDeviceScanner deviceScannerCallback) throws RemoteException;

    boolean unregisterScanner(IGarminDeviceScanner scannerCallback) throws RemoteException;

    boolean registerSessionListener(SessionListener updateListener) throws RemoteException;

    boolean unregisterSessionListener(SessionListener syncListener) throws RemoteException;

    ProbeInterface getSettingsService() throws RemoteException;

    /** Path of a heap dump of the service process, or "ERROR$" and the message. */
    String getServiceVersion() throws RemoteException;

    GHException attachUsbDevice(UsbDelegate delegate, UsbDeviceInfo usbDeviceInfo) throws RemoteException;

    boolean isUsbDeviceSupported(UsbDeviceInfo deviceInfo) throws RemoteException;

    byte[] sendRawCommand(byte[] commandBytes) throws RemoteException;

    ForgetResult getDeviceSession(String macAddress) throws RemoteException;

    AuthHandler getFileService() throws RemoteException;

    RequestManagerInterface getUpdateService() throws RemoteException;

    void connectDevice(Consumer consumer, DeviceCallback callback, ScannedBleDevice scannedBleDevice) throws RemoteException;

    /**
     * Service side. Only the in-process form is written: asInterface returns the service's own
     * binder object when client and service share a process, and null for a binder of another
     * process (no Parcel proxy exists for this interface).
     */
    abstract class Stub extends Binder implements IRemoteGHService {
        /**
         * Without this registration queryLocalInterface would find nothing, and asInterface would
         * return null even inside the service's own process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null.
         */
        public static IRemoteGHService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also gives null when the object registered under DESCRIPTOR is
            // not an IRemoteGHService, so callers must handle null from either path.
            return iin instanceof IRemoteGHService ? (IRemoteGHService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // Stub is itself the Binder, so the interface and its binder are the same object.
            return this;
        }
    }
}
