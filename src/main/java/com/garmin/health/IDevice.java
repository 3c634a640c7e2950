/*
 * Declares the calls a client makes on one device through the SDK service: identity and state
 * queries, support-status checks, download control, logging and actigraphy setup, and listener
 * registration. Stub connects an implementation to DESCRIPTOR so that a binder can be turned back
 * into that implementation within the same process. IDevicePairedStateListener passes each device
 * binder it receives through Stub.asInterface.
 */
package com.garmin.health;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.garmin.device.realtime.AccelerometerSamplingRate;
import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.health.customlog.ActigraphyConfiguration;
import com.garmin.health.customlog.LoggingType;
import com.garmin.health.settings.ConnectIqItem;
import com.garmin.health.settings.SupportStatus;

import java.util.List;

/**
 * Binder interface of one device of the SDK service, implemented by
 * AbstractGarminHealthService.DeviceProxy. The int-returning calls answer at once; their result
 * reaches the Consumer later.
 */
public interface IDevice extends IInterface {
    /**
     * Stub's constructor registers under this key and asInterface looks it up, so a device binder
     * converts back to IDevice only while both sides use this same value.
     */
    String DESCRIPTOR = "com.garmin.health.IDevice";

    String address() throws RemoteException;

    SupportStatus batteryPercentageSupportStatus() throws RemoteException;

    int pauseDownload(Consumer consumer) throws RemoteException;

    int cancelDownload(Consumer consumer) throws RemoteException;

    int resumeDownload(Consumer consumer) throws RemoteException;

    SupportStatus connectIqLaunchSupportStatus() throws RemoteException;

    ConnectionState connectionState() throws RemoteException;

    SupportStatus dataLoggingSupportStatus() throws RemoteException;

    int firmwareVersion() throws RemoteException;

    String friendlyName() throws RemoteException;

    SupportStatus getDeviceSupportStatus() throws RemoteException;

    int image() throws RemoteException;

    SetupState setupState() throws RemoteException;

    DeviceModel model() throws RemoteException;

    SupportStatus notificationSupportStatus() throws RemoteException;

    boolean reconnectionEnabled() throws RemoteException;

    RemoteSyncRequest requestSync() throws RemoteException;

    void samplingFrequency(AccelerometerSamplingRate samplingRate) throws RemoteException;

    List<LoggingType> supportedLoggingTypes() throws RemoteException;

    List<RealTimeDataType> supportedRealTimeTypes() throws RemoteException;

    long unitId() throws RemoteException;

    GHException getLastError() throws RemoteException;

    int addDeviceListener(Consumer consumer) throws RemoteException;

    int removeDeviceListener(Consumer consumer) throws RemoteException;

    int launchConnectIqApp(Consumer consumer, ConnectIqItem connectIqItem) throws RemoteException;

    int setAllowSleep(boolean allowSleep, Consumer consumer) throws RemoteException;

    int setDeadband(boolean zeroCrossingEnabled, int deadband, Consumer consumer) throws RemoteException;

    int configureActigraphy(ActigraphyConfiguration gravityActigraphyConfiguration, ActigraphyConfiguration wristMountedGravityActigraphyConfiguration, ActigraphyConfiguration nonGravityActigraphyConfiguration, Consumer consumer) throws RemoteException;

    int startLogging(LoggingType loggingType, Consumer consumer) throws RemoteException;

    int setLoggingEnabled(LoggingType loggingType, boolean isEnable, Consumer consumer) throws RemoteException;

    int setLoggingEnabledWithInterval(LoggingType loggingType, boolean isEnable, int updateIntervalSec, Consumer consumer) throws RemoteException;

    boolean isDownloadingLoggedData() throws RemoteException;

    /**
     * Device side. Only the in-process form is written: asInterface returns the local object and
     * null for a binder of another process (no Parcel proxy exists for this interface).
     */
    abstract class Stub extends Binder implements IDevice {
        public Stub() {
            // Registers this object so that queryLocalInterface on its binder returns it. Without
            // this call, asInterface would return null even for a binder created in this process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDevice asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface gives null for a binder from another process, and instanceof is
            // false for null. Such a binder therefore ends as null rather than as a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IDevice ? (IDevice) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, so passing it to writeStrongInterface sends this object,
            // and asInterface on the receiving side of the same process returns it.
            return this;
        }
    }
}
