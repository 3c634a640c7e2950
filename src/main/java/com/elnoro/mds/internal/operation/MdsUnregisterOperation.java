package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsResource;

/**
 * Removes a registered resource. The local entries go as soon as the request is sent, so the
 * operation completes then; a failed response is passed to the resource.
 */
class MdsUnregisterOperation extends MdsOperation<Void> implements MdsResponseHandler {
    private final String descriptor;
    private final MdsResource resource;

    MdsUnregisterOperation(String descriptor, MdsOperationHandler mdsOperationHandler,
                           MdsResource resource) {
        super(mdsOperationHandler);
        this.descriptor = descriptor;
        this.resource = resource;
    }

    @Override
    public void onError(MdsException error) {
        if (resource != null) {
            resource.onError(error);
        }
        super.onError(error);
    }

    @Override
    public void onResponse(MdsHeader mdsHeader, String bodyJson) {
        if (!mdsHeader.isSuccess() && resource != null) {
            resource.onError(new MdsException("Failed status: " + mdsHeader.getStatus()
                    + ", reason: " + mdsHeader.getReason(), mdsHeader.getStatus()));
        }
    }

    @Override
    public void protectedRun() throws Throwable {
        mdsOperationHandler.doUnregisterResource(descriptor, this);
        onCompleted();
    }
}
