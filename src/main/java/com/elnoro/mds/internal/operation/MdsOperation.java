package com.elnoro.mds.internal.operation;

import com.elnoro.mds.internal.workqueue.QueueOperation;

/**
 * A queued operation that talks to the wrapper through the operation handler.
 */
abstract class MdsOperation<T> extends QueueOperation<T> {
    protected final MdsOperationHandler mdsOperationHandler;

    MdsOperation(MdsOperationHandler mdsOperationHandler) {
        this.mdsOperationHandler = mdsOperationHandler;
    }
}
