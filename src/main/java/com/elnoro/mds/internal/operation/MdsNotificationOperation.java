package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsResponseListener;

/**
 * Sends notification data of a provided resource to its subscribers; on the wire it is a PUT to
 * the resource URI.
 */
class MdsNotificationOperation extends MdsRestOperation {
    MdsNotificationOperation(String uri, String contract, MdsResponseListener listener,
                             boolean waitResponse, MdsOperationHandler mdsOperationHandler) {
        super(OperationType.PUT, uri, contract, listener, waitResponse, mdsOperationHandler);
    }
}
