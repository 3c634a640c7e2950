/*
 * Builds and parses the GET_APP_ATTRIBUTES response. Its layout is a command-id byte, a
 * NUL-terminated app identifier, then attributes, each a one-byte id, a two-byte length and that
 * many value bytes. One constructor wraps given values. The other decodes raw bytes and rejects a
 * wrong command id, an empty identifier or an empty attribute list. toBytes sizes its buffer with
 * getSize and writes the same layout the byte constructor reads, and execute logs the result.
 */
package com.garmin.health;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppAttributesResponse extends BaseCommand {
    /**
     * Width of the leading command byte, also reused as the width of each attribute's id byte.
     */
    private static final int COMMAND_ID_LENGTH = 1;
    /**
     * Width of each attribute's length field, read and written as a short.
     */
    private static final int LENGTH_FIELD_SIZE = 2;

    @NonNull
    public final String appIdentifier;
    @NonNull
    public final List<AppAttribute> attributes;

    public AppAttributesResponse(@NonNull String appIdentifier, @NonNull List<AppAttribute> attributes) {
        super(AncsMessage.CommandId.GET_APP_ATTRIBUTES);
        this.appIdentifier = appIdentifier;
        // The list is wrapped, not copied, so later changes the caller makes to it still show
        // through.
        this.attributes = Collections.unmodifiableList(attributes);
    }

    @NonNull
    private static List<AppAttribute> parseAttributes(@NonNull byte[] raw) {
        // Skips the command byte, then the identifier through its NUL; if no NUL is found, cursor
        // reaches raw.length and no attributes are read.
        int cursor = COMMAND_ID_LENGTH;
        while (cursor < raw.length && AncsMessage.readByte(raw, cursor++) != 0) {
            // Loop until we reach a NULL, which terminates the app identifier string.
            // cursor will point to the start of the 1st attribute.
        }

        List<AppAttribute> attributes = new ArrayList<>();
        while (cursor < raw.length) {
            AncsMessage.AppAttributeId appAttributeId = AncsMessage.AppAttributeId.fromId(AncsMessage.readByte(raw, cursor));
            // For a length of 5, cursor moves 3 bytes past the header and then 5 past the value, 8
            // in total per attribute.
            short attrLength = AncsMessage.readShort(raw, cursor + 1);
            cursor += COMMAND_ID_LENGTH + LENGTH_FIELD_SIZE; // Move past attribute ID and attribute length.

            byte[] attrValue = AncsMessage.copyBytes(raw, cursor, attrLength);
            cursor += attrValue.length;
            attributes.add(new AppAttribute(appAttributeId, attrValue));
        }

        return attributes;
    }

    public AppAttributesResponse(@NonNull byte[] raw) throws AncsCommandParseException,
            InvalidAncsParameterException, InvalidCommandException {

        super(AncsMessage.CommandId.GET_APP_ATTRIBUTES);

        // Checked first, so a message for another command fails with InvalidCommandException
        // rather than a parse error.
        int commandId = AncsMessage.readByte(raw, 0);
        if (commandId != AncsMessage.CommandId.GET_APP_ATTRIBUTES.id) {
            throw new InvalidCommandException(AncsMessage.readByte(raw, 0));
        }
        try {
            appIdentifier = AncsMessage.readString(raw, COMMAND_ID_LENGTH);
        } catch (Exception e) {
            throw new AncsCommandParseException("Failed to parse application identifier", e);
        }
        if (appIdentifier.isEmpty()) {
            throw new InvalidAncsParameterException("Application identifier is empty");
        }
        // Any exception while walking the attributes is rethrown as AncsCommandParseException with
        // its cause kept.
        try {
            attributes = Collections.unmodifiableList(parseAttributes(raw));
        } catch (Exception e) {
            throw new AncsCommandParseException("Failed to parse attributes", e);
        }
        if (attributes.isEmpty()) {
            throw new InvalidAncsParameterException("No attributes specified");
        }
    }

    @Override
    @NonNull
    public byte[] toBytes() {
        // The buffer length comes from getSize, so both methods must agree on the layout.
        byte[] raw = new byte[getSize()];
        AncsMessage.writeByte(raw, 0, commandId.id);
        // The +1 leaves one zero byte after the identifier as its NUL terminator, matching the +1
        // counted in getSize.
        int cursor = AncsMessage.writeString(raw, COMMAND_ID_LENGTH, appIdentifier) + 1;
        for (AppAttribute attribute : attributes) {
            AncsMessage.writeByte(raw, cursor, attribute.appAttributeId.id);
            AncsMessage.writeShort(raw, cursor + 1, (short) attribute.getLength());
            cursor += COMMAND_ID_LENGTH + LENGTH_FIELD_SIZE;
            AncsMessage.writeBytes(raw, cursor, attribute.getValue());
            cursor += attribute.getLength();
        }
        return raw;
    }

    @Override
    public int getSize() {
        int size = COMMAND_ID_LENGTH +
                appIdentifier.getBytes().length + 1; // +1 for NULL byte
        for (AppAttribute attribute : attributes) {
            size += COMMAND_ID_LENGTH + LENGTH_FIELD_SIZE +
                    attribute.getLength();
        }
        return size;
    }

    @Override
    public void execute() {
        StringBuilder sb = new StringBuilder();
        sb.append("ANCSGetAppAttributesResponse\n");
        sb.append("    AppIdentifier: ");
        sb.append(appIdentifier);
        sb.append('\n');
        // Attribute details are logged only in verbose mode, while the identifier is always
        // logged.
        if (SmartNotificationsConfig.getInstance().isVerboseLoggingEnabled()) {
            sb.append("    Attributes >>>\n");
            for (AppAttribute attribute : attributes) {
                sb.append("        ID: ");
                sb.append(attribute.appAttributeId);
                sb.append('\n');
                sb.append("        MaxLength: ");
                sb.append(attribute.maxLength);
                sb.append('\n');
            }
        }
        AppLog.logDebug(sb.toString());
    }
}
