/*
 * Listens for broadcasts saying the health service binding or its process died, and brings the SDK
 * back. A binding loss fetches the context on the supplied executor and restarts the SDK,
 * reporting to the restart callback. A process loss runs all six suppliers on that executor and
 * joins their results into a list. It then builds InitArgs from that list and reinitializes the
 * SDK, reporting to the init callback.
 */
package com.garmin.health.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.garmin.health.AbstractGarminHealth;
import com.garmin.health.FutureExecutors;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

@HealthApi(FlavorProfile.CORE)
public class HealthSdkLifecycleReceiver extends BroadcastReceiver {

    /**
     * Supplies the executor that every supplier runs on and that result callbacks are delivered
     * on; it is called again for each use rather than cached.
     */
    private final Callable<Executor> executorSupplier;
    private final Callable<Context> contextSupplier;
    private final Callable<String> licenseSupplier;
    /**
     * May be null; runOnExecutor then yields an immediate null for this slot.
     */
    @Nullable private final Callable<String> clientIdSupplier;
    @Nullable private final Callable<String> clientSecretSupplier;
    private final Callable<Void> permissionsChecker;
    /**
     * Runs as one of the process-died tasks; its result lands at index 5 of the joined list, which
     * InitArgs does not read.
     */
    private final Callable<Void> sdkDiedSupplier;
    private final HealthSdkActivity.StateCallback initCallback;
    private final HealthSdkActivity.StateCallback startCallback;

    public static final IntentFilter INTENT_FILTER;
    static {
            {
                IntentFilter incompleteFilter = new IntentFilter();
                incompleteFilter.addAction("com.garmin.health.ACTION_SERVICE_BINDING_DIED");
                incompleteFilter.addAction("com.garmin.health.ACTION_SERVICE_PROCESS_DIED");

                // The two-action filter is copied into the public constant through the
                // IntentFilter copy constructor.
                INTENT_FILTER = new IntentFilter(incompleteFilter);
            }
    }

   public  HealthSdkLifecycleReceiver(
            Callable<Executor> mainExecutor,
            Callable<Context> activitySupplier,
            Callable<String> provideLicenseString,
            @Nullable Callable<String> clientIdSupplier,
            @Nullable Callable<String> clientSecretSupplier,
            Callable<Void> checkPermissions,
         Callable<Void> sdkDiedSupplier,
            HealthSdkActivity.StateCallback initCallback,
            HealthSdkActivity.StateCallback restartCallback)
    {
        this.executorSupplier = mainExecutor;
        this.contextSupplier = activitySupplier;
        this.licenseSupplier = provideLicenseString;
        this.clientIdSupplier = clientIdSupplier;
        this.clientSecretSupplier = clientSecretSupplier;
        this.permissionsChecker = checkPermissions;
        this.sdkDiedSupplier = sdkDiedSupplier;
        this.initCallback = initCallback;
        this.startCallback = restartCallback;
    }

    public static class InitArgs {
        final Context context;
        final String licenseString;
        final String clientId;
        final String clientSecret;

        private InitArgs(List<Object> initializeArgs) {
            // Index 0 holds the permission check result and is skipped; these casts rely on the
            // add order in onReceive, and reordering those adds would cast the wrong value or
            // throw ClassCastException.
            this.context = (Context) initializeArgs.get(1);
            this.licenseString = (String) initializeArgs.get(2);
            this.clientId = (String) initializeArgs.get(3);
            this.clientSecret = (String) initializeArgs.get(4);
        }
    }

    /**
     * A null context, for example after the activity stopped, returns a future that resolves to null
     * instead of attempting a restart.
     */
    private static ListenableFuture<Boolean> restartSdk(Context context) throws Exception {
        // A null result reaching StateCallback.onSuccess is reported through its failure action as
        // a NullPointerException.
        return context != null
                ? AbstractGarminHealth.restart(context)
                : Futures.immediateFuture(null);
    }

    private static InitArgs buildInitArgs(List<Object> initializeArgs) throws Exception {
        return new InitArgs(initializeArgs);
    }

    private static ListenableFuture<InitArgs> initializeAsync(List<Object> initializeArgs) throws Exception {
        return FutureExecutors.getCachedExecutor().submit(() -> buildInitArgs(initializeArgs));
    }

    /**
     * Wraps a Callable run on the executor from executorSupplier in a future. A null action
     * completes at once with null, which lets the nullable client suppliers sit in the joined
     * list.
     */
    private <T> ListenableFuture<T> runOnExecutor(Callable<T> action) {
        if (action == null) {
            return Futures.immediateFuture(null);
        }
        SettableFuture<T> toFill = SettableFuture.create();
        try {
            executorSupplier.call().execute(() -> setFromCallable(toFill, action));
        } catch (Exception e) {
            toFill.setException(e);
        }
        return toFill;
    }

    private static <T> void setFromCallable(
            SettableFuture<T> toFill,
            Callable<T> setter
    ) {
        try {
            toFill.set(setter.call());
        } catch (Exception e) {
            toFill.setException(e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a null string would throw NullPointerException, so broadcasts without an
        // action are dropped first.
        if (intent.getAction() == null) {
            return;
        }

        try {
            switch (intent.getAction()) {
                case "com.garmin.health.ACTION_SERVICE_BINDING_DIED": {
                    // The context is fetched on the supplied executor, then restartSdk runs on the
                    // cached executor, and startCallback gets the result on the supplied executor.
                    Futures.addCallback(
                            Futures.transformAsync(
                                    runOnExecutor(contextSupplier),
                                    HealthSdkLifecycleReceiver::restartSdk,
                                    FutureExecutors.getCachedExecutor()
                            ),
                            startCallback,
                            executorSupplier.call()
                    );
                    break;
                }
                case "com.garmin.health.ACTION_SERVICE_PROCESS_DIED": {
                    // The add order fixes each value's index for InitArgs: 0 permissions, 1
                    // context, 2 license, 3 client id, 4 client secret, 5 died handler.
                    List<ListenableFuture<?>> initializeArgs = new ArrayList<>();
                    initializeArgs.add(
                            runOnExecutor(permissionsChecker)
                    );
                    initializeArgs.add(
                            runOnExecutor(contextSupplier)
                    );
                    initializeArgs.add(
                            runOnExecutor(licenseSupplier)
                    );
                    initializeArgs.add(
                            runOnExecutor(clientIdSupplier)
                    );
                    initializeArgs.add(
                            runOnExecutor(clientSecretSupplier)
                    );
                    initializeArgs.add(
                            runOnExecutor(sdkDiedSupplier)
                    );

                    // allAsList fails if any task fails, such as a permission check that throws,
                    // so initialization is skipped and initCallback receives that error; otherwise
                    // InitArgs is built and the SDK is initialized on the cached executor.
                    Futures.addCallback(
                            Futures.transformAsync(
                                    Futures.transformAsync(
                                            Futures.allAsList(initializeArgs),
                                            HealthSdkLifecycleReceiver::initializeAsync,
                                            FutureExecutors.getCachedExecutor()
                                    ),
                                    ServiceInitializer::initialize,
                                    FutureExecutors.getCachedExecutor()
                            ),
                            initCallback,
                            executorSupplier.call()
                    );
                    break;
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown while wiring these futures, such as from executorSupplier,
            // end up here; failures inside the futures go to the callbacks.
            Log.e(HealthSdkLifecycleReceiver.class.getSimpleName(),
                    "Error occurred while attempting to parse HealthSdkService state", e);
        }
    }
}
