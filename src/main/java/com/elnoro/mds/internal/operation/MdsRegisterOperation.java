/*
 * Queued operation that asks the handler to register a resource descriptor and finishes only when
 * the core's response arrives.
 */
package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;
import com.elnoro.mds.MdsResource;

/**
 * Registers a resource with the service manager. Once accepted, the resource is stored under the
 * location the response names.
 */
class MdsRegisterOperation extends MdsOperation<Void> implements MdsResponseHandler {
    private final String descriptor;
    private final MdsResource resource;

    MdsRegisterOperation(String descriptor, MdsOperationHandler mdsOperationHandler,
                         MdsResource resource) {
        super(mdsOperationHandler);
        this.descriptor = descriptor;
        this.resource = resource;
    }

    @Override
    public void onError(MdsException error) {
        // The resource is told first, then the base class fails the operation.
        resource.onError(error);
        super.onError(error);
    }

    @Override
    public void onResponse(MdsHeader mdsHeader, String bodyJson) {
        // On a 2xx status the header's location becomes the key the resource is stored under; it
        // is an empty string when the header has no Location.
        if (mdsHeader.isSuccess()) {
            mdsOperationHandler.addMdsResource(descriptor, mdsHeader.getLocation(), resource);
            onCompleted();
        } else {
            // A non-2xx status such as 404 goes through onError, so the resource hears of it and
            // the operation fails with that status as its code.
            onError(new MdsException("Failed status: " + mdsHeader.getStatus() + ", reason: "
                    + mdsHeader.getReason(), mdsHeader.getStatus()));
        }
    }

    @Override
    public void protectedRun() throws Throwable {
        // Passes itself as the response handler so the answer reaches onResponse; the operation is
        // not completed here.
        mdsOperationHandler.doRegisterMdsResource(descriptor, this);
    }
}
