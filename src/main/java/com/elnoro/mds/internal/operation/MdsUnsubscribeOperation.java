package com.elnoro.mds.internal.operation;

/**
 * Ends a subscription by deleting its location. No handler is kept, so the answer is dropped.
 */
class MdsUnsubscribeOperation extends MdsOperation<Void> {
    private final String location;

    MdsUnsubscribeOperation(String location, MdsOperationHandler mdsOperationHandler) {
        super(mdsOperationHandler);
        this.location = location;
    }

    @Override
    public void protectedRun() throws Throwable {
        if (location != null) {
            mdsOperationHandler.doDel(MdsOperationHandler.SCHEME_PREFIX + location,
                    MdsOperationHandler.EMPTY_CONTRACT, null);
        }
        onCompleted();
    }
}
