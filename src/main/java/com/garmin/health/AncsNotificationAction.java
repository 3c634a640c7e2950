/*
 * Holds one notification action (an id, a set of flag bits and a title) and converts it to and
 * from a byte packet. The packet is the id byte, a flag mask byte, a title length byte and then
 * the title bytes. toBytes builds that packet, the byte-array constructors read it back, and
 * getSize gives its length.
 */
package com.garmin.health;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class AncsNotificationAction extends AncsMessage {

    public enum ActionFlag {
        REQUEST_INPUT((byte)(1 << 0)),
        POSITIVE_ACTION((byte)(1 << 1)),
        NEGATIVE_ACTION((byte)(1 << 2)),
        DISMISS_ACTION((byte)(1 << 3));
        public final byte flag;
        private ActionFlag(byte flag) {
            this.flag = flag;
        }

        @androidx.annotation.NonNull
        public static EnumSet<ActionFlag> fromMask(byte mask) {
            EnumSet<ActionFlag> flags = EnumSet.noneOf(ActionFlag.class);

            for (ActionFlag f : values()) {
                if ((f.flag & mask) == f.flag) {
                    flags.add(f);
                }
            }

            return flags;
        }
    }

    public final byte actionId;
    @org.jetbrains.annotations.NotNull
    public final Set<ActionFlag> actionFlags;
    @androidx.annotation.NonNull
    public final String title;
    private final int maxTitleLength;

    private static final int ACTION_VERSION = 1;
    private static final int FLAGS_VERSION = 1;
    private static final int TITLE_VERSION = 1;

    public AncsNotificationAction(byte id, @org.jetbrains.annotations.NotNull Set<ActionFlag> flags, @androidx.annotation.NonNull String title, int maximumTitleLength) {
        this.actionId = id;
        // unmodifiableSet wraps the caller's set as a read-only view, so later changes to that set
        // still show through here.
        this.actionFlags = Collections.unmodifiableSet(flags);
        this.title = title;
        this.maxTitleLength = maximumTitleLength;
    }

    public AncsNotificationAction(@androidx.annotation.NonNull byte[] payload) throws HealthException {
        this(payload, 0);
    }

    public AncsNotificationAction(@androidx.annotation.NonNull byte[] payload, int startIndex) throws HealthException {
        try {
            actionId = readByte(payload, startIndex);

            byte maskBits = readByte(payload, startIndex + 1);

            Set<ActionFlag> flags = ActionFlag.fromMask(maskBits);
            actionFlags = Collections.unmodifiableSet(flags);

            // This reads the length byte that toBytes writes, so the title is read back as exactly
            // that many bytes. Any parse error, such as a payload too short for the title, is
            // rethrown as a HealthException.
            maxTitleLength = readByte(payload, startIndex + 2);

            title = new String(payload, 3 + startIndex, maxTitleLength, Charset.defaultCharset());
        }
        catch(Exception e) {
            throw new HealthException("Failed to parse notification action", e);
        }
    }

    @androidx.annotation.NonNull
    @Override
    public byte[] toBytes() {
        byte[] packet = new byte[getSize()];

        writeByte(packet, 0, actionId);

        byte mask = 0;
        for(ActionFlag flag : actionFlags) {
            mask |= flag.flag;
        }
        writeByte(packet, 1, mask);

        // The title is cut to maxTitleLength bytes. For example, a 5-byte title with a maximum of
        // 3 gives a 6-byte packet whose length byte is 3, which matches getSize: 3 + min(5, 3) =
        // 6.
        byte[] titleBytes = title.getBytes();
        if (titleBytes.length > maxTitleLength) {
            titleBytes = Arrays.copyOfRange(titleBytes, 0, maxTitleLength);
        }
        writeByte(packet, 2, (byte)titleBytes.length);
        writeBytes(packet, 3, titleBytes);

        return packet;
    }

    @Override
    public int getSize() {
        return 3 + Math.min(title.getBytes().length, maxTitleLength);
    }
}
