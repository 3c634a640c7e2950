package com.garmin.android.lib.connectdevicesync;

import android.content.Context;
import android.text.TextUtils;

import com.garmin.health.SyncInitializer;
import com.garmin.health.SyncLifecycleDevice;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

/**
 * Abstract class for strategies that keep a formatted message about
 * the results of a sync operation.
 * <p>
 * Override {@link #getAdditionalResult()} to append additional information to the result.
 */
public abstract class ExecutionResultStrategy extends AbstractDeviceSync {

    /**
     * Message to append to describe sync result.
     */
    private String executionResult = null;

    /**
     * Builder for the result message.
     */
    protected final SyncLogBuilder resultBuilder = new SyncLogBuilder();

    public ExecutionResultStrategy(@NonNull Context applicationContext, @NonNull String tag,
            @NonNull SyncLifecycleDevice gdiProxy) {
        super(applicationContext, tag, gdiProxy);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @CallSuper
    public void onRemoteDisconnected() {
        // Subclasses must call through so that a result is recorded when the remote device
        // disconnects.
        buildExecutionResult();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReset() {
        // Only the stored string is cleared. resultBuilder keeps its content until it is reset
        // itself.
        executionResult = null;
    }

    /**
     * Builds the execution result from the log tag, logs it and stores it.
     */
    public void publishResult() {

        // When disabled, any previously stored result is left as it is.
        if (!SyncInitializer.getDataCallback().isExecutionResultEnabled()) {
            return;
        }

        StringBuilder builder = new StringBuilder(buildLogTag());

        String add = getAdditionalResult();
        if (!TextUtils.isEmpty(add)) {
            builder.append(add);
        }

        String result = builder.toString();
        if (!TextUtils.isEmpty(result)) {
            log.info(result);
            setExecutionResult(result);
        }
    }

    /**
     * Builds the sync result report for the executed strategy, logs it and
     * stores it.
     */
    public void buildExecutionResult() {

        if (!SyncInitializer.getDataCallback().isExecutionResultEnabled()) {
            return;
        }

        try {
            // The local builder starts from the step log held in the field of the same name, then
            // appends any additional result.
            StringBuilder resultBuilder = new StringBuilder(this.resultBuilder.toString());

            String add = getAdditionalResult();
            if (!TextUtils.isEmpty(add)) {
                resultBuilder.append(add);
            }

            // Store the result report
            if (!TextUtils.isEmpty(resultBuilder.toString())) {
                // An empty log with no additional text stores nothing, keeping the previous
                // result.
                log.info(resultBuilder.toString());
                setExecutionResult(resultBuilder.toString());
            }
        } catch (NullPointerException npe) {
            log.warn("createExecutionResult: NPE caught");
        }
    }

    /**
     * Returns a String describing the result of the sync operation.
     */
    public synchronized String getExecutionResult() {
        return executionResult;
    }

    /**
     * Hook to allow additional information to be appended to the result.
     *
     * @return {@code NULL}.
     */
    public String getAdditionalResult() {
        return null;
    }

    /**
     * Stores string.
     */
    public synchronized void setExecutionResult(String anExecutionResult) {
        executionResult = anExecutionResult;
    }
}
