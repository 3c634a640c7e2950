/*
 * Manages the Android bound-service connection to the SDK service and turns it into a
 * ControlCenter for callers. bind checks that the service is alive, calls bindService if not
 * already bound, then blocks up to five seconds on connectionFuture. onServiceConnected completes
 * that future after completeBind builds the ControlCenter, or fails it with completeBind's
 * exception. The disconnect, binding-death and unbind paths clear the bound flag and swap in a
 * fresh connectionFuture, so a later bind waits again. They also complete the current
 * disconnectFuture, which was handed to the managers built for that connection.
 */
package com.garmin.health;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.NonNull;
import com.garmin.health.internal.InitArgs;
import com.garmin.health.service.AbstractServiceDeviceManager;
import com.garmin.health.service.PairingServiceManager;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import com.google.common.base.Throwables;

public class HealthServiceConnection implements ServiceConnection {
   /**
    * Action string broadcast from onBindingDied.
    */
   public static final String bindingDiedAction = "com.garmin.health.ACTION_SERVICE_BINDING_DIED";
   /**
    * Action string broadcast from onServiceDisconnected.
    */
   public static final String processDiedAction = "com.garmin.health.ACTION_SERVICE_PROCESS_DIED";
   private static final Logger logger = Logger.forClass(HealthServiceConnection.class);
   private final Context applicationContext;
   private final Supplier<Context> activityContextSupplier;
   /**
    * Settled by onServiceConnected (success or the completeBind exception) or failed by
    * onNullBinding. It is replaced with a new unset future whenever the connection is lost or
    * unbound, so each bind after that waits for a fresh connection.
    */
   private SettableFuture<Void> connectionFuture = SettableFuture.create();
   /**
    * Null until the first onServiceConnected, which creates a new one for each connection. It is
    * completed with a null value on disconnect, binding death or unbind.
    */
   private SettableFuture<Void> disconnectFuture = null;
   /**
    * Set true only in onServiceConnected. unbind uses getAndSet, so at most one caller runs the
    * unbind body per bound period.
    */
   private final AtomicBoolean isBound = new AtomicBoolean(false);
   /**
    * The same AtomicReference instance is passed to the device manager in completeBind, so setting
    * or clearing it here is seen there too.
    */
   private final AtomicReference<IRemoteGHService> serviceReference = new AtomicReference();
   /**
    * Built on the first successful completeBind and reused on every later reconnection; it is
    * never reset.
    */
   private ControlCenter controlCenter;
   private InitArgs initArgs;
   /**
    * Register-client runnable taken from the device manager and rerun on every completeBind.
    */
   private Runnable postBindAction;

   public static HealthServiceConnection create(Context applicationContext, Supplier<Context> activityContextSupplier) {
      return new HealthServiceConnection(applicationContext, activityContextSupplier);
   }

   public boolean isBound() {
      return this.isBound.get();
   }

   /**
    * Falls back to android.util.Log with tag GarminHealth when logger is null.
    */
   public static void logVerbose(String message) {
      if (logger != null) {
         logger.verbose(message);
      } else {
         Log.d("GarminHealth", message);
      }

   }

   @VisibleForTesting
   public static void logInfo(String message) {
      if (logger != null) {
         logger.info(message);
      } else {
         Log.d("GarminHealth", message);
      }

   }

   @VisibleForTesting
   public static void logError(String message) {
      if (logger != null) {
         logger.error(message);
      } else {
         Log.e("GarminHealth", message);
      }

   }

   public InitArgs getInitArgs() {
      return this.initArgs;
   }

   @VisibleForTesting
   public static Intent createServiceIntent(Context context, Class<?> cls) {
      return new Intent(context, cls);
   }

   /**
    * The body runs only when currently bound, so repeated calls do nothing. Both service handles
    * are cleared before unbindService. Because unbindService does not trigger
    * onServiceDisconnected, this path resets connectionFuture and completes disconnectFuture
    * itself.
    */
   public void unbind(Context context) throws Throwable {
      if (this.isBound.getAndSet(false)) {
         AbstractGarminHealthService.setServiceSupplier((IRemoteGHService)null);
         this.serviceReference.set(null);
         context.unbindService(this);
         this.connectionFuture = SettableFuture.create();
         if (this.disconnectFuture != null && !this.disconnectFuture.isDone()) {
            this.disconnectFuture.set(null);
         }
      }

   }

   @NonNull
   public ControlCenter bind(@NonNull Context context, InitArgs initArgs) throws GarminHealthInitializationException {
      Boolean aliveResult;
      logVerbose("bindService()");
      this.initArgs = initArgs;
      aliveResult = AbstractGarminHealthService.isAlive(context);

      // A null result counts as not alive, just like FALSE.
      if (aliveResult != Boolean.TRUE) {
         logVerbose("GarminHealthService is not alive, this is an error.");
         GarminHealthInitializationException e = new GarminHealthInitializationException(new IllegalStateException("The Health SDK Service was not running when we attempted to bind to it, this should not be possible."));
         logError(String.format("Binding while SDK Service not alive... error=[%s]", Throwables.getStackTraceAsString(e)));
         throw e;
      } else {
         if (!this.isBound.get()) {
            logVerbose("Service is not bound, binding now...");
            logVerbose(String.format("Binding Context [%s]", context));
            Intent serviceIntent = createServiceIntent(context, GarminHealthService.class);
            boolean didBindStart = context.bindService(serviceIntent, this, 0);
            logVerbose("Called bindService() returned startedBinding=" + didBindStart);
         }

         logVerbose("Waiting for mConnectionFuture...");
         // Guava wraps a timeout, an interruption, or a failure set by onNullBinding or
         // completeBind into GarminHealthInitializationException.
         Futures.getChecked(this.connectionFuture, GarminHealthInitializationException.class, 5L, TimeUnit.SECONDS);
         logVerbose("mConnectionFuture returned without error.");
         // Guards the case where the future succeeded but no ControlCenter was stored.
         if (this.controlCenter == null) {
            logVerbose("controlCenter was null, throwing error");
            throw new GarminHealthInitializationException(new IllegalStateException("Even though SDK Service appears to be bound, Controller was null."));
         } else {
            logVerbose("returning bindService=" + this.controlCenter);
            return this.controlCenter;
         }
      }
   }

   /**
    * The service returns a path string. A string starting with ERROR$ becomes an
    * IllegalStateException carrying that text; any other string is wrapped as a File without
    * checking that it exists.
    */
   private static File readFile(IRemoteGHService service) throws Exception {
      String path = service.getServiceVersion();
      if (path.startsWith("ERROR$")) {
         throw new IllegalStateException(path);
      } else {
         return new File(path);
      }
   }

   /**
    * serviceReference is updated first, so after a reconnection the existing device manager, which
    * shares that reference, sees the new interface. Only the first call builds the device manager,
    * the adapters and the ControlCenter. Later calls only swap the reference and rerun
    * postBindAction.
    */
   public void completeBind(IRemoteGHService service, SettableFuture<Void> disconnectFuture) throws Throwable {
      this.serviceReference.set(service);
      if (this.controlCenter == null) {
         logVerbose("completeBind()");
         AuthHandler definitionInterface = service.getFileService();
         RequestManagerInterface requestInterface = service.getUpdateService();
         AbstractServiceDeviceManager deviceManager = createDeviceManager(this.serviceReference, disconnectFuture, this.initArgs);
         this.postBindAction = deviceManager.getRegisterClientRunnable();
         this.controlCenter = ControlCenter.createFromService(this.applicationContext, this.initArgs, deviceManager, createServiceBridge(this.applicationContext, service, disconnectFuture), createDefinitionAdapter(definitionInterface), createRequestAdapter(requestInterface), this.activityContextSupplier);
      }

      // Runs on every connection, so the device manager's register-client runnable is repeated
      // against the current service after each reconnect.
      this.postBindAction.run();
   }

   @VisibleForTesting
   public static RemoteServiceDataManager createServiceBridge(Context context, @NonNull IRemoteGHService serviceInterface, SettableFuture<Void> disconnectTokenFuture) {
      return new RemoteServiceDataManager(context, serviceInterface, disconnectTokenFuture);
   }

   @VisibleForTesting
   public static DeviceDefinitionProviderImpl createDefinitionAdapter(AuthHandler definitionInterface) {
      return new DeviceDefinitionProviderImpl(definitionInterface);
   }

   @VisibleForTesting
   public static DefaultRequestManager createRequestAdapter(RequestManagerInterface requestManagerInterface) {
      return new DefaultRequestManager(requestManagerInterface);
   }

   @VisibleForTesting
   public static PairingServiceManager createDeviceManager(@NonNull AtomicReference<IRemoteGHService> ghServiceReference, SettableFuture<Void> disconnectFuture, InitArgs initArgs) {
      return new PairingServiceManager(ghServiceReference, disconnectFuture, initArgs);
   }

   /**
    * Captures the service handle at call time. With no handle it returns an already-failed future;
    * otherwise readFile runs on the cached executor using that captured handle even if a
    * disconnect follows.
    */
   public ListenableFuture<File> requestFile() {
      IRemoteGHService serviceInterface = this.serviceReference.get();
      return serviceInterface == null ? Futures.immediateFailedFuture(new IllegalStateException("Failed to acquire handle on Health SDK Service from established connection")) : FutureExecutors.getCachedExecutor().submit(() -> {
         return readFile(serviceInterface);
      });
   }

   private HealthServiceConnection(Context applicationContext, Supplier<Context> activityContextSupplier) {
      this.applicationContext = applicationContext;
      this.activityContextSupplier = activityContextSupplier;
   }

   @Override
   public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
      logVerbose("onServiceConnected()");
      this.isBound.set(true);
      logVerbose("mIsServiceBound set to true");
      IRemoteGHService serviceInterface = IRemoteGHService.Stub.asInterface(iBinder);
      AbstractGarminHealthService.setServiceSupplier(serviceInterface);
      logVerbose("AbstractGarminHealthService.setGlobalFunction() set");
      // Assigns both the field and a local, so this connection keeps exactly the future it
      // created.
      SettableFuture<Void> disconnectFuture = this.disconnectFuture = SettableFuture.create();

      try {
         this.completeBind(serviceInterface, disconnectFuture);
         logVerbose("completeBind called");
         if (this.connectionFuture.isDone()) {
            logVerbose("mConnectionFuture is already done");
            logger.error("ServiceConnection has a connection future that is already complete. This property should be updated each time the service becomes disconnected.");
         } else {
            logVerbose("Setting mConnectionFuture");
            this.connectionFuture.set(null);
         }
      } catch (Throwable e) {
         logVerbose(String.format("error in completeBind(): [%s]", Throwables.getStackTraceAsString(e)));
         if (this.connectionFuture.isDone()) {
            logVerbose("mConnectionFuture is already done");
            logger.error("ServiceConnection has a connection future that is already complete. This property should be updated each time the service becomes disconnected.", e);
         } else {
            logVerbose("Setting mConnectionFuture exception");
            this.connectionFuture.setException(e);
         }
      }

   }

   @Override
   public void onServiceDisconnected(ComponentName componentName) {
      logVerbose("onServiceDisconnected()");
      this.isBound.set(false);
      logVerbose("mIsServiceBound set to false");
      AbstractGarminHealthService.setServiceSupplier((IRemoteGHService)null);
      this.serviceReference.set(null);
      logVerbose("AbstractGarminHealthService.setGlobalFunction() unset");
      BroadcastUtil.sendBroadcast("com.garmin.health.ACTION_SERVICE_PROCESS_DIED", this.applicationContext);
      logger.error("The Garmin Health Service process died, please use initialize() to re-init the SDK for further use.");
      // A fresh future makes the next bind wait for a new connection instead of returning the old
      // result.
      this.connectionFuture = SettableFuture.create();
      if (this.disconnectFuture != null && !this.disconnectFuture.isDone()) {
         this.disconnectFuture.set(null);
      }

   }

   @Override
   public void onBindingDied(ComponentName componentName) {
      logVerbose("onBindingDied()");
      this.isBound.set(false);
      logVerbose("mIsServiceBound set to false");
      BroadcastUtil.sendBroadcast("com.garmin.health.ACTION_SERVICE_BINDING_DIED", this.applicationContext);
      logVerbose("ACTION_SERVICE_BINDING_DIED broadcast sent");
      logger.error("Binding to the Garmin Health Service Died, Use restart() to rebind to this interface()");
      this.connectionFuture = SettableFuture.create();
      logVerbose("mConnectionFuture reset");
      if (this.disconnectFuture != null && !this.disconnectFuture.isDone()) {
         logVerbose("Finishing mDisconnectFuture");
         this.disconnectFuture.set(null);
      }

   }

   @Override
   public void onNullBinding(ComponentName componentName) {
      logVerbose("onNullBinding()");
      this.isBound.set(false);
      logVerbose("mIsServiceBound set to false");
      if (this.connectionFuture != null) {
         this.connectionFuture.setException(new IllegalStateException("Null binding"));
         logVerbose("Setting error in mConnectionFuture");
      }

   }

   @Override
   public String toString() {
      return "HealthServiceConnection{mApplicationContext=" + applicationContext + ", mConnectionFuture=" + describeFuture(connectionFuture) + ", mDisconnectFuture=" + describeFuture(disconnectFuture) + ", mIsServiceBound=" + isBound + ", mControlCenter="+controlCenter + ", mInitArgs="+initArgs + ", mActivityContextSupplier="+activityContextSupplier +"}";
   }


   /**
    * getChecked is called only on finished futures, so toString never blocks. A failed future is
    * rendered with its stack trace instead of propagating the exception.
    */
   private String describeFuture(SettableFuture<?> future) {
      if (future == null) {
         return null;
      } else {
         if (future.isDone()) {
            try {
               return String.format("Future.get()=%s", Futures.getChecked(future, Exception.class));
            } catch (Exception e) {
               return String.format("Future.get()=throws[%s]", Throwables.getStackTraceAsString(e));
            }
         } else {
            return "Future.isDone()=false";
         }
      }
   }
}
