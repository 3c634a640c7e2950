package com.garmin.health.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.garmin.health.AbstractGarminHealth;
import com.garmin.health.BroadcastUtil;
import com.garmin.health.ConfigurationManager;
import com.garmin.health.FutureExecutors;
import com.garmin.health.GarminHealth;
import com.garmin.health.HealthSDKLogging;
import com.garmin.health.utilities.FlavorProfile;
import com.garmin.health.utilities.HealthApi;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import androidx.annotation.MainThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.content.ContextCompat;

import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

/**
 * Abstract activity which initializes, restarts and stops the Garmin Health SDK along with its own
 * lifecycle, so that any Activity which extends this class releases the SDK in the
 * {@link #onStop()} method and restarts it when the Activity is started again.
 * It also sends out notifications to listeners when the SDK becomes ready, is released or fails,
 * and reports when the service dies.
 */
@HealthApi(FlavorProfile.CORE)
public abstract class HealthSdkActivity extends AppCompatActivity {

    /**
     * Callbacks associated with this HealthSdkActivity should be executed on this executor.
     *
     * @return The Executor onto which to dispatch any queued callbacks associated with this Activity
     */
    private Executor mainExecutor() {
        // All partner callbacks and the lifecycle receiver's suppliers are dispatched through this
        // executor.
        return ContextCompat.getMainExecutor(this);
    }

    /**
     * Used to check for any permissions needed by Partner Apps before the SDK is initialized.
     *
     * @return null
     *
     * @throws Exception if the partner app should not be allowed to continue
     */
    @Keep
    public abstract Void checkPermissions() throws Exception;

    @MainThread
    public abstract String provideLicenseString();

    /**
     * The lifecycle receiver is built with null in place of the client id and secret suppliers, so
     * re-initialization after the service process dies runs without them.
     */
    @MainThread
    public abstract String provideClientId();

    @MainThread
    public abstract String provideClientSecret();

    /**
     * A callback which will be used to report errors that occurred while initializing the Garmin
     * Health SDK.
     *
     * @param t an exception detailing what happened when trying to communicate with the Garmin Health
     *            service
     */
    @MainThread
    public abstract void onHealthSdkInitializationError(Throwable t);

    /**
     * A callback which will be used to report whenever the Garmin Health SDK is ready to be used.
     */
    @MainThread
    public abstract void onHealthSdkStart();

    /**
     * A callback which will be used to report errors that occurred while restarting the Garmin
     * Health SDK.
     *
     * @param t an exception detailing what happened when trying to communicate with the Garmin Health
     *            service
     */
    @MainThread
    public abstract void onHealthSdkStartError(Throwable t);

    /**
     * A callback which will be used to report when the Garmin Health SDK has been stopped and
     * should not be used.
     */
    @MainThread
    public abstract void onHealthSdkStop();

    /**
     * A callback which will be used to report errors that occurred while stopping the Garmin
     * Health SDK.
     *
     * @param t an exception detailing what happened when trying to communicate with the Garmin Health
     *            service
     */
    @MainThread
    public abstract void onHealthSdkStopError(Throwable t);

    /**
     * A callback to listen for when the Health Service has terminated.
     *
     * @param fullSdkLogStream An {@link InputStream} containing SDK Logs.
     * @param initLogStream An {@link InputStream} containing SDK Logs related to the Initialization
     *                      process on this device.
     * @param syncLogStream An {@link InputStream} containing SDK Logs related to Garmin Device
     *                      Synchronization on this device.
     */
    @MainThread
    public void healthSdkDied(@Nullable InputStream fullSdkLogStream,
                              @Nullable InputStream initLogStream,
                              @Nullable InputStream syncLogStream){
    };

    /**
     * Selects which abstract error callback dispatchSdkError calls. The state listeners receive
     * the error regardless of type.
     */
    public enum ErrorType {
        INITIALIZATION,
        RESTART,
        STOP
    }

    private static final String logTag = HealthSdkActivity.class.getSimpleName();

    /**
     * Turns a Boolean SDK future into partner callbacks. Only true counts as success. Null and
     * false both become failures tagged with this callback's ErrorType.
     */
    public static class StateCallback implements FutureCallback<Boolean> {
        private final Runnable successAction;
        private final BiConsumer<ErrorType, Throwable> failureAction;
        private final ErrorType errorType;
        private final Runnable sdkStartedAction;

        private StateCallback(
                Runnable success,
                BiConsumer<ErrorType, Throwable> failureCallback,
                ErrorType errorType,
                Runnable sdkHasStarted
        ) {
            this.successAction = success;
            this.failureAction = failureCallback;
            this.errorType = errorType;
            this.sdkStartedAction = sdkHasStarted;
        }

        @Override
        public void onSuccess(Boolean result) {
            // The result is acted on only when delivered on the main looper. Otherwise it is
            // discarded and a failure is posted to the main thread, even when the result was true.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (result == null) {
                    failureAction.accept(errorType, new NullPointerException(
                            "Result of Health SDK state operations should never be null."));
                } else {
                    if (result) {
                        // The success action runs before the state marker. If the success action
                        // rethrows a partner exception, sdkStarted is left unchanged.
                        successAction.run();
                        sdkStartedAction.run();
                    } else {
                        failureAction.accept(errorType, new IllegalStateException(
                                "Health SDK Operation returned false."));
                    }
                }
            } else {
                new Handler(Looper.getMainLooper()).post(this::reportThreadFailure);
            }
        }

        private void reportThreadFailure() {
            failureAction.accept(errorType, new RuntimeException("Failed to send callbacks on MainThread"));
        }

        private void reportFailure(Throwable initException) {
            failureAction.accept(errorType, initException);
        }

        @Override
        public void onFailure(@NonNull Throwable t) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                failureAction.accept(errorType, t);
            } else {
                // The original error travels as a suppressed exception on the wrapper, so it stays
                // reachable in the error callback.
                final Throwable innerException = new RuntimeException("Failed to send callbacks on MainThread");
                innerException.addSuppressed(t);
                new Handler(Looper.getMainLooper()).post(() -> reportFailure(innerException));
            }
        }
    }

    private final HealthSdkLifecycleReceiver lifecycleReceiver;
    private final StateCallback restartCallback;
    private final StateCallback stopCallback;
    private final StateCallback initCallback;

    private static Context identityContext(Context c) {
        return c;
    }

    private void registerActivityContext(@Nullable Context context) {
        ConfigurationManager.setActivityContextSupplier(() -> identityContext(context));
    }

    /**
     * The set ignores duplicates, returning false and posting nothing. A new listener added after
     * the SDK started gets onHealthSdkReady replayed. Before onCreate no handler exists, so
     * nothing is replayed.
     */
    public boolean registerSdkStateListener(HealthSdkStateListener healthSdkStateListener) {
        boolean result = stateListeners.add(healthSdkStateListener);
        if (result && sdkStarted.get() && mainHandler.get() != null) {
            mainHandler.get().post(healthSdkStateListener::onHealthSdkReady);
        }

        return result;
    }

    /**
     * onHealthSdkReleased is posted whether or not the listener was registered, and it runs after
     * the removal has already happened.
     */
    public boolean unregisterSdkStateListener(HealthSdkStateListener healthSdkStateListener) {
        if (mainHandler.get() != null) {
            mainHandler.get().post(healthSdkStateListener::onHealthSdkReleased);
        }
        return stateListeners.remove(healthSdkStateListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration replays depend on this handler, so it must be set before any fragment
        // resumes.
        mainHandler.set(new Handler(Looper.getMainLooper()));
    }

    private final CopyOnWriteArraySet<HealthSdkStateListener>
            stateListeners = new CopyOnWriteArraySet<>();
    private final AtomicBoolean sdkStarted = new AtomicBoolean(false);
    private final AtomicReference<Handler> mainHandler = new AtomicReference<>();

    // Callbacks for SDK state changes and the receiver that reacts when the service dies.
    {
        HealthSdkActivity self = this;
        restartCallback = new StateCallback(
                self::notifyStarted,
                self::dispatchSdkError,
                ErrorType.RESTART,
                self::markRestarted
        );

        stopCallback = new StateCallback(
                self::notifyStopped,
                self::dispatchSdkError,
                ErrorType.STOP,
                self::markNotStarted
        );

        initCallback = new StateCallback(
                self::notifyStarted,
                self::dispatchSdkError,
                ErrorType.INITIALIZATION,
                self::markInitialized
        );

        // The two nulls become null client id and secret entries in the receiver's argument list.
        lifecycleReceiver =
                new HealthSdkLifecycleReceiver(
                        self::mainExecutor,
                        self::getApplicationContext,
                        self::provideLicenseString,
                        null,
                        null,
                        this::checkPermissions,
                        self::handleSdkDied,
                        initCallback,
                        restartCallback);
    }


    private void markNotStarted() {
        sdkStarted.set(false);
    }

    private void markRestarted() {
        sdkStarted.set(true);
    }

    private void markInitialized() {
        sdkStarted.set(true);
    }

    @Override
    public void onStart() {
        // An already-initialized SDK is restarted. Otherwise checkPermissions runs off the main
        // thread first. If it throws, the initialization future fails and the partner gets
        // onHealthSdkInitializationError instead of an initialize call.
        if (AbstractGarminHealth.isInitialized()) {
            Futures.addCallback(
                    AbstractGarminHealth.restart(this),
                    restartCallback,
                    ContextCompat.getMainExecutor(this)
            );
        } else {
            HealthSdkActivity self = this;
            ListenableFuture<Void> permissionsChecked =
                    FutureExecutors.getCachedExecutor().submit(self::checkPermissions);
            ListenableFuture<Boolean> observed =
                    Futures.transformAsync(
                            permissionsChecked,
                            (unused) -> self.initializeSdk(),
                            FutureExecutors.getCachedExecutor()
                    );
            // initCallback is attached only once the permission check finishes, and it is still
            // delivered on the main executor.
            permissionsChecked.addListener(
                    () -> self.observeInitialization(observed),
                    FutureExecutors.getCachedExecutor()
            );
        }
        // The context supplier and the receiver registration are set on every start and undone in
        // onStop, so the two methods must stay paired.
        registerActivityContext(this);
        BroadcastUtil.registerReceiver(
                this,
                lifecycleReceiver,
                HealthSdkLifecycleReceiver.INTENT_FILTER,
                true
        );
        super.onStart();
    }

    private void observeInitialization(ListenableFuture<Boolean> initialized) {
        Futures.addCallback(initialized, initCallback, mainExecutor());
    }

    private ListenableFuture<Boolean> initializeSdk() throws Exception {
        return GarminHealth.initialize(this, provideLicenseString());
    }

    @Override
    public void onStop() {
        if (AbstractGarminHealth.isInitialized()) {
            Futures.addCallback(
                    AbstractGarminHealth.stop(this),
                    stopCallback,
                    ContextCompat.getMainExecutor(this)
            );
        }
        // After stop, the activity context supplier yields null.
        registerActivityContext(null);
        // Throws IllegalArgumentException if the receiver was not registered, which is why it
        // relies on the registration made in onStart.
        unregisterReceiver(this.lifecycleReceiver);
        super.onStop();
    }

    /**
     * The partner callback runs before the listeners. A throw is logged and rethrown, which skips
     * the remaining listeners and the sdkStarted update.
     */
    @MainThread
    private void notifyStarted() {
        try {
            onHealthSdkStart();
            for (HealthSdkStateListener listener :
                    stateListeners) {
                listener.onHealthSdkReady();
            }
        } catch (Throwable tr) {
            Log.e(logTag,
                    "Partner app threw exception while responding to Health SDK Ready callback.",
                    tr);
            throw tr;
        }
    }

    /**
     * Teardown runs in reverse order: listeners are released first, then the partner's
     * onHealthSdkStop.
     */
    @MainThread
    private void notifyStopped() {
        try {
            for (HealthSdkStateListener listener :
                    stateListeners) {
                listener.onHealthSdkReleased();
            }
            onHealthSdkStop();
        } catch (Throwable tr) {
            Log.e(logTag,
                    "Partner app threw exception while responding to Health SDK Ready callback.",
                    tr);
            throw tr;
        }
    }

    /**
     * The partner's typed callback runs first, then every listener. A throw from either is logged
     * and rethrown, so the remaining listeners miss the error.
     */
    @MainThread
    private void dispatchSdkError(ErrorType errorType, Throwable innerE) {
        try {
            switch (errorType) {
                case STOP:
                    onHealthSdkStopError(innerE);
                    break;
                case RESTART:
                    onHealthSdkStartError(innerE);
                    break;
                case INITIALIZATION:
                    onHealthSdkInitializationError(innerE);
                    break;
            }
            for (HealthSdkStateListener listener :
                    stateListeners) {
                listener.onHealthSdkError(innerE);
            }
        } catch (Throwable tr) {
            Log.e(logTag,
                    "Partner app threw exception while responding to Health SDK Ready callback.",
                    tr);
            throw tr;
        }
    }

    /**
     * Each log stream is fetched on its own, so a failed fetch leaves only that argument null and
     * the other streams are still delivered. Returns null to satisfy Callable<Void>.
     */
    private Void handleSdkDied() {
        // Get the logs.
        InputStream fullLogStream = null;
        try {
            fullLogStream = HealthSDKLogging.getSDKLogStream(getApplicationContext());
        } catch (Throwable t) {
            Log.w(HealthSdkActivity.class.getSimpleName(), "Failed to capture full logs after SDK died", t);
        }
        InputStream initLogStream = null;
        try {
            initLogStream = HealthSDKLogging.getInitLogStream(getApplicationContext());
        } catch (Throwable t) {
            Log.w(HealthSdkActivity.class.getSimpleName(), "Failed to capture init logs after SDK died", t);
        }
        InputStream syncLogStream = null;
        try {
            syncLogStream = HealthSDKLogging.getSyncLogStream(getApplicationContext());
        } catch (Throwable t) {
            Log.w(HealthSdkActivity.class.getSimpleName(), "Failed to capture sync logs after SDK died", t);
        }

        healthSdkDied(fullLogStream, initLogStream, syncLogStream);

        return null;
    }
}
