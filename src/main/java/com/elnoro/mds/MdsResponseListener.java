/*
 * Receives the body and header of a successful request, or its error.
 */
package com.elnoro.mds;

public interface MdsResponseListener {
    void onSuccess(String data, MdsHeader header);

    void onError(MdsException error);
}
