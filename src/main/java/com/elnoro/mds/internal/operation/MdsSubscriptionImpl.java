/*
 * Tracks one subscription through three states (waiting, subscribed, unsubscribed) held in an
 * atomic integer, so the subscribe response, error notifications, explicit unsubscribe and
 * finalization can race without acting twice. A successful response records the header's location
 * and registers the notification handler under it with the operation handler. Failures and later
 * errors go to the notification handler. Leaving the subscribed state unsubscribes the location
 * and removes that registration.
 */
package com.elnoro.mds.internal.operation;

import android.util.Log;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsSubscription;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation for MdsSubscription.
 */
class MdsSubscriptionImpl implements MdsSubscription, MdsResponseHandler {
    private static final String TAG = "MdsSubscriptionImpl";
    private static final String ERROR_MSG_FORMAT = "Failed status: %d, reason: %s";

    private static final int WAITING = 0;
    private static final int SUBSCRIBED = 1;
    private static final int UNSUBSCRIBED = 2;

    private final MdsNotificationHandler handler;
    private final MdsOperationHandler mdsOperationHandler;
    /**
     * Moves only forward from WAITING; compareAndSet lets exactly one caller perform each
     * transition.
     */
    private final AtomicInteger state;

    private String location;

    public MdsSubscriptionImpl(@NonNull MdsNotificationHandler handler, @NonNull MdsOperationHandler mdsOperationHandler) {
        super();
        this.handler = handler;
        this.mdsOperationHandler = mdsOperationHandler;
        this.state = new AtomicInteger(WAITING);
    }

    /**
     * Automatically unsubscribes on garbage collect
     */
    @Override
    public void finalize() throws Throwable {
        unsubscribe();
        super.finalize();
    }

    @Override
    public void onError(MdsException e) {

        // Error before <subscribe> completed
        if (state.compareAndSet(WAITING, UNSUBSCRIBED)) {
            // Nothing is registered yet, so only the caller's handler needs the error.
            handler.onError(e);
        } else if (state.compareAndSet(SUBSCRIBED, UNSUBSCRIBED)) {
            // Receiving error notifications after <subscribe> success
            mdsOperationHandler.removeMdsNotificationHandler(location);
            mdsOperationHandler.unsubscribe(location);
            handler.onError(e);
        }
        mdsOperationHandler.removeMdsNotificationHandler(location);
    }

    @Override
    public void onResponse(MdsHeader header, String data) {

        if (header.isSuccess()) {

            // <subscribe> success
            if (state.compareAndSet(WAITING, SUBSCRIBED)) {
                // A location preset through setLocation is only logged on mismatch; the header's
                // value always wins.
                if (this.location != null && !this.location.equals(header.getLocation())) {
                    Log.e(TAG, "Preset location does not match with Header!");
                }
                this.location = header.getLocation();
                mdsOperationHandler.putMdsNotificationHandler(this.location, handler);

            } else {
                // unsubscribe if called before onResponse
                mdsOperationHandler.unsubscribe(header.getLocation());
                state.set(UNSUBSCRIBED);
            }

        } else {
            // <subscribe> failed
            String reason = String.format(Locale.ENGLISH,
                    ERROR_MSG_FORMAT, header.getStatus(), header.getReason());
            // For example, status 404 with reason "Not Found" becomes "Failed status: 404, reason:
            // Not Found".
            onError(new MdsException(reason));
        }
    }

    /**
     * Attempt to set location by request
     */
    public void setLocation(String location){
        this.location = location;
    }

    @Override
    public void unsubscribe() {

        // If still WAITING, only the state changes here; the pending response then sends the
        // unsubscribe from onResponse.
        if (!state.compareAndSet(WAITING, UNSUBSCRIBED)) {
            if (state.compareAndSet(SUBSCRIBED, UNSUBSCRIBED)) {
                mdsOperationHandler.unsubscribe(this.location);
            }
        }

        mdsOperationHandler.removeMdsNotificationHandler(this.location);
    }
}
