package com.elnoro.mds;

import android.net.Uri;

/**
 * A resource this process provides to the data-service core; each request type returns the
 * response to send back.
 */
public interface MdsResource {
    MdsResponse get(Uri uri, String contract);

    MdsResponse put(Uri uri, String contract);

    MdsResponse put(Uri uri, byte[] data, long offset, long totalLength);

    MdsResponse post(Uri uri, String contract);

    MdsResponse delete(Uri uri, String contract);

    MdsResponse subscribe(Uri uri, String contract);

    MdsResponse unsubscribe(Uri uri, String contract);

    void onError(MdsException error);
}
