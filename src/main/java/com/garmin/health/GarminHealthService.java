/*
 * Holds the binders a client reaches across processes. DeviceLoggingService forwards logging
 * requests to a wrapped device and sends each result back through the client's Consumer.
 * PairingService pairs a scanned device on a background thread and reports either the device or a
 * GHException. AuthRequestHandler passes authorization requests to a remote listener, wrapping the
 * device and the completion in proxies. Each RemoteException caught here is logged through
 * logRemoteException instead of being rethrown.
 */
package com.garmin.health;

import android.os.RemoteException;

import com.garmin.health.bluetooth.PairingFailedException;
import com.garmin.health.customlog.LoggingConfiguration;
import com.garmin.health.customlog.LoggingError;
import com.garmin.health.customlog.LoggingType;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Service exposing pairing, authentication and logging operations to clients.
 */
public class GarminHealthService extends AbstractGarminHealthService {
  /**
   * Static, so every service instance shares one list; copy-on-write lets readers iterate a
   * snapshot while others change it. releaseResources empties it.
   */
  private final static CopyOnWriteArrayList<com.google.common.util.concurrent.ListenableFuture<Void>> pendingFutures = new CopyOnWriteArrayList<>();

  /**
   * Device proxy that forwards logging requests to the wrapped device.
   */
  public static class DeviceLoggingService extends DeviceProxy {
    public DeviceLoggingService(Throwable t) {
      super(t);
    }

    public DeviceLoggingService(Device device) {
      super(device);
    }

    /**
     * Reads the device's current logging configuration for the type instead of changing it. The
     * result arrives later through notifyStatusResult. The constant 30 is returned whether or not
     * a device is wrapped, and without a device the consumer never hears back.
     */
    @Override
    public int startLogging(LoggingType loggingType, Consumer consumer) throws RemoteException {
      if (device != null) {
        device.getLoggingStatus(
            loggingType,
            (result) -> notifyStatusResult(consumer, result));
      }
      return 30;
    }

    /**
     * The logging type is passed to notifyLoggingResult so it can turn that logging off if the
     * client cannot be reached.
     */
    @Override
    public int setLoggingEnabled(LoggingType loggingType, boolean isEnable, Consumer consumer)
        throws RemoteException {
      if (device != null) {
        device.setLogging(
            loggingType,
            isEnable,
            (result) -> notifyLoggingResult(consumer, loggingType, result));
      }
      return 30;
    }

    /**
     * The type and interval are both kept for notifyIntervalResult, which reuses them to turn
     * logging off if the client cannot be reached.
     */
    @Override
    public int setLoggingEnabledWithInterval(LoggingType loggingType, boolean isEnable, int updateIntervalSec,
                                             Consumer consumer)
        throws RemoteException {
      if (device != null) {
        device.setLoggingWithInterval(
            loggingType,
            isEnable,
            updateIntervalSec,
            (result) -> notifyIntervalResult(consumer, loggingType, updateIntervalSec, result));
      }
      return 30;
    }

    @Override
    public boolean isDownloadingLoggedData() throws RemoteException {
      return device.isDownloadingLoggedData();
    }

    /**
     * Any result that is not a Success is cast to Failure, so the result must be one of the two.
     * Returns null as the Unit value the Kotlin callback type needs.
     */
    private static kotlin.Unit notifyStatusResult(Consumer consumer, GarminHealthResult<LoggingConfiguration, ? extends LoggingError> result) {
      try {
        if (result instanceof Success) {
          consumer.onLoggingConfig(((Success<LoggingConfiguration>) result).getValue());
        }
        else {
          consumer.onLoggingError(((Failure<LoggingConfiguration, LoggingError>) result).getError());
        }
      }
      catch (RemoteException ex) {
        AbstractGarminHealthService.logRemoteException(ex);
      }
      return null;
    }

    private kotlin.Unit notifyLoggingResult(Consumer consumer, LoggingType logType, GarminHealthResult<LoggingConfiguration, ? extends LoggingError> result) {
      try {
        if (result instanceof Success) {
          consumer.onLoggingConfig(((Success<LoggingConfiguration>) result).getValue());
        }
        else {
          consumer.onLoggingError(((Failure<LoggingConfiguration, LoggingError>) result).getError());
        }
      }
      catch (RemoteException ex) {
        // If the client cannot be told, logging of this type is turned off on the device. That
        // request's own outcome goes to fallbackLoggingResult and is dropped.
        AbstractGarminHealthService.logRemoteException(ex);
        device.setLogging(logType, false, GarminHealthService.DeviceLoggingService::fallbackLoggingResult);
      }
      return null;
    }

    private static kotlin.Unit fallbackLoggingResult(GarminHealthResult<LoggingConfiguration, ? extends LoggingError> ignoreResult) {
      // The result is ignored
      return null;
    }

    private kotlin.Unit notifyIntervalResult(Consumer consumer, LoggingType logType, int intervalSec, GarminHealthResult<LoggingConfiguration, ? extends LoggingError> result) {
      try {
        if (result instanceof Success) {
          consumer.onLoggingConfig(((Success<LoggingConfiguration>) result).getValue());
        }
        else {
          consumer.onLoggingError(((Failure<LoggingConfiguration, LoggingError>) result).getError());
        }
      }
      catch (RemoteException ex) {
        AbstractGarminHealthService.logRemoteException(ex);
        // Same fallback as for plain logging, but sent with the original interval while turning
        // the type off.
        device.setLoggingWithInterval(logType, false, intervalSec, GarminHealthService.DeviceLoggingService::fallbackIntervalResult);
      }
      return null;
    }

    private static kotlin.Unit fallbackIntervalResult(GarminHealthResult<LoggingConfiguration, ? extends LoggingError> ignoreResult) {
      // The result is ignored
      return null;
    }
  }

  /**
   * Abstract base that only passes the package id on to DefaultConsumer.
   */
  public static abstract class IdentifiedService extends DefaultConsumer {
    public IdentifiedService(String packageId) {
      super(packageId);
    }
  }

  public static class PairingService extends ServiceBinder {

    public PairingService(Function<Long, Boolean> callback) {
      super(callback);
    }

    /**
     * No auth handler is offered through this service; callers get null.
     */
    @Override
    public AuthHandler getFileService() throws RemoteException {
      return null;
    }

    @Override
    public RequestManagerInterface getUpdateService() throws RemoteException {
      // A fresh empty RequestManagerStub is built on every call.
      return new RequestManagerInterface.RequestManagerStub() {};
    }

    /**
     * Pairs the scanned device on a background executor and reports the result to the consumer.
     */
    @Override
    public void connectDevice(Consumer consumer, DeviceCallback callback, ScannedBleDevice scannedBleDevice) throws RemoteException {
      // Pairing runs on the cached executor, so this method returns before pairing ends. The
      // handler holding the device callback is stored in pendingResults under a System.nanoTime
      // key.
      final var cid = System.nanoTime();
      final var holder = new PairingAuthHandler(callback);
      FutureExecutors.getCachedExecutor().execute(() -> pairAndReport(scannedBleDevice, holder, consumer));
      AbstractGarminHealthService.pendingResults.put(cid, holder);
    }

    /**
     * Blocks its executor thread on the pairing future. Future.get wraps a pairing failure in
     * ExecutionException, so its cause is examined. A PairingFailedException cause is sent as it
     * is. Anything else, including a RemoteException from onDevice or an interruption, is wrapped
     * through PairingFailedException.createFromException with the argument 1. If onException
     * itself fails, that is only logged.
     */
    private static void pairAndReport(ScannedBleDevice scannedBleDevice, PairingAuthHandler holder, Consumer consumer) {
      try {
        final Device result = DeviceManager.asyncPair(scannedBleDevice, holder).get();
        consumer.onDevice(new DeviceLoggingService(result));
      }
      catch (Throwable e) {
        try {
          if (e.getCause() instanceof PairingFailedException) {
            consumer.onException(new GHException(e.getCause()));
          }
          else {
            consumer.onException(new GHException(PairingFailedException.createFromException(e, 1)));
          }
        }
        catch (RemoteException ex) {
          AbstractGarminHealthService.logRemoteException(ex);
        }
      }
    }
  }

  public static class AuthRequestHandler extends PairedStateForwarder {
    public AuthRequestHandler(IDevicePairedStateListener listener) {
      super(listener);
    }

    /**
     * Returns whatever the remote listener answers. If the listener cannot be reached, the
     * completion is answered here with passkey -1, so the authorization does not stay open, and
     * false is returned.
     */
    @Override
    public boolean onAuthRequested(Device device, AuthCompletion completion) {
      try {
        return listener.onPairingRequest(DeviceProxy.forDevice(device), new AuthCompletionProxy(completion));
      }
      catch (RemoteException e) {
        AbstractGarminHealthService.logRemoteException(e);
        completion.setPasskey(-1); // deny on failure
        return false;
      }
    }

  }

  @Override
  public void releaseResources() {
    // Clears only the shared static list, so it affects every service instance at once.
    pendingFutures.clear();
  }
}
