package com.garmin.health;

/**
 * Exception thrown when COBS decoding a message is unsuccessful.
 */
public class CobsDecodeException extends Exception {
    private final FrameErrorType failure;

    /**
     * Construct a new exception and specify the reason for the error.
     *
     * @param failure The type of error that the decoder encountered.
     */
    public CobsDecodeException(FrameErrorType failure) {
        // failure must not be null: its name() is read for the message before the field is
        // assigned.
        super("Cobs decode failed: " + failure.name());
        this.failure = failure;
    }

    /**
     * @return The reason for the decode failure.
     */
    public FrameErrorType getFailure() {
        return failure;
    }
}
