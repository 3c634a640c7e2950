package com.elnoro.mds;

/**
 * Error raised by the sensor library. Unchecked, so it can leave queue operations and listener
 * callbacks. The status is the MDS response status when the error comes from a response, else 0.
 */
public class MdsException extends RuntimeException {
    private final int statusCode;

    public MdsException(String message) {
        this(message, 0);
    }

    public MdsException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public MdsException(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the throwable itself when it already is an MdsException, otherwise wraps it.
     */
    public static MdsException from(Throwable throwable) {
        if (throwable instanceof MdsException) {
            return (MdsException) throwable;
        }
        String message = throwable == null ? "Unknown error" : String.valueOf(throwable.getMessage());
        return new MdsException(message, throwable);
    }
}
