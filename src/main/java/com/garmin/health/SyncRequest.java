/*
 * Lets a caller wait synchronously for an asynchronous result. The request is passed on as the
 * callback, and awaitResponse blocks on a one-shot latch until setResponse counts it down or the
 * timeout passes (45 seconds by default). The accessors then read status, body, headers and errors
 * from the stored DeviceResult. Every response, endpoint and appended text goes into a log, and
 * since the latch is never reset, each instance serves one call.
 */
package com.garmin.health;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class SyncRequest implements DeviceResultCallback {

    /**
     * Public and non-final; it is the code reported while no response is set, and isClientError
     * compares against it.
     */
    public static int defaultResponseCode = -1;
    private static final long defaultTimeoutSeconds = 45;

    private final CountDownLatch latch = new CountDownLatch(1);
    private final long timeoutSeconds;
    @androidx.annotation.NonNull
    private final String tag;
    @androidx.annotation.Nullable
    public DeviceResult response;
    @androidx.annotation.Nullable
    private Exception error = null;
    private final StringBuilder log = new StringBuilder();

    protected final LogSupport.Logger logger;

    public SyncRequest(@androidx.annotation.NonNull String tag) {
        this(tag, defaultTimeoutSeconds);
    }

    public SyncRequest(@androidx.annotation.NonNull String tag, long timeoutSeconds) {
        this.tag = tag;
        this.timeoutSeconds = timeoutSeconds;
        // The tag must be assigned first, because getLogTag reads it and may be overridden.
        logger = LogSupport.getLogger(getLogTag());
    }

    public void setError(Exception error) {
        this.error = error;
    }

    @Override
    public void setResponse(@androidx.annotation.Nullable DeviceResult response) {
        this.response = response;
        log.append(tag).append(" response code: ").append(getResponseCode());
        log.append("\n");
        log.append(tag).append(" response body: ").append(getBody());
        log.append("\n");
        if (response != null && response.getException() != null) {
            log.append(tag).append(" exception: ").append(getError());
            log.append("\n");
        }
        // Counted down last, so a waiting thread sees the response and log entries already
        // written; a second call still overwrites the response but releases no one new.
        latch.countDown();
    }

    public void logEndpoint(@androidx.annotation.NonNull String endpoint) {
        log.append(tag).append(" endpoint: ").append(endpoint);
        log.append("\n");
    }

    public void awaitResponse() {
        try {
            latch.await(timeoutSeconds, TimeUnit.SECONDS);
            // await returns false on timeout instead of throwing, so the remaining count tells a
            // timeout apart from a delivered response.
            if (latch.getCount() > 0) {
                logger.error("No response for server call");
                error = new IOException("No response for server call");
            }
        } catch (InterruptedException e) {
            logger.error("Sync interrupted.");
            error = e;
        }
    }

    public void appendLog(@androidx.annotation.NonNull String logs) {
        log.append(logs);
    }

    //Getters
    @androidx.annotation.Nullable
    public Object getData() {
        return response != null ? response.getData() : null;
    }

    @androidx.annotation.Nullable
    public Exception getError() {
        // Once a response is set, its exception is returned even when null, so an error from
        // setError or from a timeout is no longer reported.
        if (response != null) {
            return response.getException();
        }
        return error;
    }

    @androidx.annotation.NonNull
    public String getLog() {
        return log.toString();
    }

    @androidx.annotation.Nullable
    public String getBody() {
        String body = null;
        if (response != null) {
            Object data = response.getData();
            // Only String data counts as a body; any other payload type gives null here even
            // though hasBody returns true.
            if(data != null && data instanceof String) {
                body = (String) data;
            }
        }
        return body;
    }

    public int getResponseCode() {
        if (response != null) {
            return response.getStatusCode();
        }
        return defaultResponseCode;
    }

    @androidx.annotation.NonNull
    public String getLogTag() {
        return "SYNC#" + tag;
    }
    
    @androidx.annotation.Nullable
    public String getLocationHeader() {
        return response != null ? response.getHeader("Location") : null;
    }

    public boolean hasError() {
        return getError() != null;
    }

    public boolean hasBody() {
        return response != null && response.getData() != null;
    }

    public boolean isResponseOk() {
        return response != null && response.getStatusCode() >= 200 && response.getStatusCode() < 300;
    }

    /**
     * True only for a 4xx status with no exception: 404 without an exception gives true, while 404
     * with one, or any 500, gives false.
     */
    public boolean isClientError() {
        return getResponseCode() != defaultResponseCode
                && response != null
                && !(response.getStatusCode() >= 200 && response.getStatusCode() < 300)
                && response.getException() == null
                && getResponseCode() >= 400
                && getResponseCode() < 500;
    }
}
