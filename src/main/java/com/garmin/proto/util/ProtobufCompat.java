package com.garmin.proto.util;

import org.jetbrains.annotations.NotNull;

import com.google.protobuf.MessageLite;

/**
 * Static helper whose toString output is whatever the protobuf runtime in use produces.
 */
public class ProtobufCompat {

    /**
     * Returns the string form of the message.
     *
     * @param message The protobuf MessageLite object.
     * @return The message as a string.
     */
    public static String toString(@NotNull MessageLite message) {
        return message.toString();
    }
}
