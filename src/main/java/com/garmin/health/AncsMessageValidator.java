/*
 * Checks a raw ANCS message by reading its first byte as a command id and handing the whole array
 * to the matching request class, which is built and then executed. Any of the caught parse,
 * command or parameter exceptions is logged and turned into an ErrorCode, while an execute() call
 * that returns normally yields NO_ERROR. Only validate is public, and the four private helpers
 * share the same build, execute and map pattern.
 */
package com.garmin.health;

import com.garmin.health.AncsMessage.CommandId;
import com.garmin.health.AncsMessage.ErrorCode;

/**
 * Validator for ANCS Messages analyzing the supplied messages and checking for errors.
 */
public final class AncsMessageValidator {
    /**
     * Prefix for every log tag here; each helper appends its own method name, giving for example
     * "ANCSMessageValidator: validateAppAttributes()".
     */
    private final static String TAG = "ANCSMessageValidator: ";

    @androidx.annotation.NonNull
    private static ErrorCode validateAppAttributes(byte[] ancsMessage) {
        try {
            // Building and executing the request is the check itself; the request object is
            // dropped afterwards.
            new AncsGetAppAttributesRequest(ancsMessage).execute();
            return ErrorCode.NO_ERROR;
        } catch (AncsCommandParseException | InvalidCommandException e) {
            AppLog.logError(TAG + "validateAppAttributes()", e);
            return ErrorCode.INVALID_ANCS_COMMAND;
        } catch (InvalidAncsParameterException e) {
            AppLog.logError(TAG + "validateAppAttributes()", e);
            return ErrorCode.INVALID_ANCS_PARAMETER;
        }
    }

    /**
     * Validates the message depending on its command.
     *
     * @param ancsMessage the message to validate.
     */
    @androidx.annotation.NonNull
    public static ErrorCode validate(@androidx.annotation.Nullable byte[] ancsMessage) {
        // Without at least one byte there is no command id to read, so null and empty arrays are
        // reported as an unknown command rather than an invalid one.
        if (ancsMessage == null || ancsMessage.length == 0) {
            return ErrorCode.UNKNOWN_ANCS_COMMAND;
        }

        final CommandId commandId;
        try {
            // fromId throws IllegalArgumentException for a byte it does not recognise, and that
            // case is reported the same way as an empty message.
            commandId = CommandId.fromId(ancsMessage[0]);
        } catch (final IllegalArgumentException e) {
            return ErrorCode.UNKNOWN_ANCS_COMMAND;
        }

        switch (commandId) {
            case GET_NOTIFICATION_ATTRIBUTES:
                return validateNotificationAttributes(ancsMessage);

            case PERFORM_NOTIFICATION_ACTION:
                return validatePerformNotificationAction(ancsMessage);

            case PERFORM_ANDROID_ACTION:
                return validatePerformAndroidAction(ancsMessage);

            case GET_APP_ATTRIBUTES:
                return validateAppAttributes(ancsMessage);

            // Catches any CommandId that fromId accepts but that has no validator in this switch.
            default:
                return ErrorCode.UNKNOWN_ANCS_COMMAND;
        }
    }

    /**
     * Process the Notification Attributes Request.
     */
    @androidx.annotation.NonNull
    private static ErrorCode validateNotificationAttributes(byte[] ancsMessage) {
        try {
            new NotificationAttributesRequest(ancsMessage).execute();
            return ErrorCode.NO_ERROR;
        } catch (AncsCommandParseException | InvalidCommandException e) {
            AppLog.logError(TAG + "validateNotificationAttributes()", e);
            return ErrorCode.INVALID_ANCS_COMMAND;
        } catch (InvalidAncsParameterException e) {
            AppLog.logError(TAG + "validateNotificationAttributes()", e);
            return ErrorCode.INVALID_ANCS_PARAMETER;
        }
    }

    /**
     * Process the Perform Android Action Request.
     */
    @androidx.annotation.NonNull
    private static ErrorCode validatePerformAndroidAction(byte[] ancsMessage) {
        // This helper catches only parse and command exceptions, so the result it returns is
        // either NO_ERROR or INVALID_ANCS_COMMAND.
        try {
            new AncsPerformAndroidAction(ancsMessage).execute();
            return ErrorCode.NO_ERROR;
        } catch (AncsCommandParseException | InvalidCommandException e) {
            AppLog.logError(TAG + "validatePerformAndroidAction()", e);
            return ErrorCode.INVALID_ANCS_COMMAND;
        }
    }

    /**
     * Process the Perform Notification Action Request.
     */
    @androidx.annotation.NonNull
    private static ErrorCode validatePerformNotificationAction(byte[] ancsMessage) {
        // Process the request and check for exception.
        try {
            new PerformNotificationAction(ancsMessage).execute();
            return ErrorCode.NO_ERROR;
        } catch (AncsCommandParseException | InvalidCommandException e) {
            AppLog.logError(TAG + "validatePerformNotificationAction()", e);
            return ErrorCode.INVALID_ANCS_COMMAND;
        }
    }
}
