package com.elnoro.mds.internal.operation;

import com.elnoro.mds.MdsException;
import com.elnoro.mds.MdsHeader;

/**
 * Receives the response to one wrapper request, looked up by its task id.
 */
public interface MdsResponseHandler {
    void onResponse(MdsHeader mdsHeader, String bodyJson);

    void onError(MdsException error);
}
