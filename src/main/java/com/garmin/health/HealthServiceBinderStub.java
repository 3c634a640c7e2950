/*
 * Stands in for the remote health service once it has died. Each overridden call logs an error
 * through logDefault and then answers with a fixed default instead of doing any work. Query
 * methods return null or false, and getDeviceSession returns an already completed empty result.
 * Methods that take a Consumer return at once and post the default to it on the given Handler, so
 * the caller's callback still fires, later and on the handler's thread. The only state is the
 * logger and handler passed to the constructor.
 */
package com.garmin.health;

import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.garmin.device.realtime.RealTimeDataType;
import com.garmin.device.realtime.listeners.IRealTimeDataListener;
import com.garmin.health.customlog.LoggingResult;
import com.garmin.health.usb.UsbDeviceInfo;

import java.util.List;

public class HealthServiceBinderStub extends IRemoteGHService.Stub {
   /**
    * Receives one error line for each call made on this object.
    */
   private final Logger logger;
   /**
    * Each callback notification is posted here, so none of them runs inside the calling method.
    */
   private final Handler handler;

   /**
    * Each notify helper hands a Consumer one default value and drops any RemoteException it
    * throws, so a failing callback cannot throw on the handler thread. This one reports a null
    * device.
    */
   private static void notifyDevice(Consumer cc) {
      try {
         cc.onDevice(null);
      } catch (RemoteException ignored) {
      }

   }

   /**
    * Reports false; its body is the same as notifyFlag.
    */
   private static void notifyFlagInterval(Consumer cc) {
      try {
         cc.onFlag(false);
      } catch (RemoteException ignored) {
      }

   }

   private static void notifyFlag(Consumer cc) {
      try {
         cc.onFlag(false);
      } catch (RemoteException ignored) {
      }

   }

   private static void notifyCursor(Consumer cc) {
      try {
         // The cast tells the compiler which parameter type the null is meant for.
         cc.onCursor((LoggedDataCursor)null);
      } catch (RemoteException ignored) {
      }

   }

   private static void notifyLoggingResult(Consumer cc) {
      try {
         cc.onLoggingResult((LoggingResult)null);
      } catch (RemoteException ignored) {
      }

   }

   private static void notifyInteger(Consumer cc) {
      try {
         cc.onInteger(-1);
      } catch (RemoteException ignored) {
      }

   }

   @Override
   public void setCompanionDelegate(CompanionDeviceDelegate companionDeviceDelegate) throws RemoteException {
      // The delegate is ignored; only the error line is written.
      this.logDefault("registerCompanionDeviceDelegate", this.logger);
   }

   @Override
   public byte[] sendRawCommand(byte[] cmd) throws RemoteException {
      // Returns null rather than an empty array, so callers must handle a missing reply.
      this.logDefault("debugCommand", this.logger);
      return null;
   }

   /**
    * logger must not be null, because every method calls logDefault with it; handler is used only
    * by the methods that take a Consumer.
    */
   public HealthServiceBinderStub(Logger logger, Handler handler) {
      this.logger = logger;
      this.handler = handler;
   }

   @Override
   public IBinder asBinder() {
      // No binder is handed out: asBinder yields null.
      return null;
   }

   /**
    * The label fills the %s placeholder of the message, so each log line carries the label given
    * by the calling method.
    */
   private void logDefault(String function, Logger log) {
      log.error("Garmin Health Service has Died. This call to method [%s()] will return defaulted values. Please reinitialize the Health SDK Service.",
            new Object[]{function});
   }

   @Override
   public List<String> getDeviceAddresses() throws RemoteException {
      this.logDefault("getPairedDevices", this.logger);
      // The default is a null list, not an empty one.
      return null;
   }

   @Override
   public boolean isClientRegistered(long clientId) throws RemoteException {
      this.logDefault("registerClientId", this.logger);
      // Every boolean query in this class answers false, whatever its arguments.
      return false;
   }

   @Override
   public boolean isDeviceConnected(String macAddress) throws RemoteException {
      this.logDefault("enableReconnection", this.logger);
      return false;
   }

   @Override
   public boolean isDeviceBonded(String macAddress) throws RemoteException {
      this.logDefault("disableReconnection", this.logger);
      return false;
   }

   @Override
   public boolean isInitialized() throws RemoteException {
      this.logDefault("isInitialized", this.logger);
      return false;
   }

   @Override
   public ForgetResult getDeviceSession(String macAddress) throws RemoteException {
      this.logDefault("forget", this.logger);
      // Returns an empty session rather than null, so callers get a non-null object: a result
      // that is already done and carries no value.
      return FutureAdapters.wrapFuture(0L, com.google.common.util.concurrent.Futures.immediateFuture(null));
   }

   @Override
   public String getServiceVersion() throws RemoteException {
      this.logDefault("dumpServiceHeap", this.logger);
      return null;
   }

   @Override
   public IDevice getDevice(String macAddress) throws RemoteException {
      this.logDefault("getDevice", this.logger);
      return null;
   }

   @Override
   public void connectDevice(Consumer consumer, DeviceCallback callback, ScannedBleDevice device) {
      this.logDefault("pair", this.logger);
      // The consumer is told of a null device through the handler after this method returns;
      // callback and device are never read.
      this.handler.post(() -> notifyDevice(consumer));
   }

   @Override
   public AuthHandler getFileService() throws RemoteException {
      this.logDefault("getDeviceDefinitionInterface", this.logger);
      // Each getter for a device or sub-service returns null, so callers must check the result
      // before using it.
      return null;
   }

   @Override
   public ProbeInterface getSettingsService() throws RemoteException {
      this.logDefault("getProbeInterface", this.logger);
      return null;
   }

   @Override
   public RequestManagerInterface getUpdateService() throws RemoteException {
      this.logDefault("getRequestManagerInterface", this.logger);
      return null;
   }

   @Override
   public GHException startRealTimeData(String macAddress, List<RealTimeDataType> dataTypes) throws RemoteException {
      this.logDefault("enableRealTimeData", this.logger);
      // Returns null instead of a GHException; the data type list is not read.
      return null;
   }

   @Override
   public GHException stopRealTimeDataListener(IRealTimeDataListener listener, List<RealTimeDataType> dataTypes) throws RemoteException {
      this.logDefault("removeRealTimeDataListener", this.logger);
      return null;
   }

   @Override
   public GHException stopRealTimeData(String macAddress, List<RealTimeDataType> dataTypes) throws RemoteException {
      this.logDefault("disableRealTimeData", this.logger);
      return null;
   }

   @Override
   public boolean unregisterListener(ConnectionListener listener) throws RemoteException {
      this.logDefault("removeConnectionStateListener", this.logger);
      return false;
   }

   @Override
   public GHException startRealTimeDataListener(IRealTimeDataListener listener, List<RealTimeDataType> dataTypes) throws RemoteException {
      this.logDefault("addRealTimeDataListener", this.logger);
      return null;
   }

   @Override
   public boolean unregisterDeviceListener(IDevicePairedStateListener listener) throws RemoteException {
      this.logDefault("removePairedStateListener", this.logger);
      return false;
   }

   @Override
   public boolean hasDataInRange(String macAddress, long startTimestamp, long endTimestamp) throws RemoteException {
      this.logDefault("deleteData", this.logger);
      // Reports no data for any range, whatever the timestamps.
      return false;
   }

   @Override
   public boolean unregisterScanner(IGarminDeviceScanner scanner) throws RemoteException {
      this.logDefault("registerGarminDeviceScanner", this.logger);
      return false;
   }

   @Override
   public boolean registerListener(ConnectionListener listener) throws RemoteException {
      this.logDefault("addConnectionStateListener", this.logger);
      return false;
   }

   @Override
   public boolean unregisterSessionListener(SessionListener listener) throws RemoteException {
      this.logDefault("removeSyncListener", this.logger);
      return false;
   }

   @Override
   public boolean registerDeviceListener(IDevicePairedStateListener listener) throws RemoteException {
      this.logDefault("addPairedStateListener", this.logger);
      return false;
   }

   @Override
   public void requestSyncData(String macAddress, long startTimestamp, long endTimestamp, Consumer callback) throws RemoteException {
      this.logDefault("hasLoggedDataWithInterval", this.logger);
      // Delivers false to callback later through the handler; the address and timestamps are
      // ignored.
      this.handler.post(() -> notifyFlagInterval(callback));
   }

   @Override
   public boolean registerScanner(IGarminDeviceScanner scanner) throws RemoteException {
      this.logDefault("unregisterGarminDeviceScanner", this.logger);
      return false;
   }

   @Override
   public boolean registerSessionListener(SessionListener listener) throws RemoteException {
      this.logDefault("addSyncListener", this.logger);
      return false;
   }

   @Override
   public GHException attachUsbDevice(UsbDelegate delegate, UsbDeviceInfo deviceInfo) throws RemoteException {
      // Returns null and leaves the delegate and USB device untouched.
      this.logDefault("attemptUsbTransfer", this.logger);
      return null;
   }

   @Override
   public boolean isUsbDeviceSupported(UsbDeviceInfo deviceInfo) throws RemoteException {
      this.logDefault("usbTransferInProgress", this.logger);
      return false;
   }

   @Override
   public void requestDeviceInfo(String macAddress, Consumer callback) throws RemoteException {
      this.logDefault("hasLoggedData", this.logger);
      // Same default as requestSyncData: false, posted through the handler.
      this.handler.post(() -> notifyFlag(callback));
   }

   @Override
   public void requestActivityData(String macAddress, long startTimestamp, long endTimestamp, Consumer callback) throws RemoteException {
      this.logDefault("getLoggedDataForDevice", this.logger);
      // Delivers a null LoggingResult through the handler.
      this.handler.post(() -> notifyLoggingResult(callback));
   }

   @Override
   public void requestOrderedLoggedData(String macAddress, String loggingType, long startTimestamp, long endTimestamp, String ordering, Consumer callback) throws RemoteException {
      this.logDefault("getLoggedDataStream", this.logger);
      // Delivers a null LoggedDataCursor; loggingType and ordering are ignored.
      this.handler.post(() -> notifyCursor(callback));
   }

   @Override
   public void requestLoggedData(String macAddress, String loggingType, long startTimestamp, long endTimestamp, Consumer callback) throws RemoteException {
      this.logDefault("getLoggedDataCount", this.logger);
      // Delivers -1 as the default integer, posted through the handler.
      this.handler.post(() -> notifyInteger(callback));
   }
}
