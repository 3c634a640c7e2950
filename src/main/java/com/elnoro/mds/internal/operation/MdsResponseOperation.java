/*
 * Hands a native response to the handler filed under taskId, which is the moduleTag the callbacks
 * received, then drops that mapping. A missing handler is skipped and the operation simply
 * completes.
 */
package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsException;

import androidx.annotation.Nullable;

class MdsResponseOperation extends MdsResponseOperationBase<Void> {

    public MdsResponseOperation(int taskId, String mdsHeaderStr, byte[] data,
                                MdsOperationHandler mdsOperationHandler) {
        super(taskId, mdsHeaderStr, data, mdsOperationHandler);
    }

    @Override
    public void onCompleted(@Nullable Void result) {
        // Removal repeats here so the mapping is dropped even when no handler was found. Removing
        // an absent key has no effect.
        mdsOperationHandler.removeResponseHandler(taskId);
        super.onCompleted(result);
    }

    @Override
    public void onError(@Nullable Throwable t) {
        MdsResponseHandler responseHandler = mdsOperationHandler.getResponseHandler(taskId);
        if (responseHandler != null) {
            responseHandler.onError(MdsException.from(t));
            mdsOperationHandler.removeResponseHandler(taskId);
        }
        super.onError(t);
    }

    @Override
    public void protectedRun() throws Throwable {
        MdsResponseHandler responseHandler = mdsOperationHandler.getResponseHandler(taskId);
        if (responseHandler != null) {
            responseHandler.onResponse(getMdsHeader(), getData());
            mdsOperationHandler.removeResponseHandler(taskId);
        }
        onCompleted();
    }
}
