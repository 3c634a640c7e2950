package com.garmin.health;

/**
 * This interface should be implemented by any routine capable of encoding
 * outgoing requests and decoding incoming responses.
 */
public interface MessageCodec<R extends ScsiResponse, P extends RawPayload> {
    /**
     * Returns this codec's transfer direction.
     *
     * @return the transfer direction
     */
    @Annotations.NonNull TransferDirection getDirection();

    /**
     * Encode the user's input as a byte[].
     *
     * @return the byte[] to be transmitted to the device
     * @throws IllegalArgumentException if the arguments are not correctly structured
     */
    @Annotations.NonNull
    byte[] encode(@Annotations.Nullable P input) throws IllegalArgumentException;

    /**
     * Decode the device's response into the appropriate type.
     *
     * @param response the response as returned by the device
     * @return the decoded response
     */
    @Annotations.NonNull
    R decode(@Annotations.NonNull final byte[] response);

    /**
     * Default implementations.
     */
    final class MessageCodecDefaults {

        /**
         * Default direction of a codec.
         * @return {@link TransferDirection#IN_TO_HOST}
         */
        @Annotations.NonNull
        public static <R extends ScsiResponse, P extends RawPayload> TransferDirection directionOf(final @Annotations.NonNull MessageCodec<R, P>  self) {
            // Ignores self and always returns IN_TO_HOST. A codec whose transfers go the other way
            // has to return its own direction from getDirection instead of using this.
            return TransferDirection.IN_TO_HOST;
        }
    }

    int getLength();
}
