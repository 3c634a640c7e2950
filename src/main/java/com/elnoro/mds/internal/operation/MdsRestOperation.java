/*
 * Performs one REST call. protectedRun calls the matching doX method with this operation as the
 * response handler. Without waitResponse the operation completes as soon as the call is issued;
 * with it, it completes only after a successful response. Results and errors reach the listener
 * through the Handler from getHandler.
 */
package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsResponseListener;

import java.util.Locale;

class MdsRestOperation extends MdsOperation<Void> implements MdsResponseHandler {
    /**
     * Selects which doX method protectedRun calls.
     */
    public enum OperationType {
        GET, PUT, POST, DELETE
    }

    private static final String FAILURE_MESSAGE = "Failed status: %d, reason: %s";

    private final OperationType type;
    private final String uri;
    private final String contract;
    private final MdsResponseListener listener;
    /**
     * Mirrors blockingOperations: it decides whether completion waits for the native response or
     * happens right after the call is issued.
     */
    private final boolean waitResponse;

    public MdsRestOperation(OperationType type, String uri, String contract,
                            MdsResponseListener listener, boolean waitResponse,
                            MdsOperationHandler mdsOperationHandler) {
        super(mdsOperationHandler);
        this.type = type;
        this.uri = uri;
        this.contract = contract;
        this.listener = listener;
        this.waitResponse = waitResponse;
    }

    @Override
    public void onError(MdsException error) {
        mdsOperationHandler.getHandler().post(() -> listener.onError(error));
        super.onError(error);
    }

    @Override
    public void onResponse(MdsHeader mdsHeader, String bodyJson) {
        if (mdsHeader.isSuccess()) {
            mdsOperationHandler.getHandler().post(() -> listener.onSuccess(bodyJson, mdsHeader));
            if (waitResponse) {
                onCompleted();
            }
        } else {
            // A failing header becomes an MdsException carrying the status. For example, status
            // 404 with reason "Not Found" gives "Failed status: 404, reason: Not Found".
            final String errorMsg = String
                    .format(Locale.ENGLISH, FAILURE_MESSAGE, mdsHeader.getStatus(), mdsHeader.getReason());
            // The failure goes through onError, so both the listener and the base class see it.
            onError(new MdsException(errorMsg, mdsHeader.getStatus()));
        }
    }

    @Override
    public void protectedRun() throws Throwable {
        switch (type) {
            case GET:
                mdsOperationHandler.doGet(uri, contract, this);
                break;
            case PUT:
                mdsOperationHandler.doPut(uri, contract, this);
                break;
            case POST:
                mdsOperationHandler.doPost(uri, contract, this);
                break;
            case DELETE:
                mdsOperationHandler.doDel(uri, contract, this);
                break;
            default:
                break;
        }
        if (!waitResponse) {
            onCompleted();
        }
    }
}
