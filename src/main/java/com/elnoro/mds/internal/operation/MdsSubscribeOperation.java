/*
 * Opens a subscription by issuing a POST with itself as response handler. The taskId that doPost
 * returns forms the subscription location. That location is stored in the subscription and used as
 * the notificationHandlers key, which MdsPutOperation later uses to route notifications.
 * Completion follows the same waitResponse rule as MdsRestOperation.
 */
package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsResponseListener;

import java.util.Locale;

class MdsSubscribeOperation extends MdsOperation<Void> implements MdsResponseHandler {
    private static final String FAILURE_MESSAGE = "Failed status: %d, reason: %s";

    private final String uri;
    private final String contract;
    private final boolean waitResponse;
    private final MdsSubscriptionImpl mdsSubscription;
    private final MdsNotificationHandler notificationHandler;
    private final MdsResponseListener responseListener;

    public MdsSubscribeOperation(String uri, String contract,
                                 boolean waitResponse, MdsSubscriptionImpl mdsSubscription,
                                 MdsNotificationHandler notificationHandler,
                                 MdsOperationHandler mdsOperationHandler,
                                 MdsResponseListener responseListener) {
        super(mdsOperationHandler);
        this.uri = uri;
        this.contract = contract;
        this.waitResponse = waitResponse;
        this.mdsSubscription = mdsSubscription;
        this.notificationHandler = notificationHandler;
        this.responseListener = responseListener;
    }

    /**
     * Example: uri "Meas/Acc/" with taskId 7 gets no prefix removed, keeps its trailing slash and
     * becomes "Meas/Acc/7"; "Meas/Acc" would gain the slash and yield the same result.
     */
    private String generateLocation(String uri, int taskId) {
        // Location is built as <uri minus scheme>/<taskId>
        String uriNoScheme = uri;
        if (uri.startsWith(MdsOperationHandler.SCHEME_PREFIX)) {
            uriNoScheme = uri.substring(MdsOperationHandler.SCHEME_PREFIX.length());
        }
        if (!uriNoScheme.endsWith("/")) {
            uriNoScheme = uriNoScheme + "/";
        }
        uriNoScheme = uriNoScheme + taskId;
        return uriNoScheme;
    }

    @Override
    public void onError(MdsException error) {
        mdsSubscription.onError(error);
        super.onError(error);
    }

    @Override
    public void onResponse(final MdsHeader mdsHeader, final String bodyJson) {
        // Completion happens first and does not depend on status. The subscription receives every
        // response, and the optional listener then gets success, or an error formatted as in
        // MdsRestOperation.
        if (waitResponse) {
            onCompleted();
        }

        mdsSubscription.onResponse(mdsHeader, bodyJson);

        if (responseListener != null) {
            if (mdsHeader.isSuccess()) {
                mdsOperationHandler.getHandler()
                        .post(() -> responseListener.onSuccess(bodyJson, mdsHeader));
            } else {
                final String errorMsg = String
                        .format(Locale.ENGLISH, FAILURE_MESSAGE, mdsHeader.getStatus(), mdsHeader.getReason());
                mdsOperationHandler.getHandler()
                        .post(() -> responseListener.onError(new MdsException(errorMsg, mdsHeader.getStatus())));
            }
        }
    }

    @Override
    public void protectedRun() throws Throwable {
        // Any exception from validateTaskId leaves the location unset and no notification handler
        // filed.
        int taskId = mdsOperationHandler.doPost(uri, contract, this);
        String location = generateLocation(uri, taskId);
        mdsSubscription.setLocation(location);
        mdsOperationHandler.putMdsNotificationHandler(location, notificationHandler);
        if (!waitResponse) {
            onCompleted();
        }
    }
}
