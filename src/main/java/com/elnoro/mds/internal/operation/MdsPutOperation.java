/*
 * Delivers one notification for a subscription; SDSInternalCallback queues it for call type 2. The
 * location is taken from the header's location field, or from the URI when that is empty, and
 * selects the handler in notificationHandlers. When no handler exists, an unsubscribe is queued so
 * that notifications for that location stop. On failure the handler receives the error, is removed
 * and is unsubscribed.
 */
package com.elnoro.mds.internal.operation;

import android.util.Log;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;

import androidx.annotation.Nullable;

class MdsPutOperation extends MdsResponseOperationBase<Void> {
    private static final String TAG = MdsPutOperation.class.getSimpleName();

    public MdsPutOperation(int taskId, String mdsHeaderStr, byte[] data,
                           MdsOperationHandler mdsOperationHandler) {
        super(taskId, mdsHeaderStr, data, mdsOperationHandler);
    }

    @Override
    public void onError(@Nullable Throwable t) {
        try {
            MdsHeader mdsHeader = getMdsHeader();
            String location = mdsHeader.getLocation();
            // The fallback must match the notificationHandlers key, which was stored as the
            // location built from the subscribe URI.
            if (location == null || location.isEmpty()) {
                location = mdsHeader.getUri();
            }
            MdsNotificationHandler mdsNotificationHandler =
                    mdsOperationHandler.getNotificationHandler(location);
            if (mdsNotificationHandler != null) {
                mdsNotificationHandler.onError(MdsException.from(t));
            }
            mdsOperationHandler.removeMdsNotificationHandler(location);
            mdsOperationHandler.unsubscribe(location);
        } catch (Exception e) {
            // This also covers a header that cannot be parsed. The handler is then left in place,
            // but super.onError below still runs.
            Log.e(TAG, "Could not parse header of MdsPutOperation", e);
        }
        super.onError(t);
    }

    @Override
    public void protectedRun() throws Throwable {
        MdsHeader mdsHeader = getMdsHeader();
        String location = mdsHeader.getLocation();
        if (location == null || location.isEmpty()) {
            location = mdsHeader.getUri();
        }
        MdsNotificationHandler mdsNotificationHandler =
                mdsOperationHandler.getNotificationHandler(location);
        if (mdsNotificationHandler != null) {
            mdsNotificationHandler.onNotification(getData());
        } else {
            mdsOperationHandler.unsubscribe(location);
        }
        onCompleted();
    }
}
