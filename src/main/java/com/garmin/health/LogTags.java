package com.garmin.health;

import androidx.annotation.Nullable;

/**
 * Log-tag and message-prefix helpers of the sync code.
 */
public final class LogTags {

    private LogTags() {}

    /** Message prefix naming the device, for example "[3913] ". */
    public static String logPrefix(long remoteDeviceId) {
        return "[" + remoteDeviceId + "] ";
    }

    public static String deviceTag(long remoteDeviceId) {
        return logPrefix(remoteDeviceId);
    }

    /** Logs at error level when the outcome is a failure, at debug level otherwise. */
    public static void log(org.slf4j.Logger logger, String message, boolean isError) {
        if (isError) {
            logger.error(message);
        } else {
            logger.debug(message);
        }
    }

    public static void logOutcome(org.slf4j.Logger logger, String message, boolean isError) {
        log(logger, message, isError);
    }

    /** Example: ("SYNC#", "Upload", 7) gives "SYNC#Upload [7]". */
    public static String build(String prefix, String tag, long remoteDeviceId) {
        return prefix + tag + " [" + remoteDeviceId + "]";
    }

    public static String create(String prefix, String tag, long remoteDeviceId) {
        return build(prefix, tag, remoteDeviceId);
    }

    /** Example: ("Responder", obj, null) gives "Responder@1f". */
    public static String create(String tag, @Nullable Object self, @Nullable String connectionId) {
        return LogSupport.createLoggerName(tag, self, connectionId);
    }

    public static String create(String prefix, String tag, Object self, @Nullable String connectionId) {
        return ObjectTags.buildTag(prefix, tag, self, connectionId);
    }

    /** Example: ("SYNC#", "Source", "AB", 7) gives "SYNC#Source [AB/7]". */
    public static String buildTag(String prefix, String tag, @Nullable String macAddress, long unitId) {
        StringBuilder sb = new StringBuilder(prefix).append(tag).append(" [");
        if (macAddress != null && !macAddress.isEmpty()) {
            sb.append(macAddress).append('/');
        }
        return sb.append(unitId).append(']').toString();
    }

    public static String buildLogTag(String baseTag, @Nullable Object self, @Nullable String mac) {
        return MlLogTags.buildLogTag(baseTag, self, mac);
    }

    public static String tag(String name) {
        return name;
    }
}
